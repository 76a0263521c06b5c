/*
 * Each test registers canned answers on a Backend by request path, then opens the game's details
 * page and drives it by taps, checking both the requests the page sends and the screen that ends
 * up on top. open() is shared by all four tests: it completes the game-info JSON with the test's
 * own state fields, starts the backend with a wallet balance, opens the fragment for game g1 and
 * waits until the details have rendered. The later screens are the holdings screen, the ranking, a
 * K-line screen and the trade history, each reached from the one before it, and top() reads
 * whichever of them is showing. stop() shuts the backend down after every test.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** A stock competition opened from its list row: its details on screen, signing up, its ranking with paid holdings and following, trade history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class StockPlayDetailsFragmentTest {
    /**
     * GAME ends in a comma so that open() can append the per-test state fields and the closing
     * brace. Its gameDescription, "十万本金,收盘平仓", is split at the comma: open() expects 比赛说明：十万本金 and
     * 平仓说明：收盘平仓 as two lines. Its start and end times come back with dots between year, month and
     * day, joined by 至.
     */
    private static final String GAME = "\"name\":\"秋季赛\",\"posterUrls\":\"http://127.0.0.1/p.png\",\"sponsorMsg\":\"[{\\\"url\\\":\\\"http://127.0.0.1/s.png\\\"}]\","
            + "\"cooperationAgencyMsg\":\"[{\\\"url\\\":\\\"http://127.0.0.1/c.png\\\"}]\",\"startTime\":\"20261201\",\"endTime\":\"20261231\","
            + "\"gameDescription\":\"十万本金,收盘平仓\",\"rewardDescription\":\"冠军1000元\",\"allowSignUp\":1,\"viewHoldFees\":5,\"transactionFees\":0.001,";
    /**
     * Each test instance gets a new backend; stop() closes it after each test so no server
     * outlives its test.
     */
    private final Backend backend = new Backend();
    private EmptyActivity activity;

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** Opens game g1 as its row in the competition list does. */
    private View open(String state, double balance) throws Exception {
        // state supplies the fields that decide the bottom buttons, for example
        // "\"gameStatus\":2,\"isSignUp\":true,\"entryStatus\":1" for a started game the user has
        // joined.
        backend.answer("/simstock/game/get/gameInfo", ok("{" + GAME + state + "}"));
        backend.start(balance);
        // The id given to newInstance is the gameId query parameter checked on the first game-info
        // request below.
        activity = Backend.open(StockPlayDetailsFragment.newInstance("g1"));
        View page = activity.findViewById(R.id.mContainerLayout);
        assertEquals("g1", backend.sent("/simstock/game/get/gameInfo").getRequestUrl().queryParameter("gameId"));
        // Seeing the reformatted start and end times proves the info answer was parsed and bound,
        // so the asserts after it can read the page without waiting again.
        assertTrue(waitFor(() -> shows(page, "2026.12.01  至  2026.12.31")));
        assertTrue(shows(page, "比赛说明：十万本金") && shows(page, "平仓说明：收盘平仓") && shows(page, "冠军1000元"));
        return page;
    }

    /**
     * The result depends on the current top fragment, so read it again after every tap that opens
     * a screen rather than keeping an older view.
     */
    private View top() {
        return ((Fragment) activity.getTopFragment()).getView();
    }

    /** Whether some of this view is inside the window, not pushed off it. */
    private static boolean onScreen(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the view lies in the window; the
        // height check also rejects a zero-height rectangle.
        return view.getGlobalVisibleRect(shown) && shown.height() > 0;
    }

    @Test
    public void theDetailsOfAGameJoinedAreOnScreenAndItsTradeButtonOpensMyHoldings() throws Exception {
        // Only the page-1 request gets the two holdings and every other page gets an empty list,
        // so paging ends after two rows. The trailing & keeps a request for pageIndex=10 from
        // matching.
        backend.answer("/simstock/player/view/user/holds", request -> request.getPath().contains("pageIndex=1&") ? "{\"status\":0,\"total\":2,\"content\":["
                + "{\"stockName\":\"茅台\",\"stockCode\":\"600519\",\"curPrice\":1500.5,\"holdNum\":100},{\"stockName\":\"平安银行\",\"stockCode\":\"000001\",\"curPrice\":11.2,\"holdNum\":200}]}"
                : "{\"status\":0,\"content\":[]}");
        // A started game (status 2) that the user has joined with entry status 1 makes the bottom
        // button read 开始交易.
        View page = open("\"gameStatus\":2,\"isSignUp\":true,\"entryStatus\":1", 100);
        TextView trade = page.findViewById(R.id.tv_pay_purchased);
        assertEquals("开始交易", trade.getText().toString());
        assertTrue(onScreen(page.findViewById(R.id.gametime)) && onScreen(trade));
        Backend.tap(trade);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof StockUserRankedFragment));
        assertTrue(onScreen(top().findViewById(R.id.buying)));
        RecyclerView holdings = top().findViewById(R.id.rv_recommend_list);
        // The rows as laid out once they arrive, with no scroll asked for.
        assertTrue(waitFor(() -> holdings.getChildCount() >= 2));
        assertTrue(shows(holdings.getChildAt(0), "茅台") && shows(holdings.getChildAt(1), "200"));
        // The second holding row leads to a K-line screen whose stockCode argument is that row's
        // code, 000001.
        Backend.tap(holdings.getChildAt(1));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof StockMarketKLine));
        assertEquals("000001", ((Fragment) activity.getTopFragment()).getArguments().getString("stockCode"));
    }

    @Test
    public void signingUpChecksTheFeeAgainstTheBalanceThenPaysAndApplies() throws Exception {
        // The pre-check says payment is needed with a fee of 50; the signup answer is a bare
        // status-0 object, not wrapped by ok().
        backend.answer("/simstock/game/signup/pre/game", ok("{\"needPay\":true,\"fee\":50}"))
                .answer("/simstock/game/signup/game", "{\"status\":0,\"msg\":\"ok\"}");
        // Status 1 and not yet signed up make the button read 立即报名. A balance of 2 is below the
        // fee of 50, so the first tap ends at the top-up prompt.
        View page = open("\"gameStatus\":1,\"isSignUp\":false", 2);
        TextView apply = page.findViewById(R.id.apply);
        assertEquals("立即报名", apply.getText().toString());
        Backend.tap(apply);
        assertTrue(backend.sent("/simstock/game/signup/pre/game").getBody().readUtf8().contains("userType=0"));
        assertTrue(waitFor(() -> shows(Backend.popup(activity), "余额不足请充值后尝试!")));

        // After the balance is raised to 1000 the same tap gets past the balance check to the
        // payment confirmation.
        TestUi.stones(1000);
        Backend.tap(apply);
        assertTrue(waitFor(() -> shows(Backend.popup(activity), "报名需要支付5.0元")));
        Backend.tap(Backend.popup(activity).findViewById(R.id.sureTv));
        String body = backend.sent("/simstock/game/signup/game").getBody().readUtf8();
        // The body is passed as the failure message so that a mismatch shows what was actually
        // sent.
        assertTrue(body, body.contains("gameId=g1") && body.contains("userId=u1"));
        assertTrue(waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
        // Once signup succeeds the button reads 已报名 and is disabled, so the user cannot sign up a
        // second time.
        assertEquals("已报名", apply.getText().toString());
        assertTrue(!apply.isEnabled());
    }

    @Test
    public void aPlayersHoldingsArePaidForFromTheRankingAndHeCanBeFollowed() throws Exception {
        // Only the first player carries jj, and its row is expected to show it as ￥1000.
        backend.answer("/simstock/game/player/list", "{\"status\":0,\"total\":2,\"content\":[{\"userId\":\"u2\",\"nick\":\"Bob\",\"totalAssets\":120000,\"jj\":1000,\"curRank\":1},"
                        + "{\"userId\":\"u3\",\"nick\":\"Cat\",\"totalAssets\":90000,\"curRank\":2}]}")
                .answer("/simstock/player/isCan/view/userHolds", ok("{\"can\":false,\"payAmount\":50}"))
                .answer("/simstock/player/view/user/holds/pay", ok("null"))
                .answer("/simstock/player/view/user/verfity", ok("{\"state\":false}"))
                .answer("/simstock/player/attention/usertranscation", ok("null"));
        View page = open("\"gameStatus\":2,\"isSignUp\":true,\"entryStatus\":1", 100);
        Backend.tap(page.findViewById(R.id.tv_course_purchased));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof StockRankedFragment));
        RecyclerView ranking = top().findViewById(R.id.rv_recommend_list);
        // Counts the adapter's items rather than laid-out children, because the rows are read
        // through Backend.row.
        assertTrue(waitFor(() -> ranking.getAdapter().getItemCount() >= 2));
        assertTrue(shows(Backend.row(ranking, 0), "Bob") && shows(Backend.row(ranking, 0), "￥1000") && shows(Backend.row(ranking, 1), "Cat"));

        // Tapping a ranking row first asks whether that player's holdings may be viewed, with the
        // player's id as watchUserId.
        Backend.tapRow(ranking, 0);
        assertEquals("u2", backend.sent("/simstock/player/isCan/view/userHolds").getRequestUrl().queryParameter("watchUserId"));
        assertTrue(waitFor(() -> shows(Backend.popup(activity), "查看他的持仓需要支付5元")));
        // Confirming pays with the same id as beAttentionUserId; only then is that player's
        // holdings screen pushed, and it fetches holdings for that id.
        Backend.tap(Backend.popup(activity).findViewById(R.id.sureTv));
        assertTrue(backend.sent("/simstock/player/view/user/holds/pay").getBody().readUtf8().contains("beAttentionUserId=u2"));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof StockUserRankedFragment));
        View holdings = top();
        assertTrue(shows(holdings, "Bob"));
        assertEquals("u2", backend.sent("/simstock/player/view/user/holds").getRequestUrl().queryParameter("beAttentionUserId"));

        // Following sends the player's id, the user u1 and game g1. Afterwards the follow button
        // is GONE and the cancel button shows but is disabled.
        Backend.tap(holdings.findViewById(R.id.sb_guess_create));
        RecordedRequest follow = backend.sent("/simstock/player/attention/usertranscation");
        String body = follow.getBody().readUtf8();
        assertTrue(body, body.contains("beAttentionUserId=u2") && body.contains("userId=u1") && body.contains("gameId=g1"));
        assertTrue(waitFor(() -> holdings.findViewById(R.id.sb_guess_create).getVisibility() == View.GONE));
        assertTrue(holdings.findViewById(R.id.sb_guess_quxiao).isShown() && !holdings.findViewById(R.id.sb_guess_quxiao).isEnabled());
    }

    @Test
    public void myTradeHistoryListsMyDeals() throws Exception {
        // operaType 1 is expected to show as 买入 and 2 as 卖出.
        backend.answer("/simstock/player/view/user/transdetails", "{\"status\":0,\"total\":2,\"content\":["
                + "{\"stockName\":\"茅台\",\"stockCode\":\"600519\",\"operaType\":1,\"tradeNumber\":100,\"dealPrice\":1500.5},"
                + "{\"stockName\":\"平安银行\",\"stockCode\":\"000001\",\"operaType\":2,\"tradeNumber\":200,\"dealPrice\":11.2}]}");
        View page = open("\"gameStatus\":2,\"isSignUp\":true,\"entryStatus\":1", 100);
        TextView trade = page.findViewById(R.id.tv_pay_purchased);
        assertEquals("开始交易", trade.getText().toString());
        Backend.tap(trade);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof StockUserRankedFragment));
        // The history is opened from the user's own holdings screen, so the request asks for u1's
        // deals through beAttentionUserId.
        Backend.tap(top().findViewById(R.id.particulars));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof StockPartiCularsFragment));
        assertEquals("u1", backend.sent("/simstock/player/view/user/transdetails").getRequestUrl().queryParameter("beAttentionUserId"));
        View history = top();
        assertTrue(shows(history, "Ann  的交易详情"));
        RecyclerView deals = history.findViewById(R.id.rv_recommend_list);
        assertTrue(waitFor(() -> deals.getAdapter().getItemCount() >= 2));
        assertTrue(shows(Backend.row(deals, 0), "买入") && shows(Backend.row(deals, 0), "1500.5") && shows(Backend.row(deals, 0), "100"));
        assertTrue(shows(Backend.row(deals, 1), "卖出") && shows(Backend.row(deals, 1), "平安银行"));
    }
}
