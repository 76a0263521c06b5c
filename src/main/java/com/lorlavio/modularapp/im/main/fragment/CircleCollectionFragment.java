/*
 * Shows the current user's collected circle dynamics as a paged list of 40 rows, with likes,
 * comments, replies, follow buttons, deletion and image or video attachments on each row.
 * netRequest sends GET_DYNAMICLIST through SpecialService. Every reply, success or failure, comes
 * back through onResult or onError and is dispatched on its string key. Row actions either change
 * the ReleaseBean in memory and then send a request, or send the request and finish the change
 * when the result arrives. They store the affected row in currentPosition and the affected dynamic
 * in removingItem, so the result handlers can redraw or drop it. EventBus messages and batch
 * unbookmarking in delete both lead to a reload of the list.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.badgeview.DensityUtil;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.ReleaseBean;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.testing.VideoPlayTesting;
import com.lorlavio.modularapp.fragment.home.children.person.base.NoFriendsModeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.NewCirclePopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback.DynamicDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportCentrePopup;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.Gallery.GalleryFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtilsCicrle;
import com.lorlavio.modularapp.view.CourseExpandableTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A row-checkbox list fragment that receives results from two services and from row child-view
 * clicks. The services report to it only between onCreate and onDestroy, while it is set as their
 * listener.
 */
public class CircleCollectionFragment extends NoFriendsModeFragment<ReleaseBean> implements MediaResultListener, SpecialResultListener, View.OnClickListener ,BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Used only to ask for a video's play URL. Its answer comes back to onResult under the key
     * "dynamicvideoplayurl".
     */
    MediaService mediaService;
    /**
     * Sends every list, comment, like, follow, delete and unbookmark request. It reports back
     * through onResult and onError.
     */
    ISpecialService mSpecialService;
    /**
     * These row views and the ones declared below them are rebound on each convertItem call, so
     * they always point at the most recently bound row and not at any given row.
     */
    private TextView thumbpeople, deleteds;
    private ImageView mVideo;
    private CourseExpandableTextView expandableTextView;
    private ImageView iv_column_head, more;
    private SuperButton sb_follow;
    /**
     * Kept as a field so that each confirm callback can dismiss the same popup it was shown from.
     */
    private PublicbouncedPopup vippublicbouncedPopup;
    /**
     * Set by the "more" click before its popup opens and read later in that popup's callback. It
     * decides whether the action likes or unlikes.
     */
    private boolean thumbup;
    /**
     * The row index of the last follow or more action. onResult refreshes this row whatever the
     * result key, so it has to be set before each request.
     */
    private int currentPosition;
    /**
     * The dynamic of the last confirmed delete or take-down, which onResult removes.
     */
    private ReleaseBean removingItem;
    private FrameLayout view_mVideo;
    private View viewrv_comment_list;
    /**
     * Kept so that onDestroy can close a comment input that is still open.
     */
    private NewCirclePopup inputPopup;
    private LinearLayout give_list, layout_article_read;

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_release_item_layout;
    }

    /**
     * The arguments bundle is empty. It is still set, so getArguments returns a bundle instead of
     * null.
     */
    public static CircleCollectionFragment newInstance() {
        Bundle args = new Bundle();
        CircleCollectionFragment fragment = new CircleCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CharSequence getPageTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services get this fragment as their listener before any request can be sent from
        // netRequest or a row action.
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mediaService = new MediaService();
        mediaService.setMediaResultListener(this);
        // Registration is needed for both onGetMessage and onCollectionEvent. onDestroy undoes it.
        EventBus.getDefault().register(this);//订阅最嘞个
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap msg) {
        if (msg == null) {
            return;
        }
        if (msg.message == CallbackType.CIRCLEFOCUS) {
            // pageIndex is left as it is, so this reloads whatever page the list was on.
            netRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners are cleared first, so a request that finishes after the fragment is gone
        // does not call back into it.
        mSpecialService.setSpecialResultListener(null);
        mediaService.setMediaResultListener(null);
        EventBus.getDefault().unregister(this);//订阅最嘞个
        onDismissPopup();
    }

    private void onDismissPopup() {
        // 浮层
        if (inputPopup != null && inputPopup.isShow()) {
            inputPopup.dismiss();
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, ReleaseBean item) {
        super.convertItem(holder, item);
        expandableTextView = holder.getView(R.id.title);
        // The text width is the display width minus DensityUtil.dp2px(20), and initWidth then
        // takes off another 180. For example, a 1080-pixel display where dp2px(20) gives 60 yields
        // 1020, and 840 is passed on.
        final int textView = _mActivity.getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dp2px(20);
        expandableTextView.initWidth(textView - 180);
        expandableTextView.setMaxLines(5);
        expandableTextView.setOpenSuffixColor(getResources().getColor(R.color.blue_0));
        expandableTextView.setCloseSuffixColor(getResources().getColor(R.color.blue_0));
        expandableTextView.setOriginalText(item.getContent());
        expandableTextView.setOnClickListener(view -> {
            // Any second tap within 1000 ms is ignored, so one tap opens one details page.
            if (!Utils.isFastDoubleClick(1000))
                start(DynamicDetailsFragment.newInstance(item.getDynamicId()));
        });
        iv_column_head = holder.getView(R.id.iv_column_head);
        give_list = holder.getView(R.id.give_list);
        view_mVideo = holder.getView(R.id.view_mVideo);
        deleteds = holder.getView(R.id.deleteds);
        holder.setCircleCropImageNetUrl(this, R.id.iv_column_head, item.getHeadImage(), R.mipmap.ic_default_specia_head);
        holder.setText(R.id.author, item.getNick());
        holder.setText(R.id.deleteds, "删除");
        holder.setText(R.id.create_time, TimeUtilsCicrle.getFriendlyTimeSpanByNow(item.getCreateTime()));
        sb_follow = holder.getView(R.id.sb_follow);
        sb_follow.setVisibility(View.VISIBLE);
        thumbpeople = holder.getView(R.id.thumbpeople);
        more = holder.getView(R.id.more);
        more.setVisibility(View.VISIBLE);
        // When the dynamic is the current user's own, the follow button becomes INVISIBLE and
        // keeps its space, and the delete label is shown. On other users' dynamics it is the other
        // way round.
        if (item.getUserId().equals(userManager.getUserId())) {
            sb_follow.setVisibility(View.INVISIBLE);
            deleteds.setVisibility(View.VISIBLE);
        } else {
            sb_follow.setVisibility(View.VISIBLE);
            deleteds.setVisibility(View.INVISIBLE);
        }
        // These registrations send taps on the three child views to onItemChildClick together with
        // the row position.
        holder.addOnClickListener(R.id.deleteds);
        holder.addOnClickListener(R.id.sb_follow);
        holder.addOnClickListener(R.id.more);

        // The likers' trimmed nicks are joined with "、". The trailing separator is then cut off,
        // so likers "A" and "B" give "A、B". With no likers, the whole like strip is hidden.
        if (item.getLikeList().size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            give_list.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.getLikeList().size(); i++) {
                stringBuffer.append(item.getLikeList().get(i).getNick().trim() + "、");
            }
            String s = stringBuffer.substring(0, stringBuffer.length() - 1).toString();
            thumbpeople.setText(s);
        } else {
            give_list.setVisibility(View.GONE);
        }

        //新主页 文章和图文 新主页隐藏
        layout_article_read = holder.getView(R.id.layout_article_read);
        // Always hidden for this list, whatever the attachment type.
        layout_article_read.setVisibility(View.GONE);
        //视频模块
        mVideo = holder.getView(R.id.mVideo);
        // The tap only asks for the play URL. The player opens later in onResult, once a non-empty
        // URL list arrives.
        mVideo.setOnClickListener(view -> {
            if (!Utils.isFastDoubleClick(1000)) {
                //点击视频，跳转到播放页面
                mediaService.dynamicvideoplayurl(item.getVideo().getVideoId(), item.getUserId());
            }
        });
        expandableTextView.setOnClickListener(view -> {
            if (!Utils.isFastDoubleClick(1000)) {
                //点击文字，跳转到动态详情
                start(DynamicDetailsFragment.newInstance(item.getDynamicId()));
            }
        });
        // The tap opens the author's home page and passes along the nick, the user id and the
        // current follow flag.
        iv_column_head.setOnClickListener(view -> {
            if (!Utils.isFastDoubleClick(1000)) {
                //点击头像，跳转到好友主页
                start(FriendsHomeragment.newInstance(item.getNick(), item.getUserId(),item.isIsFollow()));
            }
        });
        //已关注 / 未关注
        if (item.isIsFollow()) {
            sb_follow.setText("已关注");
            sb_follow.setShapeStrokeWidth(1);
            sb_follow.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
            sb_follow.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
            sb_follow.setShapeSolidColor(getResources().getColor(R.color.white));
        } else {
            sb_follow.setText("关注");
            sb_follow.setShapeStrokeWidth(0);
            sb_follow.setTextColor(getResources().getColor(R.color.white));
            sb_follow.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
        }

        //点的人 评论

        viewrv_comment_list = holder.getView(R.id.viewrv_comment_list);
        // The comment area is shown only when the dynamic has both comments and likes. If either
        // list is empty, it is hidden.
        if (item.getCommentList().size() > 0 && item.getLikeList().size() > 0) {
            viewrv_comment_list.setVisibility(View.VISIBLE);
        } else {
            viewrv_comment_list.setVisibility(View.GONE);
        }


        sb_follow.setUseShape();
        RecyclerView rv_comment_list;
        rv_comment_list = holder.getView(R.id.rv_comment_list);
        // A one-column grid stacks the comments vertically. Nested scrolling is turned off so they
        // scroll along with the outer list.
        GridLayoutManager gridLayoutManageritem = new GridLayoutManager(getContext(), 1);
        rv_comment_list.setNestedScrollingEnabled(false);
        rv_comment_list.setLayoutManager(gridLayoutManageritem);
        rv_comment_list.setHasFixedSize(true);
        // A new comment adapter is built on every bind. It is bound to the row's RecyclerView and
        // fed the dynamic's own comment list.
        JssBaseQuickAdapter rv_comment_listadapter = new JssBaseQuickAdapter<ReleaseBean.CommentListBean>(R.layout.new_item_comment_layout) {
            @Override
            protected void convert(JssBaseViewHolder holder, ReleaseBean.CommentListBean item) {
                super.convert(holder, item);
                // A comment with no target user is shown as "nick:content", with the nick and
                // colon coloured. For example, nick "Tom" colours characters 0 to 4 of "Tom:hi".
                if (CommonUtil.isEmpty(item.getToUserId())) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(item.getNick() + ":").append(item.getContent());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_7C8397));
                    builder.setSpan(colorSpan, 0, item.getNick().length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.setText(R.id.tv_commentcontent, builder);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    String from = item.getNick();
                    // A reply is shown as from + "回复" + toNick + ":" + content. The first span
                    // colours the sender's nick.
                    String to = item.getToUserNick() + ":";
                    String msg = item.getContent();
                    builder.append(from).append("回复").append(to).append(msg);
                    ForegroundColorSpan fromColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_7C8397));
                    ForegroundColorSpan toColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_7C8397));
                    builder.setSpan(fromColorSpan, 0, item.getNick().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // The second span starts just past the two-character "回复" and covers the
                    // target nick plus its colon. For "Tom回复Ann:hi", it covers characters 5 to 9,
                    // which is "Ann:".
                    builder.setSpan(toColorSpan, item.getNick().length() + 2, item.getNick().length() + 2 + item.getToUserNick().length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.setText(R.id.tv_commentcontent, builder);
                }
            }
        };
        rv_comment_listadapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // Any exception thrown while building the popup is caught and printed, so a long
                // press never crashes the list.
                try {
                    if (!Utils.isFastDoubleClick(1000)) {
                        ReleaseBean.CommentListBean commentListBeanitem = (ReleaseBean.CommentListBean) adapter.getItem(position);
                        // The popup built with 1 is used when the current user owns the dynamic,
                        // wrote the comment, or the stored app flag "Auditdynamic" is set. All
                        // other cases get the popup built with 0. Both popups offer copy and
                        // delete here.
                        if (item.getUserId().equals(userManager.getUserId()) || commentListBeanitem.getUserId().equals(userManager.getUserId()) || Preference.getAppFlag("Auditdynamic")) {
                            //删除自己的评论的的评论
                            CircleKeydownActionPopup popup = new CircleKeydownActionPopup(_mActivity, 1);
                            // The popup is anchored to the pressed comment's text view.
                            new XPopup.Builder(_mActivity)
                                    .hasShadowBg(false)
                                    .atView(view.findViewById(R.id.tv_commentcontent))  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                                    .asCustom(popup)
                                    .show();
                            popup.setActionListener(new CircleKeydownActionPopup.OnGoodsActionListener() {
                                @Override
                                public void onActionRemove() {
                                    //复制到剪切板
                                    ClipboardManager systemService = (ClipboardManager) _mActivity
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Copies the comment text to the system clipboard and confirms
                                    // with a toast.
                                    systemService.setText(commentListBeanitem.getContent());
                                    ToastHelper.showToast(getContext(), "内容已复制到剪切板");
                                }


                                @Override
                                public void onActionFirst() {
                                    //调接口删除自己的评论
                                    Map<String, String> parms = new HashMap<>();
                                    // The request names the comment and its author. The local copy
                                    // is dropped at once, and the DELETECOMMENT result later
                                    // redraws the row stored in currentPosition.
                                    parms.put("userId", JssUserManager.getUserToken().getUserId());
                                    parms.put("commentId", commentListBeanitem.getCommentId());
                                    parms.put("targetUserId", commentListBeanitem.getUserId());
                                    mSpecialService.DELETECOMMENT(parms);
                                    // The row index must be set before the result arrives, because
                                    // onResult redraws whatever row currentPosition holds.
                                    currentPosition = mAdapter.getData().indexOf(item);
                                    item.getCommentList().remove(position);
                                }
                            });
                        } else {
                            //删除别人的评论的评论
                            CircleKeydownActionPopup popup = new CircleKeydownActionPopup(_mActivity, 0);
                            new XPopup.Builder(_mActivity)
                                    .hasShadowBg(false)
                                    .atView(view.findViewById(R.id.tv_commentcontent))  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                                    .asCustom(popup)
                                    .show();
                            popup.setActionListener(new CircleKeydownActionPopup.OnGoodsActionListener() {
                                @Override
                                public void onActionRemove() {
                                    //复制到剪切板
                                    ClipboardManager systemService = (ClipboardManager) _mActivity
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
                                    systemService.setText(commentListBeanitem.getContent());
                                    ToastHelper.showToast(getContext(), "内容已复制到剪切板");
                                }

                                @Override
                                public void onActionFirst() {
                                    // Same steps as the delete above in a different order. The
                                    // comment is removed in memory, the row is recorded, and then
                                    // the request is sent.
                                    item.getCommentList().remove(position);
                                    currentPosition = mAdapter.getData().indexOf(item);
                                    Map<String, String> parms = new HashMap<>();
                                    parms.put("userId", JssUserManager.getUserToken().getUserId());
                                    parms.put("commentId", commentListBeanitem.getCommentId());
                                    parms.put("targetUserId", commentListBeanitem.getUserId());
                                    mSpecialService.DELETECOMMENT(parms);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        rv_comment_listadapter.bindToRecyclerView(rv_comment_list);

        rv_comment_listadapter.setNewData(item.getCommentList());

        rv_comment_listadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReleaseBean.CommentListBean commentListBeanitem = (ReleaseBean.CommentListBean) adapter.getItem(position);
                // Tapping a comment opens a reply input only when the comment is another user's.
                // Taps on your own comments do nothing.
                if (commentListBeanitem != null && !commentListBeanitem.getUserId().equals(userManager.getUserId())) {
                    inputPopup = new NewCirclePopup(_mActivity, commentListBeanitem.getNick());
                    new XPopup.Builder(getContext())
                            .autoOpenSoftInput(true)
                            .asCustom(inputPopup).show();
                    inputPopup.setOnCourseInputListener(new NewCirclePopup.OnCourseInputListener() {
                        @Override
                        public void onInputPraiseNumber(String msg) {
                            //过滤敏感词汇
                            String s = StringUtil.checksensitive(msg);
                            // Input is dropped silently when checksensitiveall flags it, or when
                            // checksensitive returns a non-empty string.
                            if (StringUtil.checksensitiveall(msg)) {
                                return;
                            }
                            if (!CommonUtil.isEmpty(s)) {
                                return;
                            }
                            // The reply is appended to the comment list in memory with its sender
                            // and target filled in. The DYNAMICCOMMENT result then reloads page 1
                            // from the server.
                            ReleaseBean.CommentListBean commentListBean = new ReleaseBean.CommentListBean();
                            commentListBean.setUserId(userManager.getUserId());
                            commentListBean.setContent(msg);
                            commentListBean.setNick(userManager.getUser().getNick());
                            commentListBean.setToUserId(commentListBeanitem.getUserId());
                            commentListBean.setToUserNick(commentListBeanitem.getNick());
                            item.getCommentList().add(commentListBean);
                            reply(item.getDynamicId(), msg, commentListBeanitem.getUserId());
                        }
                    });
                }
            }
        });


        RecyclerView rv_imagetext_list;
        rv_imagetext_list = holder.getView(R.id.rv_imagetext_list);
        // The attached images are laid out in three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_imagetext_list.setNestedScrollingEnabled(false);
        rv_imagetext_list.setLayoutManager(gridLayoutManager);
        rv_imagetext_list.setHasFixedSize(true);
        JssBaseQuickAdapter<String> adapter = new JssBaseQuickAdapter<String>(R.layout.new_item_release_layout) {
            @Override
            protected void convert(JssBaseViewHolder holder, String item) {
                super.convert(holder, item);
                holder.setImageNetUrl(CircleCollectionFragment.this, R.id.release_cover, item, R.mipmap.ic_default_article_cover);
            }
        };
        // On a finger lift, if either scaled scroll factor from the view configuration is
        // positive, the touch is taken over: the dynamic's details open and true is returned.
        // Otherwise it returns false and the RecyclerView handles the touch.
        rv_imagetext_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    final float horizontalFactor = ViewConfigurationCompat.getScaledHorizontalScrollFactor(ViewConfiguration.get(getContext()), getContext());
                    final float verticalFactor = ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(getContext()), getContext());
                    if (horizontalFactor > 0 || verticalFactor > 0) {
                        //点击图片，跳转到动态详情
                        if (!Utils.isFastDoubleClick(1000)) {
                            start(DynamicDetailsFragment.newInstance(item.getDynamicId()));
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        adapter.bindToRecyclerView(rv_imagetext_list);
        // The image adapter shows the dynamic's own image URL list.
        adapter.setNewData(item.getImage().getImageList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The image URLs are copied into an array so the gallery can open at the tapped
                // position.
                String[] stringurl = new String[item.getImage().getImageList().size()];
                String[] as = item.getImage().getImageList().toArray(stringurl);
                CircleCollectionFragment.this.start(GalleryFragment.newInstance(as, position));
            }
        });
        // The video thumbnail is loaded for every row, even when the video frame is hidden below.
        holder.setImageNetUrl(this, R.id.mVideo, item.getVideo().getThumbUrl(), R.mipmap.ic_default_article_cover);
        // Attachment type 0 hides both frames, 1 shows only the image grid, and 2 shows only the
        // video frame. Any other value leaves the visibility from the view's previous binding.
        if (item.getAttachmentType() == 0) {
            view_mVideo.setVisibility(View.GONE);
            rv_imagetext_list.setVisibility(View.GONE);
        } else if (item.getAttachmentType() == 1) {
            view_mVideo.setVisibility(View.GONE);
            rv_imagetext_list.setVisibility(View.VISIBLE);
        } else if (item.getAttachmentType() == 2) {
            view_mVideo.setVisibility(View.VISIBLE);
            rv_imagetext_list.setVisibility(View.GONE);
        }
    }


    /**
     * 送审
     */
    public void DYNAMICREVIEW(String dynamicIds) {
        // Sends one dynamic id with status "3". The result arrives under the key DYNAMICREVIEW,
        // and onResult then drops removingItem from the list.
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", userManager.getUserId());
        parms.put("dynamicIds", dynamicIds);
        parms.put("status", "3");
        mSpecialService.DYNAMICREVIEW(parms);
    }


    /**
     * 评论动态
     */
    public void dynamic(String dynamicId, String msg) {
        // A top-level comment. It has no toUserId, unlike reply, and both report under the key
        // DYNAMICCOMMENT.
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", userManager.getUserId());
        parms.put("dynamicId", dynamicId);
        parms.put("content", msg);
        mSpecialService.DYNAMICCOMMENT(parms);
    }

    /**
     * 回复动态
     */
    public void reply(String dynamicId, String msg, String toUserId) {
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", userManager.getUserId());
        parms.put("dynamicId", dynamicId);
        parms.put("content", msg);
        parms.put("toUserId", toUserId);
        mSpecialService.DYNAMICCOMMENT(parms);
    }

    /**
     * 关注
     */
    public void attention(String userId) {
        // Sends the current user as follower and the given id as the followed user. The result
        // refreshes the row stored in currentPosition.
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", userManager.getUserId());
        parms.put("followedUserId", userId);
        mSpecialService.ATTENTION(parms);
    }

    /**
     * 取消关注
     */
    public void canattention(String userId) {
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", userManager.getUserId());
        parms.put("followedUserId", userId);
        mSpecialService.CANATTENTION(parms);
    }

    @Override
    protected void netRequest() {
        // The user token is read lazily. If there is still no user, no request is sent and the
        // list stays as it is.
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (userManager != null && userManager.getUser() != null) {
            Map<String, String> parms2 = new HashMap<>();
            parms2.put("userId", userManager.getUserId());
            // Asks for type 1, the page pageIndex and 40 items per page. The reply is parsed in
            // onResult under GET_DYNAMICLIST.
            parms2.put("type", 1 + "");
            parms2.put("pageIndex", pageIndex + "");
            parms2.put("pageSize", 40 + "");
            mSpecialService.GET_DYNAMICLIST(parms2);
        }
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the generic arguments of
        // PageCommonBean<List<ReleaseBean>>, which erasure would drop from a plain class literal.
        Type type = new TypeToken<PageCommonBean<List<ReleaseBean>>>() {
        }.getType();
        return type;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onResult(String key, int errorCode, String message) {
        if ("DELETECOMMENT".equals(key)) {
            // DELETECOMMENT, ATTENTION, CANATTENTION, GIVELIKE and CANCELGIVELIKE only redraw the
            // row stored in currentPosition. The model for that row was already changed before the
            // request was sent.
            mAdapter.notifyItemChanged(currentPosition);
        }
        if ("ATTENTION".equals(key)) {
            mAdapter.notifyItemChanged(currentPosition);
        }
        if ("CANATTENTION".equals(key)) {
            mAdapter.notifyItemChanged(currentPosition);
        }
        if ("GIVELIKE".equals(key)) {
            mAdapter.notifyItemChanged(currentPosition);
        }
        if ("CANCELGIVELIKE".equals(key)) {
            mAdapter.notifyItemChanged(currentPosition);
        }
        //评论
        if ("DYNAMICCOMMENT".equals(key)) {
            // After a comment or reply, the list goes back to page 1 and is fetched again, which
            // replaces the comment added in memory with the server's copy.
            pageIndex = 1;
            netRequest();
        }
        //删除动态
        if ("DELETEDYNAMIC".equals(key)) {
            // Removes the dynamic saved when the delete was confirmed and redraws the whole list.
            mAdapter.getData().remove(removingItem);
            mAdapter.notifyDataSetChanged();
        }
        if ("DYNAMICREVIEW".equals(key)) {
            // The server's message is shown as a toast, and the dynamic is then dropped from the
            // list.
            ToastHelper.showToast(getContext(), message);
            mAdapter.getData().remove(removingItem);
            mAdapter.notifyDataSetChanged();
        }
        //请求视频播放地址
        if ("dynamicvideoplayurl".equals(key)) {
            // The play URL is taken from the first entry of the returned list. Nothing is opened
            // when the list is empty.
            CommonBean<List<VideoListPlayUrl>> commonBean = GsonUtils.fromJson(message, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
            }.getType());
            // The reply text is parsed as a CommonBean holding a list of VideoListPlayUrl.
            List<VideoListPlayUrl> videoListPlayUrl = commonBean.getContentObject();
            if (!videoListPlayUrl.isEmpty()) {
                start(VideoPlayTesting.newInstance(videoListPlayUrl.get(0).getPlayURL()));
            }
        }
        if ("unbookmark".equals(key)) {
            // Ends the batch unbookmark started in delete and reloads the list.
            dismiss();
            fetchData();
        }
        //获取加载网路数据
        if ("GET_DYNAMICLIST".equals(key)) {
            // If parsing leaves the adapter with no rows, the "no collection" empty view is shown.
            parseDate(message);
            if (mAdapter.getData().isEmpty()) {
                onLoadError(R.mipmap.img_default_no_collection, "暂无动态", "", null);
            }
        }
    }

    @Override
    public void onError(String key, int errorCode, String message) {
        if ("ATTENTION".equals(key) || "CANATTENTION".equals(key)) {
            // The follow flag was changed before the request was sent, so put it back.
            ReleaseBean item = mAdapter.getItem(currentPosition);
            // A failed CANATTENTION sets the flag back to true and a failed ATTENTION sets it back
            // to false. A null item, when the position is out of range, is skipped.
            if (item != null) {
                item.setIsFollow("CANATTENTION".equals(key));
            }
        }
        if ("DELETECOMMENT".equals(key)) {
            ToastHelper.showToast(getContext(), message);
        }
        //获取网路数据
        if ("GET_DYNAMICLIST".equals(key)) {
            // Only the exact message "请求失败" gets the network-error view with a refresh action that
            // calls fetchData. Any other failure shows the "no data" view.
            if ("请求失败".equals(message)) {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(
                        R.string.refresh), view -> fetchData());
            } else {
                onLoadError(R.mipmap.img_default_no_data, "暂无动态", "", null);
            }
        } else if ("unbookmark".equals(key)) {
            // The progress shown by delete is dismissed and the failure message is shown. The list
            // is not reloaded.
            dismiss();
            ToastHelper.showToast(_mActivity, message);

        }
        if ("dynamicvideoplayurl".equals(key)) {
            ToastHelper.showToast(getContext(), message);
        }
    }

    @Override
    protected int checkBoxLayoutId() {
        return R.id.menu_layout;
    }

    @Override
    protected int bottomWrapperLayoutId() {
        return R.id.bottom_wrapper;
    }

    @Override
    protected int bottomWrapperLayoutTranslationX() {
        return 50;
    }

    @Override
    protected void delete(List<ReleaseBean> collections) {
        // Nothing happens before onCreate has created the service, or when there is no logged-in
        // user.
        if (mSpecialService == null) {
            return;
        }

        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }

        if (userManager != null && userManager.getUser() != null) {
            showProgress();

            // The selected dynamics' ids are gathered in selection order and sent as one
            // unbookmark request. Its result dismisses the progress in onResult or onError.
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < collections.size(); i++) {
                ids.add(collections.get(i).getDynamicId());
            }

            String[] stringids = new String[ids.size()];
            String[] as = ids.toArray(stringids);
            mSpecialService.unbookmark(userManager.getUser().getUserId(), as);
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Opens the details of the tapped row. The base class's handling runs first.
        ReleaseBean release = mAdapter.getData().get(position);
        start(DynamicDetailsFragment.newInstance(release.getDynamicId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (event == null) {
            return;
        }
        // Both branches reload, so any non-null collection event refreshes the list.
        if (event.isCollection()) {
            fetchData();
        } else {
            fetchData();
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The row's bean is looked up before the switch, so every branch acts on the tapped
        // dynamic.
        ReleaseBean item = mAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.deleteds:
                vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "确认要删除该条动态吗？", "取消", "确定");
                new XPopup.Builder(getContext())
                        .hasShadowBg(true) // 默认显示阴影, 设置false则不显示
                        .dismissOnTouchOutside(true)
                        .asCustom(vippublicbouncedPopup)
                        .show();
                vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                    @Override
                    public void onClickLiveFollow() {
                        // The dynamic is saved only after confirmation, so the DELETEDYNAMIC
                        // result removes this one.
                        removingItem = item;
                        mSpecialService.DELETEDYNAMIC(userManager.getUserId(), item.getDynamicId());
                        vippublicbouncedPopup.dismiss();
                    }
                });

                break;
            case R.id.sb_follow:
                // Stored before the request so the ATTENTION or CANATTENTION result and onError
                // both act on this row.
                currentPosition = position;
                // Unfollowing needs confirmation, and the flag is cleared after the request is
                // sent. Following is sent at once and sets the flag with no prompt.
                if (item.isIsFollow()) {
                    vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "确认要取关Ta吗？", "取消", "确定");
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true) // 默认显示阴影, 设置false则不显示
                            .dismissOnTouchOutside(true)
                            .asCustom(vippublicbouncedPopup)
                            .show();
                    vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                        @Override
                        public void onClickLiveFollow() {
                            canattention(item.getUserId());
                            item.setIsFollow(false);
                            vippublicbouncedPopup.dismiss();
                        }
                    });
                } else {
                    attention(item.getUserId());
                    item.setIsFollow(true);
                }
                break;
            case R.id.more:
                thumbup = false;
                for (int i = 0; i < item.getLikeList().size(); i++) {
                    // The item counts as liked when any liker's id equals the current user id.
                    // This decides whether the popup offers like or unlike.
                    if (item.getLikeList().get(i).getUserId().equals(userManager.getUserId())) {
                        // One match is enough, so the loop stops at the first one.
                        thumbup = true;
                        break;
                    }
                }
                // Saved before the popup, because like results act on this row.
                currentPosition = position;
                // The popup is built from the "Auditdynamic" app flag and the like state.
                boolean appFlag = Preference.getAppFlag("Auditdynamic");
                CircleMoreActionPopup popup = new CircleMoreActionPopup(_mActivity, appFlag, thumbup);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(false)
                        .atView(view.findViewById(R.id.more))  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                        .asCustom(popup)
                        .show();
                popup.setActionListener(new CircleMoreActionPopup.OnGoodsActionListener() {
                    @Override
                    public void onActionRemove() {
                        if (!thumbup) {
                            // Before liking, the row's like strip is shown at once with only the
                            // user's own nick. The GIVELIKE result then redraws the row from the
                            // updated like list.
                            View likes = mAdapter.getViewByPosition(position, R.id.give_list);
                            if (likes != null) {
                                likes.setVisibility(View.VISIBLE);
                                ((TextView) likes.findViewById(R.id.thumbpeople)).setText(userManager.getUser().getNick());
                            }
                            //点了赞 直接调接口做处理
                            Map<String, String> parmcomment = new HashMap<>();
                            // The like request is sent before the local like entry is added. The
                            // entry holds the user id and nick so that the rebind lists the new
                            // liker.
                            parmcomment.put("userId", userManager.getUserId());
                            parmcomment.put("dynamicId", item.getDynamicId());
                            //进行点赞
                            mSpecialService.GIVELIKE(parmcomment);
                            //构建点过赞的头像
                            ReleaseBean.LikeListBean likeList = new ReleaseBean.LikeListBean();
                            likeList.setUserId(userManager.getUserId());
                            likeList.setNick(userManager.getUser().getNick());
                            item.getLikeList().add(likeList);
                        } else {
                            // Unliking sends CANCELGIVELIKE and then removes every entry with the
                            // user's id from the like list.
                            Map<String, String> parmcomment = new HashMap<>();
                            parmcomment.put("userId", userManager.getUserId());
                            parmcomment.put("dynamicId", item.getDynamicId());
                            mSpecialService.CANCELGIVELIKE(parmcomment);
                            //循环列表，去除自己
                            for (int i = 0; i < item.getLikeList().size(); i++) {
                                // After a removal, the index steps back by one so the element that
                                // moved into this slot is also checked. For [me, me, X], both "me"
                                // entries are removed and X stays.
                                if (item.getLikeList().get(i).getUserId().equals(userManager.getUserId())) {
                                    item.getLikeList().remove(i);
                                    i--;
                                }
                            }
                        }
                    }

                    @Override
                    public void onActionFirst() {
                        // Opens a comment input with no reply target, unlike the comment tap,
                        // which passes the comment author's nick.
                        inputPopup = new NewCirclePopup(_mActivity);
                        new XPopup.Builder(getContext())
                                .autoOpenSoftInput(true)
                                .asCustom(inputPopup).show();
                        inputPopup.setOnCourseInputListener(new NewCirclePopup.OnCourseInputListener() {
                            @Override
                            public void onInputPraiseNumber(String msg) {
                                //过滤敏感词汇
                                String s = StringUtil.checksensitive(msg);
                                // The same sensitive-word checks as for replies. Rejected input
                                // returns with no request sent.
                                if (StringUtil.checksensitiveall(msg)) {
                                    return;
                                }
                                if (!CommonUtil.isEmpty(s)) {
                                    return;
                                }
                                // A top-level comment with no target user is added in memory. The
                                // DYNAMICCOMMENT result then reloads page 1.
                                ReleaseBean.CommentListBean commentListBean = new ReleaseBean.CommentListBean();
                                commentListBean.setUserId(userManager.getUserId());
                                commentListBean.setContent(msg);
                                commentListBean.setNick(userManager.getUser().getNick());
                                item.getCommentList().add(commentListBean);
                                dynamic(item.getDynamicId(), msg);
                            }
                        });
                    }

                    @Override
                    public void onActionReport() {
                        // The report popup is given the type "6", the dynamic's id and its text
                        // before it is shown.
                        ReportCentrePopup popup = new ReportCentrePopup(getContext());
                        popup.setType("6");
                        popup.setScenesId(item.getDynamicId());
                        popup.setContent(item.getContent());
                        new XPopup.Builder(getContext())
                                .hasShadowBg(true) // 默认显示阴影, 设置false则不显示
                                .asCustom(popup)
                                .show();
                    }

                    @Override
                    public void onsold() {
                        // Saved so that the DYNAMICREVIEW result removes this dynamic from the
                        // list.
                        removingItem = item;
                        DYNAMICREVIEW(item.getDynamicId());
                    }
                });
                break;

        }
    }
}
