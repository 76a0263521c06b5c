/*
 * Hosts the home screen: a bottom navigation bar switches among four child tab fragments held in
 * one array and loaded into a single container. onCreate registers this fragment with the login
 * service, the event bus and the watch-history manager, and initView calls present, which loads
 * the tabs and requests play history, custom page titles and an upgrade check. initView also calls
 * functionSwitch; its answer, in onResult or onError, picks the menu the bar inflates and reveals
 * the bar. A user-switch event or a user-info update reruns present with a refresh that rebuilds
 * every tab.
 */
package com.lorlavio.modularapp.fragment.home;

import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.AppVersionUpgradeBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbacksManager;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.badgeview.QBadgeView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.WatchHistoryInfo;
import com.lorlavio.modularapp.fragment.home.children.HomePageChildInterfaces;
import com.lorlavio.modularapp.fragment.home.children.market.MarketFragment;
import com.lorlavio.modularapp.fragment.home.children.news.NewsCustomFragment;
import com.lorlavio.modularapp.fragment.home.children.news.NewsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.PersonContentFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.history.IWatchHistoryCallback;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.history.WatchTheHistoryManager;
import com.lorlavio.modularapp.im.DemoCache;
import com.lorlavio.modularapp.im.config.preference.UserPreferences;
import com.lorlavio.modularapp.im.main.fragment.IMMainFragment;
import com.lorlavio.modularapp.util.VersionUtil;
import com.lorlavio.modularapp.util.app_up_grade.AppUpgradeHelperFragment;
import com.lorlavio.modularapp.view.WatchHistoryView;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The login service reports every request through onResult and onError, keyed by method name, and
 * watch-history results arrive through onWatchHistory.
 */
public class HomeFragment extends JssBaseFragment implements HomeFragmentIntent, BottomNavigationView.OnNavigationItemSelectedListener, LoginResultListener, SpecialResultListener, IWatchHistoryCallback {

    /**
     * handleAction compares action against this value; a page opened with this PAGE_ACTION jumps
     * to the answers view.
     */
    public static String TO_SHOW_ANSWERS_FRAGMENT = "toShowAnswersFragment";
    /**
     * Read at construction and again at the start of each present, so requests go out for the user
     * signed in at that moment.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private BottomNavigationView bottomNavigationView;

    private ProgressBar mProgressBar;
    private QBadgeView qBadgeView;

    //fragment数组
    private JssBaseFragment[] mFragments = {NewsCustomFragment.newInstance(), MarketFragment.newInstance(), IMMainFragment.newInstance(), PersonContentFragment.newInstance()};

    //指定fragment在数组中的位置
    private final int NEWS_INDEX = 0;

    //保存当前正在显示的fragment index
    private int currentIndex = NEWS_INDEX;

    /**
     * One service instance sends all requests; this fragment is set as its listener in onCreate.
     */
    private LoginService service = new LoginService();
    private WatchHistoryView mWatchHistoryView;

    /**
     * Set by the router's generated injector from the arguments, read once by handleAction and
     * then cleared.
     */
    @Autowired(name = "PAGE_ACTION")
    String action;
    /**
     * Must be set in onCreate before present runs, because present asks it for the play record of
     * the current user.
     */
    WatchTheHistoryManager mWatchTheHistoryManager;
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.home_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service.setLoginResultListener(this);
        mSuperBackPressedSupport = false;
        initNotificationConfig();
        // Paired with the unregister in onDestroy; events arrive in onGetMessage.
        EventBus.getDefault().register(this);
        mWatchTheHistoryManager = WatchTheHistoryManager.getInstance(_mActivity);
        // Registering as observer is what routes the getPlayRecord result from present into
        // onWatchHistory.
        mWatchTheHistoryManager.registerObserver(this);
    }

    /**
     * Runs on the main thread because present touches views; only EXCHANGE_USER causes a full
     * refresh, other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap event) {
        if (event!=null&&event.message == CallbackType.EXCHANGE_USER) {
            present(rootView,true);
        }
    }

    /**
     * The banner shown here is hidden again when clicked, through the listener set in present.
     */
    @Override
    public void onWatchHistory(WatchHistoryInfo info) {
        mWatchHistoryView.setWatchHistoryInfo(info);
        mWatchHistoryView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the stored notification toggle and status-bar config to the messaging client; when
     * no config is stored, the default from DemoCache is saved so later calls read it back.
     */
    public void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bottomNavigationView = view.findViewById(R.id.bottomNavigationView);
        mProgressBar = view.findViewById(R.id.mProgressBar);
        bottomNavigationView.setItemIconTintList(null); // 颜色显示原图
        
        mWatchHistoryView = view.findViewById(R.id.watch_history_view);
        // isAdded skips the refresh when the callback fires after this fragment has left its
        // activity.
        JssCallbacksManager.getInstance().addCallback(CallbackType.USER_INFO_UPDATE, data -> {
            if(isAdded()){
                present(view,true);
            }
        });
        ToastHelper.showToast(getContext(),"初始化进来了--------updateUserExtraInfo");
        // The first load passes false, since the container holds no tabs yet.
        present(view,false);
        bottomNavigationView.setSelectedItemId(R.id.ic_new);
        // The bar stays hidden and the progress bar shows until functionSwitch answers and a menu
        // is inflated in onResult or onError.
        bottomNavigationView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        service.functionSwitch();
    }
    /**
     * isRefresh discards the container's views and all four tab instances, then reloads them at
     * currentIndex so the same tab stays open. The requests go out for the user signed in now.
     */
    private void present(View view,boolean isRefresh){
        // Reread so a switched user's id is used for the three requests below.
        userToken = JssUserManager.getUserToken();
        updateUserExtraInfo();
        if(isRefresh){
            ViewGroup mContainer = view.findViewById(R.id.mContainer);
            if(mContainer.getChildCount()>0){
                mContainer.removeAllViews();
            }
            // The old tabs are removed in one transaction committed immediately, so they are gone
            // before the new array is loaded; committing with state loss allowed lets this run
            // even after state was saved.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (JssBaseFragment old : mFragments) {
                transaction.remove(old);
            }
            transaction.commitNowAllowingStateLoss();
            // New instances replace the removed ones; the removed fragments are not reused.
            mFragments = new JssBaseFragment[]{NewsCustomFragment.newInstance(), MarketFragment.newInstance(), IMMainFragment.newInstance(), PersonContentFragment.newInstance()};
        }
        // Adds all four tabs to the container and shows the one at currentIndex, so a refresh
        // keeps the tab that was open.
        loadMultipleRootFragment(R.id.mContainer, currentIndex, mFragments);

        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // A click always hides the banner; a null record only hides it, a record resumes that
        // course video at its saved percent.
        mWatchHistoryView.setOnHistoryClickListener(info -> {
            mWatchHistoryView.setVisibility(View.GONE);
            if (info != null) {
                start(PublishedCourseDetailFragment.newInstanceContinuePlay(info.getCourseId(),"","",info.getVideoId(),info.getPercent()));
            }
        });
        // The results come back through onWatchHistory, and through onResult under the method
        // names "Custompage" and "upgrade".
        mWatchTheHistoryManager.getPlayRecord(userToken.getUserId());
        service.Custompage(userToken.getUserId());
        // The version code is turned into a string by appending it to an empty string.
        service.upgrade(VersionUtil.getPackageName(_mActivity), userToken.getUserId(), VersionUtil.getVersionCode(_mActivity) + "");
    }

    /**
     * Starts three background fetches for column, settings and finance data using the activity as
     * context.
     */
    private void updateUserExtraInfo() {
        JssAppBasicDataManageService.startActionGetDataForSpColumnBean(_mActivity);
        JssAppBasicDataManageService.startActionGetDataSettingBean(_mActivity);
        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
    }

    /**
     * Builds the badge once and reuses it until disappear clears it; measuring with UNSPECIFIED
     * gives a size before layout, so a 100 by 50 pixel item gets an offset of 36 and 3 pixels.
     */
    public void intOptionalBadgeView() {
        if (qBadgeView == null) {
            qBadgeView = new QBadgeView(_mActivity);
        }
        View optionalView = bottomNavigationView.findViewById(R.id.optional);
        optionalView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        qBadgeView
                .bindTarget(optionalView)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgeBackgroundColor(ContextCompat.getColor(_mActivity, android.R.color.holo_red_light))
                .setBadgeText("")
                .setGravityOffset( (float) (optionalView.getMeasuredWidth()) * 0.36f, (float) (optionalView.getMeasuredHeight()) * 0.06f, true)
                .setShowShadow(true);
    }

    /**
     * Dropping the reference makes the next intOptionalBadgeView build a new badge.
     */
    public void disappear(){
        if (qBadgeView != null) {
            qBadgeView.hide(true);
            qBadgeView = null;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        String selectTabPageTitle = (String) item.getTitle();
        for (int i = 0; i < mFragments.length; i++) {
            JssBaseFragment fragment = mFragments[i];
            HomePageChildInterfaces picked;
            if (fragment instanceof HomePageChildInterfaces) {
                picked = (HomePageChildInterfaces) fragment;
            } else {
                continue;
            }
            if (picked.getPageTitle(_mActivity).equals(selectTabPageTitle)) {
                showHideFragment(fragment, mFragments[currentIndex]);
                // 首页只在重复点击时刷新，其他页面每次切换都刷新
                if (i == 0) {
                    if (currentIndex == i) {
                        picked.onRefresh();
                    }
                } else {
                    picked.onRefresh();
                }
                // Updated after the refresh check, so the check above compares against the tab
                // that was open before.
                currentIndex = i;
                return true;
            }
        }
        return true;
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means no hint is pending.
     */
    private long lastTimeMillis;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        mSuperBackPressedSupport=false;
        // Runs on each return to visibility, so an action injected for a new visit is handled
        // then.
        handleAction();
    }

    private void handleAction() {
        if (TO_SHOW_ANSWERS_FRAGMENT.equals(action)){
            toShowAnswersFragment();
        }
        // Cleared in every case, so an action runs at most once per injection.
        action = null;
    }

    @Override
    public void startNewPage(ISupportFragment iSupportFragment) {
        start(iSupportFragment);
    }

    @Override
    public boolean onBackPressedSupport() {

        long currentTimeMillis = System.currentTimeMillis();
        // Press at 10000 ms shows the hint; a press at 11500 ms is 1500 ms later and exits; a
        // press at 12500 ms would show the hint again.
        if (currentTimeMillis - lastTimeMillis >= 2000) {
            ToastHelper.showToast(_mActivity, "再次点击退出" + getString(R.string.app_name));
            lastTimeMillis = currentTimeMillis;
            return true;
        }
        lastTimeMillis = 0L;
        return super.onBackPressedSupport();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onResult(String method, int ret, String result) {
        // Each branch tests a different method name, so at most one branch runs per call.
        if ("upgrade".equals(method)) {
            AppVersionUpgradeBean appVersionUpgradeBean = JsonHelper.fromJSONObject(result, AppVersionUpgradeBean.class);
            // A result that does not parse gives null and no upgrade screen.
            if (appVersionUpgradeBean != null) {
                AppUpgradeHelperFragment.start(this, appVersionUpgradeBean);
            }
        }
        if ("Custompage".equals(method)) {
            // The feed's tabs take their titles and page ids from "titlegather".
            Preference.setAppString("titlegather", result);
            // Refreshing the news tab lets it rebuild its pages from the new titles; it is null
            // while not yet added as a child.
            NewsCustomFragment news = findChildFragment(NewsCustomFragment.class);
            if (news != null) {
                news.onRefresh();
            }
        }
        if ("functionSwitch".equals(method)) {
            CommonBean<String> commonBean = JsonHelper.parseJSON(result, String.class);
            if (commonBean != null && !TextUtils.isEmpty(commonBean.getContent())) {
                JSONObject jsonObject = JSONObject.parseObject(commonBean.getContent());
                // With "situation" 0 the menu without the market tab is used, with 1 the full
                // menu; any other value or a missing key leaves the bar hidden and the progress
                // bar showing.
                if (!jsonObject.containsKey("situation")) {
                    return;
                }
                int situation = jsonObject.getIntValue("situation");
                if (situation == 0) {
                    bottomNavigationView.inflateMenu(R.menu.home_bottom_navigation_without_market);
                    bottomNavigationView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                } else if (situation == 1) {
                    bottomNavigationView.inflateMenu(R.menu.home_bottom_navigation);
                    bottomNavigationView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError(String method, int errorCode, String errorMsg) {
        // On failure the bar still appears, using the menu without the market tab.
        if ("functionSwitch".equals(method)) {
            bottomNavigationView.inflateMenu(R.menu.home_bottom_navigation_without_market);
            bottomNavigationView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void toShowAnswersFragment() {
        // Before initView the bar is null and the call does nothing; without a NewsFragment child
        // only the tab selection happens.
        if (bottomNavigationView != null) {
            Log.d("toShowAnswers", "toShowAnswersFragment: ");
            bottomNavigationView.setSelectedItemId(R.id.ic_new);
            NewsFragment fragment = findChildFragment(NewsFragment.class);
            if (fragment != null) {
                fragment.toShowAnswersFragment();
            }
        }
    }

    /**
     * Shows the news tab on its recommend page.
     */
    public void onShowRecommend() {
        onShowRecommend(0);
    }

    /**
     * Shows the news tab on the given page of it.
     */
    public void onShowRecommend(int page) {
        // Before initView the bar is null and the request is ignored.
        if (bottomNavigationView != null) {
            bottomNavigationView.setSelectedItemId(R.id.ic_new);
            NewsCustomFragment fragment = findChildFragment(NewsCustomFragment.class);
            if (fragment != null) {
                fragment.onShowRecommend(page);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each tab is popped and its slot cleared; afterwards the array is null, so present and
        // tab selection must not run again on this instance.
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i].pop();
            mFragments[i] = null;
        }
        mFragments = null;

        Log.d("onDestroy", "HomeFragment__onDestroy: ");
        // Undoes the observer and event-bus registrations made in onCreate.
        mWatchTheHistoryManager.unregisterObserver(this);
        EventBus.getDefault().unregister(this);
    }
}
