/*
 * Checks that two unanswered questions deleted back to back both leave the list, even when neither
 * delete has been answered yet when the second is sent. Backend serves the question list once with
 * two questions and serves empty lists afterwards. It holds each delete reply on a latch until
 * both deletes have arrived. The test waits for the NotAnswerFragment child page and its two rows.
 * It confirms each delete in its dialog and expects the empty list text at the end.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.child.NotAnswerFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** 我的回答 of my column, opened from its mine tab: the questions put to me that I have not answered, under 未回答. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MyAnswerFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** Two refused questions, each deleted with 确定 before either delete is answered, both leave the list. */
    @Test
    public void twoQuestionsDeletedBeforeEitherReplyBothLeave() throws Exception {
        // This counts the list requests with whetherAnswer 0, so only the first one returns the
        // two questions.
        AtomicInteger lists = new AtomicInteger();
        CountDownLatch deletes = new CountDownLatch(2);
        // The first request with whetherAnswer=0 gets q1 and q2. Requests with any other
        // whetherAnswer value, and every later request with 0, get an empty list.
        backend.answer("/qfa/app/getQuestionByWhetherAnswer", request -> !"0".equals(request.getRequestUrl().queryParameter("whetherAnswer")) || lists.getAndIncrement() > 0 ? ok("[]")
                        : ok("[{\"questionId\":\"q1\",\"questionContent\":\"Why gold?\",\"whetherAnswer\":2,\"second\":90000},"
                        + "{\"questionId\":\"q2\",\"questionContent\":\"Why oil?\",\"whetherAnswer\":2,\"second\":90000}]"))
                // Each delete is answered once both have been sent.
                .answer("/qfa/app/deleteQuestion", request -> {
                    // Each delete counts down and then waits up to 15 seconds for the other. The
                    // first reply is therefore held until the second delete has been received.
                    deletes.countDown();
                    try {
                        deletes.await(15, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // An interrupt while waiting is rethrown unchecked, because the handler
                        // cannot throw checked exceptions.
                        throw new IllegalStateException(e);
                    }
                    return ok("\"\"");
                })
                .start(0);
        // The stored column c1 owned by u1 is what the page reads when it asks for questions.
        JssUserManager.saveColumnBean(new Gson().fromJson("{\"spcolumnId\":\"c1\",\"userId\":\"u1\",\"status\":1}", ColumnBean.class));
        EmptyActivity activity = Backend.open(MyAnswerFragment.newInstance());
        // The child page is looked up only after it has a view, since its RecyclerView is read
        // from that view next.
        assertTrue(waitFor(() -> ((Fragment) activity.getTopFragment()).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NotAnswerFragment && f.getView() != null)));
        View page = ((Fragment) activity.getTopFragment()).getChildFragmentManager().getFragments().stream().filter(f -> f instanceof NotAnswerFragment).findFirst().get().getView();
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));

        // Each row tap opens a confirm dialog, and 确定 is found by its text in the newest dialog's
        // decor view. The second confirmation happens while the first delete is still unanswered.
        Backend.tapRow(list, 0);
        Backend.tap(Backend.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Backend.tapRow(list, 1);
        Backend.tap(Backend.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // On failure, the assertion message lists every text on the page.
        assertTrue(Backend.texts(page), waitFor(() -> shows(page, "暂无未回答提问")));
    }
}
