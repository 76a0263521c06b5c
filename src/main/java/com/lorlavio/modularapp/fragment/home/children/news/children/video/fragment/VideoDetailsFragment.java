/*
 * Shows one short video's detail screen: it loads the video's details and its tipper list by id,
 * then fills the header, follow and collect state, purchase overlay and comment list, and asks for
 * a play URL when the video is bought or priced at zero for the user. Every network reply comes
 * back through onResult or onError, keyed by a type string, and those branches drive the next
 * step, for example play URL reply to startVideo, or purchase reply to refreshed buy state plus a
 * new URL request. Comment paging is shared state: pageIndex is reset by refresh, raised by
 * load-more, read by parseDate and rolled back on failure. onCreate registers with EventBus and
 * switches the activity's soft input mode, and onDestroy undoes both and detaches the service
 * listeners. On back, a purchase is reported to the opener as a fragment result when a list node
 * was passed in.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.video.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;

import com.allen.library.SuperButton;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.AppreciateBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.JssMultipleItem;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoResultListener;
import com.lorlavio.lib_common.common.SmallVideo.SmallVideoService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.video.JZExoPlayer;
import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.VideoCommentBean;
import com.lorlavio.modularapp.bean.VideoDetailsBean;
import com.lorlavio.modularapp.bean.VideoUrlBean;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.video.adapter.VideoCommentAdapter;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video.PublishSmallVideoNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.CourseVideosPlayer;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.history.WatchTheHistoryManager;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CourseInputPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CoursePraisePopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.redpacket.session.action.TimeUtil;
import com.lorlavio.modularapp.live.fragment.course.dialog.LessonReplyDialog;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.live.widget.AdmireSucceedPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.view.OverlapImageListView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the listener for the comment adapter (load-more, item, child and long clicks), for
 * both service classes, for swipe refresh and for its own views' clicks, so each of those sources
 * is routed through a method of this one class.
 */
public class VideoDetailsFragment extends JssBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SmallVideoResultListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener, SpecialResultListener {
    /**
     * Argument key for the video id; both newInstance overloads store the id under it and onCreate
     * reads it back.
     */
    public static final String TAG_DATA = "smallVideoId";
    public static final String TAG = VideoDetailsFragment.class.getSimpleName();
    /**
     * Details from the getSearchSmallVideoParticulars reply; null until that reply arrives, which
     * is why onClick and toShare return early while it is null.
     */
    private VideoDetailsBean mVideoBean;
    private String mSmallVideoId;
    private SmallVideoService mVideoApi;
    private CourseVideosPlayer mVideo;
    private AppBarLayout appBar;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvVideoTime;
    private EditText mEtVideoComment;
    private RecyclerView mRvCommentList;
    protected VideoCommentAdapter mAdapter;
    private ImageView mVideoCollect;
    private SuperButton mVideoFollow;
    private SuperButton mSbVideoSend;
    /**
     * Payment popup created by the last buy tap; onError dismisses it when a purchase fails with
     * code 1011, and buySmallVideo is only sent from inside this popup's listener.
     */
    private LivePaycouponsPopup discountPopup;

    /**
     * 一步刷新/加载
     */
    protected int delayedTime = 1000;
    /**
     * 当前加载第几页，默认初次进来为第一页
     */
    protected int pageIndex = 1;

    private TextView mTvVideoType;
    private TextView mVideoTitle;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvCommentCount;
    /**
     * Play URLs from the getSmallVideoPlayUrl reply; may be null, and only the first entry is ever
     * played.
     */
    private List<VideoUrlBean> mVideoUrl;
    private LinearLayoutManager layoutManager;
    /**
     * From the arguments; when true, every comment page reply collapses the app bar with animation
     * so the comment list moves up into view.
     */
    private boolean mIsJumpComment;
    /**
     * Gives Gson the full generic type of a comment page; the anonymous TypeToken subclass below
     * keeps the nested type arguments, which a plain class literal would lose.
     */
    private Type getListType() {
        return type;
    }

    private Type type = new TypeToken<PageCommonBean<List<VideoCommentBean>>>() {
    }.getType();

    /**
     * Set to true once the input reaches 99 characters and never reset in this class, so the limit
     * toast appears only after the text has passed through 99.
     */
    private boolean isInputMaxCount;

    /**
     * The video id travels under TAG_DATA and the list node as a Serializable under "uiPosition";
     * the node may be null, and isJumpComment then reads back as false.
     */
    public static VideoDetailsFragment newInstance(String smallVideoId, PublishSmallVideoNode ui_position) {
        Bundle args = new Bundle();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        args.putString(TAG_DATA, smallVideoId);
        args.putSerializable("uiPosition", ui_position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument overload, plus the flag that makes the comment reply collapse the
     * app bar.
     */
    public static VideoDetailsFragment newInstance(String smallVideoId, PublishSmallVideoNode ui_position, boolean isJumpComment) {
        Bundle args = new Bundle();
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        args.putString(TAG_DATA, smallVideoId);
        args.putString(TAG_DATA, smallVideoId);
        args.putBoolean("isJumpComment", isJumpComment);
        args.putSerializable("uiPosition", ui_position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_video_details;
    }

    /**
     * The login dialog currently shown; toLogIn dismisses any earlier one first, so at most one is
     * held.
     */
    private TempLoginDialogFragment loginFragment;


    private View shareBtn;
    private ImageButton mBtnMore;
    /**
     * Private copy of the cover image handed to the share popup; the previous copy is recycled
     * whenever a new one arrives and again in onDestroy.
     */
    private Bitmap titleUrlBitmap;
    /**
     * Window soft input mode saved in onCreate before it is switched, restored in onDestroy.
     */
    private int mPrevSoftInputMode;

    /**
     * Reads the arguments, caches the user token that getVideoComment uses for every later page,
     * and hooks both services to this fragment before initView fires the first requests, so the
     * replies have a receiver.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSmallVideoId = bundle.getString(TAG_DATA);
            mUiPosition = (PublishSmallVideoNode) bundle.getSerializable("uiPosition");
            mIsJumpComment = bundle.getBoolean("isJumpComment");
        }
        userInfo = JssUserManager.getUserToken();
        mVideoApi = new SmallVideoService();
        mVideoApi.setSmallVideoResultListener(this);

        // specialService is initialised at its declaration near the end of the class; field
        // initialisers run before onCreate, so it already exists here.
        specialService.setSpecialResultListener(this);
        // The mode is read before overriding it; adjust-resize makes the window shrink when the
        // keyboard opens so the bottom comment box is not covered.
        mPrevSoftInputMode = _mActivity.getWindow().getAttributes().softInputMode;
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Finds the views, routes their clicks to onClick, builds the comment list adapter, then calls
     * initData to send the details and tipper requests and initEdit to attach the input watchers.
     * No details exist yet at this point; the click handlers guard on that.
     */
    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        appBar = rootView.findViewById(R.id.appbar_layout);
        mVideo = rootView.findViewById(R.id.video_player);
        mIvHead = rootView.findViewById(R.id.iv_column_head);
        mTvName = rootView.findViewById(R.id.tv_column_name);
        mTvVideoTime = rootView.findViewById(R.id.tv_video_time);
        mEtVideoComment = rootView.findViewById(R.id.et_video_comment);
        mRvCommentList = rootView.findViewById(R.id.rv_video_comment);
        mSbVideoSend = rootView.findViewById(R.id.sb_video_send);
        mAppreciateGroup = rootView.findViewById(R.id.mAppreciateGroup);
        giveRewardRestTv = rootView.findViewById(R.id.giveRewardRestTv);
        mAppreciate = rootView.findViewById(R.id.appreciate);
        mVideoCollect = rootView.findViewById(R.id.iv_video_collect);
        mVideoFollow = rootView.findViewById(R.id.sb_video_follow);

        mTvVideoType = rootView.findViewById(R.id.tv_video_type);
        mVideoTitle = rootView.findViewById(R.id.tv_course_title);

        rootView.findViewById(R.id.tv_video_report).setOnClickListener(this);
        mVideoCollect.setOnClickListener(this);
        mVideoFollow.setOnClickListener(this);
        mAppreciate.setOnClickListener(this);
        mEtVideoComment.setOnClickListener(this);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_video);
        int swipeRefreshColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(swipeRefreshColor);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSbVideoSend.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mRvCommentList.setLayoutManager(layoutManager);
        mRvCommentList.setHasFixedSize(true);
        mAdapter = new VideoCommentAdapter(new ArrayList<>());
        // The adapter is bound to the list first because the load-more listener and the
        // not-full-page check below work on the attached RecyclerView; the check turns load-more
        // off while the first page does not fill the screen.
        mAdapter.bindToRecyclerView(mRvCommentList);
        mAdapter.setOnLoadMoreListener(this, mRvCommentList);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mVideo.setPlayStatusListener(new JZVideoPlayerStandardShowTitleAndBackButton.PlayStatusListener() {
            @Override
            public void onPlayStatusChanger(JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus playStatus) {

            }

            // Each time the player reports a pause, the position and duration are stored through
            // WatchTheHistoryManager for the signed-in user; with no token nothing is recorded.
            // The local userInfo here shadows the field.
            @Override
            public void onCheckPause(String videoId, int videoCurrentTime, long duration) {
                UserInfo userInfo = JssUserManager.getUserToken();
                if (userInfo != null) {
                    String userId = userInfo.getUserId();
                    WatchTheHistoryManager.getInstance(_mActivity).submitPlaybackRecord(videoId, userId, videoCurrentTime, duration);
                }
            }

            @Override
            public void onBack() {
                _mActivity.onBackPressed();
            }
        });

        mTvCommentCount = rootView.findViewById(R.id.tv_comment_count);

        // The empty view is attached but switched off, so an empty list during loading does not
        // show it; onFailed switches it on only when the list has no items, and onRefresh switches
        // it off again.
        View errorView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mAdapter.setEmptyView(errorView);
        mAdapter.isUseEmpty(false);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

        // Runs after all views are bound because the replies to these requests and the text
        // watchers write into those views.
        initData();
        initEdit();


        shareBtn = rootView.findViewById(R.id.shareBtn);
        // Both the share view and the top-right more button open the same share flow; the more
        // button's icon is replaced with the share icon and forced visible.
        shareBtn.setOnClickListener(v -> toShare());
        mBtnMore = rootView.findViewById(R.id.btn_more);
        mBtnMore.setImageResource(R.drawable.btn_video_details_share);
        mBtnMore.setOnClickListener(v -> toShare());
        mBtnMore.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the temporary login dialog; on success this fragment is replaced by a fresh one for
     * the same video id and list node (null when none), so details and comments reload under the
     * new user. The jump-to-comments flag is not passed on.
     */
    private void toLogIn() {
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
        loginFragment.setTempLoginListener(new TempLoginDialogFragment.CallbackListener() {
            @Override
            public void onSucceed() {
                if (mUiPosition == null) {
                    startWithPop(VideoDetailsFragment.newInstance(mSmallVideoId, null));
                } else {
                    startWithPop(VideoDetailsFragment.newInstance(mSmallVideoId, mUiPosition));
                }
            }
        });
    }

    private void dismissLoginFragment() {
        if (loginFragment != null) {
            loginFragment.dismiss();
            loginFragment = null;
        }
    }

    /**
     * Needs the loaded details. The share link joins URLConfig.SMALL_VIDEO with the user's short
     * id and the video id: short id "123" and video id "v9" give SMALL_VIDEO +
     * "JSfrom=123&videoId=v9". Title, description and thumbnail are set only later, when Glide
     * delivers the cover bitmap.
     */
    private void toShare() {

        if (mVideoBean == null) {
            return;
        }

        IWXAPI iwxapi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID"); //在最后面是自己的appid

        SharePopupWindowMessage sharePopupWindow = new SharePopupWindowMessage(_mActivity, iwxapi, 2);
        sharePopupWindow.setFlag("mingpian");
        UserInfoBean user = JssUserManager.getUserToken().getUser();
        sharePopupWindow.setRqimg_url(URLConfig.SMALL_VIDEO + "JSfrom=" + user.getShortId() + "&videoId=" + mVideoBean.getSmallVideoId());
        GlideApp.with(this)
                .asBitmap()
                .load(mVideoBean.getTitleUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
                            titleUrlBitmap.recycle();
                            titleUrlBitmap = null;
                        }
                        titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                        // Title has the form "<column name>-<app name>", e.g. column "Daily" gives
                        // "Daily-" followed by the app name.
                        sharePopupWindow.setTitle(mVideoBean.getSpcolumnName() + "-" + _mActivity.getString(R.string.app_name));
                        sharePopupWindow.setDescription(mVideoBean.getTitle());
                        sharePopupWindow.setThumbImage(titleUrlBitmap);
                    }
                });
    }

    /**
     * Followed state 1 gives an outlined, white-filled, disabled button; any other value gives a
     * filled brown, enabled one. Called after a follow succeeds; setData applies the same styling
     * inline.
     */
    private void setVideoFollow() {
        if (mVideoBean.getFollowIdState() == 1) {
            mVideoFollow.setText("已关注");
            mVideoFollow.setShapeStrokeWidth(1);
            mVideoFollow.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
            mVideoFollow.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
            mVideoFollow.setShapeSolidColor(getResources().getColor(R.color.white));
            mVideoFollow.setEnabled(false);
        } else {
            mVideoFollow.setText("关注");
            mVideoFollow.setShapeStrokeWidth(0);
            mVideoFollow.setTextColor(getResources().getColor(R.color.white));
            mVideoFollow.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
            mVideoFollow.setEnabled(true);
        }
        // Applied last so the button rebuilds its background from the stroke and colour values set
        // above.
        mVideoFollow.setUseShape();
    }

    //监听输入框输入字数
    private void initEdit() {

        // Keeps the comment at most 100 characters: onTextChanged cuts longer text, e.g. a paste
        // that reaches 105 characters, down to 100 and puts the cursor at the end. The setText
        // call re-enters this watcher with exactly 100 characters, which passes the check, so it
        // stops after one round. afterTextChanged then updates the limit toast and the send
        // button.
        mEtVideoComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 100) {
                    mEtVideoComment.setText(s.toString().substring(0, 100));
                    mEtVideoComment.setSelection(100);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editTextDetailChange(editable);
            }
        });

        // Any focus change, gained or lost, opens login for a signed-out user, unless
        // Utils.isFastDoubleClick(2000) reports a recent call, which keeps a quick gain-and-loss
        // pair from opening it twice.
        mEtVideoComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!JssUserManager.isSignIn() && !Utils.isFastDoubleClick(2 * 1000))
                    toLogIn();
            }
        });

    }

    /**
     * Typing up to 99 characters arms the flag; after that, every change that leaves exactly 100
     * characters shows the limit toast. Example: typing one character at a time, the 100th shows
     * it, while a single paste from 0 straight to 100 does not. The send button style is refreshed
     * on each change.
     */
    public void editTextDetailChange(Editable editable) {
        int inputCount = editable.length();
        if (inputCount == 99) {
            isInputMaxCount = true;
        }
        if (inputCount == 100 && isInputMaxCount) {
            ToastHelper.showToast(getContext(), "字数已上限");
        }
        setPublishStyle();
    }


    /**
     * Send is brown and enabled when the box has any text and pale and disabled when it is empty;
     * whitespace-only text still enables it, and onClick's trimmed check rejects that case.
     */
    private void setPublishStyle() {
        if (checkInfo()) {
            int publishColor = ContextCompat.getColor(_mActivity, R.color.brown_DDB888);
            mSbVideoSend.setShapeSolidColor(publishColor);
            mSbVideoSend.setUseShape();
            mSbVideoSend.setEnabled(true);
        } else {
            int publishColor = ContextCompat.getColor(_mActivity, R.color.brown_EBE3D8);
            mSbVideoSend.setShapeSolidColor(publishColor);
            mSbVideoSend.setUseShape();
            mSbVideoSend.setEnabled(false);
        }
    }

    private boolean checkInfo() {

        return (!TextUtils.isEmpty(mEtVideoComment.getText()));
    }

    /**
     * Sends the details request with the current user's id and the tipper list request; the
     * comment list is not asked for here but from setData once details arrive. The "5" is passed
     * through to the service as is.
     */
    private void initData() {
        UserInfo userInfo = JssUserManager.getUserToken();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("smallVideoId", mSmallVideoId);
        mVideoApi.getSearchSmallVideoParticulars(map);
        mVideoApi.getUserHeadUrl(String.valueOf(5), mSmallVideoId);
    }

    /**
     * Token cached in onCreate; getVideoComment takes the user id from it.
     */
    private UserInfo userInfo;

    /**
     * Asks for page pageIndex with page size 20; the reply returns as "getCommentBack" and is
     * parsed by parseDate.
     */
    private void getVideoComment() {
        mVideoApi.getCommentBack(userInfo.getUserId(), mSmallVideoId, 20, pageIndex);
    }

    /**
     * Runs once per details reply. Order: request the first comment page, set the comment box
     * focus from commentState, set the collect icon, build the purchase overlay, style follow,
     * fill title, tag, avatar, name, time and count, wire the player's pay callbacks and cover,
     * and last ask for a play URL when the purchase or price rule allows it.
     */
    private void setData() {
        getVideoComment();

        // Focus is turned off before commentState decides. With commentState 1 the box stays
        // unfocusable, so a tap reaches onClick, which shows the "comments closed" toast instead
        // of opening the keyboard.
        mEtVideoComment.setFocusable(false);
        mEtVideoComment.setFocusableInTouchMode(false);

        if (mVideoBean.getCommentState() == 1) {
            mEtVideoComment.setFocusable(false);
            mEtVideoComment.setFocusableInTouchMode(false);
        } else {
            mEtVideoComment.setFocusable(true);
            mEtVideoComment.setFocusableInTouchMode(true);
        }
        if (mVideoBean.getCollectState() == 1) {
            mVideoCollect.setImageResource(R.drawable.btn_article_collection_selection);
        } else {
            mVideoCollect.setImageResource(R.drawable.btn_article_collection);
        }

        onVideoIsBuy();
        if (mVideoBean.getFollowIdState() == 1) {
            mVideoFollow.setText("已关注");
            mVideoFollow.setShapeStrokeWidth(1);
            mVideoFollow.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
            mVideoFollow.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
            mVideoFollow.setShapeSolidColor(getResources().getColor(R.color.white));
            mVideoFollow.setEnabled(false);
        } else {
            mVideoFollow.setText("关注");
            mVideoFollow.setShapeStrokeWidth(0);
            mVideoFollow.setTextColor(getResources().getColor(R.color.white));
            mVideoFollow.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
            mVideoFollow.setEnabled(true);
        }
        mVideoFollow.setUseShape();
        mVideoTitle.setText(mVideoBean.getTitle());

        // An empty market name hides the tag with INVISIBLE, which keeps its space in the layout.
        if (TextUtils.isEmpty(mVideoBean.getMarketName())) {
            mTvVideoType.setVisibility(View.INVISIBLE);
        } else {
            mTvVideoType.setVisibility(View.VISIBLE);
            mTvVideoType.setText(getString(R.string.string_video_type, mVideoBean.getMarketName()));
        }

        GlideApp.with(_mActivity).load(mVideoBean.getHeadUrl()).circleCrop()
                .placeholder(R.mipmap.ic_default_specia_head)
                .error(R.mipmap.ic_default_specia_head)
                .into(mIvHead);

        mTvName.setText(mVideoBean.getSpcolumnName());
        mTvVideoTime.setText(TimeUtil.getStartDate(mVideoBean.getPublishTime()));
        mTvCommentCount.setText(getString(R.string.string_video_comment_count, mVideoBean.getCommentNum()));
        // The player's own title bar text is hidden; the title is shown in the page header
        // instead.
        mVideo.titleTextView.setVisibility(View.GONE);


        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(MySpColumnHomePageFragment.newInstance(mVideoBean.getSpcolumnId()));
            }
        });

        // onStartVideo plays the first URL already loaded, with an empty title, or toasts when
        // none is loaded; onDefaultStartVideo asks for the URL again, and that reply goes through
        // startVideo.
        mVideo.setOnVideoPayClickListener(new CourseVideosPlayer.OnVideoPayClickListener() {
            @Override
            public void onStartVideo() {
                if (mVideoUrl != null && !mVideoUrl.isEmpty()) {
                    mVideo.setUp(mVideoUrl.get(0).getPlayURL(), "", 0, JZExoPlayer.class);
                    mVideo.startVideo();

                } else {
                    ToastHelper.showToast(_mActivity, "视频地址加载失败");
                }
            }

            @Override
            public void onDefaultStartVideo() {
                mVideoApi.getSmallVideoPlayUrl(mVideoBean.getMediaId(), JssUserManager.getUserToken().getUserId(), mVideoBean.getSmallVideoId());
            }
        });

        GlideApp.with(this)
                .load(mVideoBean.getTitleUrl())
                .into(mVideo.thumbImageView);

        // A bought video always gets a URL request; otherwise both branches send it only when the
        // VIP price is 0 or less. Example: not bought, price 10, VIP price 0: the request is sent,
        // and startVideo then plays it only for a member, since non-members are checked against
        // price.
        if (mVideoBean.getIsBuy() == 1)
            mVideoApi.getSmallVideoPlayUrl(mVideoBean.getMediaId(), JssUserManager.getUserToken().getUserId(), mVideoBean.getSmallVideoId());
        else
            //是VIP并高权限
            if (JssUserManager.getUserToken().getUser().isOpenMember()) {

                if (mVideoBean.getVipPrice() <= 0) {
                    mVideoApi.getSmallVideoPlayUrl(mVideoBean.getMediaId(), JssUserManager.getUserToken().getUserId(), mVideoBean.getSmallVideoId());

                }
            } else {

                if (mVideoBean.getVipPrice() <= 0) {
                    mVideoApi.getSmallVideoPlayUrl(mVideoBean.getMediaId(), JssUserManager.getUserToken().getUserId(), mVideoBean.getSmallVideoId());
                }
            }
    }

    /**
     * Called on every play URL reply. A playing player is reset first so the new URL starts
     * cleanly. A bought video plays; a member plays when VIP price is 0 or less; anyone else plays
     * when the normal price is 0 or less. Example: non-member, price 0, not bought: plays.
     */
    private void startVideo() {
        if (mVideo.isPlaying()) {
            mVideo.reset();
        }


        if (mVideoBean.getIsBuy() == 1) {
            videoPlay();
        } else {
            //是VIP并高权限

            if (JssUserManager.getUserToken().getUser().isOpenMember()) {

                if (mVideoBean.getVipPrice() <= 0) {
                    videoPlay();
                }
            } else {

                if (mVideoBean.getPrice() <= 0) {
                    videoPlay();
                }
            }
        }
    }

    //视频播放
    private void videoPlay() {
        // Callers reach this only after details are loaded, since startVideo already reads them.
        if (mVideoBean != null) {
            if (mVideoUrl != null && !mVideoUrl.isEmpty()) {
                // Only the first returned URL is played. A null or empty list skips playback, but
                // concealwindow still runs.
                mVideo.setUp(mVideoUrl.get(0).getPlayURL(), mVideoBean.getTitle(), 0, JZExoPlayer.class);
                mVideo.startVideo();
            }
        }
        mVideo.concealwindow();
    }

    /**
     * The buy overlay replaces the start button when the video is not bought and its normal price
     * is above 0. The label shows the VIP price for a signed-in member and the normal price
     * otherwise, e.g. price 9.9 and VIP price 4.9 give 4.9 for a member. MessageFormat groups
     * large numbers, so 1200 prints as "1,200". After a purchase onResult sets isBuy to 1 and
     * calls this again, which hides the overlay.
     */
    private void onVideoIsBuy() {
        if (mVideoBean.getIsBuy() == 0 && mVideoBean.getPrice() > 0) {
            mVideo.mVideoStart.setVisibility(View.GONE);
            mVideo.mLayoutBuy.setVisibility(View.VISIBLE);
            if (JssUserManager.isSignIn()) {
                //是VIP并高权限

                if (JssUserManager.getUserToken().getUser().isOpenMember()) {

                    mVideo.mTvBuyTitle.setText(MessageFormat.format("本视频观看需{0}元", mVideoBean.getVipPrice()));
                } else {
                    mVideo.mTvBuyTitle.setText(MessageFormat.format("本视频观看需{0}元", mVideoBean.getPrice()));
                }
            } else {
                mVideo.mTvBuyTitle.setText(MessageFormat.format("本视频观看需{0}元", mVideoBean.getPrice()));
            }
            // Signed-out users get the login dialog; taps within two seconds are ignored. The
            // price handed to the coupon popup is the VIP price for a member or a user with VIP
            // status 2, otherwise the normal price.
            mVideo.mSbBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (JssUserManager.isSignIn()) {
                        if (!Utils.isFastDoubleClick(2 * 1000)) {
                            double price;
                            if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
                                price = mVideoBean.getVipPrice();
                            } else {
                                price = mVideoBean.getPrice();
                            }

                            discountPopup = new LivePaycouponsPopup(getContext(), mVideoBean.getSmallVideoId(), price);
                            new XPopup.Builder(getContext())
                                    .hasShadowBg(true)
                                    .asCustom(discountPopup).show();

                            // Paying needs a bound mobile number, or the binding screen opens and
                            // the popup closes. The balance string is truncated to an int, e.g.
                            // "12.8" gives 12. When both balance and the price reach
                            // CommonUtil.impose(), a confirmation popup and then a signature
                            // screen come before the buy request; otherwise the request is sent at
                            // once. The price here checks membership only, not VIP status 2.
                            discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
                                @Override
                                public void onPaying() {
                                    if (!JssUserManager.isBindingMobile()) {
                                        start(BindingPhoneFragment.newInstance());
                                        discountPopup.dismiss();
                                        return;
                                    }
                                    int balance = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                                    double priceDou = JssUserManager.getUserToken().getUser().isOpenMember() ? mVideoBean.getVipPrice() : mVideoBean.getPrice();
                                    if (balance >= CommonUtil.impose() && priceDou >= CommonUtil.impose()) {
                                        NewPurchasePopup newPurchasePopup = new NewPurchasePopup(getContext());
                                        new XPopup.Builder(getContext())
                                                .asCustom(newPurchasePopup).show();
                                        newPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                            @Override
                                            public void onPaying() {
                                                VideoDetailsFragment.this.dismiss();
                                                SignatureFragment signatureFragment = SignatureFragment.newInstance();
                                                start(signatureFragment);
                                                // The listener is attached after start; the buy
                                                // request it sends carries only the user and video
                                                // ids, and the reply returns as "buySmallVideo".
                                                signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                                    @Override
                                                    public void onPaying(String signature) {
                                                        mVideoApi.buySmallVideo(JssUserManager.getUserToken().getUserId(), mVideoBean.getSmallVideoId());
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        mVideoApi.buySmallVideo(JssUserManager.getUserToken().getUserId(), mVideoBean.getSmallVideoId());
                                    }
                                }
                            });
                        }
                    } else {
                        toLogIn();
                    }
                }
            });
        } else {
            mVideo.mVideoStart.setVisibility(View.VISIBLE);
            mVideo.mLayoutBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Parses one comment page and flattens it: each comment is followed by its replies, so
     * comments A (replies a1, a2) and B become [A, a1, a2, B]. Page 1 replaces the list and later
     * pages append. An empty first page goes to onFailed, which shows the empty view; an empty
     * later page ends load-more.
     */
    protected void parseDate(String data) {
        PageCommonBean<List<VideoCommentBean>> bean = GsonUtils.fromJson(data, getListType());
        List<VideoCommentBean> newData = bean.getContentObject();
        if (null != newData && newData.size() > 0) {
            // 评论与其回复平铺在同一列表中
            List videoCommentBeans = new ArrayList<>();
            for (int i = 0; i < newData.size(); i++) {
                VideoCommentBean videoCommentBean = newData.get(i);
                videoCommentBeans.add(videoCommentBean);
                if (videoCommentBean.getReplyRsps() != null)
                    videoCommentBeans.addAll(videoCommentBean.getReplyRsps());
            }
            // The column id lets the adapter compare each row with the video's column; it relies
            // on details being loaded, which holds when the request came from setData.
            mAdapter.setSpId(mVideoBean.getSpcolumnId());
            if (pageIndex == 1) {
                mAdapter.replaceData(videoCommentBeans);
            } else {
                mAdapter.addData(videoCommentBeans);
            }
            // Load-more is closed and the refresh spinner stopped for first and later pages alike.
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }

    }

    /**
     * Shared failure path for details, comment pages and an empty first page: with no rows the
     * empty view is enabled, otherwise the load-more footer shows failure; the refresh spinner is
     * stopped either way.
     */
    private void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Amount picked in the tip popup; showPraise passes it to the success popup after the
     * VIDEO_REWARD reply.
     */
    private int praiseMoney;

    /**
     * Comments posted from this screen, added to the loaded commentNum for the displayed count.
     */
    private int mAddedCommentNum;

    /**
     * Brings item n to the top of the list. If n is at or above the first visible item, or below
     * the last, it scrolls straight to it; if visible, it scrolls by the child's top offset.
     * Example: first 3, last 8, n 5: child 2's top, say 240 px, is scrolled by, so item 5 lands at
     * the top.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();

        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * Resets to page 1, hides the empty view, clears the adapter and asks for the first page after
     * delayedTime. Also run after a comment or reply is posted so the new entry appears.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        mSwipeRefreshLayout.postDelayed(this::getVideoComment, delayedTime);
    }

    /**
     * The page number is raised before the delayed request; onError lowers it again if the request
     * fails.
     */
    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        mSwipeRefreshLayout.postDelayed(this::getVideoComment, delayedTime);
    }


    /**
     * Jzvd's orientations are static, shared by all players, so they are set again on every
     * resume: sensor landscape in fullscreen, portrait otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    /**
     * Playback stops when the screen leaves the foreground; the player is reset rather than
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mVideo.isPlaying()) {
            mVideo.reset();
        }
    }


    /**
     * Every action needs loaded details, so all clicks are ignored until the details reply
     * arrives. Report, collect, follow and tip require sign-in and otherwise open the login
     * dialog.
     */
    @Override
    public void onClick(View view) {
        if (mVideoBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_video_report:
                if (JssUserManager.isSignIn()) {
                    // REPORT_COMPLAIN_CONTENT is static and shared by all report popups, so it is
                    // set just before each popup is built; the comment long-press sets it too.
                    ReportBottomPopup.REPORT_COMPLAIN_CONTENT = mVideoBean.getTitle();
                    ReportBottomPopup reportBottomPopup = new ReportBottomPopup(_mActivity, mVideoBean.getSmallVideoId(), 10,
                            "举报该视频", mVideoBean.getSpcolumnId());
                    reportBottomPopup.setFragment(this);
                    if (reportBottomPopup.isShow())
                        return;
                    new XPopup.Builder(_mActivity)
                            .hasShadowBg(true)
                            .asCustom(reportBottomPopup)
                            .show();
                } else {
                    toLogIn();
                }
                break;
            case R.id.iv_video_collect:
                if (JssUserManager.isSignIn()) {
                    // Collect toggles on the current state: state 1 removes the bookmark, anything
                    // else adds one with type "3". The replies post a CollectionEvent, which
                    // updates the icon.
                    if (mVideoBean.getCollectState() == 1) {
                        specialService.unbookmark(JssUserManager.getUserToken().getUserId(), new String[]{mVideoBean.getSmallVideoId()});
                    } else {
                        specialService.articlecoursecollection(JssUserManager.getUserToken().getUserId(),
                                mVideoBean.getSmallVideoId(), "3");
                    }
                } else {
                    toLogIn();
                }

                break;
            case R.id.sb_video_follow: {
                if (JssUserManager.isSignIn()) {
                    // Only the follow request is sent; the button changes when the
                    // "attentioncolumn" reply arrives, and it is disabled once followed.
                    specialService.attentioncolumn(JssUserManager.getUserToken().getUserId(), mVideoBean.getSpcolumnId());
                } else {
                    toLogIn();
                }


            }
            break;
            case R.id.sb_video_send: {
                // Whitespace-only text is rejected here even though the send button was enabled.
                if (TextUtils.isEmpty(mEtVideoComment.getText().toString().trim())) {
                    ToastHelper.showToast(_mActivity, "评论内容不能为空");
                    return;
                }
                // checksensitive gives the text with sensitive words handled; when the whole text
                // is sensitive the box is cleared and the keyboard hidden without sending.
                // Otherwise any non-empty result replaces the box text, and the request reads its
                // content back from the box.
                String content = StringUtil.checksensitive(mEtVideoComment.getText().toString());
                //全是敏感词
                if (StringUtil.checksensitiveall(mEtVideoComment.getText().toString())) {
                    mEtVideoComment.setText("");
                    InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtVideoComment.getWindowToken(), 0);
                    return;
                }
                //评论内容
                if (!CommonUtil.isEmpty(content)) {
                    mEtVideoComment.setText(content);
                }
                UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                Map<String, String> map = new HashMap<>();
                map.put("smallVideoId", mVideoBean.getSmallVideoId());
                map.put("userId", userInfoBean.getUserId());
                map.put("headUrl", userInfoBean.getHeadUrl());
                map.put("commentName", userInfoBean.getUserName());
                map.put("content", mEtVideoComment.getText().toString());
                mVideoApi.addVideoComment(map);

            }
            break;
            case R.id.et_video_comment: {
                // Reached by taps because setData made the box unfocusable when commentState is 1.
                if (mVideoBean.getCommentState() == 1) {
                    ToastHelper.showToast(_mActivity, "该视频不允许评论");
                }
            }

            break;
            case R.id.appreciate: {
                if (JssUserManager.isSignIn()) {
                    showCoursePraise();
                } else {
                    toLogIn();
                }

            }
            break;
        }
    }


    /**
     * Dispatches each service reply by its type string. Besides the obvious updates: a comment
     * page may collapse the app bar, a purchase marks the video bought and collected and fetches a
     * new URL, a play URL goes to startVideo, a reward reply shows the success popup and reloads
     * the tipper list, and collect changes post a CollectionEvent.
     */
    @Override
    public void onResult(String type, int code, String data) {

        if (type.equals("getSearchSmallVideoParticulars")) {
            CommonBean<VideoDetailsBean> commonBean = GsonUtils.fromJson(data, new TypeToken<CommonBean<VideoDetailsBean>>() {
            }.getType());
            // With no content nothing is set, so the screen keeps its empty fields and onClick
            // stays inert.
            if (commonBean.getContentObject() != null) {
                mVideoBean = commonBean.getContentObject();
                setData();
            }
        } else if (type.equals("getCommentBack")) {
            parseDate(data);
            if (mIsJumpComment) {
                appBar.setExpanded(false, true);
            }

        } else if (type.equals("ADD_VIDEO_COMMENT")) {
            ToastHelper.showToast(_mActivity, "评论成功");
            // The count shown is the loaded commentNum plus the comments added on this screen.
            // mVideoBean itself is not updated.
            mAddedCommentNum++;
            // Example: commentNum 12 and two comments posted here show 14.
            mTvCommentCount.setText(getString(R.string.string_video_comment_count, mVideoBean.getCommentNum() + mAddedCommentNum));
            SupportHelper.hideSoftInput(mEtVideoComment);
            mEtVideoComment.setText("");
            onRefresh();
        } else if (type.equals("ADD_VIDEO_COMMENT_REPLY")) {
            ToastHelper.showToast(_mActivity, "回复成功");
            onRefresh();
        } else if (type.equals("buySmallVideo")) {
            ToastHelper.showToast(_mActivity, "购买成功");
            // Read on back to tell the opener that this video was bought.
            isListRefresh = true;
            mVideoBean.setIsBuy(1);
            onVideoIsBuy();
            // The video is also marked collected locally, with no request sent from this class.
            updateCollection();
            mVideoApi.getSmallVideoPlayUrl(mVideoBean.getMediaId(), JssUserManager.getUserToken().getUserId(), mVideoBean.getSmallVideoId());
            // Balance is reloaded after spending so later balance checks see the new value.
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
        } else if (type.equals("getSmallVideoPlayUrl")) {
            CommonBean<List<VideoUrlBean>> urlBean = GsonUtils.fromJson(data, new TypeToken<CommonBean<List<VideoUrlBean>>>() {
            }.getType());
            // May be null; videoPlay skips playback for a null or empty list.
            mVideoUrl = urlBean.getContentObject();
            startVideo();
        } else if ("getUserHeadUrl".equals(type)) {
            setRewardData(data);
        } else if (type.equals("VIDEO_REWARD")) {
            showPraise();
            mVideoApi.getUserHeadUrl(String.valueOf(5), mSmallVideoId);
        } else if ("attentioncolumn".equals(type)) {
            ToastHelper.showToast(_mActivity, "关注成功");
            mVideoBean.setFollowIdState(1);
            setVideoFollow();
        } else if ("unbookmark".equals(type)) {
            ToastHelper.showToast(_mActivity, "取消收藏");
            // This fragment is registered too, so onCollectionEvent updates its own collect state
            // and icon from this event.
            EventBus.getDefault().post(new CollectionEvent(mVideoBean.getSmallVideoId(), false, 3));
            dismiss();
        } else if ("articlecoursecollection".equals(type)) {
            ToastHelper.showToast(_mActivity, "收藏成功");
            EventBus.getDefault().post(new CollectionEvent(mVideoBean.getSmallVideoId(), true, 3));
            dismiss();
        }

    }

    /**
     * Sets collected state and icon directly without a request; used after a purchase.
     */
    private void updateCollection() {
        mVideoBean.setCollectState(1);
        mVideoCollect.setImageResource(R.drawable.btn_article_collection_selection);
    }

    /**
     * Applies collect changes for this video from any sender, including this fragment; events
     * arriving before details load, or for other ids, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (event != null && mVideoBean != null && event.getId().equals(mVideoBean.getSmallVideoId())) {
            mVideoBean.setCollectState(event.isCollection() ? 1 : 0);
            if (event.isCollection()) {
                mVideoCollect.setImageResource(R.drawable.btn_article_collection_selection);
            } else {
                mVideoCollect.setImageResource(R.drawable.btn_article_collection);
            }
        }
    }

    /**
     * Shows the tipper count, e.g. "3人赞赏" with the number in brown.
     */
    private TextView giveRewardRestTv;
    /**
     * Backing list read by the avatar row's adapter; cleared and refilled on each tipper reply so
     * the adapter sees the latest entries.
     */
    private List<AppreciateBean> mAppreciateLs = new ArrayList<>();
    /**
     * 赞赏
     */
    private MaterialButton mAppreciate;


    /**
     * 赞赏成员列表
     */
    private OverlapImageListView mAppreciateGroup;

    /**
     * TypeBuilder builds CommonBean<List<AppreciateBean>> for Gson. A null bean or null list
     * changes nothing. The count text is set only for a non-empty list, so an empty list leaves
     * the old text, while the avatar row is always replaced.
     */
    private void setRewardData(String data) {

        CommonBean<List<AppreciateBean>> commonBean = GsonUtils.fromJson(data, TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(AppreciateBean.class)
                .endSubType()
                .build());
        if (null == commonBean) return;
        List<AppreciateBean> appreciateBeans = commonBean.getContentObject();
        if (null == appreciateBeans) return;

        if (appreciateBeans.size() > 0) {
            String size = String.valueOf(appreciateBeans.size());
            giveRewardRestTv.setText(new JssSpannableString(_mActivity, size + "人赞赏")
                    .first(size).textColor(R.color.brown_DDB888)
                    .first("人赞赏").textColor(R.color.gray_A8AFBE));
        }
        //赞赏
        mAppreciateLs.clear();
        mAppreciateLs.addAll(appreciateBeans);
        // A new adapter is set each time; it reads mAppreciateLs when it binds, with avatars
        // falling back to the default head on load failure.
        mAppreciateGroup.setAdapter(new OverlapImageListView.Adapter() {
            @Override
            public int childCount() {
                return mAppreciateLs.size();
            }

            @Override
            public void onConvertView(View convertView, int childPosition) {
                ImageView imageView = convertView.findViewById(R.id.image_view);
                GlideApp.with(convertView).load(mAppreciateLs.get(childPosition).getHeadUrl())
                        .placeholder(R.mipmap.ic_default_specia_head)
                        .error(R.mipmap.ic_default_specia_head)
                        .centerCrop().into(imageView);
            }

            @Override
            public int onChildViewLayoutRes() {
                return R.layout.detail_for_counseled_fragment_item_image;
            }
        });
    }

    /**
     * Details and comment failures reach onFailed, the comment case after rolling back the page.
     * Comment, reply, reward and follow failures toast the server message. A purchase with code
     * 1011 closes the payment popup and opens the top-up dialog with the VIP price for members and
     * the normal price otherwise. Types not listed, such as the tipper list or collect calls, are
     * ignored.
     */
    @Override
    public void onError(String type, int code, String msg) {
        if (type.equals("getSearchSmallVideoParticulars")) {
            onFailed();
        } else if (type.equals("getCommentBack")) {
            if (pageIndex > 1) pageIndex--;
            onFailed();
        } else if (type.equals("ADD_VIDEO_COMMENT") || type.equals("ADD_VIDEO_COMMENT_REPLY")
                || type.equals("VIDEO_REWARD") || type.equals("attentioncolumn")) {
            ToastHelper.showToast(_mActivity, msg);
        } else if (type.equals("buySmallVideo")) {
            if (code == 1011) {
                discountPopup.dismiss();
                // The context is cast to FragmentActivity; when the fragment has no context the
                // dialog is built but not shown.
                FragmentActivity activity = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(JssUserManager.getUserToken().getUser().isOpenMember()
                        ? mVideoBean.getVipPrice() : mVideoBean.getPrice());
                if (activity != null) {
                    dialog.show(activity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }
            } else {
                ToastHelper.showToast(_mActivity, msg);
            }
        } else if (type.equals("getSmallVideoPlayUrl")) {
            ToastHelper.showToast(_mActivity, "视频地址加载失败");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }


    /**
     * Replying is only for the video's column owner: the user's column id must equal the video's.
     * Only top-level comments (item type 0) with no existing replies open the dialog, and the
     * reply reply comes back as "ADD_VIDEO_COMMENT_REPLY", which refreshes the list.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.sb_video_reply) {
            if (mVideoBean != null) {
                if (!TextUtils.isEmpty(mVideoBean.getSpcolumnId()) &&
                        JssUserManager.getColumnBean().getSpcolumnId().equals(mVideoBean.getSpcolumnId())) {
                    // position indexes the flattened list, where replies are separate rows, so the
                    // item type is checked before casting.
                    JssMultipleItem jssMultipleItem = mAdapter.getData().get(position);
                    if (jssMultipleItem.getItemType() == 0) {
                        VideoCommentBean videoCommentBean = (VideoCommentBean) jssMultipleItem;
                        if (videoCommentBean.getReplyRsps() != null && videoCommentBean.getReplyRsps().size() != 0) {
                            return;
                        }
                        LessonReplyDialog replyDialog = new LessonReplyDialog(_mActivity);
                        replyDialog.setHintMsg(getString(R.string.reply) + videoCommentBean.getCommentName());
                        replyDialog.setPositiveButton("回复", (di, which, content) -> {
                            replyDialog.dismiss();
                            Map<String, String> map = new HashMap<>();
                            map.put("commentUserId", videoCommentBean.getCommentUserId());
                            map.put("replyContent", content);
                            map.put("commentId", videoCommentBean.getCommentId());
                            map.put("userId", JssUserManager.getUserToken().getUserId());
                            map.put("commentName", videoCommentBean.getCommentName());
                            map.put("replyName", JssUserManager.getColumnBean().getSpcolumnName());
                            map.put("smallVideoId", videoCommentBean.getSmallVideoId());
                            mVideoApi.addVideoCommentReply(map);
                        });
                        replyDialog.show();
                    }
                }
            }
        }

    }

    /**
     * Kept so dismissPopup can close them on back.
     */
    private CourseInputPopup inputPopup;
    private CoursePraisePopup praisePopup;

    /**
     * 赞赏
     */
    private void showCoursePraise() {
        // A fresh input popup is built and passed into the praise popup each time. With money
        // chosen, the balance string is truncated: balance "5.9" gives 5, so money 6 opens the
        // top-up dialog, while money 5 sends VIDEO_REWARD and closes the popup. onCourseJsPay
        // always opens top-up.
        inputPopup = new CourseInputPopup(_mActivity);
        praisePopup = new CoursePraisePopup(_mActivity, inputPopup);
        new XPopup.Builder(getActivity())
                .hasShadowBg(true)
                .asCustom(praisePopup)
                .show();
        praisePopup.setOnPraiseListener(new CoursePraisePopup.OnPraiseListener() {
            @Override
            //JssPay 金石币支付
            public void onCoursePraiseMoney(int money) {
                // Stored before the balance check so showPraise can report the amount after the
                // reward reply.
                praiseMoney = money;
                //判断当前金石币是否足够支付
                if ((int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr()) < praiseMoney) {
                    FragmentActivity activity = (FragmentActivity) getContext();
                    GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                    if (activity != null) {
                        dialog.show(activity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                    }
                } else {
                    praiseMoney = money;
                    Map<String, String> map = new HashMap<>();
                    map.put("smallVideoId", mVideoBean.getSmallVideoId());
                    map.put("userId", JssUserManager.getUserToken().getUser().getUserId());
                    map.put("price", String.valueOf(money));
                    mVideoApi.VIDEO_REWARD(map);
                    praisePopup.dismiss();
                }
            }

            @Override
            public void onCourseJsPay(int money) {
                praiseMoney = money;
                FragmentActivity activity = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                if (activity != null) {
                    dialog.show(activity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }
            }
        });

    }

    /**
     * Runs after a reward succeeds: reloads the balance, shows the success popup, whose data is
     * filled in its onCreated callback once its views exist, and lets its button reopen the tip
     * flow.
     */
    public void showPraise() {
        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);

        AdmireSucceedPopup succeedPopup = new AdmireSucceedPopup(_mActivity, praiseMoney);

        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        super.onCreated();
                        succeedPopup.initData();
                    }
                })
                .asCustom(succeedPopup)
                .show();

        succeedPopup.setAudienceListener(new AdmireSucceedPopup.OnLiveAudienceListener() {
            @Override
            public void onClickLiveManage() {
                showCoursePraise();
            }

        });
    }

    /**
     * Long-press reports top-level comments (item type 0) by comment id and consumes the event;
     * reply rows return false.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        JssMultipleItem jssMultipleItem = mAdapter.getData().get(position);
        if (jssMultipleItem.getItemType() == 0) {
            VideoCommentBean videoCommentBean = (VideoCommentBean) mAdapter.getData().get(position);

            ReportBottomPopup.REPORT_COMPLAIN_CONTENT = videoCommentBean.getCommentContent();
            ReportBottomPopup reportBottomPopup = new ReportBottomPopup(_mActivity, videoCommentBean.getCommentId(), 13,
                    "举报ta的评论");
            reportBottomPopup.setFragment(this);
            if (reportBottomPopup.isShow())
                return true;
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(reportBottomPopup)
                    .show();
            return true;
        }

        return false;
    }

    /**
     * Handles report, collect and follow calls; its replies arrive in onResult and onError like
     * the video service's.
     */
    private SpecialService specialService = new SpecialService();

    /**
     * Builds an error view: iconRes 0 hides the icon, empty btnText hides the button, btnBgRes 0
     * keeps the button's default background, and a non-null listener is set on the whole view. It
     * inflates against getView() without attaching.
     */
    private View getErrorView(@DrawableRes int iconRes, String msg, String btnText, @DrawableRes int btnBgRes, View.OnClickListener onClick) {
        View view = getLayoutInflater().inflate(R.layout.layout_error_view, (ViewGroup) getView(), false);
        TextView message_text_view = view.findViewById(R.id.message_text_view);
        TextView reload_btn = view.findViewById(R.id.reload_btn);
        ImageView icon_image_view = view.findViewById(R.id.icon_image_view);

        if (iconRes != 0) {
            icon_image_view.setVisibility(View.VISIBLE);
            icon_image_view.setBackgroundResource(iconRes);
        } else {
            icon_image_view.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(btnText)) {
            reload_btn.setVisibility(View.GONE);
        } else {
            reload_btn.setVisibility(View.VISIBLE);
            reload_btn.setText(btnText);
            if (btnBgRes != 0) {
                reload_btn.setBackgroundResource(btnBgRes);
            }
        }

        message_text_view.setText(msg);
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }

    /**
     * Undoes onCreate's window and EventBus changes, closes the login dialog, recycles the share
     * bitmap and clears the player's saved progress.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window's previous mode is restored here, because onCreate changed it for the
        // whole activity.
        _mActivity.getWindow().setSoftInputMode(mPrevSoftInputMode);
        dismissLoginFragment();
        if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
            titleUrlBitmap.recycle();
            titleUrlBitmap = null;
        }
        if (mVideo != null) {
            mVideo.clearSavedProgress();
        }
        // Both services are detached from this fragment so replies arriving after destruction no
        // longer call into it.
        mVideoApi.setSmallVideoResultListener(null);
        specialService.setSpecialResultListener(null);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Closes open tip popups and clears saved progress. When a purchase happened and a list node
     * was passed in, the node is marked bought and sent back under "mUiPosition" with result code
     * 1001 before the normal back handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        dismissPopup();
        if (mVideo != null) {
            mVideo.clearSavedProgress();
        }
        //购买成功且带有小视频节点时，通知上一页刷新列表
        if (isListRefresh && mUiPosition != null) {
            Bundle bundle = new Bundle();
            if (mUiPosition != null) {
                bundle.putSerializable("mUiPosition", mUiPosition);
            }
            mUiPosition.setIsBuy(1);
            setFragmentResult(1001, bundle);
        }
        return super.onBackPressedSupport();
    }

    /**
     * Only popups that were created and are showing are dismissed.
     */
    private void dismissPopup() {
        if (inputPopup != null && inputPopup.isShow()) {
            inputPopup.dismiss();
        }
        if (praisePopup != null && praisePopup.isShown()) {
            praisePopup.dismiss();
        }
    }

    /**
     * Set only when a purchase reply succeeds; read on back.
     */
    private boolean isListRefresh;

    /**
     * List node from the arguments; may be null, in which case no result is sent on back.
     */
    private PublishSmallVideoNode mUiPosition;
}
