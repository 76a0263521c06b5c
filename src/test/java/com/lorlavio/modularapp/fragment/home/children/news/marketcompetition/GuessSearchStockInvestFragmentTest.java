/*
 * Robolectric test of the stock search picker, started alone in EmptyActivity by putting its TAG
 * under ENTER_FRAGMENT in a "bundle" extra. Typing a word sends a stockList search, which a
 * MockWebServer dispatcher records in searches and answers with two stocks; the rows show each
 * name and change rate. Tapping a row saves that stock through JssUserManager as one
 * comma-separated string and finishes the activity, and that string is what the competition's buy
 * screen reads back.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class GuessSearchStockInvestFragmentTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled on the server's thread and read on the test thread, hence a copy-on-write list.
     */
    private final List<RecordedRequest> searches = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        // The picked stock stays saved after the test unless cleared here.
        JssUserManager.savestock("");
        HttpManager.clearState();
        server.shutdown();
    }

    @Test
    public void typingAWordSearchesStocksListsThemAndPickingOneSavesItAndCloses() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path but the search gets status 500, so only the search can fill the list.
                if (!request.getPath().startsWith("/stock/app/guess/stockList?")) return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
                searches.add(request);
                return new MockResponse().setBody("{\"status\":0,\"content\":[{\"stockName\":\"Bank A\",\"stockCode\":\"600000\",\"upDown\":0,\"last_px\":10.2,\"px_change_rate\":1.5,\"px_change\":0.15},"
                        + "{\"stockName\":\"Bank B\",\"stockCode\":\"600001\",\"upDown\":1,\"last_px\":9.5,\"px_change_rate\":-1.2,\"px_change\":-0.1}]}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        Bundle bundle = new Bundle();
        // The same extra shape the buy screen puts in the Intent it starts.
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, GuessSearchStockInvestFragment.TAG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();

        EditText search = activity.findViewById(R.id.et_search_content);
        assertEquals("输入股票代码或名称", search.getHint().toString());
        Backend.tap(search);
        // Changing the text alone starts the search; no button is tapped.
        search.setText("600");
        RecyclerView list = activity.findViewById(R.id.rv_search_stock);
        BaseQuickAdapter<?, BaseViewHolder> adapter = (BaseQuickAdapter<?, BaseViewHolder>) list.getAdapter();
        // Waits for both stocks, whose answer comes back on another thread.
        assertTrue(waitFor(() -> adapter.getData().size() == 2));
        assertEquals("600", searches.get(0).getRequestUrl().queryParameter("word"));
        // The first search asks for page 1 of matches for the typed word.
        assertEquals("1", searches.get(0).getRequestUrl().queryParameter("pageIndex"));
        View row = Backend.row(list, 1);
        assertEquals("Bank B", ((TextView) row.findViewById(R.id.tv_stock_name)).getText().toString());
        // The rate cell shows px_change_rate -1.2 with a per cent sign.
        assertEquals("-1.2%", ((TextView) row.findViewById(R.id.tv_stock_price)).getText().toString());

        Backend.tap(row);
        // The fields in order are stockName, stockCode, upDown, last_px, px_change_rate and
        // px_change of the tapped row's stock.
        assertEquals("Bank B,600001,1,9.5,-1.2,-0.1", JssUserManager.getsavestock());
        // Picking a stock finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
