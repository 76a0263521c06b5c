/*
 * Hosts the news tab of the home screen: a tab strip over a ViewPager of four feed pages, plus
 * buttons for search, consulting, QR scanning and a customer-service badge. Creation registers the
 * fragment as the login service's result listener and as an EventBus subscriber, and onDestroy
 * unregisters both. Scan results come back through onActivityResult, where the text after '#' is
 * matched against type markers to pick the screen to open. Promotion data is read from a
 * preference cache on creation. The login service's getAppPage response either opens phone binding
 * or writes that cache.
 */
package com.lorlavio.modularapp.fragment.home.children.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PromotionBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.LogUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.InformEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingMobileFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.ScanLogonFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.capture.CaptureActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.ChoicenessFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindAttentionFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindCourseHeadFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindNewestFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindRecommendFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.NewsSearchAllFragment;
import com.lorlavio.modularapp.fragment.home.children.page_adpater.JssPageAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback.DedicatedCustomerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.QuestionsAndAnswersPanelFragment;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.im.team.TeamCreateHelper;
import com.lorlavio.modularapp.im.team.activity.AdvancedTeamJoinActivity;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.JssFixTabLayout;
import com.lorlavio.modularapp.view.NewAttachButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFragment extends SuperHomeChildPage implements View.OnClickListener, LoginResultListener {
    public static SuperHomeChildPage newInstance() {
        return new NewsFragment();
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // A null context falls back to the application context, so the title resolves even before
        // the fragment is attached.
        return ((context == null) ? App.getAppContext().getString(R.string.home_child_title_news) : context.getString(R.string.home_child_title_news));
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_news;
    }

    private ViewPager mViewPager;
    private JssPageAdapter jssPageAdapter;
    private JssFixTabLayout mTabLayout;
    /**
     * Index into superHomeChildPages; 2 selects the FindRecommendFragment instance, both on first
     * layout and in onShowRecommend.
     */
    private int showCurrentPage = 2;

    /**
     * Position in this array becomes the page position in the adapter, keys 0 to 3.
     */
    private SuperHomeChildPage[] superHomeChildPages = new SuperHomeChildPage[]{
            FindAttentionFragment.newInstance(),
            FindNewestFragment.newInstance(),
            FindRecommendFragment.newInstance(), FindCourseHeadFragment.newInstance()
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loginService is a field initializer, so it already exists here even though it is
        // declared further down.
        loginService.setLoginResultListener(this);
        EventBus.getDefault().register(this);
        // Fills the bean field from the cached JSON that onResult writes when a promotion is
        // closed.
        loadData();
    }

    private void loadData() {
        String data = Preference.getAppString("promotionBean");
        // With no cached string, bean stays null.
        if (!CommonUtil.isEmpty(data))
            bean = GsonUtils.fromJson(data, new TypeToken<CommonBean<PromotionBean>>() {
            }.getType());
    }

    public NewAttachButton abEvent;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // If the layout lacks the badge view, the exception is caught here, so the search, tab and
        // scan setup below still runs.
        try{
            abEvent = view.findViewById(R.id.ab_event_service);
            // The badge starts hidden for signed-out users; onInform can hide it later too.
            if(!JssUserManager.isSignIn()){
                abEvent.setVisibility(View.GONE);
            }
            abEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks within 1000 ms of the previous one are ignored, so a double tap opens
                    // only one customer-service page.
                    if (!Utils.isFastDoubleClick(1000)) {
                            abEvent.setBackground(getResources().getDrawable(R.drawable.zhaunshukefu));
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) abEvent.getLayoutParams();
                            // Layout params are in pixels, so the badge becomes 147 by 168 pixels
                            // regardless of screen density.
                            params.height = 168;
                            params.width = 147;
                            abEvent.setLayoutParams(params);
                            start(DedicatedCustomerFragment.newInstance());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        view.findViewById(R.id.consultBtn).setOnClickListener(this);
        view.findViewById(R.id.mSearchETv).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(NewsSearchAllFragment.newInstance());
            }
        }));

        mTabLayout = view.findViewById(R.id.mTabLayout);
        mViewPager = view.findViewById(R.id.mViewPager);
        view.findViewById(R.id.sweep).setOnClickListener(this);
        iniViewPage();
    }

    private void iniViewPage() {
        // These fallbacks read rootView when the view fields have not been set yet, for example if
        // this runs outside initView.
        if (mViewPager == null)
            mViewPager = rootView.findViewById(R.id.mViewPager);
        if (mTabLayout == null)
            mTabLayout = rootView.findViewById(R.id.mTabLayout);

        SparseArray<SuperHomeChildPage> pageSparseArray = new SparseArray<>();
        for (int i = 0; i < superHomeChildPages.length; i++) {
            pageSparseArray.put(i, superHomeChildPages[i]);
        }
        jssPageAdapter = new JssPageAdapter(getChildFragmentManager(), pageSparseArray);
        mViewPager.setAdapter(jssPageAdapter);
        mTabLayout.setViewPager(mViewPager);
        // A limit of 3 covers all four pages from any position, so none of them is destroyed when
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.notifyDataSetChanged();
        mTabLayout.setCurrentTab(showCurrentPage, true);
        // Only the initially selected page, position 2, is told to fetch here.
        pageSparseArray.get(showCurrentPage).prepareFetchData(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn: {
                start(NewsSearchAllFragment.newInstance());
            }
            break;
            case R.id.consultBtn:
                // Both consulting and scanning need a signed-in user; otherwise the phone sign-in
                // screen opens instead.
                if (JssUserManager.isSignIn()) {
                    start(QuestionsAndAnswersPanelFragment.newInstance());
                } else {
                    start(SignInByPhoneFragment.newInstance());
                }

                break;
            case R.id.sweep:
                if (JssUserManager.isSignIn())
                    startActivityForResult(CaptureActivity.newIntent(_mActivity, getString(R.string.qr_code), 0), QR_REQUEST_CODE);
                else
                    start(SignInByPhoneFragment.newInstance());
                break;
        }
    }

    /**
     * Not assigned anywhere here, so it holds the default 0, which keeps it apart from
     * REQUEST_CODE_NORMAL 1 and REQUEST_CODE_ADVANCED 2.
     */
    private static int QR_REQUEST_CODE;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here before any extra is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == QR_REQUEST_CODE) {
            String decodingData = data.getStringExtra("capture_string");

            LogUtils.log("interactionRemove", "decodingData" + decodingData);
            // The part after '#' carries a type marker that decides the action
            String uid = decodingData.substring(decodingData.indexOf("#") + 1, decodingData.length());
            // Markers are matched by containment in this order, so a uid holding both "LG" and
            // "US" takes the login branch. Example: "abc#US123" gives uid "US123" and opens the IM
            // home page. Without a '#', indexOf returns -1, so the whole string is used.
            if (uid.indexOf("register") != -1) {
                ToastHelper.showToast(_mActivity, "无效二维码");
                return;
            }
            if (uid.indexOf("LG") != -1) {
                ToastHelper.showToast(_mActivity, "扫码登陆");
                start(ScanLogonFragment.newInstance(uid));
                return;
            }
            if (uid.indexOf("US") != -1) {
                MyImHomePageActivity.start(_mActivity, uid, "s");
                return;
            }
            if (uid.indexOf("SC") != -1) {
                Log.d("NewsFragment", "decodingData : " + uid);
                // uid has already dropped the first '#', so this drops everything up to a second
                // one: "x#SC#42" gives uid "SC#42" and column id "42"; with no second '#' the
                // whole uid is passed.
                start(MySpColumnHomePageFragment.newInstance(uid.substring(uid.indexOf("#") + 1)));
                return;
            }
            if (uid.indexOf("WG") != -1) {
                Log.d("NewsFragment", "decodingData : " + uid.replace("WG", ""));
                // Every "WG" occurrence is removed and the rest lower-cased, so "WGAbC" joins team
                // "abc".
                AdvancedTeamJoinActivity.start(_mActivity, uid.replace("WG", "").toLowerCase());
                return;
            }
        }
        // These branches handle member-selection results from team creation; a scan result matches
        // neither code.
        if (requestCode == REQUEST_CODE_NORMAL) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            // A normal team is created only when at least one member was picked.
            if (selected != null && !selected.isEmpty()) {
                TeamCreateHelper.createNormalTeam(getActivity(), selected, false, null);
            }
        } else if (requestCode == REQUEST_CODE_ADVANCED) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            TeamCreateHelper.createAdvancedTeam(getActivity(), selected);
        }

    }

    private static final int REQUEST_CODE_NORMAL = 1;
    private static final int REQUEST_CODE_ADVANCED = 2;

    @Override
    public void onRefresh() {
        // Before the view is built there is nothing to refresh.
        if (mViewPager == null || jssPageAdapter == null)
            return;
        int currentItem = mViewPager.getCurrentItem();
        // Refresh goes only to the page currently shown, not to every tab.
        jssPageAdapter.getItem(currentItem).onRefresh();
    }

    public void toShowAnswersFragment() {
        if (mViewPager != null) {
            // Switches to position 1, then forwards to a ChoicenessFragment child only if one is
            // found among the child fragments.
            mViewPager.setCurrentItem(1);
            ChoicenessFragment f = findChildFragment(ChoicenessFragment.class);
            if (f != null) {
                f.toShowAnswersFragment();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onShowRecommend() {
        if (mTabLayout != null) {
            mTabLayout.setCurrentTab(showCurrentPage, true);
        }
    }

    /**
     * 判断是否绑定邀请人
     */
    public boolean isBindInviter() {
        // Signed-out users and tokens without a user count as not bound; otherwise any
        // addAssistant value other than 1 counts as bound.
        if (!JssUserManager.isSignIn() || JssUserManager.getUserToken().getUser() == null) {
            return false;
        } else {
            return JssUserManager.getUserToken().getUser().getAddAssistant() != 1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInform(InformEvent event) {
        if (event!=null){
            // Any non-null InformEvent hides the customer-service badge; delivery runs on the main
            // thread, so touching the view here is allowed.
            abEvent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener and unregistering mirror onCreate, so neither the login service
        // nor EventBus keeps calling into a destroyed fragment.
        loginService.setLoginResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    private LoginService loginService = new LoginService();
    private CommonBean<PromotionBean> bean;

    @Override
    public void onResult(String param, int statu, String result) {
        // Only responses for the "getAppPage" request are handled; results from any other request
        // are dropped.
        if (!param.equals("getAppPage")) {
            return;
        }
        // Parsed into a local of the same name, so the field loaded from preferences is not
        // changed here.
        CommonBean<PromotionBean> bean = GsonUtils.fromJson(result, new TypeToken<CommonBean<PromotionBean>>() {
        }.getType());
        if (bean != null) {
            // isOpen equal to 1 opens mobile binding and caches nothing; any other value stores
            // the raw JSON for loadData and shows a toast.
            if (bean.getContentObject().getIsOpen() == 1) {
                start(BindingMobileFragment.newInstance(false));
                return;
            } else {
                Preference.setAppString("promotionBean", result);
                ToastHelper.showToast(_mActivity, "该活动已结束");
            }
        }
    }

    @Override
    public void onError(String param, int code, String errorMsg) {
        // Errors from every request are shown directly as a toast, whatever the param.
        ToastHelper.showToast(_mActivity, errorMsg);
    }
}
