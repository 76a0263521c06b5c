/*
 * One test runs the stock-picker list against canned answers for the picker list and a picker's
 * stocks. It waits for both pickers, checks that only the VIP picker carries the badge, and taps
 * it to get a membership prompt with no navigation. It then taps the free picker and follows it
 * into that picker's stock list, checking the picker id sent, the rows shown and the rules popup.
 * The backend is stopped after the test.
 */
package com.lorlavio.modularapp.fragment.home.children.news.stock_picker;

import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class StockpickerFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void aFreePickerListsItsStocksAfterLoadingAndAVipOneAsksForMembership() throws Exception {
        // isVipWatch 1 makes the second picker VIP-only; 0 leaves the first one free.
        backend.answer("/stock/app/query/picker/list", "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"pickerId\":\"p1\",\"name\":\"MACD金叉\",\"remark\":\"日线金叉\",\"isVipWatch\":0},{\"pickerId\":\"p2\",\"name\":\"主力抢筹\",\"remark\":\"资金流入\",\"isVipWatch\":1}]}")
                .answer("/stock/app/query/picker/stockList", "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"stockCode\":\"600519\",\"stockName\":\"茅台\",\"lastPrice\":1500.5,\"pxChange\":1.2},{\"stockCode\":\"000001\",\"stockName\":\"平安银行\",\"lastPrice\":11.2,\"pxChange\":-0.5}]}");
        backend.start(0);
        EmptyActivity activity = Backend.open(StockpickerFragment.newInstance());
        RecyclerView pickers = activity.findViewById(R.id.rv_recommend_list);
        assertTrue(waitFor(() -> pickers.getAdapter().getItemCount() >= 2));
        assertTrue(shows(Backend.row(pickers, 0), "MACD金叉") && shows(Backend.row(pickers, 1), "资金流入"));
        View vip = Backend.row(pickers, 1).findViewById(R.id.annualcard);
        // isShown together with a positive height checks that the badge actually takes space in
        // the row, not just that its visibility flag is set.
        assertTrue(vip.isShown() && vip.getHeight() > 0 && !Backend.row(pickers, 0).findViewById(R.id.annualcard).isShown());

        Backend.tapRow(pickers, 1);
        // A VIP row only raises a prompt; the free row is tapped next from the same list.
        assertTrue(shows(Backend.popup(activity), "该选股器为VIP专属，请购买VIP后查看"));

        Backend.tapRow(pickers, 0);
        // Moves the main looper's clock on by six seconds so that work the tap posted with a delay
        // runs before the top fragment is checked.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof StockpickerListFragment));
        // The picker's id is sent as prId when its stock list is requested.
        assertEquals("p1", backend.sent("/stock/app/query/picker/stockList").getRequestUrl().queryParameter("prId"));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(shows(page, "MACD金叉"));
        RecyclerView stocks = page.findViewById(R.id.rv_recommend_list);
        assertTrue(waitFor(() -> stocks.getAdapter().getItemCount() >= 2));
        View first = Backend.row(stocks, 0);
        // pxChange 1.2 is expected with a percent sign, as 1.2%.
        assertTrue(shows(first, "茅台") && shows(first, "1500.5") && shows(first, "1.2%"));
        assertTrue(shows(Backend.row(stocks, 1), "平安银行"));
        Backend.tap(page.findViewById(R.id.guize));
        // The rules popup shows the picker's remark, 日线金叉.
        assertTrue(shows(Backend.popup(activity), "日线金叉"));
    }
}
