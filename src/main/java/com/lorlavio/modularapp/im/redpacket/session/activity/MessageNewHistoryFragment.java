/*
 * Builds a two-page history screen for a chat account. Page 0 is a file menu for the account and
 * page 1 is a questions-and-answers list. newInstance stores the account and teacherUserId as
 * arguments, and initView reads them back. initView then picks P2P or Team from the account text,
 * wires the search box and the two tab labels, and finally builds a MessageListPanelEx over the
 * root view with this fragment as its ModuleProxy. The panel is passed onActivityResult and
 * onDestroy, while the ModuleProxy callbacks are left empty or return fixed values.
 */
package com.lorlavio.modularapp.im.redpacket.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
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
    private static final String EXTRA_DATA_ACCOUNT = "EXTRA_DATA_ACCOUNT";
    private static final String EXTRA_DATA_SESSION_TYPE = "EXTRA_DATA_SESSION_TYPE";
    private MessageListPanelEx messageListPanel;
    private SessionTypeEnum sessionType;
    private String account;
    private String teacherUserId;
    private ViewPager mViewPager;
    private ViewPagerAdapter adapter;

    @Override
    protected Object setLayout() {
        return R.layout.messag_activity;
    }

    String timeid;

    /**
     * teacherUserId goes under a literal key rather than a constant, and initView reads it back
     * with the same literal.
     */
    public static MessageNewHistoryFragment newInstance(String account, String teacherUserId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATA_ACCOUNT, account);
        bundle.putString("teacherUserId", teacherUserId);
        MessageNewHistoryFragment messageHistoryFragment = new MessageNewHistoryFragment();

        messageHistoryFragment.setArguments(bundle);
        return messageHistoryFragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mViewPager = rootView.findViewById(R.id.mViewPager);
        Bundle bundle = getArguments();
        account = bundle.getString(EXTRA_DATA_ACCOUNT);
        teacherUserId = bundle.getString("teacherUserId");
        List<JssBaseFragment> fragments = new ArrayList<>();
        // Any occurrence of "us" anywhere in the account, for example "us123" or "bus", selects
        // P2P; an account without it selects Team.
        if (account.indexOf("us") != -1) {
            fragments.add(WatchTimeFileMenuFragment.newInstance(account, SessionTypeEnum.P2P));
        } else {
            fragments.add(WatchTimeFileMenuFragment.newInstance(account, SessionTypeEnum.Team));
        }
        fragments.add(QuestionsAndAnswersFragment.newInstance());
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        adapter.refresh(fragments);
        // Index 1 is the QuestionsAndAnswersFragment, so that page opens first; the
        // mCounselingName and fileName labels switch to pages 1 and 0.
        mViewPager.setCurrentItem(1);
        NimToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.message_history_query;
        // The lambda reads sessionType only when clicked, so it sees the value assigned further
        // down rather than the field's initial null.
        rootView.findViewById(R.id.search_edit_text).setOnClickListener(v -> {
            SearchMessageActivity.start(_mActivity, account, sessionType);
        });
        rootView.findViewById(R.id.mCounselingName).setOnClickListener(v -> {
            mViewPager.setCurrentItem(1);
        });
        rootView.findViewById(R.id.fileName).setOnClickListener(v -> {
            mViewPager.setCurrentItem(0);
        });
        // onParseIntent sets Team, but the check just below always reassigns sessionType from the
        // account, so a subclass override of onParseIntent has no lasting effect.
        onParseIntent();
        if (account.indexOf("us") != -1) {
            sessionType = SessionTypeEnum.P2P;
        } else {
            sessionType = SessionTypeEnum.Team;
        }
        // The container uses the same account and session type as the file menu page, with this
        // fragment as proxy so the panel calls back into the methods below.
        Container container = new Container(_mActivity, account, sessionType, this);
        messageListPanel = new MessageListPanelEx(container, rootView, true, true);
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // Returning false reports that no message was sent from this screen.
        return false;
    }

    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // messageListPanel is assigned only at the end of initView, so it stays null if the view
        // was never built.
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
    }

    protected void onParseIntent() {
        sessionType = SessionTypeEnum.Team;
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public void shoudianzan() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the panel exists, for the same reason as in onDestroy.
        if (messageListPanel != null) {
            messageListPanel.onActivityResult(requestCode, resultCode, data);
        }
    }
}
