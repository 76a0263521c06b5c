/*
 * Shows the chat history of one conversation in a fragment with three swipeable pages: a message
 * history list, a WatchTimeFileMenuFragment page and a WatchTimeVideoMenuFarment page, each built
 * for the same account. The account and a teacher user id arrive through fragment arguments set by
 * newInstance. initView reads them, picks single or team chat from the account text, builds the
 * pages, and wires three tab buttons and a search box. Swiping and tapping a tab both drive the
 * same tab highlight. A MessageListPanelEx is built over the root view with this fragment as its
 * ModuleProxy, and it receives the destroy and activity-result calls forwarded from here.
 */
package com.lorlavio.modularapp.im.redpacket.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.activity.WatchTimeVideoMenuFarment;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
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

/**
 * 查询并显示某一会话的消息记录界面。
 */
public class MessageNewHistoryActivity extends JssBaseFragment implements ModuleProxy {

    /**
     * Argument key for the conversation account; newInstance writes it and initView reads it back.
     */
    private static final String EXTRA_DATA_ACCOUNT = "EXTRA_DATA_ACCOUNT";

    private MessageListPanelEx messageListPanel;
    private String account;
    private SuperButton fileName, mCounselingName, quanbuall;
    private ViewPager mViewPager;
    private ViewPagerAdapter adapter;
    private SessionTypeEnum sessionType;//单聊群聊
    /**
     * Read from the arguments and passed only to the first page, the message history fragment.
     */
    private String teacherUserId;

    /**
     * Builds the fragment with both arguments. initView depends on them, so a fragment created any
     * other way has null arguments and initView fails on its first read.
     */
    public static MessageNewHistoryActivity newInstance( String account, String teacherUserId) {
        Bundle bundle= new Bundle();
        bundle.putString(EXTRA_DATA_ACCOUNT, account);
        bundle.putString("teacherUserId", teacherUserId);
        MessageNewHistoryActivity JssBaseFragment = new MessageNewHistoryActivity();
        JssBaseFragment.setArguments(bundle);
        return JssBaseFragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.messagenew_history_activity;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mViewPager = rootView.findViewById(R.id.mViewPager);
        CommonToolBar mToolBar= view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("聊天记录");
        mToolBar.setNavigationListener(v -> onBackPressedSupport());

        Bundle data = getArguments();
        // account must not be null, because it is tested with indexOf here, in the search click
        // handler, and again before the panel is built.
        account = data.getString(EXTRA_DATA_ACCOUNT);
        teacherUserId = data.getString("teacherUserId");


        List<JssBaseFragment> list = new ArrayList<>();
        list.add(MessageNewHistoryFragment.newInstance(account, teacherUserId));

        // Any account containing "us" anywhere is treated as single chat and the rest as team
        // chat. For example, "us1001" gives indexOf 0 and P2P, while "g77" gives -1 and Team. The
        // file and video pages get the matching session type.
        if (account.indexOf("us") != -1){
            list.add(WatchTimeFileMenuFragment.newInstance(account, SessionTypeEnum.P2P));
            list.add(WatchTimeVideoMenuFarment.newInstance(account, SessionTypeEnum.P2P));
        }else {
            list.add(WatchTimeFileMenuFragment.newInstance(account, SessionTypeEnum.Team));
            list.add(WatchTimeVideoMenuFarment.newInstance(account, SessionTypeEnum.Team));

        }


        // Uses the child fragment manager, so the three pages are nested under this fragment and
        // follow its lifecycle.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // The page order fixes the tab mapping used below: page 0 is the history fragment and
        // quanbuall, page 1 is WatchTimeFileMenuFragment and fileName, and page 2 is
        // WatchTimeVideoMenuFarment and mCounselingName.
        adapter.refresh(list);

        // The page listener is added further down, so selecting page 0 here changes no tab colors;
        // the starting highlight comes from the layout.
        mViewPager.setCurrentItem(0);
        NimToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.message_history_query;

        fileName = (SuperButton) rootView.findViewById(R.id.fileName);
        mCounselingName = (SuperButton) rootView.findViewById(R.id.mCounselingName);
        quanbuall = (SuperButton) rootView.findViewById(R.id.quanbuall);


        // Opens the message search screen for this account, using the same "us" rule to choose P2P
        // or Team.
        rootView.findViewById(R.id.mSearchETv).setOnClickListener(v -> {
            if (account.indexOf("us") != -1){
                //单聊
                SearchMessageActivity.start(_mActivity, account, SessionTypeEnum.P2P);
            }else {
                SearchMessageActivity.start(_mActivity, account, SessionTypeEnum.Team);
            }

        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int position) {

                // Highlights the tab for the selected page with white text on brown and resets the
                // other two to dark text on transparent. Positions outside 0 to 2 change nothing.
                if (position == 0) {
                    quanbuall.setTextColor(getResources().getColor(R.color.white));
                    quanbuall.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));

                    fileName.setTextColor(getResources().getColor(R.color.black_272E3E));
                    fileName.setShapeSolidColor(getResources().getColor(R.color.transparent));

                    mCounselingName.setShapeSolidColor(getResources().getColor(R.color.transparent));
                    mCounselingName.setTextColor(getResources().getColor(R.color.black_272E3E));
                    sx();

                }else if (position == 1){
                    fileName.setTextColor(getResources().getColor(R.color.white));
                    fileName.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));

                    mCounselingName.setTextColor(getResources().getColor(R.color.black_272E3E));

                    quanbuall.setTextColor(getResources().getColor(R.color.black_272E3E));
                    quanbuall.setShapeSolidColor(getResources().getColor(R.color.transparent));

                    mCounselingName.setShapeSolidColor(getResources().getColor(R.color.transparent));
                    sx();

                }else if (position == 2){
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
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Tapping a tab moves the pager and recolors at once. If the page actually changes,
        // onPageSelected then applies the same colors again, so both paths must stay in step when
        // colors are edited.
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




        // sessionType must be set before the Container below is built, since the Container is
        // created with it.
        onParseIntent();
        if (account.indexOf("us") != -1){
            //单聊
            sessionType = SessionTypeEnum.P2P;
        }else {
            sessionType = SessionTypeEnum.Team;

        }
        // The Container carries the account, session type and this fragment as the ModuleProxy the
        // panel calls back into.
        Container container = new Container(_mActivity, account, sessionType, this);
        messageListPanel = new MessageListPanelEx(container, rootView, true, true);
    }


    /**
     * Re-applies the shape on all three tab buttons so the solid colors just set take effect.
     * Every recolor path, by swipe or by tap, ends with this call.
     */
    public void sx() {
        fileName.setUseShape();
        mCounselingName.setUseShape();
        quanbuall.setUseShape();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The panel is only created at the end of initView, so it may not exist yet.
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
    }


    /**
     * Derives sessionType from account with the same "us" rule, so account must already have been
     * read from the arguments.
     */
    protected void onParseIntent() {
        if (account.indexOf("us") != -1){
            //单聊
            sessionType = SessionTypeEnum.P2P;
        }else {
            sessionType = SessionTypeEnum.Team;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the panel exists.
        if (messageListPanel != null) {
            messageListPanel.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean sendMessage(IMMessage msg) {
        // Returns false and sends nothing; no message is sent through this proxy.
        return false;
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public boolean isLongClickEnabled() {
        // Returning true lets the panel handle long presses on history messages.
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    @Override
    public void shoudianzan() {

    }
}
