/*
 * Shows the chat history for one account as a swipeable three-page screen: the message history
 * list, the file list and the video list, with three tab buttons kept in step with the current
 * page. The account id comes from the arguments that newInstance writes. Whether it contains "us"
 * decides everywhere whether the session is treated as P2P or Team. initView builds the pages and
 * wires the tabs, the search box and the page listener, then creates a MessageListPanelEx on the
 * root view with this fragment as its ModuleProxy. onDestroy and onActivityResult forward to that
 * panel, and most ModuleProxy callbacks do nothing.
 */
package com.lorlavio.modularapp.im.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.allen.library.SuperButton;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.activity.WatchTimeVideoMenuFarment;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter.ViewPagerAdapter;
import com.lorlavio.modularapp.im.redpacket.session.fragment.WatchTimeFileMenuFragment;
import com.lorlavio.modularapp.im.session.search.SearchMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageNewHistoryActivity extends JssBaseFragment implements ModuleProxy {


    /**
     * Argument key shared by newInstance, which writes the account id, and initView, which reads
     * it back.
     */
    private static final String EXTRA_DATA_ACCOUNT = "EXTRA_DATA_ACCOUNT";
    /**
     * Session id passed to every child page, the search screen and the Container; it is set in
     * initView, so it is null until then.
     */
    private String account;
    private SessionTypeEnum sessionType;
    private MessageListPanelEx messageListPanel;
    /**
     * Filled from the "timeid" argument by MessageNewHistoryActivity$$ARouter$$Autowired when
     * ARouter injects this fragment.
     */
    @Autowired
    String timeid;
    private ViewPager mViewPager;
    private ViewPagerAdapter adapter;

    /**
     * Tab for page 1 (files). The three buttons are styled as a group: the selected one gets white
     * text on brown, the others dark text on transparent.
     */
    private SuperButton fileName;
    /**
     * Tab for page 2 (videos).
     */
    private SuperButton mCounselingName;
    /**
     * Tab for page 0 (full message history).
     */
    private SuperButton quanbuall;

    /**
     * Creates the fragment with uid stored under EXTRA_DATA_ACCOUNT; uid must not be null, because
     * initView calls indexOf on it and would throw.
     */
    public static MessageNewHistoryActivity newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString(EXTRA_DATA_ACCOUNT, uid);
        MessageNewHistoryActivity fragment = new MessageNewHistoryActivity();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected Object setLayout() {
        // The layout must provide every id looked up in initView: mViewPager, mToolBar,
        // mSearchETv, fileName, mCounselingName and quanbuall.
        return R.layout.messagenew_history_activity;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mViewPager = rootView.findViewById(R.id.mViewPager);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("聊天记录");
        mToolBar.setNavigationListener(v -> onBackPressedSupport());
        Bundle bundle = getArguments();
        // getArguments is null when the fragment was not built through newInstance, and this line
        // would then throw.
        account = bundle.getString(EXTRA_DATA_ACCOUNT);
        List<JssBaseFragment> fragments = new ArrayList<>();
        fragments.add(MessageNewHistoryFragment.newInstance(account));
        // Account ids containing "us" are one-to-one chats and all others are teams; for example
        // "us1024" gives P2P and "1024" gives Team. The test is case-sensitive, so "US1024" also
        // gives Team.
        if (account.indexOf("us") != -1) {
            fragments.add(WatchTimeFileMenuFragment.newInstance(account, SessionTypeEnum.P2P));
            fragments.add(WatchTimeVideoMenuFarment.newInstance(account, SessionTypeEnum.P2P));
        } else {
            fragments.add(WatchTimeFileMenuFragment.newInstance(account, SessionTypeEnum.Team));
            fragments.add(WatchTimeVideoMenuFarment.newInstance(account, SessionTypeEnum.Team));
        }

        // Page order is fixed here: 0 history, 1 files, 2 videos. The tab click handlers and
        // onPageSelected assume this order, so change them together.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        adapter.refresh(fragments);
        // Opens on the history page; the page listener is added only later, so the initial tab
        // styling comes from the layout, not from onPageSelected.
        mViewPager.setCurrentItem(0);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.message_history_query;


        fileName = rootView.findViewById(R.id.fileName);
        mCounselingName = rootView.findViewById(R.id.mCounselingName);
        quanbuall = rootView.findViewById(R.id.quanbuall);
        // Opens message search for this account, choosing the session type by the same "us" test.
        rootView.findViewById(R.id.mSearchETv).setOnClickListener(v -> {
            if (account.indexOf("us") != -1) {
                SearchMessageActivity.start(_mActivity, account, SessionTypeEnum.P2P);
            } else {
                SearchMessageActivity.start(_mActivity, account, SessionTypeEnum.Team);
            }

        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping restyles the tabs so the button for the new page is highlighted;
                // positions other than 0 to 2 change nothing.
                if (position == 0) {
                    quanbuall.setTextColor(getResources().getColor(R.color.white));
                    quanbuall.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
                    fileName.setTextColor(getResources().getColor(R.color.black_272E3E));
                    fileName.setShapeSolidColor(getResources().getColor(R.color.transparent));
                    mCounselingName.setShapeSolidColor(getResources().getColor(R.color.transparent));
                    mCounselingName.setTextColor(getResources().getColor(R.color.black_272E3E));
                    // sx re-applies the shape on all three buttons so the solid colours just set
                    // are drawn.
                    sx();
                } else if (position == 1) {
                    fileName.setTextColor(getResources().getColor(R.color.white));
                    fileName.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
                    mCounselingName.setTextColor(getResources().getColor(R.color.black_272E3E));
                    quanbuall.setTextColor(getResources().getColor(R.color.black_272E3E));
                    quanbuall.setShapeSolidColor(getResources().getColor(R.color.transparent));
                    mCounselingName.setShapeSolidColor(getResources().getColor(R.color.transparent));
                    sx();
                } else if (position == 2) {
                    mCounselingName.setTextColor(getResources().getColor(R.color.white));
                    mCounselingName.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
                    quanbuall.setTextColor(getResources().getColor(R.color.black_272E3E));
                    quanbuall.setShapeSolidColor(getResources().getColor(R.color.transparent));
                    fileName.setShapeSolidColor(getResources().getColor(R.color.transparent));
                    fileName.setTextColor(getResources().getColor(R.color.black_272E3E));
                    sx();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A tab click moves the pager and styles the tabs itself. When the page actually changes,
        // onPageSelected also runs and applies the same styling. When that tab's page is already
        // showing, only this direct styling runs.
        rootView.findViewById(R.id.quanbuall).setOnClickListener(v -> {
            mViewPager.setCurrentItem(0);
            quanbuall.setTextColor(getResources().getColor(R.color.white));
            quanbuall.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
            fileName.setTextColor(getResources().getColor(R.color.black_272E3E));
            fileName.setShapeSolidColor(getResources().getColor(R.color.transparent));
            mCounselingName.setShapeSolidColor(getResources().getColor(R.color.transparent));
            mCounselingName.setTextColor(getResources().getColor(R.color.black_272E3E));
            sx();
        });
        rootView.findViewById(R.id.fileName).setOnClickListener(v -> {
            mViewPager.setCurrentItem(1);
            fileName.setTextColor(getResources().getColor(R.color.white));
            fileName.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
            mCounselingName.setTextColor(getResources().getColor(R.color.black_272E3E));
            quanbuall.setTextColor(getResources().getColor(R.color.black_272E3E));
            quanbuall.setShapeSolidColor(getResources().getColor(R.color.transparent));
            mCounselingName.setShapeSolidColor(getResources().getColor(R.color.transparent));
            sx();
        });
        rootView.findViewById(R.id.mCounselingName).setOnClickListener(v -> {
            mViewPager.setCurrentItem(2);
            mCounselingName.setTextColor(getResources().getColor(R.color.white));
            mCounselingName.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
            quanbuall.setTextColor(getResources().getColor(R.color.black_272E3E));
            quanbuall.setShapeSolidColor(getResources().getColor(R.color.transparent));
            fileName.setShapeSolidColor(getResources().getColor(R.color.transparent));
            fileName.setTextColor(getResources().getColor(R.color.black_272E3E));
            sx();
        });
        // onParseIntent and the test after it set sessionType to the same value; it must be set
        // before the Container below is built.
        onParseIntent();
        if (account.indexOf("us") != -1) {
            sessionType = SessionTypeEnum.P2P;
        } else {
            sessionType = SessionTypeEnum.Team;
        }
        // The Container carries the activity, the account, the session type and this fragment as
        // ModuleProxy; the panel is bound to rootView and receives this Container.
        Container container = new Container(_mActivity, account, sessionType, this);
        messageListPanel = new MessageListPanelEx(container, rootView, true, true);

    }

    /**
     * Called after every tab colour change, from both the click handlers and the page listener.
     */
    public void sx() {
        fileName.setUseShape();
        mCounselingName.setUseShape();
        quanbuall.setUseShape();
    }

    @Override
    public void onDestroy() {
        // Releases the message panel; the null check covers a fragment destroyed before initView
        // created it.
        super.onDestroy();

        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
    }

    /**
     * Derives sessionType from account by the "us" test; account must already be read from the
     * arguments, so this only works after that point in initView.
     */
    protected void onParseIntent() {
        if (account.indexOf("us") != -1) {
            sessionType = SessionTypeEnum.P2P;
        } else {
            sessionType = SessionTypeEnum.Team;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the message panel once initView has created it.
        if (messageListPanel != null) messageListPanel.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // Returns false, so the panel gets no message sent through this history view.
        return false;
    }

    /**
     * Does nothing when asked to collapse the input panel; onInputPanelExpand, onItemFooterClick
     * and shoudianzan below are likewise empty.
     */
    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public boolean isLongClickEnabled() {
        // Allows long clicks on messages in the panel.
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shoudianzan() {

    }

}
