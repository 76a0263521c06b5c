/*
 * Shows the signed-in user's feed of dynamics (list type "3") as a paged list, and lets the user
 * follow or unfollow authors, like, comment, reply, copy or delete comments, report, hide or
 * delete dynamics, browse images and play videos. convertItem binds each row, builds a nested
 * comment list and image grid for it, and wires the click handlers. Those handlers send requests
 * through the special or media service, and many of them change the row's bean before the reply
 * arrives. onResult and onError match each reply by its request name, then redraw the row at
 * currentPosition, drop removingItem, reload the list or open the video player. EventBus messages
 * and collection events trigger reloads.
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
import com.netease.nim.uikit.business.session.module.Container;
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
 * The fragment is its own result listener for both services and its own child-click listener, so
 * every request it sends comes back to onResult or onError here with the request name as the first
 * argument.
 */
public class CircleConcernedFragment extends NoFriendsModeFragment<ReleaseBean> implements MediaResultListener, SpecialResultListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Sends the feed, comment, like, follow, review and delete requests; created in onCreate, so
     * it is null before that.
     */
    ISpecialService mSpecialService;
    /**
     * Only used to fetch a video's play URLs, answered through onResult or onError under the name
     * "dynamicvideoplayurl".
     */
    MediaService mediaService;

    //点赞
    private LinearLayout give_list;
    /**
     * This and the other row view fields are overwritten on every convertItem call, so they hold
     * the views of the most recently bound row, not of any particular dynamic.
     */
    private TextView thumbpeople;
    //1 评论
    private View viewrv_comment_list;
    //2视频
    private FrameLayout view_mVideo;
    private ImageView mVideo;
    //5关注
    private SuperButton sb_follow;
    //6 更多
    private boolean thumbup;
    private ImageView more;
    private LinearLayout layout_article_read;
    private TextView deleteds;
    private CourseExpandableTextView expandableTextView;
    private ImageView iv_column_head;
    /**
     * Adapter index of the row last touched by a follow, like or comment delete; onResult and
     * onError use it to redraw or roll back that row, so a second action before the first reply
     * moves the target.
     */
    private int currentPosition;
    /**
     * The dynamic to drop from the adapter once a DYNAMICREVIEW or DELETEDYNAMIC reply arrives;
     * set just before either request is sent.
     */
    private ReleaseBean removingItem;
    /**
     * Stored by setContainer; nothing shown here reads it.
     */
    private Container container = null;
    /**
     * Kept in a field so the popup stays reachable while its input listener runs; replaced each
     * time a comment or reply box is opened.
     */
    private NewCirclePopup inputPopup;
    /**
     * Shared by the unfollow and delete confirmations; each listener dismisses this field, so it
     * refers to the most recently created dialog.
     */
    private PublicbouncedPopup vippublicbouncedPopup;

    /**
     * Supplies the base list fragment with the id of the row's bottom wrapper view.
     */
    @Override
    protected int bottomWrapperLayoutId() {
        return R.id.bottom_wrapper;
    }

    /**
     * Horizontal offset for the bottom wrapper, passed to the base fragment as a plain int.
     */
    @Override
    protected int bottomWrapperLayoutTranslationX() {
        return 50;
    }

    /**
     * Id of the menu layout the base fragment treats as the selection checkbox area.
     */
    @Override
    protected int checkBoxLayoutId() {
        return R.id.menu_layout;
    }

    /**
     * Left empty so the base class shows no extra loading indicator for this list.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_release_item_layout;
    }

    /**
     * A null title means this page supplies no title of its own.
     */
    @Override
    protected CharSequence getPageTitle() {
        return null;
    }

    /**
     * Takes no parameters; the Bundle is empty and only attached so getArguments is non-null.
     */
    public static CircleConcernedFragment newInstance() {
        Bundle bundle = new Bundle();
        CircleConcernedFragment fragment = new CircleConcernedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates both services and registers this fragment with them and with EventBus; the services
     * must exist before netRequest or any click handler runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mediaService = new MediaService();
        mediaService.setMediaResultListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Detaches this fragment from both services and from EventBus, pairing with the registrations
     * made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSpecialService.setSpecialResultListener(null);
        mediaService.setMediaResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; only a CIRCLEFOCUS message reloads the feed, at the current
     * pageIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message == null) {
            return;
        }

        if (message.message == CallbackType.CIRCLEFOCUS) {
            netRequest();
        }
    }

    /**
     * Stores the session container; it has no effect on the binding or the requests in this class.
     */
    public void setContainer(Container container) {
        this.container = container;
    }

    /**
     * Binds one dynamic to its row. The order is: text and header fields, visibility of the
     * comment, like, follow and delete areas, the click listeners, the nested comment list, the
     * nested image grid, and finally the attachment-type visibility.
     */
    @Override
    public void convertItem(JssBaseViewHolder holder, ReleaseBean item) {
        super.convertItem(holder, item);
        expandableTextView = holder.getView(R.id.title);

        // Text width is the display width minus 20dp of padding, minus a further 180px; for
        // example, a 1080px screen at density 3 gives 1080 - 60 = 1020, so initWidth gets 840.
        int screenWidth = _mActivity.getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dp2px(20);
        expandableTextView.initWidth(screenWidth - 180);
        // Content longer than five lines is folded behind an expand suffix, and both suffixes use
        // the same blue.
        expandableTextView.setMaxLines(5);
        expandableTextView.setOpenSuffixColor(getResources().getColor(R.color.blue_0));//展开文字颜色
        expandableTextView.setCloseSuffixColor(getResources().getColor(R.color.blue_0));//关闭文字颜色
        expandableTextView.setOriginalText(item.getContent());
        iv_column_head = holder.getView(R.id.iv_column_head);
        give_list = holder.getView(R.id.give_list);
        view_mVideo = holder.getView(R.id.view_mVideo);
        deleteds = holder.getView(R.id.deleteds);

        holder.setCircleCropImageNetUrl(this, R.id.iv_column_head, item.getHeadImage(), R.mipmap.ic_default_specia_head);
        holder.setText(R.id.author, item.getNick());
        holder.setText(R.id.deleteds, "删除");
        // Creation time is shown relative to now rather than as an absolute date.
        holder.setText(R.id.create_time, TimeUtilsCicrle.getFriendlyTimeSpanByNow(item.getCreateTime()));
        sb_follow = holder.getView(R.id.sb_follow);
        sb_follow.setVisibility(View.VISIBLE);
        thumbpeople = holder.getView(R.id.thumbpeople);
        viewrv_comment_list = holder.getView(R.id.viewrv_comment_list);
        more = holder.getView(R.id.more);
        more.setVisibility(View.VISIBLE);

        expandableTextView.setOnClickListener(view -> start(DynamicDetailsFragment.newInstance(item.getDynamicId())));


        // The comment area is shown only when the dynamic has at least one comment and at least
        // one like; otherwise it is GONE and takes no space.
        if (item.getCommentList().size() > 0 && item.getLikeList().size() > 0) {
            viewrv_comment_list.setVisibility(View.VISIBLE);
        } else {
            viewrv_comment_list.setVisibility(View.GONE);

        }
        // The current user's own dynamics hide the follow button and show delete; INVISIBLE keeps
        // the button's space, so the header layout does not shift between rows.
        if (item.getUserId().equals(userManager.getUserId())) {
            sb_follow.setVisibility(View.INVISIBLE);
            deleteds.setVisibility(View.VISIBLE);

        } else {
            sb_follow.setVisibility(View.VISIBLE);
            deleteds.setVisibility(View.INVISIBLE);
        }


        // These child ids are routed to onItemChildClick with the row's adapter position.
        holder.addOnClickListener(R.id.deleteds);
        holder.addOnClickListener(R.id.sb_follow);
        holder.addOnClickListener(R.id.more);
        // Joins every liker's trimmed nick with "、" and then drops the trailing separator; nicks
        // "Ann " and "Bo" become "Ann、Bo、" and then "Ann、Bo".
        if (item.getLikeList().size() > 0) {
            StringBuffer buffer = new StringBuffer();
            give_list.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.getLikeList().size(); i++) {
                buffer.append(item.getLikeList().get(i).getNick().trim() + "、");
            }
            String likeNames = buffer.substring(0, buffer.length() - 1).toString();
            thumbpeople.setText(likeNames);
        } else {
            give_list.setVisibility(View.GONE);

        }

        // The article preview area is always hidden in this feed.
        layout_article_read = holder.getView(R.id.layout_article_read);
        layout_article_read.setVisibility(View.GONE);

        mVideo = holder.getView(R.id.mVideo);
        // Taps within 1000 ms of the previous one are ignored; otherwise the play URL request is
        // sent with the video id and the author's id, and playback opens from onResult.
        mVideo.setOnClickListener(view -> {
            if (!Utils.isFastDoubleClick(1000)) {
                mediaService.dynamicvideoplayurl(item.getVideo().getVideoId(), item.getUserId());
            }
        });
        // Replaces the listener set a few lines above, so taps on the text are debounced by 1000
        // ms before opening the details page.
        expandableTextView.setOnClickListener(view -> {
            if (!Utils.isFastDoubleClick(1000)) {
                start(DynamicDetailsFragment.newInstance(item.getDynamicId()));
            }
        });

        // Opens the author's home page with the nick, user id and current follow flag.
        iv_column_head.setOnClickListener(view -> {
            if (!Utils.isFastDoubleClick(1000)) {
                start(FriendsHomeragment.newInstance(item.getNick(), item.getUserId(), item.isIsFollow()));
            }
        });


        // A followed author gets a white button with a 1px brown outline and brown text; an
        // unfollowed one gets a filled brown button with no stroke and white text. setUseShape
        // applies the shape settings.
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
        sb_follow.setUseShape();

        // The comment list is a one-column grid with nested scrolling off, so it lays out fully
        // inside the row and the outer list does the scrolling.
        RecyclerView rv_comment_list = holder.getView(R.id.rv_comment_list);
        GridLayoutManager gridLayoutManagers = new GridLayoutManager(getContext(), 1);
        rv_comment_list.setNestedScrollingEnabled(false);
        rv_comment_list.setLayoutManager(gridLayoutManagers);
        rv_comment_list.setHasFixedSize(true);
        // A new adapter is built on every bind, and its anonymous convert formats each comment as
        // one colored string.
        JssBaseQuickAdapter<ReleaseBean.CommentListBean> rv_comment_listadapter = new JssBaseQuickAdapter<ReleaseBean.CommentListBean>(R.layout.new_item_comment_layout) {
            @Override
            protected void convert(JssBaseViewHolder holder, ReleaseBean.CommentListBean item) {
                super.convert(holder, item);

                // Plain comment: text is nick + ":" + content, and the gray span covers the nick
                // and colon; nick "Tom" with content "hi" gives "Tom:hi", with the span over
                // indices 0 to 4, which is "Tom:".
                if (CommonUtil.isEmpty(item.getToUserId())) {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder();
                    spannableString.append(item.getNick() + ":").append(item.getContent());
                    ForegroundColorSpan nameSpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_7C8397));
                    spannableString.setSpan(nameSpan, 0, item.getNick().length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.setText(R.id.tv_commentcontent, spannableString);
                } else {
                    // Reply: text is nick + "回复" + target nick + ":" + content. The first span
                    // covers the nick, and the second starts after the two reply characters and
                    // covers the target nick and colon. Nick "Tom" and target "Amy" give
                    // "Tom回复Amy:hi", with spans 0 to 3 and 5 to 9.
                    SpannableStringBuilder spannableString = new SpannableStringBuilder();
                    String nick = item.getNick();
                    String name = item.getToUserNick() + ":";
                    String contenr = item.getContent();
                    spannableString.append(nick).append("回复" + name).append(contenr);

                    ForegroundColorSpan nameSpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_7C8397));
                    ForegroundColorSpan contenrSpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_7C8397));
                    spannableString.setSpan(nameSpan, 0, item.getNick().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(contenrSpan, item.getNick().length() + 2, item.getNick().length() + 2 + item.getToUserNick().length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.setText(R.id.tv_commentcontent, spannableString);

                }
            }
        };
        // A long press opens the comment action popup anchored at the comment text; returning true
        // consumes the press, so the reply click does not also fire.
        rv_comment_listadapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
                ReleaseBean.CommentListBean commentListBeanitem = rv_comment_listadapter.getItem(i);
                // The fuller popup (type 1) appears when the user owns the dynamic, wrote the
                // comment, or the "Auditdynamic" app flag is set; otherwise type 0 is used.
                if (item.getUserId().equals(userManager.getUserId()) || commentListBeanitem.getUserId().equals(userManager.getUserId()) || Preference.getAppFlag("Auditdynamic")) {
                    CircleKeydownActionPopup commentListBeanhidepopup = new CircleKeydownActionPopup(_mActivity, 1);
                    new XPopup.Builder(_mActivity)
                            .hasShadowBg(false) // 去掉半透明背景
                            .atView(view.findViewById(R.id.tv_commentcontent))
                            .asCustom(commentListBeanhidepopup).show();

                    //删除评论
                    commentListBeanhidepopup.setActionListener(new CircleKeydownActionPopup.OnGoodsActionListener() {
                        @Override
                        public void onActionRemove() {
                            // Copy action: puts the comment text on the system clipboard and
                            // confirms with a toast.
                            ClipboardManager clip = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            clip.setText(commentListBeanitem.getContent());
                            ToastHelper.showToast(getContext(), "内容已复制到剪切板");
                        }

                        @Override
                        public void onActionFirst() {
                            // The comment is removed from the local list before the delete request
                            // is sent, and the comment adapter is notified.
                            item.getCommentList().remove(i); //原列表里就移除了
                            rv_comment_listadapter.notifyDataSetChanged();
                            // The row's index is looked up from the bean, so the DELETECOMMENT
                            // reply redraws this dynamic's row even if positions have shifted
                            // since it was bound.
                            currentPosition = mAdapter.getData().indexOf(item);
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", JssUserManager.getUserToken().getUserId());
                            params.put("commentId", commentListBeanitem.getCommentId());
                            params.put("targetUserId", commentListBeanitem.getUserId());
                            mSpecialService.DELETECOMMENT(params);
                        }
                    });
                } else {
                    // Popup type 0 for users without authority over this comment; its listener
                    // handles the same copy and delete callbacks.
                    CircleKeydownActionPopup commentListBeanpopup = new CircleKeydownActionPopup(_mActivity, 0);
                    new XPopup.Builder(_mActivity)
                            .hasShadowBg(false) // 去掉半透明背景
                            .atView(view.findViewById(R.id.tv_commentcontent))
                            .asCustom(commentListBeanpopup).show();

                    commentListBeanpopup.setActionListener(new CircleKeydownActionPopup.OnGoodsActionListener() {
                        @Override
                        public void onActionRemove() {
                            ClipboardManager commentListBeanclip = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            commentListBeanclip.setText(commentListBeanitem.getContent());
                            ToastHelper.showToast(getContext(), "内容已复制到剪切板");
                        }

                        @Override
                        public void onActionFirst() {
                            // Here the delete request is sent first and the comment is then
                            // removed locally; currentPosition is set afterwards, before any reply
                            // can be handled on the main thread.
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", JssUserManager.getUserToken().getUserId());
                            params.put("commentId", commentListBeanitem.getCommentId());
                            params.put("targetUserId", commentListBeanitem.getUserId());
                            mSpecialService.DELETECOMMENT(params);
                            item.getCommentList().remove(i);
                            rv_comment_listadapter.notifyDataSetChanged();
                            currentPosition = mAdapter.getData().indexOf(item);
                        }
                    });
                }
                return true;
            }
        });
        // The adapter is bound before setNewData, so the comment list is shown in this row's
        // RecyclerView straight away.
        rv_comment_listadapter.bindToRecyclerView(rv_comment_list);
        rv_comment_listadapter.setNewData(item.getCommentList());
        // Tapping a comment written by someone else opens a reply box addressed to that author's
        // nick; tapping your own comment does nothing.
        rv_comment_listadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                ReleaseBean.CommentListBean commentListBeanitem = rv_comment_listadapter.getItem(i);
                if (commentListBeanitem != null) {
                    //暂时点击评论其他人评论回复其他人
                    if (!commentListBeanitem.getUserId().equals(userManager.getUserId())) {
                        inputPopup = new NewCirclePopup(_mActivity, commentListBeanitem.getNick());
                        new XPopup.Builder(getContext()).
                                autoOpenSoftInput(true).
                                asCustom(inputPopup).show();
                        inputPopup.setOnCourseInputListener(new NewCirclePopup.OnCourseInputListener() {
                            @Override
                            public void onInputPraiseNumber(String content) {
                                //监测
                                String sensitive = StringUtil.checksensitive(content);
                                // Input is dropped without a request if the whole text fails the
                                // sensitive-word check, or if a sensitive fragment is found.
                                if (StringUtil.checksensitiveall(content)) {
                                    return;
                                }
                                if (!CommonUtil.isEmpty(sensitive)) {

                                    return;
                                }
                                // Adds a local reply bean with the target's id and nick, then
                                // sends it; the DYNAMICCOMMENT reply reloads the feed from page 1.
                                ReleaseBean.CommentListBean commentListBean = new ReleaseBean.CommentListBean();
                                commentListBean.setUserId(userManager.getUserId());
                                commentListBean.setContent(content);
                                commentListBean.setNick(userManager.getUser().getNick());

                                commentListBean.setToUserId(commentListBeanitem.getUserId());
                                commentListBean.setToUserNick(commentListBeanitem.getNick());
                                item.getCommentList().add(commentListBean);

                                reply(item.getDynamicId(), content, commentListBeanitem.getUserId());
                            }
                        });
                    }
                }
            }
        });

        // The image grid has three columns and nested scrolling off, like the comment list.
        RecyclerView rv_imagetext_list = holder.getView(R.id.rv_imagetext_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_imagetext_list.setNestedScrollingEnabled(false);
        rv_imagetext_list.setLayoutManager(gridLayoutManager);
        rv_imagetext_list.setHasFixedSize(true);
        JssBaseQuickAdapter<String> adapter = new JssBaseQuickAdapter<String>(R.layout.new_item_release_layout) {
            @Override
            protected void convert(JssBaseViewHolder holder, String s) {
                super.convert(holder, s);
                // Loads each image URL into the cell, with the default cover as placeholder.
                holder.setImageNetUrl(CircleConcernedFragment.this, R.id.release_cover, s, R.mipmap.ic_default_article_cover);
            }
        };
        adapter.bindToRecyclerView(rv_imagetext_list);
        adapter.setNewData(item.getImage().getImageList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Copies the image list into an array and opens the gallery at the tapped index.
                String data[] = item.getImage().getImageList().toArray(new String[item.getImage().getImageList().size()]);
                start(GalleryFragment.newInstance(data, i));
            }
        });
        // Lets a touch on the grid area open the dynamic's details. On ACTION_UP it checks the
        // scaled horizontal and vertical scroll factors, and if either is positive and the 1000 ms
        // debounce passes it opens the details and returns true. Otherwise it returns false, so
        // the grid handles the event as usual.
        rv_imagetext_list.setOnTouchListener(new View.OnTouchListener() {
                                                 @Override
                                                 public boolean onTouch(View view, MotionEvent motionEvent) {
                                                     if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                                         float x = ViewConfigurationCompat.getScaledHorizontalScrollFactor(ViewConfiguration.get(getContext()), getContext());
                                                         float y = ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(getContext()), getContext());
                                                         if (x > 0 || y > 0) {
                                                             if (!Utils.isFastDoubleClick(1000)) {
                                                                 start(DynamicDetailsFragment.newInstance(item.getDynamicId()));
                                                             }
                                                             return true;
                                                         }
                                                     }
                                                     return false;
                                                 }
                                             }
        );


        // The video thumbnail is loaded for every row, whatever the attachment type; only its
        // container's visibility changes below.
        holder.setImageNetUrl(this, R.id.mVideo, item.getVideo().getThumbUrl(), R.mipmap.ic_default_article_cover);

        //判断无图，图文，视频
        if (item.getAttachmentType() == 0) { //无图
            view_mVideo.setVisibility(View.GONE);
            rv_imagetext_list.setVisibility(View.GONE);
        } else if (item.getAttachmentType() == 1) {//图文
            view_mVideo.setVisibility(View.GONE);
            rv_imagetext_list.setVisibility(View.VISIBLE);
        } else if (item.getAttachmentType() == 2) {//视频
            view_mVideo.setVisibility(View.VISIBLE);
            rv_imagetext_list.setVisibility(View.GONE);
        }
    }

    //动态的删除和屏蔽
    public void DYNAMICREVIEW(String dynamicId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userManager.getUserId());
        params.put("dynamicIds", dynamicId);
        params.put("status", "3");
        mSpecialService.DYNAMICREVIEW(params);
    }

    //评论动态
    public void dynamic(String dynamicId, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userManager.getUserId());
        params.put("dynamicId", dynamicId);
        params.put("content", content);
        mSpecialService.DYNAMICCOMMENT(params);
    }

    //回复评论
    public void reply(String dynamicId, String content, String toUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userManager.getUserId());
        params.put("dynamicId", dynamicId);
        params.put("content", content);
        params.put("toUserId", toUserId);
        mSpecialService.DYNAMICCOMMENT(params);
    }

    /**
     * 关注
     */
    public void attention(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userManager.getUserId());
        params.put("followedUserId", userId);
        mSpecialService.ATTENTION(params);
    }


    //取消关注
    public void canattention(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userManager.getUserId());
        params.put("followedUserId", userId);
        mSpecialService.CANATTENTION(params);
    }

    /**
     * 当前用户关注列表
     */
    @Override
    protected void netRequest() {
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (userManager != null && userManager.getUser() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", userManager.getUserId());
            // Type "3" selects this feed; pages hold 40 items, and pageIndex is kept by the base
            // class.
            params.put("type", "3");
            //当前页
            params.put("pageIndex", String.valueOf(pageIndex));
            //每页数据条数
            params.put("pageSize", String.valueOf(40));
            mSpecialService.GET_DYNAMICLIST(params);
        }
    }

    @Override
    public Type getListType() {
        return new TypeToken<PageCommonBean<List<ReleaseBean>>>() {
        }.getType();
    }


    @Override
    public void onResult(String name, int total, String json) {

        // These results only redraw the row at currentPosition, which onItemChildClick sets before
        // sending a follow or like request, and a comment delete sets before its request.
        if ("DELETECOMMENT".equals(name) || "ATTENTION".equals(name) || "CANATTENTION".equals(name) || "GIVELIKE".equals(name) || "CANCELGIVELIKE".equals(name)) {
            mAdapter.notifyItemChanged(currentPosition);
        }

        // After posting a comment or reply, the feed is reloaded from the first page.
        if ("DYNAMICCOMMENT".equals(name)) {
            pageIndex = 1;
            netRequest();
        }

        if ("DYNAMICREVIEW".equals(name)) {
            ToastHelper.showToast(getContext(), json);
            // removingItem is removed by equality from the adapter's data, and the whole list is
            // redrawn.
            mAdapter.getData().remove(removingItem);
            mAdapter.notifyDataSetChanged();

        }
        if ("DELETEDYNAMIC".equals(name)) {
            mAdapter.getData().remove(removingItem);
            mAdapter.notifyDataSetChanged();
        }
        if ("dynamicvideoplayurl".equals(name)) {
            // Parses the reply as a CommonBean wrapping a list of play URLs.
            CommonBean<List<VideoListPlayUrl>> content = (CommonBean<List<VideoListPlayUrl>>) GsonUtils.fromJson(json, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
            }.getType());
            // Only the first play URL is used. An empty result list opens nothing.
            if (!content.getContentObject().isEmpty()) {
                VideoListPlayUrl videoListPlayUrl = content.getContentObject().get(0);
                start(VideoPlayTesting.newInstance(videoListPlayUrl.getPlayURL()));
            }

        }
        // parseDate hands the page to the base class; if the adapter still has no data afterwards,
        // the empty state with "no dynamics" text is shown.
        if ("GET_DYNAMICLIST".equals(name)) {
            parseDate(json);

            if (mAdapter.getData().isEmpty()) {
                onLoadError(R.mipmap.img_default_no_collection, "暂无动态", "", null);
            }
        }
    }

    @Override
    public void onError(String name, int total, String message) {
        if ("ATTENTION".equals(name) || "CANATTENTION".equals(name)) {
            // The follow flag was changed before the request was sent, so put it back.
            ReleaseBean item = mAdapter.getItem(currentPosition);
            if (item != null) {
                // The request name picks the rollback value: a failed ATTENTION sets the flag to
                // false, and a failed CANATTENTION sets it back to true.
                item.setIsFollow("CANATTENTION".equals(name));
            }
        }
        if ("GET_DYNAMICLIST".equals(name)) {
            // Only that exact failure message shows the network-error view with a refresh button
            // that calls fetchData; any other list failure shows the empty state.
            if ("请求失败".equals(message)) {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), view -> fetchData());
            } else {
                onLoadError(R.mipmap.img_default_no_data, "暂无动态", "", null);
            }
        } else {
            // A failed unbookmark closes the progress shown by delete and shows the message.
            if ("unbookmark".equals(name)) {
                dismiss();
                ToastHelper.showToast(_mActivity, message);
            }
        }
        // A failed video URL fetch only shows a toast; no player opens.
        if ("dynamicvideoplayurl".equals(name)) {
            ToastHelper.showToast(getContext(), message);
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        super.onItemChildClick(adapter, view, i);
        ReleaseBean item = mAdapter.getData().get(i);
        switch (view.getId()) {
            case R.id.sb_follow: //关注
                // Set before either branch so the ATTENTION or CANATTENTION reply redraws this
                // row.
                currentPosition = i;
                //判断当前是否关注
                if (item.isIsFollow()) {
                    //确认要取关Ta吗？
                    vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "确认要取关Ta吗？", "取消", "确定");
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true)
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
                // Recomputed on each open from the like list, so the popup shows the right like or
                // unlike action.
                thumbup = false;
                for (int k = 0; k < item.getLikeList().size(); k++) {
                    // Only a liker id that equals the current user id marks the dynamic as
                    // already liked.
                    if (item.getLikeList().get(k).getUserId().equals(userManager.getUserId())) {
                        thumbup = true;
                        break;
                    }
                }


                currentPosition = i;
                // The "Auditdynamic" app flag is passed to the popup together with the like state,
                // and the two decide which actions the popup offers.
                boolean flag = Preference.getAppFlag("Auditdynamic");
                CircleMoreActionPopup morehidepopup = new CircleMoreActionPopup(_mActivity, flag, thumbup);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(false) // 去掉半透明背景
                        .atView(view.findViewById(R.id.more))
                        .asCustom(morehidepopup).show();
                morehidepopup.setActionListener(new CircleMoreActionPopup.OnGoodsActionListener() {
                    @Override
                    public void onActionRemove() {

                        // Like toggle. Liking shows the like area with just the user's nick right
                        // away, sends GIVELIKE and appends a local like; the reply's row redraw
                        // then rebuilds the names from the updated list.
                        if (!thumbup) {
                            View likes = mAdapter.getViewByPosition(i, R.id.give_list);
                            if (likes != null) {
                                likes.setVisibility(View.VISIBLE);
                                ((TextView) likes.findViewById(R.id.thumbpeople)).setText(userManager.getUser().getNick());
                            }
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", userManager.getUserId());
                            params.put("dynamicId", item.getDynamicId());
                            mSpecialService.GIVELIKE(params);
                            //临时本地数据
                            ReleaseBean.LikeListBean likeListBean = new ReleaseBean.LikeListBean();
                            likeListBean.setUserId(userManager.getUserId());
                            likeListBean.setNick(userManager.getUser().getNick());
                            item.getLikeList().add(likeListBean);
                        } else {
                            // Unliking sends CANCELGIVELIKE and removes every local like by this
                            // user; j-- re-checks the slot the next entry shifted into, so [me,
                            // other, me] ends as [other].
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", userManager.getUserId());
                            params.put("dynamicId", item.getDynamicId());
                            mSpecialService.CANCELGIVELIKE(params);
                            //临时本地数据
                            for (int j = 0; j < item.getLikeList().size(); j++) {
                                if (item.getLikeList().get(j).getUserId().equals(userManager.getUserId())) {
                                    item.getLikeList().remove(j);
                                    j--;
                                }
                            }
                        }
                    }

                    @Override
                    public void onActionFirst() {
                        // Opens a comment box for the dynamic itself; filtering and the local
                        // append follow the same rules as replies, but without a target user.
                        inputPopup = new NewCirclePopup(_mActivity);
                        new XPopup.Builder(getContext()).
                                autoOpenSoftInput(true).
                                asCustom(inputPopup).show();
                        inputPopup.setOnCourseInputListener(new NewCirclePopup.OnCourseInputListener() {
                            @Override
                            public void onInputPraiseNumber(String content) {
                                //监测
                                String sensitive = StringUtil.checksensitive(content);
                                if (StringUtil.checksensitiveall(content)) {
                                    return;
                                }
                                if (!CommonUtil.isEmpty(sensitive)) {

                                    return;
                                }
                                ReleaseBean.CommentListBean commentListBean = new ReleaseBean.CommentListBean();
                                commentListBean.setUserId(userManager.getUserId());
                                commentListBean.setContent(content);
                                commentListBean.setNick(userManager.getUser().getNick());
                                item.getCommentList().add(commentListBean);
                                dynamic(item.getDynamicId(), content);


                            }
                        });
                    }


                    @Override
                    public void onActionReport() {
                        // Reports the dynamic as type "6", carrying its id and content text.
                        ReportCentrePopup dynamicHideBottomAction = new ReportCentrePopup(getContext());
                        dynamicHideBottomAction.setType("6");
                        dynamicHideBottomAction.setScenesId(item.getDynamicId());
                        dynamicHideBottomAction.setContent(item.getContent());
                        new XPopup.Builder(getContext())
                                .hasShadowBg(true)
                                .asCustom(dynamicHideBottomAction)
                                .show();

                    }

                    @Override
                    public void onsold() {
                        // onsold sends the DYNAMICREVIEW request for this dynamic. Its result
                        // shows the returned json as a toast and removes this dynamic.
                        removingItem = item;
                        DYNAMICREVIEW(item.getDynamicId());
                    }
                });

                break;
            // Delete asks for confirmation first and shares the vippublicbouncedPopup field with
            // the unfollow dialog.
            case R.id.deleteds:
                //动态删除
                vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "确认要删除该条动态吗？", "取消", "确定");
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(vippublicbouncedPopup)
                        .show();
                vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                    @Override
                    public void onClickLiveFollow() {
                        // The row is removed only in onResult once DELETEDYNAMIC succeeds.
                        removingItem = item;
                        mSpecialService.DELETEDYNAMIC(userManager.getUserId(), item.getDynamicId());
                        vippublicbouncedPopup.dismiss();
                    }
                });

                break;


        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        start(DynamicDetailsFragment.newInstance(mAdapter.getData().get(position).getDynamicId()));
    }

    @Override
    protected void delete(List<ReleaseBean> selectedDatas) {
        if (mSpecialService != null) {
            if (userManager == null) {
                userManager = JssUserManager.getUserToken();
            }
            if (userManager != null && userManager.getUser() != null) {
                showProgress();
                List<String> bookmarkIds = new ArrayList<>();
                for (int i = 0; i < selectedDatas.size(); i++) {
                }
                mSpecialService.unbookmark(userManager.getUser().getUserId(), bookmarkIds.toArray(new String[bookmarkIds.size()]));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent collectionEvent) {
        if (collectionEvent != null) {
            if (collectionEvent.isCollection()) {
                //收藏成功的回调
                fetchData();
            } else {
                fetchData();
            }
        }
    }

}
