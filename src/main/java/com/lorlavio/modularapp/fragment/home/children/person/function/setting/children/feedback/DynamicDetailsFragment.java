/*
 * Shows one feed post with its author, text, images or video, likes and comments, and lets the
 * viewer like, comment, reply, delete, report, take down and share it. Requests made through
 * SpecialService and MediaService report back to onResult or onError, keyed by an action string. A
 * detail request (DYNAMI_CDETAILS) is sent from initView and again after follow, like, comment and
 * comment-deletion results, and each detail result rebuilds the page from the ReleaseBean kept in
 * item. The click handlers edit item's like and comment lists before the server answers, and the
 * next reload replaces those edits. Sharing to a chat contact goes out through the contact
 * selector and comes back through onActivityResult under request code IM_TO_SHER.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.badgeview.DensityUtil;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.ReleaseBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.testing.VideoPlayTesting;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.NewCirclePopup;
import com.lorlavio.modularapp.fragment.home.children.person.guess.QuizzesActionPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportCentrePopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.fragment.CircleKeydownActionPopup;
import com.lorlavio.modularapp.im.main.fragment.CircleMoreActionPopup;
import com.lorlavio.modularapp.im.main.fragment.FriendsHomeragment;
import com.lorlavio.modularapp.im.main.model.ShareDynamicdetailsBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareDynamicdetailsAttachment;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.Gallery.GalleryFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtilsCicrle;
import com.lorlavio.modularapp.view.CourseExpandableTextView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the result listener for both services, so every request's outcome arrives in one place.
 * item is null until the first detail result is parsed, and the handlers that read it rely on that
 * result having arrived.
 */
public class DynamicDetailsFragment extends JssBaseFragment implements View.OnClickListener, MediaResultListener, SpecialResultListener {


    /**
     * Captured once when the fragment is constructed. Some methods read this copy, while others
     * call JssUserManager.getUserToken() again at call time.
     */
    protected UserInfo userManager = JssUserManager.getUserToken();
    public static final String TAG = DynamicDetailsFragment.class.getSimpleName();

    public static final String TAG_DATA = "gameId";
    private Container container = null;
    MediaService mediaService;

    /**
     * Read from the arguments in onCreate and sent with every detail request. It stays null if the
     * fragment was created without arguments.
     */
    private String dynamicId;
    private RecyclerView rv_comment_list;
    private RecyclerView rvColumn;
    ISpecialService mSpecialService;
    /**
     * The post parsed from the latest detail result. It is replaced on each reload, and the click
     * handlers edit the like and comment lists inside it in place before the server answers.
     */
    ReleaseBean item;
    private NewCirclePopup inputPopup;
    private TextView create_time;
    private TextView deleteds;
    private LinearLayout give_list;
    private TextView thumbpeople;
    private FrameLayout view_mVideo;
    private View viewrv_comment_list;
    private LinearLayout comment_list;
    private SuperButton sb_follow;
    /**
     * Whether the current user's id appears in item's like list. It is recomputed on each click of
     * the more icon and read later by the popup's like action to choose between liking and
     * unliking.
     */
    private boolean thumbup;
    private TextView author;
    private TextView releasetime;
    private ImageView more;
    private View mMoreBtn;
    private CourseExpandableTextView expandableTextView;
    private QuizzesActionPopup actionPopup;
    private ImageView iv_column_head;
    private PublicbouncedPopup vippublicbouncedPopup;
    private ImageView iv_commen_head;
    private ImageView mVideo;
    /**
     * Request code for the contact selector opened from the share popup; onActivityResult matches
     * on it.
     */
    public static final int IM_TO_SHER=300;
    /**
     * Holds a copy of the last loaded share thumbnail. A new load recycles the previous copy
     * before replacing it.
     */
    private Bitmap titleUrlBitmap;


    /**
     * Puts the post id into the arguments under the key dynamicId, which onCreate reads back.
     */
    public static DynamicDetailsFragment newInstance(String dynamicId) {

        Bundle args = new Bundle();
        DynamicDetailsFragment fragment = new DynamicDetailsFragment();
        args.putString("dynamicId", dynamicId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing argument leaves dynamicId null, and that null is then sent in the detail
            // request.
            dynamicId = arguments.getString("dynamicId");
        }
        // Both services are created and given this fragment as listener here, before initView
        // sends the first detail request, so that request's result has a receiver.
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);

        mediaService = new MediaService();
        mediaService.setMediaResultListener(this);
    }

    public void setContainer(Container container) {
        this.container = container;
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_dynamicdetails;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        author = view.findViewById(R.id.author);
        /**
         * 返回
         */
        view.findViewById(R.id.mPageBackBtm).setOnClickListener(v -> {
            onBackPressedSupport();
        });
        more = view.findViewById(R.id.more);
        mMoreBtn = view.findViewById(R.id.mMoreBtn);
        more.setVisibility(View.VISIBLE);
        mMoreBtn.setOnClickListener(this);


        expandableTextView = (CourseExpandableTextView) view.findViewById(R.id.title);

        // Width handed to the expandable text is the screen width minus 20dp, less a further 180
        // pixels. For example, on a 1080 px screen where dp2px(20) returns 60, different is 1020
        // and initWidth receives 840.
        int different = _mActivity.getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dp2px(20);
        expandableTextView.initWidth(different - 180);
        expandableTextView.setMaxLines(5);
        expandableTextView.setOpenSuffixColor(getResources().getColor(R.color.blue_76A9D9));
        expandableTextView.setCloseSuffixColor(getResources().getColor(R.color.blue_76A9D9));


        view_mVideo = view.findViewById(R.id.view_mVideo);
        viewrv_comment_list = view.findViewById(R.id.viewrv_comment_list);
        comment_list = view.findViewById(R.id.comment_list);
        sb_follow = view.findViewById(R.id.sb_follow);
        releasetime = view.findViewById(R.id.releasetime);
        thumbpeople = view.findViewById(R.id.thumbpeople);
        rvColumn = view.findViewById(R.id.rv_imagetext_list);
        deleteds = view.findViewById(R.id.deleteds);
        rv_comment_list = view.findViewById(R.id.rv_comment_list);
        sb_follow.setVisibility(View.GONE);
        mVideo = view.findViewById(R.id.mVideo);
        create_time = view.findViewById(R.id.create_time);
        give_list = view.findViewById(R.id.give_list);
        // Sets the delete label text; whether the label is visible is decided later, by comparing
        // the author id in the detail result.
        deleteds.setText("删除");

        // Requests the post details for the current user and dynamicId. The answer is handled in
        // onResult under DYNAMI_CDETAILS, which fills the views found in this method.
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("dynamicId", dynamicId);
        mSpecialService.DYNAMI_CDETAILS(map);

        iv_column_head = view.findViewById(R.id.iv_column_head);

        deleteds.setOnClickListener(this);
        sb_follow.setOnClickListener(this);
        more.setOnClickListener(this);


    }


    /**
     * Dispatches on the action name of a finished request. Each branch is checked on its own, so
     * one action can run more than one branch, as DELETECOMMENT does with the shared reload branch
     * and its own branch.
     */
    @Override
    public void onResult(String action, int code, String result) {

        // Any result that can change follow state, likes or comments triggers a fresh detail
        // request. That result rebuilds the page from server data and replaces the optimistic
        // edits made to item.
        if ("DELETECOMMENT".equals(action) || "ATTENTION".equals(action) || "CANATTENTION".equals(action)
                || "GIVELIKE".equals(action) || "CANCELGIVELIKE".equals(action) || "DYNAMICCOMMENT".equals(action)) {

            Map<String, String> map = new HashMap<>();
            map.put("userId", JssUserManager.getUserToken().getUserId());
            map.put("dynamicId", dynamicId);
            mSpecialService.DYNAMI_CDETAILS(map);
        }

        // A deleted comment also notifies other screens through EventBus with the CIRCLEFOCUS
        // callback type.
        if ("DELETECOMMENT".equals(action)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", JssUserManager.getUserToken().getUserId());
            map.put("dynamicId", dynamicId);
            mSpecialService.DYNAMI_CDETAILS(map);
            /**
             * （删除）
             */
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.CIRCLEFOCUS));

        }
        // A take-down result shows the server's message, closes this page and notifies listeners
        // with CIRCLEFOCUS.
        if ("DYNAMICREVIEW".equals(action)) {
            ToastHelper.showToast(getContext(), result);
            pop();
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.CIRCLEFOCUS));

        }
        // After the post itself is deleted, the page is closed and listeners are told through the
        // same CIRCLEFOCUS event.
        if ("DELETEDYNAMIC".equals(action)) {
            pop();
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.CIRCLEFOCUS));

        }


        // Answer to the play URL request sent when the video cover is tapped. Gson parses the JSON
        // into a CommonBean wrapping a list of play URLs.
        if ("dynamicvideoplayurl".equals(action)) {
            Type listtype = new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
            }.getType();
            CommonBean<List<VideoListPlayUrl>> commonBean = GsonUtils.fromJson(result, listtype);
            // Only the first play URL is used. An empty list opens nothing.
            List<VideoListPlayUrl> list = commonBean.getContentObject();
            if (!list.isEmpty()) {
                start(VideoPlayTesting.newInstance(list.get(0).getPlayURL()));
            }

        }


        // The detail answer rebuilds every part of the page. A result that parses to null returns
        // early and leaves the page as it was.
        if ("DYNAMI_CDETAILS".equals(action)) {
            // TypeBuilder assembles the generic type CommonBean<ReleaseBean> at runtime, so Gson
            // fills the nested content object with the right class.
            Type type = TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(ReleaseBean.class)
                    .endSubType()
                    .build();
            CommonBean<ReleaseBean> commonBean = GsonUtils.fromJson(result, type);
            if (commonBean == null) {
                return;
            }

            item = commonBean.getContentObject();
            // Author nick, relative creation time and the post text are refreshed from the new
            // item.
            author.setText(item.getNick());
            create_time.setText(TimeUtilsCicrle.getFriendlyTimeSpanByNow(item.getCreateTime()));
            expandableTextView.setOriginalText(item.getContent());

            GlideApp.with(_mActivity)
                    .load(item.getHeadImage())
                    .circleCrop()
                    .placeholder(R.mipmap.ic_default_specia_head)
                    .error(R.mipmap.ic_default_specia_head)
                    .into(iv_column_head);


            // Status 1 shows the more icon and the share button. Any other status hides the more
            // icon (GONE) and the share button (INVISIBLE, which keeps its space). The same status
            // check also gates comment long-clicks and reply taps further down.
            if (item.getStatus() == 1) {
                more.setVisibility(View.VISIBLE);
                mMoreBtn.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
                mMoreBtn.setVisibility(View.INVISIBLE);
            }

            // The delete label is visible only when the post's author id equals the current user's
            // id. Otherwise it is invisible but keeps its layout space.
            if (item.getUserId().equals(JssUserManager.getUserToken().getUserId())) {
                deleteds.setVisibility(View.VISIBLE);
            } else {
                deleteds.setVisibility(View.INVISIBLE);
            }

            // Builds the liker line by appending each trimmed nick followed by a separator, then
            // cutting the last character. For likers A and B the buffer becomes A、B、 and the text
            // shown is A、B.
            if (item.getLikeList().size() > 0) {
                StringBuffer stringBuffer =new StringBuffer();
                give_list.setVisibility(View.VISIBLE);
                for (int i = 0; i <item.getLikeList().size() ; i++) {
                    ReleaseBean.LikeListBean bean =item.getLikeList().get(i);
                    String nick =bean.getNick().trim();
                    stringBuffer.append(nick+"、");
                }
                String nick =stringBuffer.substring(0,stringBuffer.length()-1).toString();
                thumbpeople.setText(nick);

            } else {
                give_list.setVisibility(View.GONE);
            }

            // The divider between the likes and the comments is shown only when both lists are
            // non-empty.
            if (item.getCommentList().size() > 0 && item.getLikeList().size() > 0) {
                viewrv_comment_list.setVisibility(View.VISIBLE);
            } else {
                viewrv_comment_list.setVisibility(View.GONE);
            }


            if (item.getCommentList().size() > 0) {
                comment_list.setVisibility(View.VISIBLE);
            } else {
                comment_list.setVisibility(View.GONE);
            }


            // Tapping the video cover asks MediaService for play URLs, passing the video id and
            // the author id. Playback starts from the dynamicvideoplayurl branch of onResult.
            mVideo.setOnClickListener(view12 -> {
                mediaService.dynamicvideoplayurl(item.getVideo().getVideoId(), item.getUserId());

            });


            // The author's avatar opens the author's home page, passing the follow flag taken from
            // the post.
            iv_column_head.setOnClickListener(view1 -> {
                start(FriendsHomeragment.newInstance(item.getNick(), item.getUserId(), item.isIsFollow()));
            });


            // The comment list is a single-column grid with nested scrolling off, so it scrolls
            // with the page. A new adapter is created on each detail result.
            GridLayoutManager manager2 = new GridLayoutManager(getContext(), 1);
            rv_comment_list.setNestedScrollingEnabled(false);
            rv_comment_list.setLayoutManager(manager2);
            rv_comment_list.setHasFixedSize(true);
            // Binds one comment row. A plain comment shows the nick followed by a colon, then the
            // content. A reply shows the commenter's nick alone, and a content line made of the
            // reply label, the target nick with a colon, then the text.
            JssBaseQuickAdapter<ReleaseBean.CommentListBean> rv_comment_listadapter = new JssBaseQuickAdapter<ReleaseBean.CommentListBean>(R.layout.new_item_commentparticulars_layout) {
                @Override
                protected void convert(JssBaseViewHolder helper, ReleaseBean.CommentListBean item) {
                    super.convert(helper, item);

                    // An empty toUserId marks a top-level comment rather than a reply.
                    if (CommonUtil.isEmpty(item.getToUserId())) {
                        helper.setText(R.id.tv_comment, item.getNick() + ":");
                        helper.setText(R.id.tv_commentcontent, item.getContent());
                    } else {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        helper.setText(R.id.tv_comment, "" + item.getNick());
                        /**
                         * 被回复人的名字:
                         */
                        String blue = item.getToUserNick() + ":";
                        /**
                         * 评论的内容
                         */
                        String content = item.getContent();
                        /**
                         * 整体赋值
                         */
                        spannableStringBuilder.append("回复").append(blue).append(content);
                        /**
                         * 被回复人的名字显示为灰色
                         */
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(DynamicDetailsFragment.this.getResources().getColor(R.color.gray_7C8397)), 2, blue.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        // The colored span starts at index 2, just after the two-character reply
                        // label, and ends at blue.length() + 2. For a target nick Tom, blue is
                        // Tom: with length 4, so characters 2 to 6 are colored and the content
                        // after them is not.
                        helper.setText(R.id.tv_commentcontent, spannableStringBuilder);

                    }

                    helper.setCircleCropImageNetUrl(DynamicDetailsFragment.this, R.id.iv_commen_head, item.getHeadImage(), R.mipmap.ic_default_specia_head);
                    helper.setText(R.id.releasetime, TimeUtilsCicrle.getFriendlyTimeSpanByNow(item.getCreateTime()));
                    // iv_commen_head is overwritten by each bound row's avatar, so the field ends
                    // up pointing at the most recently bound row. Each row's own listener opens
                    // that commenter's home page with the follow flag false.
                    iv_commen_head = (ImageView) helper.getView(R.id.iv_commen_head);
                    iv_commen_head.setOnClickListener(view -> {
                        start(FriendsHomeragment.newInstance(item.getNick(), item.getUserId(), false));

                    });
                }
            };
            /**
             * 删除评论
             */
            rv_comment_listadapter.setOnItemLongClickListener((BaseQuickAdapter.OnItemLongClickListener) (adapter, view, position) -> {


                // The long-click returns true on every path, so the press is always consumed. When
                // the post's status is not 1, nothing else happens.
                if (item.getStatus() != 1) {
                    return true;
                }

                CircleKeydownActionPopup actionPopup;
                /**
                 * 评论列表实体
                 */
                ReleaseBean.CommentListBean commentListBeanitem = rv_comment_listadapter.getItem(position);
                // The post's author, the comment's author, or a user with the Auditdynamic app
                // flag gets the popup built with mode 1; everyone else gets mode 0. Both popups
                // copy the comment text to the clipboard from onActionRemove.
                if (item.getUserId().equals(userManager.getUserId()) || commentListBeanitem.getUserId().equals(userManager.getUserId()) || Preference.getAppFlag("Auditdynamic")) {
                    /**
                     * 复制删除对话框
                     */
                    actionPopup = new CircleKeydownActionPopup(_mActivity, 1);
                    new XPopup.Builder(_mActivity)
                            .hasShadowBg(false)
                            .atView(view.findViewById(R.id.tv_commentcontent))
                            .asCustom(actionPopup)
                            .show();
                    actionPopup.setActionListener(new CircleKeydownActionPopup.OnGoodsActionListener() {
                        @Override
                        public void onActionRemove() {
                            ClipboardManager cm = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(commentListBeanitem.getContent());
                            ToastHelper.showToast(getContext(), "内容已复制到剪切板");
                        }

                        @Override
                        public void onActionFirst() {
                            Map<String, String> map = new HashMap<>();
                            map.put("userId", JssUserManager.getUserToken().getUserId());
                            map.put("commentId", commentListBeanitem.getCommentId());
                            map.put("targetUserId", commentListBeanitem.getUserId());
                            mSpecialService.DELETECOMMENT(map);

                            // Removes the local entry by adapter position. The reload triggered by
                            // the DELETECOMMENT result, or by its error in onError, then replaces
                            // the list with the server's.
                            item.getCommentList().remove(position);

                        }
                    });
                } else {
                    actionPopup = new CircleKeydownActionPopup(_mActivity, 0);
                    new XPopup.Builder(_mActivity)
                            .hasShadowBg(false)
                            .atView(view.findViewById(R.id.tv_commentcontent))
                            .asCustom(actionPopup)
                            .show();
                    actionPopup.setActionListener(new CircleKeydownActionPopup.OnGoodsActionListener() {
                        @Override
                        public void onActionRemove() {
                            ClipboardManager cm = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(commentListBeanitem.getContent());
                            ToastHelper.showToast(getContext(), "内容已复制到剪切板");
                        }

                        @Override
                        public void onActionFirst() {
                            // In this branch the local entry is removed before the DELETECOMMENT
                            // request is sent.
                            item.getCommentList().remove(position);
                            Map<String, String> map = new HashMap<>();
                            map.put("userId", JssUserManager.getUserToken().getUserId());
                            map.put("commentId", commentListBeanitem.getCommentId());
                            map.put("targetUserId", commentListBeanitem.getUserId());
                            mSpecialService.DELETECOMMENT(map);
                        }
                    });
                }
                return true;
            });

            // The adapter is bound before its data is set. The list handed to setNewData is item's
            // own comment list, which the later local adds and removals also change.
            rv_comment_listadapter.bindToRecyclerView(rv_comment_list);
            rv_comment_listadapter.setNewData(item.getCommentList());
            rv_comment_listadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Replies are allowed only on status 1 posts, and only to comments written by
                    // someone other than the current user. Tapping one's own comment does nothing.
                    if (item.getStatus() != 1) {
                        return;
                    }
                    ReleaseBean.CommentListBean commentListBeanitem = rv_comment_listadapter.getItem(position);
                    if (commentListBeanitem != null) {
                        if (!commentListBeanitem.getUserId().equals(userManager.getUserId())) {
                            inputPopup = new NewCirclePopup(_mActivity, commentListBeanitem.getNick());
                            new XPopup.Builder(getContext()).autoOpenSoftInput(true).asCustom(inputPopup).show();
                            inputPopup.setOnCourseInputListener(new NewCirclePopup.OnCourseInputListener() {
                                @Override
                                public void onInputPraiseNumber(String text) {

                                    // Input is dropped when checksensitiveall reports true, or
                                    // when checksensitive returns a non-empty string, so only text
                                    // that passes both checks is posted.
                                    String name = StringUtil.checksensitive(text);
                                    if (StringUtil.checksensitiveall(text)) {

                                        return;
                                    }

                                    if (!CommonUtil.isEmpty(name)) {
                                        return;
                                    }
                                    /**
                                     * 我发送的评论
                                     */
                                    ReleaseBean.CommentListBean commentListBean = new ReleaseBean.CommentListBean();
                                    // Appends a local reply entry carrying the target user's id
                                    // and nick, so the row renders in reply form, then sends the
                                    // reply. The DYNAMICCOMMENT result reloads the details from
                                    // the server.
                                    commentListBean.setUserId(userManager.getUserId());
                                    commentListBean.setContent(text);
                                    commentListBean.setNick(userManager.getUser().getNick());
                                    commentListBean.setToUserId(commentListBeanitem.getUserId());
                                    commentListBean.setToUserNick(commentListBeanitem.getNick());
                                    item.getCommentList().add(commentListBean);

                                    reply(item.getDynamicId(), text, commentListBeanitem.getUserId());
                                }
                            });


                        }
                    }
                }
            });


            /**
             * 图文列表
             */
            GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
            // Images are shown in a three-column grid fed directly from the post's image list.
            rvColumn.setNestedScrollingEnabled(false);
            rvColumn.setLayoutManager(manager);
            rvColumn.setHasFixedSize(true);
            JssBaseQuickAdapter<String> columnadapter = new JssBaseQuickAdapter<String>(R.layout.new_item_release_layout) {
                @Override
                protected void convert(JssBaseViewHolder helper, String item) {
                    super.convert(helper, item);
                    helper.setImageNetUrl(DynamicDetailsFragment.this, R.id.release_cover, item, R.mipmap.ic_default_article_cover);

                }
            };
            columnadapter.bindToRecyclerView(rvColumn);
            columnadapter.setNewData(item.getImage().getImageList());
            /**
             * 点击跳轉圖文
             */
            columnadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Copies the image list into an array and opens the gallery at the tapped
                    // position.
                    String[] items = item.getImage().getImageList().toArray(new String[item.getImage().getImageList().size()]);
                    start(GalleryFragment.newInstance(items, position));
                }
            });


            // The video cover is loaded whatever the attachment type. The type check below decides
            // whether its container is visible.
            GlideApp.with(_mActivity)
                    .load(item.getVideo().getThumbUrl())
                    .placeholder(R.mipmap.ic_default_article_cover)
                    .error(R.mipmap.ic_default_article_cover)
                    .into(mVideo);

            // Attachment type 0 hides both media areas, 1 shows the image grid and 2 shows the
            // video. Any other value leaves both visibilities as they were.
            if (item.getAttachmentType() == 0) {
                view_mVideo.setVisibility(View.GONE);
                rvColumn.setVisibility(View.GONE);
            } else if (item.getAttachmentType() == 1) {
                view_mVideo.setVisibility(View.GONE);
                rvColumn.setVisibility(View.VISIBLE);
            } else if (item.getAttachmentType() == 2) {
                rvColumn.setVisibility(View.GONE);
                view_mVideo.setVisibility(View.VISIBLE);
            }




        }

    }


    /**
     * Handles the contact picked in the chat contact selector opened from the share popup. A
     * result other than OK, a different request code, missing data or an empty selection each
     * return without sending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == IM_TO_SHER) {
            if (data == null) {
                return;
            } else {
                ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                if (selected == null || selected.isEmpty()) {
                    return;
                }
                // Only the first selected id is used, as the id of a one-to-one session. The
                // selector was opened in single-choice mode with a limit of one.
                String sessionId = selected.get(0);

                // Fills the share attachment's bean with the post text, the post id, the author's
                // nick and message type 38.
                ShareDynamicdetailsAttachment attch=new ShareDynamicdetailsAttachment();
                ShareDynamicdetailsBean bean=attch.getBean();

                bean.setDescriptions(item.getContent());
                bean.setDataIds(item.getDynamicId());
                bean.setMessageType(38);
                bean.setNickName(item.getNick());

                // The preview image starts as the first post image and is overwritten by the video
                // cover when the thumbnail URL is non-empty, so a video cover takes precedence
                // over images.
                if (item.getImage().getImageList().size()>0){
                    bean.setImageUrl(item.getImage().getImageList().get(0));
                }
                if(!CommonUtil.isEmpty(item.getVideo().getThumbUrl())){
                    bean.setImageUrl(item.getVideo().getThumbUrl());
                }


                // Builds a custom NIM message for the P2P session and sends it. The success toast
                // follows the send call directly and does not wait for a delivery result.
                IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, attch);
                NIMClient.getService(MsgService.class).sendMessage(message,false);


                ToastHelper.showToast(getContext(),"分享成功");

            }


        }


    }


    /**
     * 回复评论
     */
    public void reply(String dynamic, String comment, String toUserId) {
        // Sends a reply: the same DYNAMICCOMMENT request as dynamic(), but with toUserId naming
        // the user being answered. onResult reloads the details when the result arrives.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userManager.getUserId());
        map.put("dynamicId", dynamic);//动态ID
        map.put("content", comment);//评论内容
        map.put("toUserId", toUserId);
        mSpecialService.DYNAMICCOMMENT(map);

    }

    /**
     * Follows the given user; the ATTENTION result reloads the details.
     */
    public void attention(String concerns) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userManager.getUserId());
        map.put("followedUserId", concerns);//关注用户ID
        mSpecialService.ATTENTION(map);
    }

    /**
     * Unfollows the given user; the CANATTENTION result also reloads the details.
     */
    public void canattention(String concerns) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userManager.getUserId());
        map.put("followedUserId", concerns);
        mSpecialService.CANATTENTION(map);
    }

    @Override
    public void onError(String action, int code, String message2) {
        // Only a failed detail load closes the page; a failed like, unlike, comment or delete
        // reloads the detail so the local lists match the server again.
        if ("DYNAMI_CDETAILS".equals(action)) {
            ToastHelper.showToast(getContext(), message2);
            pop();
        }
        if ("GIVELIKE".equals(action) || "CANCELGIVELIKE".equals(action)
                || "DYNAMICCOMMENT".equals(action) || "DELETECOMMENT".equals(action)) {
            ToastHelper.showToast(getContext(), message2);
            Map<String, String> map = new HashMap<>();
            map.put("userId", JssUserManager.getUserToken().getUserId());
            map.put("dynamicId", dynamicId);
            mSpecialService.DYNAMI_CDETAILS(map);
        }
    }


    /**
     * 发表动态评论
     */
    public void dynamic(String dynamic, String comment) {
        // Posts a top-level comment on the given post. Unlike reply(), no toUserId is sent.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userManager.getUserId());
        map.put("dynamicId", dynamic);//动态ID
        map.put("content", comment);//评论内容
        mSpecialService.DYNAMICCOMMENT(map);

    }

    /**
     * Sends status 3 for the given post ids under the key dynamicIds. The DYNAMICREVIEW result
     * shows the server message and closes the page.
     */
    public void DYNAMICREVIEW(String dynamics) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userManager.getUserId());
        map.put("dynamicIds", dynamics);
        map.put("status", "3");
        mSpecialService.DYNAMICREVIEW(map);
    }


    @Override
    public void onClick(View view) {
        // Routes clicks from the views registered in initView. Every case other than default reads
        // item, so these clicks depend on a detail result having arrived.
        switch (view.getId()) {
            case R.id.more:
                // The Auditdynamic flag and whether the current user already liked the post are
                // both passed to the popup when it is built.
                boolean auditing = Preference.getAppFlag("Auditdynamic");
                thumbup = false;
                for (int i = 0; i < item.getLikeList().size(); i++) {
                    ReleaseBean.LikeListBean bean = item.getLikeList().get(i);
                    String userid = bean.getUserId();
                    // Only a like whose userId equals the current user's id sets thumbup, so the
                    // popup and the toggle below go by that match.
                    if (userid.equals(userManager.getUserId())) {
                        thumbup = true;
                    }
                }


                CircleMoreActionPopup actionPopup = new CircleMoreActionPopup(_mActivity, auditing, thumbup);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(false)
                        .atView(view.findViewById(R.id.more))
                        .asCustom(actionPopup)
                        .show();
                actionPopup.setActionListener(new CircleMoreActionPopup.OnGoodsActionListener() {
                    @Override
                    public void onActionRemove() {

                        // Liking updates the page at once: the liker line is shown with only the
                        // current user's nick, a GIVELIKE request is sent, and a local like entry
                        // is added. The GIVELIKE result or error then reloads the server's list.
                        if (!thumbup) {
                            give_list.setVisibility(View.VISIBLE);
                            thumbpeople.setText(userManager.getUser().getNick());

                            Map<String, String> map = new HashMap<>();
                            map.put("userId", userManager.getUserId());
                            map.put("dynamicId", item.getDynamicId());
                            mSpecialService.GIVELIKE(map);

                            ReleaseBean.LikeListBean likeListBean = new ReleaseBean.LikeListBean();
                            likeListBean.setUserId(userManager.getUserId());
                            likeListBean.setNick(userManager.getUser().getNick());
                            item.getLikeList().add(likeListBean);

                        } else {
                            // Unliking sends CANCELGIVELIKE and removes every local like entry
                            // carrying the current user's id.
                            Map<String, String> map = new HashMap<>();
                            map.put("userId", userManager.getUserId());
                            map.put("dynamicId", item.getDynamicId());
                            mSpecialService.CANCELGIVELIKE(map);


                            for (int i = 0; i < item.getLikeList().size(); i++) {

                                String userId = item.getLikeList().get(i).getUserId();

                                if (userId.equals(userManager.getUserId())) {

                                    item.getLikeList().remove(i);
                                    // Stepping i back after a removal stops the loop from skipping
                                    // the entry that shifts into the removed slot. For entries
                                    // [me, me, other], the first two are both removed and other
                                    // stays.
                                    i--;
                                }
                            }

                        }
                    }


                    @Override
                    public void onActionFirst() {
                        /**
                         * 自己发表评论
                         */
                        inputPopup = new NewCirclePopup(_mActivity);
                        // Opens the comment input with the soft keyboard. Accepted text goes
                        // through the same two sensitive-word checks as replies, then a local
                        // entry is added and dynamic() posts it.
                        new XPopup.Builder(getContext()).autoOpenSoftInput(true).asCustom(inputPopup).show();
                        inputPopup.setOnCourseInputListener(new NewCirclePopup.OnCourseInputListener() {
                            @Override
                            public void onInputPraiseNumber(String text) {

                                String name = StringUtil.checksensitive(text);
                                if (StringUtil.checksensitiveall(text)) {
                                    return;
                                }

                                if (!CommonUtil.isEmpty(name)) {
                                    return;
                                }

                                ReleaseBean.CommentListBean commentListBean = new ReleaseBean.CommentListBean();
                                commentListBean.setUserId(userManager.getUserId());
                                commentListBean.setContent(text);
                                commentListBean.setNick(userManager.getUser().getNick());
                                item.getCommentList().add(commentListBean);
                                dynamic(item.getDynamicId(), text);
                            }
                        });
                    }


                    @Override
                    public void onActionReport() {
                        // Opens the report popup with type 6, the post id as the scene id, and the
                        // post text as its content.
                        ReportCentrePopup mpopup = new ReportCentrePopup(getContext());
                        mpopup.setType("6");
                        /**
                         * 场景id为动态id
                         */
                        mpopup.setScenesId(item.getDynamicId());
                        mpopup.setContent(item.getContent());
                        new XPopup.Builder(getContext()).hasShadowBg(true).asCustom(mpopup).show();

                    }

                    @Override
                    public void onsold() {
                        // Takes the post down through DYNAMICREVIEW, using this post's id.
                        DYNAMICREVIEW(item.getDynamicId());
                    }
                });
                break;


            case R.id.mMoreBtn:
                // Opens the share popup for the current post.
                fenxiang();
                break;
            case R.id.iv_commen_head:
                start(FriendsHomeragment.newInstance(item.getNick(), item.getUserId(), item.isIsFollow()));
                break;
            case R.id.deleteds:

                // The delete confirmation popup is built once and reused. Its listener is set
                // again on every click.
                if (vippublicbouncedPopup == null) {
                    vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "确认要删除该条动态吗？", "取消", "确定");
                }
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(vippublicbouncedPopup)
                        .show();

                vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                    @Override
                    public void onClickLiveFollow() {
                        // Confirming sends DELETEDYNAMIC with the user id and the post id; its
                        // result closes this page.
                        mSpecialService.DELETEDYNAMIC(userManager.getUserId(), item.getDynamicId());
                        vippublicbouncedPopup.dismiss();
                    }
                });

                break;

            default:
                break;
        }
    }

    /**
     * Builds and shows the share popup for the current post. It sets the title and description,
     * loads a thumbnail, sets the share link, and wires the copy-link and share-to-contact
     * actions. The popup object is created on the first call and reused on later ones.
     */
    private void fenxiang() {
        /**
         * 微信
         */
        IWXAPI iwxapi;
        iwxapi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
        if (actionPopup == null) {
            actionPopup = new QuizzesActionPopup(_mActivity, iwxapi, "");
        }
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .asCustom(actionPopup).show();

        actionPopup.setTitle(item.getContent());
        actionPopup.setDescription(item.getNick());

        // When the post has images and also a video thumbnail, two loads run, and whichever
        // finishes last sets the thumbnail. Each load recycles the previous copy and stores a
        // fresh clone of the loaded bitmap.
        if (item.getImage().getImageList().size() > 0) {
            GlideApp.with(_mActivity).asBitmap().load(item.getImage().getImageList().get(0)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
                        titleUrlBitmap.recycle();
                        titleUrlBitmap = null;
                    }
                    titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                    actionPopup.setThumbImage(titleUrlBitmap);
                }
            });
        }


        if (!CommonUtil.isEmpty(item.getVideo().getThumbUrl())) {
            GlideApp.with(_mActivity).asBitmap().load(item.getVideo().getThumbUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
                        titleUrlBitmap.recycle();
                        titleUrlBitmap = null;
                    }
                    titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                    actionPopup.setThumbImage(titleUrlBitmap);
                }
            });
        }


        // The share link is URLConfig.DYNAMICSHARE followed by id= and the post id. The copy
        // action puts the same string on the clipboard.
        actionPopup.setRqimg_url(URLConfig.DYNAMICSHARE+"id="+item.getDynamicId());
        actionPopup.setAudienceListener(new QuizzesActionPopup.OnLiveAudienceListener() {
            /**
             * 复制链接
             */
            @Override
            public void onClickLiveManage() {
                JssUserManager.getUserToken().getUser();
                ClipboardManager cm = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(URLConfig.DYNAMICSHARE+"id="+item.getDynamicId());
                ToastHelper.showToast(_mActivity, "复制成功");

            }

            @Override
            public void onClickFriendManage() {

                // Opens the NIM buddy selector in single-select mode with a limit of one. The
                // chosen contact comes back to onActivityResult under IM_TO_SHER.
                ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                option.title = "选择联系人";
                option.type = ContactSelectActivity.ContactSelectType.BUDDY;
                option.multi = false;
                option.maxSelectNum = 1;
                NimUIKit.startContactSelector(DynamicDetailsFragment.this, option, IM_TO_SHER);

            }

            @Override
            public void onClickReport() {

            }
        });
    }

    /**
     * Neither loading callback shows anything on this page; both bodies are empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
