/*
 * Robolectric tests open an answer's details page against a stubbed backend. One pays the watch
 * price for a locked answer; the other praises an answered one with a picked amount. In the first
 * test the question reply is built per request, so it changes once the pay request arrives.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An answer on the 问答 tab: locked behind its watch price, paying shows it; praising it pays the amount picked. */
@RunWith(RobolectricTestRunner.class)
public class AnswersDetailsFragmentTest {
    private final Backend backend = new Backend();
    /**
     * Set by the pay stub and read by the question stub, so question replies after the payment
     * include the answer text.
     */
    private boolean paid;

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void payingTheWatchPriceSendsTheAnswerAndShowsIt() throws Exception {
        // watchPrice 20 appears on the lock as 支付20元, and price 5 as the 悬赏5元 prefix. With
        // allowWatch 0 and no content, the answer starts locked.
        String question = "\"questionId\":\"q1\",\"answerId\":\"a1\",\"questionContent\":\"Where will gold go?\",\"spcolumnId\":\"c1\","
                + "\"whetherAnswer\":1,\"allowWatch\":0,\"watchPrice\":20,\"price\":5,\"answerCnt\":12,\"watchList\":[]";
        backend.answer("/qfa/app/getQuestion?", request -> "{\"status\":0,\"content\":[{" + question
                        + (paid ? ",\"content\":\"Hold it into the new year.\"" : "") + "}]}")
                .answer("/qfa/app/addAround", request -> {
                    paid = true;
                    return "{\"status\":0,\"msg\":\"ok\"}";
                });
        backend.start(10.0);
        EmptyActivity activity = Backend.open(AnswersDetailsFragment.newInstance(0, "q1"));
        assertTrue(waitFor(() -> Backend.shows(activity.findViewById(R.id.layout_answers_lock_content), "支付20元")));
        assertTrue(((TextView) activity.findViewById(R.id.tv_answers_issue)).getText().toString().startsWith("悬赏5元"));
        // The lock's price opens a pay popup, and that popup's pay button sends addAround.
        Backend.tap(activity.findViewById(R.id.tv_answers_lock_price));
        Backend.tap(Backend.popup(activity).findViewById(R.id.tv_onlookers_pay));
        String body = backend.sent("/qfa/app/addAround").getBody().readUtf8();
        assertTrue(body, body.contains("questionId=q1") && body.contains("answerId=a1") && body.contains("userId=u1"));
        // The answer text exists only in question replies built after paid is set, so the page
        // must ask for the question again after paying.
        assertTrue(waitFor(() -> Backend.shows(activity.findViewById(R.id.layout_answered), "Hold it into the new year.")));
    }

    @Test
    public void praisingAnAnswerSendsTheAmountPicked() throws Exception {
        backend.answer("/qfa/app/getQuestion?", "{\"status\":0,\"content\":[{\"questionId\":\"q1\",\"answerId\":\"a1\",\"spcolumnId\":\"c1\","
                        + "\"whetherAnswer\":1,\"content\":\"Hold it.\",\"answerCnt\":12,\"watchList\":[]}]}")
                .answer("/qfa/app/addReward", "{\"status\":0,\"msg\":\"赞赏成功\"}");
        backend.start(10.0);
        EmptyActivity activity = Backend.open(AnswersDetailsFragment.newInstance(0, "q1"));
        assertTrue(waitFor(() -> Backend.shows(activity.findViewById(R.id.layout_answered), "Hold it.")));
        Backend.tap(activity.findViewById(R.id.tv_answers_praise));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof AnswersAdmireFragment));
        View admire = ((Fragment) activity.getTopFragment()).requireView();
        // Picks the fourth amount in the list (position 3), which the request is expected to send
        // as reward=100.
        Backend.tapRow(admire.findViewById(R.id.rv_admire_list), 3);
        Backend.tap(admire.findViewById(R.id.tv_admire_pay));
        String body = backend.sent("/qfa/app/addReward").getBody().readUtf8();
        assertTrue(body, body.contains("reward=100") && body.contains("answerId=a1") && body.contains("userId=u1"));
    }
}
