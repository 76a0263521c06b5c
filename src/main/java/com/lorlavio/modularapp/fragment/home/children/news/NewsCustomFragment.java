/*
 * Hosts the home screen's news tab: a tab strip bound to a ViewPager of child pages, plus a search
 * entry, a QR scan button, a check-in button and a floating button that opens
 * DedicatedCustomerFragment. The fragment registers on the EventBus in onCreate and unregisters in
 * onDestroy. Between those calls, MessageWrap events can reveal the check-in button and
 * InformEvent hides the floating button. initView wires the views and then calls iniViewPage,
 * which picks the child page set from the stored "homeconfiguration" value and builds the adapter.
 * Scan results come back through onActivityResult, where the text after the first '#' is matched
 * against marker substrings to choose a destination; the same method also turns member lists from
 * two team request codes into team creation.
 */
package com.lorlavio.modularapp.fragment.home.children.news;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PromotionBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.LogUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.InformEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.ScanLogonFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.capture.CaptureActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew.FindNewRecommendFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew.FindTwoNewRecommendFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.IntegralSignFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindAttentionFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindCourseHeadFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindNewestFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindRecommendFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.NewsSearchAllFragment;
import com.lorlavio.modularapp.fragment.home.children.page_adpater.JssPageAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.callback.JssFragmentCallbackManager;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback.DedicatedCustomerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.im.team.TeamCreateHelper;
import com.lorlavio.modularapp.im.team.activity.AdvancedTeamJoinActivity;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.app_up_grade.NotificationsUtils;
import com.lorlavio.modularapp.view.JssFixTabLayout;
import com.lorlavio.modularapp.view.NewAttachButton;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for the check-in button and the scan button; the search field
 * and the floating button get their own listeners in initView.
 */
public class NewsCustomFragment extends SuperHomeChildPage implements View.OnClickListener {

    /**
     * Never assigned, so it keeps the int default 0, which keeps scan results apart from the team
     * request codes 1 and 2 in onActivityResult.
     */
    private static int QR_REQUEST_CODE;

    /**
     * Request codes whose results carry a member list under "RESULT_DATA", used for team creation
     * in onActivityResult.
     */
    private static final int REQUEST_CODE_NORMAL = 1;
    private static final int REQUEST_CODE_ADVANCED = 2;


    /**
     * Tab index selected and pre-fetched when the pager is built, and restored by the no-argument
     * onShowRecommend().
     */
    private int showCurrentPage = 0;
    private JssFixTabLayout mTabLayout;
    private ViewPager mViewPager;
    private JssPageAdapter jssPageAdapter;
    /**
     * Default set of two pages; the instances are created with the fragment, so every rebuild of
     * the adapter reuses the same page objects.
     */
    private SuperHomeChildPage[] superHomeChildPages = {
            FindNewRecommendFragment.newInstance(),
            FindTwoNewRecommendFragment.newInstance(),
    };
    /**
     * Set of four pages, used only when the stored "homeconfiguration" value is exactly "0".
     */
    private SuperHomeChildPage[] superHomeChildPage = {
            FindAttentionFragment.newInstance(),
            FindNewestFragment.newInstance(),
            FindRecommendFragment.newInstance(),
            FindCourseHeadFragment.newInstance(),
    };
    /**
     * Created the first time notifications are found disabled, then reused on later checks.
     */
    private PublicbouncedPopup vippublicbouncedPopup;
    public static SuperHomeChildPage newInstance() {
        return new NewsCustomFragment();
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // Falls back to the application context so a title is available even when no context is
        // passed.
        return context != null ? context.getString(R.string.home_child_title_news) : App.getAppContext().getString(R.string.home_child_title_news);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_news;
    }

    /**
     * Filled by loadData() from the cached "promotionBean" JSON; stays null when nothing is
     * cached.
     */
    private CommonBean<PromotionBean> bean;
    private SettingBean userSetting;

    /**
     * Registering here rather than in the view callbacks keeps the subscription alive until
     * onDestroy, including while the view is torn down and rebuilt.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("homeconfiguration", "onCreate");
        EventBus.getDefault().register(this);
        loadData();


    }

    /**
     * Both overloads do nothing until initView has found the tab layout.
     */
    public void onShowRecommend() {
        if (mTabLayout != null) {
            mTabLayout.setCurrentTab(showCurrentPage, true);
        }
    }

    public void onShowRecommend(int page) {
        if (mTabLayout != null) {
            mTabLayout.setCurrentTab(page, true);
        }
    }

    private void loadData() {
        String appString = Preference.getAppString("promotionBean");
        if (!CommonUtil.isEmpty(appString)) {
            // The anonymous TypeToken subclass captures the full generic type
            // CommonBean<PromotionBean> for the parser; a plain class literal would lose the type
            // argument.
            Type reference = new TypeToken<CommonBean<PromotionBean>>() {
            }.getType();

            bean = (CommonBean) GsonUtils.fromJson(appString, reference);

        }
        Log.d("homeconfiguration", "loadData129");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Failures while setting up the floating button or the notification prompt are only
        // printed, so the rest of initView still runs.
        try {
            abEvent = view.findViewById(R.id.ab_event_service);
            // Signed-out users never see the floating button; nothing here makes it visible again.
            if (!JssUserManager.isSignIn()) {
                abEvent.setVisibility(View.GONE);
            }
            abEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap rejected by the 1000 ms fast-click check does nothing at all, not even
                    // the background change.
                    if (!Utils.isFastDoubleClick(1000)) {
                        abEvent.setBackground(getResources().getDrawable(R.drawable.zhaunshukefu));
                        // Assumes the button sits in a FrameLayout, or the cast fails. The 168 by
                        // 147 size is in pixels, as layout params always are, so it does not scale
                        // with screen density.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) abEvent.getLayoutParams();
                        params.height=168;//高度固定
                        params.width=147;//宽度固定
                        abEvent.setLayoutParams(params);
                        start(DedicatedCustomerFragment.newInstance());

                    }
                }
            });
            // Runs on every initView, so the prompt reappears each time the view is rebuilt while
            // notifications stay off.
            boolean isOpened = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
            Log.d("isOpened", isOpened+""+Preference.getAppFlag("notificationsEnableAgain"));
            if (!isOpened) {
                if (vippublicbouncedPopup == null) {
                    vippublicbouncedPopup = new PublicbouncedPopup(getContext(), "为了及时收到消息通知，请开启消息通知权限？", "取消", "开启");
                }
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(vippublicbouncedPopup)
                        .show();
                // The listener handles only the confirming action, which asks for notification
                // access and then closes the popup.
                vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
                    @Override
                    public void onClickLiveFollow() {
                        NotificationsUtils.requestNotify(getContext());
                        vippublicbouncedPopup.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // consultBtn must be found before iniViewPage runs, because iniViewPage decides its
        // visibility and skips it while it is null.
        consultBtn = (LinearLayout) view.findViewById(R.id.consultBtn);
        consultBtn.setOnClickListener(this);
        view.findViewById(R.id.mSearchETv).setOnClickListener(v -> {
            start(NewsSearchAllFragment.newInstance());
        });
        mTabLayout = view.findViewById(R.id.mTabLayout);
        mViewPager = view.findViewById(R.id.mViewPager);
        view.findViewById(R.id.sweep).setOnClickListener(this);


        // Runs after every view lookup; its rootView fallbacks only matter if the pager or tab
        // fields are still null.
        iniViewPage();
    }


    private void iniViewPage() {

        if (mViewPager == null) {
            mViewPager = rootView.findViewById(R.id.mViewPager);
        }

        if (mTabLayout == null) {
            mTabLayout = rootView.findViewById(R.id.mTabLayout);
        }
        // Keyed by tab position; a later put for the same key replaces the earlier page.
        SparseArray<SuperHomeChildPage> superHomeChildPageSparseArray = new SparseArray<>();
        String appString = Preference.getAppString("homeconfiguration");
        Log.d("homeconfiguration", appString+"197");
        userSetting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
        // The default pair always fills keys 0 and 1 first.
        for (int i = 0; i < superHomeChildPages.length; i++) {
            superHomeChildPageSparseArray.put(i, superHomeChildPages[i]);
            Log.d("homeconfiguration", appString+"209");
        }

        // Worked case: a stored "0" puts the four alternate pages at keys 0 to 3, overwriting both
        // defaults, so four tabs show. Any other value, or none, rewrites keys 0 and 1 with the
        // same two default pages, so two tabs show.
        if (!CommonUtil.isEmpty(appString)&&appString.equals("0")){
            for (int i = 0; i < superHomeChildPage.length; i++) {
                superHomeChildPageSparseArray.put(i, superHomeChildPage[i]);
                Log.d("homeconfiguration", appString+"215");
            }
        }else {
            for (int i = 0; i < superHomeChildPages.length; i++) {
                superHomeChildPageSparseArray.put(i, superHomeChildPages[i]);
                Log.d("homeconfiguration", appString+"220");
            }
        }

        // A new adapter is built on each call, using the child fragment manager so the pages live
        // inside this fragment.
        jssPageAdapter = new JssPageAdapter(getChildFragmentManager(), superHomeChildPageSparseArray);
        mViewPager.setAdapter(jssPageAdapter);
        mTabLayout.setViewPager(mViewPager);
        // A limit of 3 keeps every page of either set attached once created, since no set has more
        // than four pages.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.notifyDataSetChanged();
        mTabLayout.setCurrentTab(showCurrentPage, true);
        // Only the page at showCurrentPage is told to fetch now; the index must exist in the
        // chosen set, which holds for 0.
        superHomeChildPageSparseArray.get(showCurrentPage).prepareFetchData(true);
        SettingBean userSetting1 = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
        Log.d("homeconfiguration", userSetting1.getAllowCheckIn()+"230");
        // The check-in button is only ever shown, here and in onGetMessage; a zero allowCheckIn
        // leaves it in whatever state the layout gave it.
        if(userSetting1.getAllowCheckIn() != 0 && consultBtn != null){
            Log.d("homeconfiguration", userSetting1.getAllowCheckIn()+"233");
            consultBtn.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Delivered on the main thread, so changing views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {

        if (message == null) {
            return;
        }

        // Only DATA_INTENT reads the stored settings again; other message types are ignored. The
        // consultBtn null check covers messages that arrive before initView.
        if (message.message == CallbackType.DATA_INTENT) {
            SettingBean userSetting1 = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
            Log.d("homeconfiguration", userSetting1.getAllowCheckIn()+"242");
            if(userSetting1.getAllowCheckIn() != 0 && consultBtn != null){
                Log.d("homeconfiguration", userSetting1.getAllowCheckIn()+"245");
                consultBtn.setVisibility(View.VISIBLE);
            }
        }

    }


    private LinearLayout consultBtn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.consultBtn:
                // Signed-out users go to phone sign-in instead of the check-in page.
                if (!JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                } else {
                    start(IntegralSignFragment.newInstance());
                }

                break;


            case R.id.search_btn:
                start(NewsSearchAllFragment.newInstance());
                break;

            case R.id.sweep:
                // Scanning also needs sign-in; without it the user lands on phone sign-in.
                if (JssUserManager.isSignIn()) {
                    // Without camera permission, an explanatory dialog is shown first. Its
                    // positive button launches the same capture screen as the granted path, and
                    // its negative button does nothing.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder builder;
                        // Above Lollipop the AppCompat light alert theme is applied; older
                        // versions use the default dialog theme.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(_mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(_mActivity);

                        }
                        builder.setTitle("提示")
                                .setMessage("财乎应用需要访问您的相机和相册权限，用于扫描二维码，拍照，录制视频等")
                                .setPositiveButton("允许", (dialog, which) -> {
                                    Intent intentCapture = CaptureActivity.newIntent(_mActivity, getString(R.string.qr_code), 0);
                                    startActivityForResult(intentCapture, QR_REQUEST_CODE);
                                })
                                .setNegativeButton("禁止", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    } else {
                        Intent intentCapture = CaptureActivity.newIntent(_mActivity, getString(R.string.qr_code), 0);
                        startActivityForResult(intentCapture, QR_REQUEST_CODE);
                    }


                } else {
                    start(SignInByPhoneFragment.newInstance());

                }
                break;
        }
    }

    CommonDialog commonDialog;




    /**
     * Builds and shows a two-button confirmation. Both buttons dismiss it, and only the positive
     * one also removes the "BaseFragment" entry from JssFragmentCallbackManager.
     */
    protected void navigationOnClickListener() {
        commonDialog = new CommonDialog.Builder(_mActivity, R.layout.prompt_dialog_2)
                .view(R.layout.prompt_dialog_2)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .addViewMessage(R.id.prompt_msg, "放弃实名认证将导致无法开通专栏")
                .addViewMessage(R.id.negative_btn, "取消")
                .addViewOnclick(R.id.negative_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the field after dismissing lets the null check skip a repeat
                        // dismiss of the same dialog.
                        if (commonDialog != null) {
                            commonDialog.dismiss();
                            commonDialog = null;
                        }
                    }
                })
                .addViewMessage(R.id.positive_btn, "放弃")
                .addViewOnclick(R.id.positive_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (commonDialog != null) {
                            commonDialog.dismiss();
                            commonDialog = null;
                        }
                        JssFragmentCallbackManager.getInstance().removeJssFragmentCallback("BaseFragment");
                        JssBaseFragment fragment = (JssBaseFragment) getParentFragment();
                    }
                })
                .build();
        commonDialog.show();
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The decoded text is whatever follows the first '#'. With no '#', indexOf gives -1 and
        // substring(0) keeps the whole string. For example, "x#LG42" becomes "LG42".
        if (requestCode == QR_REQUEST_CODE) {
            String stringExtra = data.getStringExtra("capture_string");

            LogUtils.log("interactionRemove", "decodingData" + stringExtra);
            int i = stringExtra.indexOf("#");

            String decodingData = stringExtra.substring(i + 1, stringExtra.length());

            // Markers are tested in this order and the first substring found wins, so text
            // containing both "LG" and "US" counts as a scan login; text matching none of them
            // does nothing.
            if (decodingData.indexOf("register") != -1) {
                ToastHelper.showToast(_mActivity, "无效二维码");
            } else if (decodingData.indexOf("LG") != -1) {
                ToastHelper.showToast(_mActivity, "扫码登陆");
                start(ScanLogonFragment.newInstance(decodingData));
            } else if (decodingData.indexOf("US") != -1) {
                MyImHomePageActivity.start(_mActivity, decodingData, "s");
            } else if (decodingData.indexOf("SC") != -1) {
                Log.d("NewsFragment", "decodingData : " + decodingData);
                // Passes what follows the next '#' in the decoded text, or all of it when there is
                // none; for example, "SC#77" passes "77".
                start(MySpColumnHomePageFragment.newInstance(decodingData.substring(decodingData.indexOf("#") + 1)));
            } else if (decodingData.indexOf("WG") != -1) {
                // Every "WG" occurrence is removed and the rest lowercased before joining, so
                // "WGAB12" becomes "ab12".
                String replace = decodingData.replace("WG", "");
                Log.d("NewsFragment", "decodingData : " + replace);
                AdvancedTeamJoinActivity.start(_mActivity, replace.toLowerCase());
            }
        }
        // Normal team creation is skipped for a null or empty member list; the advanced path
        // passes its list on without that check.
        if (requestCode == REQUEST_CODE_NORMAL) {
            ArrayList<String> members = data.getStringArrayListExtra("RESULT_DATA");
            if (members == null || members.isEmpty()) {
                return;
            }
            TeamCreateHelper.createNormalTeam(getActivity(), members, false, null);
        } else if (requestCode == REQUEST_CODE_ADVANCED) {
            ArrayList<String> data1 = data.getStringArrayListExtra("RESULT_DATA");
            TeamCreateHelper.createAdvancedTeam(getActivity(), data1);
        }
    }

    @Override
    public void onRefresh() {

        // The tabs read their titles again; only the page currently shown is refreshed. Nothing
        // happens before the adapter exists.
        if (mViewPager != null) {
            if (jssPageAdapter != null) {
                mTabLayout.notifyDataSetChanged();
                int i = mViewPager.getCurrentItem();
                SuperHomeChildPage item = jssPageAdapter.getItem(i);
                item.onRefresh();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();




    }
    /**
     * Found in initView; until then it is null.
     */
    public NewAttachButton abEvent;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInform(InformEvent informEvent) {
        // Any non-null InformEvent hides the floating button, and nothing in this class shows it
        // again.
        if (informEvent != null) {
            abEvent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the bus stops holding this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
