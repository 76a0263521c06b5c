/*
 * Opens QuestionRewardFragment with a reward of 5 against the Backend stub. It types a question
 * and a watch price, confirms through the payment popup and checks the addQuestion form body.
 * backend.stop runs after the test.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A reward question, opened from the reward setting with its amount: sent with that amount. */
@RunWith(RobolectricTestRunner.class)
public class QuestionRewardFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void theQuestionTypedIsSentWithTheRewardAndTheWatchPrice() throws Exception {
        backend.answer("/qfa/app/addQuestion", "{\"status\":0}");
        backend.start(10.0);
        // No reward set is fetched here; price=5 in the body is expected to come from this
        // argument.
        EmptyActivity activity = Backend.open(QuestionRewardFragment.newInstance(5));
        ((EditText) activity.findViewById(R.id.contentEtv)).setText("WhereWillGoldGoThisYear");
        ((EditText) activity.findViewById(R.id.watchPay)).setText("3");
        Backend.tap(activity.findViewById(R.id.toQuestion));
        Backend.tap(Backend.popup(activity).findViewById(R.id.payBtn));
        String body = backend.sent("/qfa/app/addQuestion").getBody().readUtf8();
        // offerState=1 and remain=24 are expected even though neither is typed.
        assertTrue(body, body.contains("offerState=1") && body.contains("question=WhereWillGoldGoThisYear")
                && body.contains("price=5") && body.contains("watchPrice=3") && body.contains("remain=24"));
    }
}
