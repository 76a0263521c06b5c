/*
 * Walks the quiz form's checks in the order the create button applies them. With no stock it
 * toasts for a stock; with a stock but no day it toasts for a day; with both it asks for
 * confirmation and sends the quiz. The stock is picked through the search page and the day through
 * the form's picker callback. The sent request is checked for user, stock and day.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class CreateGuessFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /**
     * Keeps the last SupportFragment in the activity's fragment list, which the test treats as the
     * page on top; gives null when there is none.
     */
    private static Fragment top(EmptyActivity activity) {
        Fragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportFragment) top = fragment;
        }
        return top;
    }

    @Test
    public void aQuizIsSentOnlyOnceItsStockAndDayArePicked() throws Exception {
        backend.answer("/jss.support/app/guess/config/get", Backend.ok("{\"user_switch\":1}"))
                .answer("/stock/app/guess/stockList", Backend.ok("[{\"stockName\":\"Bank A\",\"stockCode\":\"600000\"},{\"stockName\":\"Bank B\",\"stockCode\":\"600001\"}]"))
                .start(500);

        // The quiz page's 创建竞猜 opens the form once the config allows it.
        EmptyActivity activity = Backend.open(GuessTabFragment.newInstance());
        View createQuiz = activity.findViewById(R.id.jss_toolbar_right_title_tv);
        // Waits for the config request first, so the create entry's visibility is only polled once
        // the config that allows it has been asked for.
        backend.sent("/jss.support/app/guess/config/get");
        assertTrue(waitFor(() -> createQuiz.isShown()));
        Backend.tap(createQuiz);
        assertTrue(waitFor(() -> top(activity) instanceof CreateGuessFragment));
        CreateGuessFragment screen = (CreateGuessFragment) top(activity);
        View create = activity.findViewById(R.id.sb_guess_create);
        // Called before each of the three taps on create, which hit the same button in quick
        // succession.
        TestUi.unthrottle();
        Backend.tap(create);
        assertEquals("还未选择一支股票哦~", ShadowToast.getTextOfLatestToast());

        Backend.tap(activity.findViewById(R.id.sb_guess_stock));
        assertTrue(waitFor(() -> top(activity) instanceof GuessSearchStockFragment));
        EditText search = top(activity).getView().findViewById(R.id.et_search_content);
        Backend.tap(search);
        search.setText("600");
        RecyclerView found = top(activity).getView().findViewById(R.id.rv_search_stock);
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() >= 2));
        // Row 1 of the results for 600 is Bank B, so the form should then read Bank B(600001).
        Backend.tapRow(found, 1);
        // The search page must give way to the same form instance, the one that then holds the
        // chosen stock.
        assertTrue(waitFor(() -> top(activity) == screen));
        assertEquals("Bank B(600001)", ((TextView) activity.findViewById(R.id.sb_guess_stock)).getLayout().getText().toString()); // as shown
        TestUi.unthrottle();
        Backend.tap(create);
        assertEquals("还未选择竞猜日期哦~", ShadowToast.getTextOfLatestToast());

        // Calls the picker's confirm callback directly instead of opening the picker.
        screen.onSelectTimeFragmentConfirm("2026-12-21");
        TestUi.unthrottle();
        Backend.tap(create);
        Backend.tap(Backend.popup(activity).findViewById(R.id.tv_guess_confirm));
        RecordedRequest add = backend.sent("/stock/app/guess/add");
        // Path and body are joined, so each pair is found whether the request carries it in its
        // query or in its form body.
        String added = add.getPath() + "&" + add.getBody().readUtf8();
        for (String pair : new String[]{"userId=u1", "stockCode=600001", "guessDay=2026-12-21"}) {
            assertTrue(added, added.contains(pair));
        }
    }
}
