/*
 * Shows a column's home page, either the signed-in user's own column or another user's. onCreate
 * picks the mode from the passed id and the sign-in state. The own page is filled at once from
 * stored column data. Another user's page asks SpecialService for the column info and builds the
 * header, tabs and follow button when the "querycolumninformation" result arrives. Collapsing the
 * app bar fades the header, tab panel and toolbar, and pushes the scroll amount to the visible tab
 * page. The popup menu and header callbacks share the column with an IM contact, open its detail
 * page, or send follow or unfollow requests whose results restyle the follow button.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperButton;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.JssTabLayout;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail.ColumnMyInfoDetailFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.RecommendSPColumnBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.RecommendSPColumnAttachment;
import com.lorlavio.modularapp.live.fragment.LiveColumnLessonFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.JssFixTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Triple;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的主页
 */
public class MySpColumnHomePageFragment extends JssBaseFragment implements JssTabLayout.BaseOnTabSelectedListener, ViewPager.OnPageChangeListener
        , Toolbar.OnMenuItemClickListener, ListSizeInterface, SpecialResultListener, AppBarLayout.OnOffsetChangedListener
        , MyHomePageHeaderFragment.HeaderEvent, PayResultListener {

    public static final String TAG = "MyHomePageFragment";
    /**
     * Argument key for the column id; the other factory arguments use the literal keys "jumpIndex"
     * and "isJumpLive".
     */
    public static final String TAG_DATA = "spColumnId";

    public static final int QUESTION_INDEX = 3;
    /**
     * Request code for the contact selector opened from the share menu item; onActivityResult
     * matches it before sending the share card.
     */
    public static final int IM_TO_SHER = 300;

    private String spColumnId;

    private ViewPagerAdapter viewPagerAdapter;

    private View backPageBtn;


    /**
     * Starts as the signed-in user's stored column. checkInfo keeps it for the own page, and a
     * querycolumninformation result replaces it when the page shows someone else's column.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    /**
     * Set in checkInfo and read by initView to choose between the local data and a server query.
     * It also hides the follow button and is passed to the header and the popup menu.
     */
    private boolean isMyHomePage = true;

    private SpecialService specialService = new SpecialService();
    private PayService payService = new PayService();

    private JssFixTabLayout mTabLayout;


    private AppBarLayout mAppBarLayout;
    private ViewPager mViewPager;

    /**
     * Created together with this fragment so onCreate can register this as its HeaderEvent before
     * initView attaches it to the header container.
     */
    private MyHomePageHeaderFragment headerFragment = MyHomePageHeaderFragment.newInstance();

    public static MySpColumnHomePageFragment newInstance(String spColumnId) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, spColumnId);
        MySpColumnHomePageFragment f = new MySpColumnHomePageFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Stores jumpIndex next to the id; onCreate reads only the id and isJumpLive from the
     * arguments.
     */
    public static MySpColumnHomePageFragment newInstance(String spColumnId, int jumpIndex) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, spColumnId);
        args.putInt("jumpIndex", jumpIndex);

        MySpColumnHomePageFragment f = new MySpColumnHomePageFragment();
        f.setArguments(args);
        return f;
    }


    /**
     * isJumpLive ends up in the live lesson tab that intiTabs builds.
     */
    public static MySpColumnHomePageFragment newInstance(String spColumnId, boolean isJumpLive) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, spColumnId);
        args.putBoolean("isJumpLive", isJumpLive);

        MySpColumnHomePageFragment f = new MySpColumnHomePageFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and unregistered in onDestroy, so
        // SpcolumnFocusEvent posts reach onSpcolumnFocus.
        EventBus.getDefault().register(this);
        headerFragment.setHeaderEvent(this);
        specialService.setSpecialResultListener(this);
        payService.setPayResultListener(this);

        Bundle args = getArguments();
        if (args != null) {
            spColumnId = args.getString(TAG_DATA);
            // getBoolean gives false when the key is absent, so pages made by the other factories
            // do not jump to live.
            mIsJumpLive = args.getBoolean("isJumpLive");
        }
        // Must run after spColumnId is read, because an empty id means "my own column".
        checkInfo();

    }

    /**
     * Example: the stored column id is A. An argument of A or an empty one gives the own page,
     * with spColumnId set to A. An argument of B gives another user's page. When nobody is signed
     * in, the flag ends up false either way, so even a matching id goes through the server query.
     */
    private void checkInfo() {
        ColumnBean localColumnBean = JssUserManager.getColumnBean();
        Log.d("toLogIn", "localColumnBean.getSpcolumnId()====" + localColumnBean.getSpcolumnId());
        Log.d("toLogIn", "spColumnId====" + spColumnId);
        if (TextUtils.isEmpty(spColumnId) || localColumnBean.getSpcolumnId().equals(spColumnId)) {
            columnBean = localColumnBean;
            spColumnId = localColumnBean.getSpcolumnId();
            isMyHomePage = true;
        } else {
            isMyHomePage = false;
        }
        if (!JssUserManager.isSignIn()) {
            Log.d("toLogIn", "!JssUserManager.isSignIn() 33");
            isMyHomePage = false;
        }
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_home_page_in_my_column;
    }

    private View mMenus;

    private View tabPanel;
    private View collapseLayout;
    private View mContent;
    private View home_header_layout;

    private boolean mIsJumpLive = false;

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);


        backPageBtn = rootView.findViewById(R.id.backPageBtn);
        backPageBtn.setOnClickListener(v -> {
            onBackPressedSupport();
        });

        collapseLayout = rootView.findViewById(R.id.collapseLayout);
        mMenus = rootView.findViewById(R.id.mMenus);
        mMenus.setOnClickListener(v -> {
            showMenu();
        });
        home_header_layout = rootView.findViewById(R.id.home_header_layout);
        // The header fragment's collapse and expand layouts are later faded and moved by
        // onOffsetChanged.
        loadRootFragment(home_header_layout.getId(), headerFragment);

        tabPanel = rootView.findViewById(R.id.tabPanel);

        mAppBarLayout = rootView.findViewById(R.id.mAppBarLayout);

        mContent = rootView.findViewById(R.id.mContent);

        mAppBarLayout.addOnOffsetChangedListener(this);

        mViewPager = rootView.findViewById(R.id.mViewPager);
        mTabLayout = rootView.findViewById(R.id.mTabLayout);


        // Uses the child fragment manager so the tab pages belong to this fragment.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), _mActivity);
        mViewPager.setAdapter(viewPagerAdapter);

        mTabLayout.setViewPager(mViewPager);
        // For another user's column the tabs are built later in onResult, because the live lesson
        // tab takes the queried columnBean.
        if (isMyHomePage) {
            intiTabs();
        }

        // Keeps up to four pages on each side alive, enough for the at most five tabs, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(4);

        mViewPager.addOnPageChangeListener(this);
        if (isMyHomePage) {
            intiInfo();
        } else {
            // The answer comes back through onResult; if it fails, onError shows the message and
            // pops this page.
            UserInfo userToken = JssUserManager.getUserToken();
            specialService.querycolumninformation(userToken.getUserId(), spColumnId);
        }


        rootView.findViewById(R.id.tv_my_home_ta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JssUserManager.isSignIn()) {
                    // Needs sign-in. It opens questions for columnBean's column, which on another
                    // user's page is the queried one.
                    start(QuestionFragment.newInstance(columnBean.getSpcolumnId()));
                } else {
                    start(SignInByPhoneFragment.newInstance());
                }

            }
        });
    }

    private SpColumnListPopupWindow popWindow;

    /**
     * Dismisses any open popup first so only one exists. With no column data it shows nothing. The
     * menu content depends on isMyHomePage.
     */
    private void showMenu() {
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        if (columnBean == null) {
            return;
        }

        popWindow = new SpColumnListPopupWindow(_mActivity);
        popWindow.setColumnBean(this.columnBean, isMyHomePage);
        popWindow.setOnItemClickListener(listener);

        // The popup is 126dp wide, anchored under the menu button at its end edge and shifted 20dp
        // toward the start.
        popWindow.setWidth(CommonUtil.dip2px(126.0));
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popWindow.setModal(true);
        popWindow.setListSelector(new ColorDrawable(Color.TRANSPARENT));

        popWindow.setBackgroundDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.dialog_bg_10dp));
        popWindow.setDropDownGravity(Gravity.END | Gravity.BOTTOM);
        popWindow.setHorizontalOffset(CommonUtil.dip2px(-20.0));
        popWindow.setAnchorView(mMenus);
        popWindow.show();
    }

    /**
     * The third value of the clicked Triple picks the action: 0 shares, 1 opens the detail page, 2
     * follows or unfollows. The popup is closed before acting.
     */
    private SpColumnListPopupWindow.OnItemClickListener listener = new SpColumnListPopupWindow.OnItemClickListener() {
        @Override
        public void onItemClick(Triple<String, Integer, Integer> item) {

            if (popWindow != null) {
                popWindow.dismiss();
                popWindow = null;
            }
            switch (item.component3()) {
                case 0:
                    //分享给联系人
                    if (!JssUserManager.isSignIn()) {
                        toLogIn();
                        return;
                    }
                    ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                    option.title = "选择联系人";
                    option.type = ContactSelectActivity.ContactSelectType.BUDDY;
                    option.multi = false;
                    option.maxSelectNum = 1;
                    // Only one buddy can be picked, and the column owner's user id goes to the
                    // contact filter. The choice returns in onActivityResult under IM_TO_SHER.
                    option.itemFilter = new ContactIdFilter(Collections.singletonList(columnBean.getUserId()));
                    NimUIKit.startContactSelector(MySpColumnHomePageFragment.this, option, IM_TO_SHER);
                    break;
                case 1:
                    //个人中心
                    start(ColumnMyInfoDetailFragment.newInstance(columnBean.getSpcolumnId()));
                    break;
                case 2:
                    //关注 / 取消关注
                    if (columnBean.isAttention()) {
                        UserInfo userToken = JssUserManager.getUserToken();

                        specialService.cancelattentioncolumn(spColumnId, userToken.getUserId());
                    } else {
                        onConcern();
                    }
                    break;
            }
        }
    };

    @Override
    public void onPageBack() {
        // Header buttons reuse the handlers set in initView by clicking the same views, so back
        // and menu behave the same from either place.
        backPageBtn.performClick();
    }

    @Override
    public void onMenuBtnClick() {
        mMenus.performClick();
    }

    /**
     * Articles, courses and live lessons are always added. Short videos follow when smallVdOpen is
     * 1, and the chat circle when friendCycle is 1, giving three to five tabs in that order. The
     * switches come from the signed-in user's settings, not the column owner's.
     */
    private void intiTabs() {
        SettingBean settingBean = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
        List list = new ArrayList<>();

        list.add(MyArticleFragment.newInstance());
        list.add(MyCourseFragment.newInstance());

        list.add(LiveColumnLessonFragment.newInstance(spColumnId, columnBean, mIsJumpLive));
        if (settingBean.getSmallVdOpen() == 1) {
            list.add(MyShortVideoFragment.newInstance());
        }
        if (settingBean.getFriendCycle() == 1) {
            list.add(MySpColumnChatCircleFragment.newInstance(spColumnId));
        }

        viewPagerAdapter.refresh(list);
        // The tab strip rebuilds its tabs from the refreshed adapter; without this call it would
        // keep the old tab set.
        mTabLayout.notifyDataSetChanged();

    }

    /**
     * Fills the header fragment, the collapsed toolbar's name and round avatar, and the follow
     * button, all from the current columnBean.
     */
    private void intiInfo() {
        headerFragment.refreshData(columnBean, isMyHomePage);


        ImageView head_url_avatar = rootView.findViewById(R.id.head_url_avatar_a);
        TextView head_name = rootView.findViewById(R.id.SpColumnUserNameTv_a);
        head_name.setText(columnBean.getSpcolumnName());

        GlideApp.with(this).load(columnBean.getHeadUrl())
                .circleCrop()
                .into(head_url_avatar);
        upDataStyleConcern();
    }

    /**
     * Hides the follow button on the own page. Otherwise a followed column gets an outlined,
     * disabled "已关注" button, and an unfollowed one a filled, enabled "关注" button.
     */
    private void upDataStyleConcern() {
        SuperButton concern = rootView.findViewById(R.id.concernA);
        if (isMyHomePage) {
            concern.setVisibility(View.GONE);

        } else {
            if (columnBean.isAttention()) {
                concern.setText("已关注");
                concern.setShapeStrokeWidth(1);
                concern.setTextColor(getResources().getColor(R.color.white_20));
                concern.setShapeStrokeColor(getResources().getColor(R.color.white_20));
                concern.setShapeSolidColor(getResources().getColor(R.color.transparent));

                concern.setEnabled(false);
            } else {
                concern.setText("关注");
                concern.setShapeStrokeWidth(0);
                concern.setShapeStrokeColor(getResources().getColor(R.color.white));
                concern.setTextColor(getResources().getColor(R.color.brown_DDB888));
                concern.setShapeSolidColor(getResources().getColor(R.color.white_FFFFFE));

                concern.setEnabled(true);
            }

        }
        // setUseShape applies the stroke and fill colours set above. The click listener is set
        // again on every call, but a followed button is disabled, so a click can only follow.
        concern.setUseShape();
        concern.setOnClickListener(v -> {
            onConcern();
        });
    }

    @Override
    public void toLogIn() {
        start(SignInByPhoneFragment.newInstance());
    }


    @Override
    public void onTabSelected(JssTabLayout.Tab tab) {
        // The cast needs every adapter page to be a MyHomePageChildFragment. The page gets the
        // saved header scroll so its content lines up with the collapsed header.
        MyHomePageChildFragment item = (MyHomePageChildFragment) viewPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (item != null) {
            item.headerScrolledHeight(headerScrolled);
        }
    }

    @Override
    public void onTabUnselected(JssTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(JssTabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same alignment as in onTabSelected, applied when the pager settles on a page after a
        // swipe.
        MyHomePageChildFragment item = (MyHomePageChildFragment) viewPagerAdapter.getItem(position);
        if (item != null) {
            item.headerScrolledHeight(headerScrolled);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pager, app bar, header and service callbacks so they stop calling this
        // fragment after it is destroyed.
        mViewPager.removeOnPageChangeListener(this);
        mAppBarLayout.removeOnOffsetChangedListener(this);
        headerFragment.setHeaderEvent(null);
        specialService.setSpecialResultListener(null);

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showListSize() {

    }

    @Override
    public void hidListSize() {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the unfollow item is handled, and it needs sign-in. The method returns false in
        // every case.
        switch (item.getItemId()) {
            case R.id.cancel_attention:
                //取关
                if (!JssUserManager.isSignIn()) {
                    toLogIn();
                    return false;
                }
                UserInfo userToken = JssUserManager.getUserToken();

                specialService.cancelattentioncolumn(spColumnId, userToken.getUserId());
                break;

        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == IM_TO_SHER) {
            if (data == null) {
                return;
            }
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if (selected != null && !selected.isEmpty()) {
                // Only the first selected account gets the card. The card's fields are copied from
                // columnBean: head, id, name, professional and qualification data, introduction
                // and identity display.
                String s = selected.get(0);
                RecommendSPColumnAttachment attachment = new RecommendSPColumnAttachment();
                RecommendSPColumnBean spBean = attachment.getBean();
                spBean.setSp_head(this.columnBean.getHeadUrl());
                spBean.setSp_id(this.columnBean.getSpcolumnId());
                spBean.setSp_name(this.columnBean.getSpcolumnName());
                spBean.setSp_professional_name(this.columnBean.getProfessionalName());
                spBean.setSp_professional_status(this.columnBean.getProfessionalStatus());
                spBean.setSp_qualification_name(this.columnBean.getQualificationName());
                spBean.setSp_introduction(this.columnBean.getDescription());
                spBean.setSp_qualification_status(this.columnBean.getQualificationStatus());
                spBean.setIdentifyShow(this.columnBean.getIdentifyShow());

                // Sent as a one-to-one custom message. The success toast is shown right after
                // sendMessage is called, without waiting for any delivery result.
                IMMessage message = MessageBuilder.createCustomMessage(s, SessionTypeEnum.P2P, attachment);
                NIMClient.getService(MsgService.class).sendMessage(message, false);
                ToastHelper.showToast(getContext(), "分享成功");


            }
        }


    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCallBack(String s) {

    }

    /**
     * Results are told apart by their route string. Only the three routes below change anything.
     */
    @Override
    public void onResult(String route, int code, String result) {

        if ("querycolumninformation".equals(route)) {
            CommonBean<ColumnBean> objCommonBean = JsonHelper.parseJSON(result, ColumnBean.class);
            // A reply that cannot be parsed leaves the page as it is, with no header data and no
            // tabs.
            if (objCommonBean == null) {
                return;
            }
            columnBean = objCommonBean.getContentObject();
            // For another user's column this is where the header, toolbar, follow button and tabs
            // are first filled in.
            intiInfo();
            intiTabs();
        }
        // The follow and unfollow results toggle the header's follow state and restyle the
        // button from columnBean. A follow result also marks columnBean as followed.
        if ("attentioncolumn".equals(route)) {
            headerFragment.concernVisible(true);
            columnBean.setIsAttention(true);
            upDataStyleConcern();

        }
        if ("cancelattentioncolumn".equals(route)) {
            headerFragment.concernVisible(false);
            upDataStyleConcern();
        }

    }


    @Override
    public void onError(String route, int errorNo, String msg) {
        // Only a failed column query shows the message and leaves the page; follow and unfollow
        // errors are ignored.
        if ("querycolumninformation".equals(route)) {
            ToastUtil.initToast(msg);
            pop();
        }
    }


    /**
     * Last non-zero collapse amount of the app bar in pixels. It is handed to tab pages when they
     * are selected or when the app bar moves.
     */
    private int headerScrolled;


    @Override
    public ColumnBean getColumnBean() {
        return columnBean;
    }

    @Override
    public boolean getIsMyHomePage() {
        return isMyHomePage;
    }


    @Override
    public int getHeaderCanScrollingHeight() {
        // Returns 0 until initView has found the app bar.
        if (mAppBarLayout == null) {
            return 0;
        }
        return mAppBarLayout.getTotalScrollRange();
    }


    @Override
    public void onTableTouch(MotionEvent ev) {

    }


    /**
     * verticalOffset goes from 0 (expanded) down to minus the scroll range (collapsed).
     * expandFraction01 is the collapsed share. Example: range 400, offset -100 gives 0.25, so the
     * collapse layout gets alpha 0.25, and the expand layout and tab panel get 0.75.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = mAppBarLayout.getTotalScrollRange();
        int scrolled = Math.abs(verticalOffset);
        // When the app bar is fully open again, the offset is 0 and headerScrolled keeps its
        // earlier non-zero value.
        if (scrolled > 0) {
            headerScrolled = scrolled;
            Log.d("headerScrolled", "headerScrolled: " + headerScrolled);
        }

        float expandFraction01 = scrolled * 1.0f / totalScrollRange;

        MyHomePageChildFragment item = (MyHomePageChildFragment) viewPagerAdapter.getItem(mViewPager.getCurrentItem());
        // Only the page on screen is updated here; other pages catch up through onTabSelected and
        // onPageSelected.
        if (item != null) {
            item.headerScrolledHeight(headerScrolled);
        }

        headerFragment.collapseLayoutAlpha(expandFraction01);
        headerFragment.expandLayoutAlpha(1f - expandFraction01);
        headerFragment.expandLayoutTranslationY(verticalOffset);

        tabPanel.setAlpha(1f - expandFraction01);
        collapseLayout.setAlpha(expandFraction01);
        int tabHeight = tabPanel.getHeight();
        // tabHeight / 2 is integer division, so a height of 81 gives 40. With a fraction of 0.25
        // the content moves down 40 × 0.75 = 30 pixels, and none at all when fully collapsed.
        mContent.setTranslationY(tabHeight / 2 * (1f - expandFraction01));
    }

    /**
     * Delivered on the main thread. It sets only the header's followed state and leaves columnBean
     * and the follow button as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocus(SpcolumnFocusEvent event) {
        headerFragment.concernVisible(true);
    }

    @Override
    public void onConcern() {
        if (!JssUserManager.isSignIn()) {
            toLogIn();
            return;
        }
        UserInfo userToken = JssUserManager.getUserToken();

        specialService.attentioncolumn(userToken.getUserId(), spColumnId);
    }

}
