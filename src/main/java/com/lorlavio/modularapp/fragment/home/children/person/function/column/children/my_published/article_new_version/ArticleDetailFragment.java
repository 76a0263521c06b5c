/*
 * Shows one article as a vertical stack of child fragments (navigator bar, header, content,
 * related news, comment list) inside a NestedScrollView, with a bottom bar to post comments or
 * replies, toggle the bookmark and change the font size. The article bean comes from the host
 * activity through the ArticleDetailCall bridge. Scroll position cross-fades the navigator's title
 * against its line-info strip, using the header strip's on-screen Y as the threshold. Lifting the
 * finger snaps the scroll to 0 or to that threshold. Keyboard height is tracked through a global
 * layout listener, and service replies arrive in onResult and onError keyed by method name.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.CommentImpl;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.CommentReplyImpl;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.ArticleDetailCall;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.widget.ArticleLayout;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is itself the listener for scroll, text, touch, layout and service callbacks. Every
 * registration is made in onCreate or initView and undone in onDestroy.
 */
public class ArticleDetailFragment
        extends JssBaseFragment
        implements NestedScrollView.OnScrollChangeListener
        , TextWatcher, ArticleResultListener
        , View.OnTouchListener, SpecialResultListener
        , ArticleLayout.TouchEventListener
        , ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Read from the arguments that newInstance(type, isStock) stores.
     */
    private Boolean isStock;
    /**
     * When 1, upDataNavigatorStyle scrolls the page to the bottom once layout has run. It is 0
     * when the no-argument newInstance is used, because getInt falls back to 0.
     */
    private int types;

    /**
     * Results of both services come back to onResult and onError on this fragment, because
     * onCreate sets it as their listener.
     */
    private ArticleService service = new ArticleService();
    /**
     * Read once when the fragment is constructed. sendCommentData and articleCollection take the
     * user id from here, while userName and userHeadUrl read the user manager again on each call.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private SpecialService specialService = new SpecialService();
    /**
     * Static, so the value is shared by every instance in the process. onGlobalLayout compares
     * against it so that only a change in the hidden height is reported.
     */
    private static int sDecorViewInvisibleHeightPre;


    //头部
    private ArticleHeaderFragment mArticleHeaderFragment;
    /**
     * The navigator's title view, cached by upDataNavigatorStyle and faded out as the scroll nears
     * the threshold.
     */
    private View titleView;

    //内容
    private ArticleDetailContentFragment mArticleDetailContentFragment;

    //阅读更多
    private RelativeNewsFragment mRelativeNewsFragment;

    private NavigatorFragment navigatorFragment;
    /**
     * The navigator's line-info strip, hidden at start and faded in by onScrollChange.
     */
    private View navigatorLineInfoLayout;

    //评论
    private ArticleDetailCommentListFragment mArticleDetailCommentListFragment;

    /**
     * Its tag holds the CommentImpl being replied to. A non-null CommentImpl tag turns the next
     * send into a reply instead of a top-level comment.
     */
    private EditText commentETv;
    /**
     * The text that gets sent: the last non-empty text seen by afterTextChanged, possibly replaced
     * by the filtered string in sendCommentData.
     */
    private String commentETvStr;
    private AppCompatButton sendDataBtn;

    private NestedScrollView mNestedScrollView;


    private ArticleLayout articleLayout;
    /**
     * Shown while the keyboard is up, so a tap on the content hides the keyboard instead of
     * reaching the views beneath.
     */
    private View maskedView;
    /**
     * The host activity cast in onCreate. If the activity does not implement ArticleDetailCall,
     * the cast throws ClassCastException. It is set to null in onDestroy.
     */
    private ArticleDetailCall bridge;

    /**
     * No "types" or "isStock" entry is stored here, so onCreate reads types as 0 and isStock as
     * null.
     */
    public static ArticleDetailFragment newInstance() {
        Bundle bundle = new Bundle();
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the two values under the keys onCreate reads back. isStock is later passed on to
     * RelativeNewsFragment.
     */
    public static ArticleDetailFragment newInstance(int type, Boolean isStock) {
        Bundle bundle = new Bundle();
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        fragment.setArguments(bundle);
        bundle.putInt("types", type);
        bundle.putSerializable("isStock", isStock);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            types = getArguments().getInt("types");
            isStock = (Boolean) getArguments().getSerializable("isStock");
        }
        // The EventBus registration here is paired with the unregister in onDestroy. It lets
        // onCollectionEvent receive bookmark changes, including the ones this fragment posts
        // itself.
        EventBus.getDefault().register(this);
        service.setArticleResultListener(this);
        specialService.setSpecialResultListener(this);
        // Cast before initView runs, so initView can call bridge.getBean directly.
        bridge = (ArticleDetailCall) _mActivity;
    }

    @Override
    protected Object setLayout() {
        return R.layout.article_detail_fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);


        // Must run first: the comment-list null check and the navigator styling below rely on the
        // child fragments being created here.
        loadChildFragment();


        maskedView = view.findViewById(R.id.maskedView);
        maskedView.setClickable(true);//可以点击事件
        // Returning true consumes every touch on the mask, so each touch only hides the keyboard.
        maskedView.setOnTouchListener((v, event) -> {
            hideSoftInput();
            return true;//true：消费触摸事件
        });
        maskedView.setOnClickListener(v -> hideSoftInput());


        articleLayout = view.findViewById(R.id.rootView);
        // Each layout pass lets onGlobalLayout measure how much of the window the keyboard hides.
        articleLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        article_collection = view.findViewById(R.id.article_collection);
        article_typeface = view.findViewById(R.id.article_typeface);
        MyArticlePublishedDetailBean articlePublishedDetailBean = bridge.getBean();
        // The bean may be null at this point. The bookmark icon then keeps its default state until
        // a result or event arrives.
        if(articlePublishedDetailBean != null){
            article_collection.setSelected(articlePublishedDetailBean.isCollect());
        }
        article_collection.setOnClickListener(v -> articleCollection());

        article_typeface.setOnClickListener(v -> typefacection(sizetype));

        commentETv = view.findViewById(R.id.commentETv);
        sendDataBtn = view.findViewById(R.id.sendDataBtn);
        commentETv.addTextChangedListener(this);
        commentETv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the field while signed out opens login through the bridge. The
                    // focus itself is left as it is.
                    if (!JssUserManager.isSignIn()) {
                        if (bridge != null) {
                            bridge.toLogIn();
                        }
                        return;
                    }
                }
            }
        });
        sendDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to stop repeated sends. Every early return in sendCommentData
                // re-enables it, and so do onResult and onError.
                sendDataBtn.setEnabled(false);
                sendCommentData();
            }
        });


        mNestedScrollView = view.findViewById(R.id.mNestedScrollView);
        mNestedScrollView.setOnScrollChangeListener(this);
        mNestedScrollView.setOnTouchListener(this);


        if (mArticleDetailCommentListFragment != null) {
            // The comment list hands back the tapped comment. The keyboard opens and the comment
            // is kept as the field's tag, so the next send becomes a reply to it.
            mArticleDetailCommentListFragment.setCallFor(item -> {
                showSoftInput(commentETv);
                commentETv.setTag(item);
            });
        }

        upDataNavigatorStyle();
    }


    /**
     * Opens the popup preset to the current size. A choice is forwarded to the content fragment
     * and saved in sizetype, so the next popup opens on it.
     */
    private void typefacection(int type) {
        TypefacePopup typefacePopup = new TypefacePopup(getContext(), type);
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(typefacePopup)
                .show();
        typefacePopup.setAudienceListener(new TypefacePopup.OnLiveAudienceListener() {
            @Override
            public void onClickLiveManage(int type) {
                mArticleDetailContentFragment.setImageViewClick(type);
                sizetype = type;
            }
        });
    }


    private void articleCollection() {
        // Taps within 1000 ms of the last one are ignored.
        if (Utils.isFastDoubleClick(1000)) return;
        if (!JssUserManager.isSignIn()) {
            if (bridge != null) {
                bridge.toLogIn();
            }
            return;
        }
        MyArticlePublishedDetailBean articlePublishedDetailBean = bridge.getBean();
        boolean collection = articlePublishedDetailBean.isCollect();
        // Picks the request from the bean's current state. The bean and the icon are changed only
        // when onResult reports success.
        if(collection){
            specialService.unbookmark(userToken.getUserId(), new String[]{ articlePublishedDetailBean.getArticleId() });
        }else {
            specialService.articlecoursecollection(userToken.getUserId(),articlePublishedDetailBean.getArticleId(),"1");
        }
    }


    /**
     * Each child is loaded into its own container. Only RelativeNewsFragment receives an argument,
     * isStock.
     */
    private void loadChildFragment() {


        navigatorFragment = NavigatorFragment.newInstance();
        loadRootFragment(R.id.mNavigatorFragment, navigatorFragment);

        mArticleHeaderFragment = ArticleHeaderFragment.newInstance();
        loadRootFragment(R.id.mArticleHeaderFragment, mArticleHeaderFragment);

        mArticleDetailContentFragment = ArticleDetailContentFragment.newInstance();
        loadRootFragment(R.id.mArticleDetailContentFragment, mArticleDetailContentFragment);


        //阅读更多
        mRelativeNewsFragment = RelativeNewsFragment.newInstance(isStock);
        loadRootFragment(R.id.mRelativeNewsFragment, mRelativeNewsFragment);

        mArticleDetailCommentListFragment = ArticleDetailCommentListFragment.newInstance();
        loadRootFragment(R.id.mArticleDetailCommentListFragment, mArticleDetailCommentListFragment);
    }

    /**
     * Hides the navigator's line-info strip and shows its title. If either view is not created
     * yet, the method posts itself again after 500 ms and repeats until both are found.
     */
    private void upDataNavigatorStyle() {
        if (navigatorFragment == null) {
            return;
        }
        boolean retry = false;

        View lineInfoLayout = navigatorFragment.getLineInfoLayout();
        this.navigatorLineInfoLayout = lineInfoLayout;
        if (lineInfoLayout != null) {
            this.navigatorLineInfoLayout.setVisibility(View.GONE);
        } else {
            retry = true;
        }

        View titleView = navigatorFragment.getTitleView();
        this.titleView = titleView;
        if (titleView != null) {
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            retry = true;
        }


        // the child views may not exist yet, try again later
        if (retry) {
            rootView.postDelayed(() -> upDataNavigatorStyle(), 500);
        }

        // Posted so that fullScroll runs after the scroll view has laid out its children and knows
        // its full height.
        if (types == 1) {
            mNestedScrollView.post(new Runnable() {
                public void run() {
                    mNestedScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }

    }

    /**
     * Font size choice, starting at 1. It is updated only by the popup listener.
     */
    private int sizetype = 1;

    //--------------------------------------------
    private int headerLineInfoLayoutScreenY;// mArticleHeaderFragment 距离手机屏幕 top

    /**
     * temp is the scroll progress through the header zone. For example, with a threshold of 300
     * and scrollY of 150, temp is 0.5, so the strip and the title are both at half alpha. At
     * scrollY 0 the strip is GONE and the title is opaque. Past the threshold the strip is fully
     * shown and the title fully transparent.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (mArticleHeaderFragment != null && headerLineInfoLayoutScreenY == 0) {
            View headerLineInfoLayout = mArticleHeaderFragment.getLineInfoLayout();
            int[] location = new int[2];
            headerLineInfoLayout.getLocationOnScreen(location);
            headerLineInfoLayoutScreenY = location[1];
        }

        if (scrollY <= headerLineInfoLayoutScreenY) {
            float temp = scrollY * 1.0f / headerLineInfoLayoutScreenY * 1.0f;
            if (navigatorLineInfoLayout != null) {
                navigatorLineInfoLayout.setVisibility(View.VISIBLE);
                navigatorLineInfoLayout.setAlpha(temp);
            }
            if (titleView != null) {
                titleView.setAlpha(1 - temp);
            }

            if (temp <= 0) {
                if (navigatorLineInfoLayout != null) {
                    navigatorLineInfoLayout.setVisibility(View.GONE);
                }
            }

        } else {
            if (navigatorLineInfoLayout != null) {
                navigatorLineInfoLayout.setAlpha(1);
            }
            if (titleView != null) {
                titleView.setAlpha(0);
            }

            if (navigatorLineInfoLayout != null) {
                navigatorLineInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports every event as unhandled at this level. Touch handling lives in onTouch and in
        // the mask listeners.
        return false;
    }

    /**
     * Keyboard height in pixels, as reported by onSoftInputChanged. Any value above 0 means the
     * keyboard is showing.
     */
    private int mSoftHeight;

    /**
     * On the scroll view, a down or move while the keyboard is up hides the keyboard and consumes
     * the event, so that touch does not scroll. Any running snap animation is cancelled so the
     * finger takes over. On up, pointer-up or cancel, the snap animation starts.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        boolean intercept = false;
        switch (v.getId()) {
            case R.id.mNestedScrollView: {
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        if (mSoftHeight > 0) {
                            hideSoftInput();
                            intercept = true;
                        }
                        cancelScrollAnim();

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // This also fires on ACTION_POINTER_UP, when one finger of several lifts.
                        startScrollAnim();
                    }
                    break;
                }

            }
            break;


        }

        int id = v.getId();
        if (intercept) return true;


        // Views with the rootView id get only the keyboard-hiding part, without any snap
        // animation.
        if (id == R.id.rootView) {

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (mSoftHeight > 0) {
                        hideSoftInput();
                        return true;
                    }
                }
                break;
            }
        }

        return false;
    }

    /**
     * Holds at most one snap animation. It is cancelled and cleared before a new one starts, on a
     * new touch and in onDestroy.
     */
    private ValueAnimator currentAnimator;

    private void cancelScrollAnim() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator = null;
        }
    }

    /**
     * Acts only while the scroll is inside the header zone and snaps to the nearer end. With a
     * threshold of 300, a scrollY of 140 (at most 150) animates to 0, and a scrollY of 200
     * animates to 300. Each animation frame calls smoothScrollTo with the interpolated value.
     */
    private void startScrollAnim() {
        int scrollY = mNestedScrollView.getScrollY();
        if (scrollY > headerLineInfoLayoutScreenY) return;
        cancelScrollAnim();
        if (scrollY <= headerLineInfoLayoutScreenY / 2) {
            currentAnimator = getAnimator(scrollY, 0);
            currentAnimator.addUpdateListener(valueAnimator -> {
                int value = (int) valueAnimator.getAnimatedValue();
                mNestedScrollView.smoothScrollTo(0, value);
            });
        } else {
            currentAnimator = getAnimator(scrollY, headerLineInfoLayoutScreenY);
            currentAnimator.addUpdateListener(valueAnimator -> {
                int value = (int) valueAnimator.getAnimatedValue();
                mNestedScrollView.smoothScrollTo(0, value);
            });
        }
        if (currentAnimator != null) {
            currentAnimator.start();
        }
    }

    /**
     * Integer animation over 400 ms with a decelerating curve, so the snap slows as it lands.
     */
    private ValueAnimator getAnimator(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(400);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        return animator;
    }

    /**
     * Also called with 0 when the keyboard closes, which hides the mask again.
     */
    public void onSoftInputChanged(int softHeight) {
        mSoftHeight = softHeight;
        if (mSoftHeight > 0) {
            commentETv.setFocusable(true);
            maskedView.setVisibility(View.VISIBLE);

        } else {
            maskedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGlobalLayout() {
        // The decor view's hidden height works as the keyboard height. Only a change from the
        // stored previous value is passed on.
        int dectorViewInvisibleHeight = KeyboardUtils.getDecorViewInvisibleHeight(_mActivity);
        if (sDecorViewInvisibleHeightPre != dectorViewInvisibleHeight) {
            ArticleDetailFragment.this.onSoftInputChanged(dectorViewInvisibleHeight);
            sDecorViewInvisibleHeightPre = dectorViewInvisibleHeight;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back finishes the whole host activity rather than popping this fragment.
        _mActivity.finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled first so that no animation frame calls into the scroll view after teardown.
        cancelScrollAnim();
        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        commentETv.removeTextChangedListener(this);
        bridge = null;
        articleLayout.setListener(null);
        service.setArticleResultListener(null);
        specialService.setSpecialResultListener(null);
        articleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only non-empty text is stored and reveals the send button. Clearing the field leaves
     * commentETvStr and the button's visibility as they were.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
            commentETvStr = editable.toString();
            sendDataBtn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Steps run in order: sign-in check, sensitive-word check, emptiness check of the field, then
     * reply or new comment. Each early exit re-enables the send button.
     */
    private void sendCommentData() {
        if (!JssUserManager.isSignIn()) {
            if (bridge != null) {
                bridge.toLogIn();
            }
            sendDataBtn.setEnabled(true);
            return;
        }
        String s1 = StringUtil.checksensitive(commentETvStr);
        boolean flag = StringUtil.checksensitiveall(commentETvStr);
        // When the whole text is rejected, the field is cleared, the keyboard is hidden, and
        // nothing is sent.
        if (flag) {
            commentETv.setText("");
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentETv.getWindowToken(), 0);
            sendDataBtn.setEnabled(true);
            return;
        }

        // A non-empty filtered result replaces the text to send. An empty result keeps the
        // original text.
        if (!CommonUtil.isEmpty(s1)) {
            commentETvStr = s1;
        }

        MyArticlePublishedDetailBean item = bridge.getBean();

        String gradeComment = CommonUtil.getText(commentETv);
        // The value sent is the field's text after filtering. An empty field sends nothing.
        if (TextUtils.isEmpty(gradeComment)) {
            sendDataBtn.setEnabled(true);
            return;
        }
        Object object = commentETv.getTag();
        if (object instanceof CommentImpl) {
            CommentImpl dot = (CommentImpl) object;
            WeakHashMap<String, String> source = new WeakHashMap<>();
            source.put("commentUserId", dot.getCommentUserId());
            source.put("replyContent", commentETvStr);
            source.put("commentId", dot.getCommentId());
            source.put("userId", userToken.getUserId());
            source.put("commentName", dot.getCommentName());
            ColumnBean columnBean = JssUserManager.getColumnBean();
            // The reply is signed with the column name when the user has a column id, otherwise
            // with the user's nickname.
            source.put("replyName", TextUtils.isEmpty(columnBean.getSpcolumnId()) ? userToken.getUser().getUserNick() : columnBean.getSpcolumnName());
            source.put("articleId", item.getArticleId());
            service.replytosave(source);
        } else {
            WeakHashMap<String, String> source = new WeakHashMap<>();
            source.put("articleId", item.getArticleId());
            source.put("content", commentETvStr);
            source.put("userId", userToken.getUserId());
            source.put("commentName", userToken.getUser().getUserNick());
            source.put("headUrl", userToken.getUser().getHeadUrl());
            service.commentSaved(source);
        }
    }

    /**
     * Dispatches on the service method name. The comment branches read the field text before
     * clearing it, so the locally built entry shows what was typed.
     */
    @Override
    public void onResult(String method, int code, String msg) {
        sendDataBtn.setEnabled(true);
        if ("commentSaved".equals(method)) {
            ToastHelper.showToast(_mActivity, msg);
            String s = CommonUtil.getText(commentETv);
            // A local entry with an empty create date is pushed straight into the list instead of
            // reloading from the server.
            CommentImpl dot = new CommentImpl();
            dot.setHeadUrl(userHeadUrl());
            dot.setCommentName(userName());
            dot.setCreateDate("");
            dot.setCommentContent(s);
            dot.setArticleBean(bridge.getBean());
            hideSoftInput();
            commentETv.setText("");
            commentETvStr = "";
            mArticleDetailCommentListFragment.refresh(dot);
        }
        if ("replytosave".equals(method)) {
            Object tag = commentETv.getTag();
            // Relies on the tag still holding the comment set by the reply callback. Clearing the
            // tag afterwards makes the next send a top-level comment.
            CommentImpl ter = (CommentImpl) tag;
            String s = CommonUtil.getText(commentETv);
            CommentReplyImpl d = new CommentReplyImpl();
            d.setReplyName(userName());
            d.setReplyContent(s);
            ter.getReplyList().add(d);
            d.setComment(ter);
            hideSoftInput();
            commentETv.setText("");
            commentETv.setTag(null);
            commentETvStr = "";
            mArticleDetailCommentListFragment.refresh(ter);
        }


        if("unbookmark".equals(method)){
            MyArticlePublishedDetailBean dot = bridge.getBean();
            dot.setCollect(false);
            article_collection.setSelected(dot.isCollect());
            // Other subscribers and this fragment's own onCollectionEvent receive the change
            // through EventBus.
            EventBus.getDefault().post(new CollectionEvent(dot.getArticleId(), false,1));
            ToastHelper.showToast(_mActivity, "取消收藏");

        }

        if("articlecoursecollection".equals(method)){
            MyArticlePublishedDetailBean dot = bridge.getBean();
            dot.setCollect(true);
            article_collection.setSelected(dot.isCollect());
            EventBus.getDefault().post(new CollectionEvent(dot.getArticleId(), true,1));
            ToastHelper.showToast(_mActivity, "收藏成功");
        }

    }


    /**
     * Bookmark icon; its selected state mirrors the bean's collect flag.
     */
    private View article_collection;
    /**
     * Font-size button that opens the popup in typefacection.
     */
    private View article_typeface;

    /**
     * Shows the server message and re-enables sending. Code 5004 additionally routes the user to
     * login.
     */
    @Override
    public void onError(String method, int code, String msg) {
        ToastHelper.showToast(_mActivity, msg);
        sendDataBtn.setEnabled(true);
        if (code == 5004) {
            if (bridge != null) bridge.toLogIn();
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Set on every visible transition, so the layout resizes when the keyboard opens. That
        // resize triggers onGlobalLayout.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

    }

    /**
     * Prefers the column name when a column id exists, then the user's nick, then a fixed guest
     * string when no user token exists.
     */
    private String userName() {
        ColumnBean columnBean = JssUserManager.getColumnBean();
        UserInfo userToken = JssUserManager.getUserToken();
        return !TextUtils.isEmpty(columnBean.getSpcolumnId()) ? columnBean.getSpcolumnName() : userToken != null ? userToken.getUser().getNick() : "游客";
    }

    /**
     * Same precedence as userName, keyed on the column's head URL and falling back to an empty
     * string.
     */
    private String userHeadUrl() {
        ColumnBean columnBean = JssUserManager.getColumnBean();
        UserInfo userToken = JssUserManager.getUserToken();
        return !TextUtils.isEmpty(columnBean.getHeadUrl()) ? columnBean.getHeadUrl() : userToken != null ? userToken.getUser().getHeadUrl() : "";
    }

    /**
     * Runs on the main thread and applies every event's state to the icon, whatever article id the
     * event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (event != null) {
            article_collection.setSelected(event.isCollection());

        }
    }


    /**
     * Removes four of the child fragments in one transaction. commitAllowingStateLoss lets the
     * commit go through even after the state has been saved.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager != null && !childFragmentManager.isDestroyed()) {
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            if (null != fragmentTransaction) {
                if (null != navigatorFragment) {
                    fragmentTransaction.remove(navigatorFragment);
                }
                if (null != mArticleHeaderFragment) {
                    fragmentTransaction.remove(mArticleHeaderFragment);
                }
                if (null != mArticleDetailCommentListFragment) {
                    fragmentTransaction.remove(mArticleDetailCommentListFragment);
                }
                if (null != mArticleDetailContentFragment) {
                    fragmentTransaction.remove(mArticleDetailContentFragment);
                }


                fragmentTransaction.commitAllowingStateLoss();
            }
        }

    }
}
