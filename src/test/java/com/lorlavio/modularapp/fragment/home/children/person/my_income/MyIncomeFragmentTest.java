/*
 * Robolectric tests of the income pages: the month-grouped income list with its floating month
 * header, the withdraw records reached from it, and the withdraw rules dialog. The list test
 * serves profitDetails from a bare MockWebServer and signs in by hand; the others use the Backend
 * helper. Each test opens MyIncomeFragment in EmptyActivity and checks rows and requests. Rows are
 * checked through row(), which binds a fresh holder, and the header through headerOverTheList,
 * which draws the list first.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawDetailListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw_rule.WithDrawRuleFragmentDialog;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MyIncomeFragmentTest {
    /**
     * Used only by the list test; close() stops it together with backend.
     */
    private final MockWebServer server = new MockWebServer();
    private final Backend backend = new Backend();

    @After
    public void close() throws Exception {
        HttpManager.clearState();
        server.shutdown();
        backend.stop();
    }

    /**
     * Exact text on a visible TextView, searched depth-first, with invisible subtrees skipped.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The row the list's own adapter binds at this position. */
    private static View row(RecyclerView list, int position) {
        // Creates and binds a new holder on each call instead of reading a laid-out child, so any
        // position can be checked whether or not it is on screen. Each call returns a new view
        // that is not attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The month's header, filled as the list draws (a device's frame; this host draws none), stands over the list's top. */
    private static void headerOverTheList(RecyclerView list, View header) {
        // Drawing is what fills the header; idling the main looper lets any posted work run before
        // the header is read.
        list.draw(new Canvas());
        ShadowLooper.idleMainLooper();
        assertTrue(shows(header, "2026年12月") && shows(header, "¥120.5"));
        // Both views are compared by their y position in the window, so the header's top must sit
        // exactly on the list's top.
        int[] top = new int[2], at = new int[2];
        list.getLocationInWindow(top);
        header.getLocationInWindow(at);
        assertEquals(top[1], at[1]);
    }

    @Test
    public void listsTheIncomeOfEachMonthUnderItsTotal() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // One month, 2026年12月, totalling 120.5, with two entries: 课程购买 three times for 90
                // and 打赏 once for 30.5. Other paths get status 500.
                return new MockResponse().setBody(!request.getPath().startsWith("/settlement/app/spcolumn/profitDetails?") ? "{\"status\":500,\"msg\":\"-\"}"
                        : "{\"status\":0,\"total\":1,\"content\":[{\"dateName\":\"2026年12月\",\"totalPrice\":120.5,\"details\":["
                        + "{\"actionStr\":\"课程购买\",\"num\":3,\"availableMoney\":90,\"createTime\":1797400000000},{\"actionStr\":\"打赏\",\"num\":1,\"availableMoney\":30.5,\"createTime\":1797400000000}]}]}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        // No intent extras are given here, so the page is loaded into mContainerLayout by hand and
        // the looper idled for it to attach.
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, MyIncomeFragment.newInstance());
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The list is flat, with the month's row at 0 followed by its two entries, so it needs at
        // least three rows.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 3));
        assertTrue(shows(row(list, 0), "2026年12月") && shows(row(list, 0), "¥120.5"));
        // Money shows with two decimals and a plus sign (90 as +90.00); a count of 3 is written
        // after the action as - *3.
        assertTrue(shows(row(list, 1), "课程购买 - *3") && shows(row(list, 1), "+90.00"));
        // With a count of 1, the row shows the action alone, since shows matches the whole text
        // 打赏.
        assertTrue(shows(row(list, 2), "打赏") && shows(row(list, 2), "+30.50"));
        headerOverTheList(list, activity.findViewById(R.id.shc_group));
        Backend.tapRow(list, 1);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MyIncomeDetailFragment));
        activity.onBackPressed();
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MyIncomeFragment));
        // Checked again after returning from the detail page, so the header must be filled once
        // more when the list is redrawn.
        headerOverTheList(list, activity.findViewById(R.id.shc_group));
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!request.getPath().startsWith("/settlement/app/spcolumn/profitDetails?"));
        // The query is expected to name u1 and the first page as 1.
        assertEquals("u1", request.getRequestUrl().queryParameter("userId"));
        assertEquals("1", request.getRequestUrl().queryParameter("pageIndex"));
    }

    @Test
    public void theWithdrawRecordsOfThisMonthAreListed() throws Exception {
        // rmbMoney 120.5 is expected to read 120.50 in the first row.
        backend.answer("/settlement/app/extract/list", Backend.ok("[{\"rmbMoney\":120.5,\"describe\":\"提现到银行卡\",\"createTime\":\"2026-12-02 10:00\"},"
                + "{\"rmbMoney\":30,\"describe\":\"提现审核中\",\"createTime\":\"2026-12-09 11:00\"}]"));
        backend.start(0);
        EmptyActivity activity = Backend.open(MyIncomeFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.withDrawDetail));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof WithDrawDetailListFragment));
        RecordedRequest request = backend.sent("/settlement/app/extract/list");
        assertEquals("u1", request.getRequestUrl().queryParameter("userId"));
        // Only the form of the time parameter is checked (four digits, a dash, two digits), not
        // which month it names.
        assertTrue(request.getRequestUrl().queryParameter("time").matches("\\d{4}-\\d{2}"));
        RecyclerView list = ((Fragment) activity.getTopFragment()).requireView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        assertTrue(shows(Backend.row(list, 0), "120.50") && shows(Backend.row(list, 0), "提现到银行卡") && shows(Backend.row(list, 1), "提现审核中"));
    }

    @Test
    public void theWithdrawRulesOpenInADialogThatCloses() throws Exception {
        backend.start(0);
        EmptyActivity activity = Backend.open(MyIncomeFragment.newInstance());
        Backend.tap(activity.findViewById(R.id.explain));
        ShadowLooper.idleMainLooper();
        Fragment income = activity.getSupportFragmentManager().findFragmentById(R.id.mContainerLayout);
        // The dialog is looked up in the income fragment's child manager under its class's simple
        // name.
        DialogFragment rules = (DialogFragment) income.getChildFragmentManager().findFragmentByTag(WithDrawRuleFragmentDialog.class.getSimpleName());
        assertTrue(rules.getDialog().isShowing());
        WebView text = rules.requireView().findViewById(R.id.htmlTv);
        // The rule text is loaded into the WebView as data and read back through its shadow.
        assertTrue(shadowOf(text).getLastLoadData().data.contains("最低提现金额为10元"));
        Backend.tap(rules.requireView().findViewById(R.id.button));
        ShadowLooper.idleMainLooper();
        // Either dismissing the dialog fragment or hiding its dialog counts as closed.
        assertTrue(rules.getDialog() == null || !rules.getDialog().isShowing());
    }
}
