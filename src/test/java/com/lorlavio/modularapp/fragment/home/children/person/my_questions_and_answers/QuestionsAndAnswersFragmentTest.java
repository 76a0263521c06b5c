/*
 * Robolectric tests of the Q&A pages, each with canned replies from the Backend helper. They cover
 * the panel's tabs of questions put to me, questions watched and questions asked, deleting an
 * asked question, answering an open question from the hall, and the 开通专栏 offer to a user without a
 * column. The find, list and tapTab helpers walk the fragment tree to the visible page of a type,
 * wait for its list to fill and tap a tab by its label. All of them work through the activity
 * field, which each test sets first.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.settle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.OpenMyColumnFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children.MyAnsweredFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children.MyOnLookingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children.MyQuestioningFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.QuestionAnsweringDetailFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.RewardDetailsFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;


/** 我的问答 in the Q&A panel: the questions put to me, those I watched (each row its question first, its reward as a price) and those I asked, each under its tab; a question opens from its row; the hall's open question takes an answer; 我的回答 without a column offers to open one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class QuestionsAndAnswersFragmentTest {
    private final Backend backend = new Backend();
    /**
     * Set by each test right after opening a page; list() reads it.
     */
    private EmptyActivity activity;

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /**
     * Depth-first through each fragment's child managers, returning the first visible instance; an
     * invisible match is passed over, but its children are still searched.
     */
    private <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The list of the shown page of this type, once it holds this many rows (a header counts). */
    private RecyclerView list(Class<? extends Fragment> type, int rows) throws InterruptedException {
        // Waits for the page, then for its list to hold at least rows items; the page's simple
        // name is the failure message.
        assertTrue(type.getSimpleName(), waitFor(() -> find(activity.getSupportFragmentManager(), type) != null));
        RecyclerView list = find(activity.getSupportFragmentManager(), type).getView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= rows));
        return list;
    }

    /** Taps the tab whose word this is, where the word shows. */
    private static void tapTab(View in, String word) {
        // A zero width means the label was never laid out. The label need not be clickable itself,
        // so the loop below climbs to its nearest clickable ancestor before tapping.
        View tab = Backend.shown(in, word);
        assertTrue(word + " is 0 px wide", tab.getWidth() > 0);
        while (!tab.isClickable()) tab = (View) tab.getParent();
        Backend.tap(tab);
    }

    @Test
    public void theQuestionsPutToMeAndThoseIAskedShowUnderTheirTabs() throws Exception {
        backend.answer("/qfa/app/getHomeMyQueList", "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"questionId\":\"q1\",\"nick\":\"Bob\",\"questionContent\":\"Why gold?\",\"whetherAnswer\":0,\"second\":90000},"
                        + "{\"questionId\":\"q2\",\"nick\":\"Cat\",\"questionContent\":\"Why oil?\",\"whetherAnswer\":3,\"createTime\":\"2026-12-01 10:00:00\"}]}")
                .answer("/qfa/app/getUserQfaList", "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"questionId\":\"q3\",\"questionContent\":\"My gold?\",\"whetherAnswer\":0,\"second\":90000},{\"questionId\":\"q4\",\"questionContent\":\"My oil?\",\"whetherAnswer\":2}]}")
                .answer("/qfa/app/getAroundQfaList", "{\"status\":0,\"total\":1,\"content\":["
                        + "{\"questionId\":\"q5\",\"nick\":\"Dan\",\"price\":5,\"offerState\":1,\"anonymousQuestion\":1,\"questionContent\":\"Why tea?\",\"createTime\":\"2026-12-01 10:00:00\"}]}")
                .start(0);
        // The list is expected here with a column of status 1 saved, whereas the last test, with
        // an empty ColumnBean, gets 开通专栏.
        JssUserManager.saveColumnBean(new Gson().fromJson("{\"spcolumnId\":\"c1\",\"userId\":\"u1\",\"status\":1}", ColumnBean.class));
        activity = Backend.open(QuestionsAndAnswersPanelFragment.newInstance());
        View panel = ((Fragment) activity.getTopFragment()).getView();
        tapTab(panel, "我的问答");
        // The pager is settled after each tab tap, before the page's list is looked up.
        settle(panel.findViewById(R.id.mViewPager));

        // Three rows for two questions, as this list has a header at 0; q2, with whetherAnswer 3,
        // shows 已过期.
        RecyclerView answered = list(MyAnsweredFragment.class, 3);
        assertTrue(shows(Backend.row(answered, 1), "Why gold?") && shows(Backend.row(answered, 2), "已过期"));
        ViewPager tabs = find(activity.getSupportFragmentManager(), QuestionsAndAnswersFragment.class).getView().findViewById(R.id.mViewPager);
        tapTab(panel, "我的围观");
        settle(tabs);
        View watched = Backend.row(list(MyOnLookingFragment.class, 1), 0);
        // The watched row's texts must begin with the reward (price 5 as 悬赏5元) joined to the
        // question, then the asker's nick. A left offset above 0 means that text view does not
        // start at its parent's left edge.
        assertTrue(Backend.texts(watched), Backend.texts(watched).startsWith("悬赏5元Why tea?|Dan · 提问") && Backend.shown(watched, "悬赏5元Why tea?").getLeft() > 0);
        tapTab(panel, "我的问题");
        settle(tabs);
        // The asked list is requested for the signed-in user u1.
        assertEquals("u1", backend.sent("/qfa/app/getUserQfaList").getRequestUrl().queryParameter("userId"));
        // Two rows for two questions: the asked list has no header, so q4, with whetherAnswer 2,
        // is row 1 and shows 已拒绝.
        RecyclerView asked = list(MyQuestioningFragment.class, 2);
        assertTrue(shows(Backend.row(asked, 1), "已拒绝"));
        Backend.tapRow(asked, 0);
        assertTrue(waitFor(() -> find(activity.getSupportFragmentManager(), QuestionAnsweringDetailFragment.class) != null));
    }

    /** A long press on a question I asked offers to delete it; 确定 sends the delete and its row goes. */
    @Test
    public void aLongPressDeletesAQuestionIAsked() throws Exception {
        // Two asked questions; once q3 at row 0 is deleted, q4 must move up to row 0.
        backend.answer("/qfa/app/getUserQfaList", "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"questionId\":\"q3\",\"questionContent\":\"My gold?\",\"whetherAnswer\":2},{\"questionId\":\"q4\",\"questionContent\":\"My oil?\",\"whetherAnswer\":2}]}")
                .answer("/qfa/app/deleteQuestion", ok("\"\"")).start(0);
        activity = Backend.open(MyQuestioningFragment.newInstance());
        RecyclerView asked = list(MyQuestioningFragment.class, 2);
        Backend.row(asked, 0).performLongClick();
        // The confirm dialog is the latest one shown, and its 确定 button is found in its window's
        // decor view.
        Backend.tap(Backend.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("q3", backend.sent("/qfa/app/deleteQuestion").getRequestUrl().queryParameter("questionId"));
        assertTrue(waitFor(() -> shows(Backend.row(asked, 0), "My oil?")));
    }

    /** The hall (the square's 设置) offers 回答问题 on another user's open question; its page's 更多 opens the share sheet that 取消 closes, and 回答问题 there sends the answer typed in its sheet with 提交. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device: the question and its answer button share half the page
    public void anOpenQuestionOfTheHallTakesAnAnswer() throws Exception {
        // q1 belongs to u2, another user, and is unanswered (whetherAnswer 0); getQuestion gives
        // it a price of 50.
        backend.answer("/qfa/app/getQfaList", "{\"status\":0,\"total\":1,\"content\":[{\"questionId\":\"q1\",\"userId\":\"u2\",\"questionContent\":\"Why gold?\",\"whetherAnswer\":0}]}")
                .answer("/qfa/app/getQuestion", ok("[{\"questionId\":\"q1\",\"userId\":\"u2\",\"questionContent\":\"Why gold?\",\"whetherAnswer\":0,\"price\":50,\"second\":90000}]"))
                .answer("/qfa/app/addAnswer", ok("\"\""))
                .start(0);
        activity = Backend.open(ForHallMenuFragment.newInstance());
        // The 回答问题 button on the hall's first row opens the question's reward page.
        Backend.tap(Backend.shown(Backend.row(list(MyForHallFragment.class, 1), 0), "回答问题"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof RewardDetailsFragment));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(page, "回答问题")));
        // The reward pay control is expected to be hidden on this page.
        assertFalse(page.findViewById(R.id.sb_reward_pay).isShown());

        Backend.tap(Backend.shown(page, "更多"));
        // 更多 opens a popup sheet with 复制链接; 取消 must close it, so that 取消 is no longer shown.
        assertTrue(shows(Backend.popup(activity), "复制链接"));
        Backend.tap(Backend.shown(Backend.popup(activity), "取消"));
        assertFalse(shows(Backend.popup(activity), "取消"));
        // 回答问题 on the page opens a sheet holding the input et_reward_input and a 提交 button.
        Backend.tap(Backend.shown(page, "回答问题"));
        String answer = "Gold rises when real rates fall and the dollar is weak.";
        ((EditText) Backend.popup(activity).findViewById(R.id.et_reward_input)).setText(answer);
        Backend.tap(Backend.shown(Backend.popup(activity), "提交"));
        // The body is URL-decoded first, as the answer's spaces and punctuation are encoded when
        // sent.
        String sent = URLDecoder.decode(backend.sent("/qfa/app/addAnswer").getBody().readUtf8(), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("questionId=q1") && sent.contains("content=" + answer));
    }

    /** 我的回答 of a user without a column offers 开通专栏, which opens the column's form. */
    @Test
    public void withoutAColumnMyAnswersOpenTheColumnForm() throws Exception {
        // The answer-list request fails with status 4004 and the saved ColumnBean is empty, so
        // 开通专栏 is expected in the list's place.
        backend.answer("/qfa/app/getHomeMyQueList", "{\"status\":4004,\"msg\":\"-\"}").start(0);
        JssUserManager.saveColumnBean(new ColumnBean());
        activity = Backend.open(MyAnsweredFragment.newInstance());
        assertTrue(waitFor(() -> shows(activity.findViewById(R.id.mContainerLayout), "开通专栏")));
        Backend.tap(Backend.shown(activity.findViewById(R.id.mContainerLayout), "开通专栏"));
        // Tapping it opens the column form as the top fragment.
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof OpenMyColumnFrameWorkFragment));
    }
}
