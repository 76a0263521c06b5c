/*
 * Builds a two-page pager for one account: a file list for the session and a questions-and-answers
 * page, opening on the second. The account id comes from the arguments written by newInstance. An
 * id containing "us" makes the session P2P; any other id makes it Team. Two buttons switch pages
 * and a search box opens message search. initView finishes by building a MessageListPanelEx on the
 * root view with this fragment as ModuleProxy, and onDestroy and onActivityResult forward to that
 * panel.
 */
package com.lorlavio.modularapp.im.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.QuestionsAndAnswersFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter.ViewPagerAdapter;
import com.lorlavio.modularapp.im.redpacket.session.fragment.WatchTimeFileMenuFragment;
import com.lorlavio.modularapp.im.session.search.SearchMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageNewHistoryFragment extends JssBaseFragment implements ModuleProxy {


    /**
     * Argument key written by newInstance and read back in initView.
     */
    private static final String EXTRA_DATA_ACCOUNT = "EXTRA_DATA_ACCOUNT";
    private static final String EXTRA_DATA_SESSION_TYPE = "EXTRA_DATA_SESSION_TYPE";
    private String account;
    private SessionTypeEnum sessionType;
    private MessageListPanelEx messageListPanel;
    @Autowired
    String timeid;
    private ViewPager mViewPager;
    private ViewPagerAdapter adapter;

    /**
     * uid must not be null, since initView calls indexOf on it.
     */
    public static MessageNewHistoryFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString(EXTRA_DATA_ACCOUNT, uid);
        MessageNewHistoryFragment fragment = new MessageNewHistoryFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected Object setLayout() {
        // The layout must contain mViewPager, search_edit_text, mCounselingName and fileName.
        return R.layout.messag_activity;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mViewPager = rootView.findViewById(R.id.mViewPager);
        Bundle bundle = getArguments();
        account = bundle.getString(EXTRA_DATA_ACCOUNT);
        List<JssBaseFragment> fragments = new ArrayList<>();
        // Only the file page depends on the session type; for example "us77" gives P2P and "77"
        // gives Team.
        if (account.indexOf("us") != -1) {
            fragments.add(WatchTimeFileMenuFragment.newInstance(account, SessionTypeEnum.P2P));
        } else {
            fragments.add(WatchTimeFileMenuFragment.newInstance(account, SessionTypeEnum.Team));
        }
        fragments.add(QuestionsAndAnswersFragment.newInstance());
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        adapter.refresh(fragments);
        // Opens on page 1, the questions-and-answers page, not the file list.
        mViewPager.setCurrentItem(1);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.message_history_query;
        // 查询按钮
        rootView.findViewById(R.id.search_edit_text).setOnClickListener(v ->
                SearchMessageActivity.start(_mActivity, account, sessionType));
        // mCounselingName selects page 0 (files) and fileName selects page 1; neither click
        // changes any button styling.
        rootView.findViewById(R.id.mCounselingName).setOnClickListener(v -> {
            mViewPager.setCurrentItem(0);
        });
        rootView.findViewById(R.id.fileName).setOnClickListener(v -> {
            mViewPager.setCurrentItem(1);
        });

        // sessionType is assigned after the search listener is set up; that listener reads the
        // field only when clicked, so it sees this value. onParseIntent always sets Team, and the
        // test below then replaces it with P2P for accounts containing "us".
        onParseIntent();
        if (account.indexOf("us") != -1) {
            sessionType = SessionTypeEnum.P2P;
        } else {
            sessionType = SessionTypeEnum.Team;
        }
        // The Container needs sessionType already set; the panel is bound to rootView, with this
        // fragment handling its callbacks.
        Container container = new Container(_mActivity, account, sessionType, this);
        messageListPanel = new MessageListPanelEx(container, rootView, true, true);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a fragment destroyed before initView built the panel.
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
    }

    protected void onParseIntent() {
        // Sets Team unconditionally; initView replaces it right after with the result of the
        // account test.
        sessionType = SessionTypeEnum.Team;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the message panel once it exists.
        if (messageListPanel != null) messageListPanel.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // Returns false, so the panel gets no message sent through this view.
        return false;
    }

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
