/*
 * Robolectric tests of the competition list, StockMarketFragment, answered by the Backend fake
 * started for user "u1". Page 1 of the game list returns two games and every later page none. The
 * first test lets the list settle for about three seconds, checks the first game is still first
 * and that tapping it puts StockPlayDetailsFragment on top. The second binds one row holder to a
 * game showing "进入比赛" and then to an unpublished one, checking that nothing of the first binding
 * stays.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class StockMarketFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void theCompetitionsStayListedAndATappedOneOpensItsDetails() throws Exception {
        // Matching "pageIndex=1&" with its ampersand keeps pages 10 and above from counting as
        // page 1; any other page gets an empty list.
        backend.answer("/simstock/app/game/list", request -> request.getPath().contains("pageIndex=1&")
                ? "{\"status\":0,\"content\":["
                        + "{\"gameId\":\"G1\",\"name\":\"Spring cup\",\"startTime\":\"20260301\",\"endTime\":\"20260331\",\"gameStatus\":1,\"userCount\":5},"
                        + "{\"gameId\":\"G2\",\"name\":\"Summer cup\",\"startTime\":\"20260601\",\"endTime\":\"20260630\",\"gameStatus\":2,\"userCount\":7}]}"
                : "{\"status\":0,\"content\":[]}")
                .start("u1");

        // The person page's 竞赛 entry starts the list as PersonContentFragment does.
        EmptyActivity activity = Backend.open(StockMarketFragment.newInstance(""));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Rows appear once the first answer is in.
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        // About three seconds of sleeping and idling lets later loads or refreshes run, so the
        // check below shows the list kept its games through them.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        View first = list.getChildAt(0);
        // tv_live_special holds the game's name.
        assertEquals("Spring cup", ((TextView) first.findViewById(R.id.tv_live_special)).getText().toString());
        Backend.tap(first);
        ShadowLooper.idleMainLooper();
        // The last fragment the activity's manager holds is the one on top; the whole list is the
        // failure message.
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        assertTrue(shown.toString(), shown.get(shown.size() - 1) instanceof StockPlayDetailsFragment);
    }

    @Test
    public void aRowReusedForAnUnpublishedCompetitionLosesTheRunningOnesColourAndButton() throws Exception {
        // G2 has gameStatus 2 and G3 gameStatus 0, and G3's row is the one shown as unpublished.
        backend.answer("/simstock/app/game/list", request -> request.getPath().contains("pageIndex=1&")
                ? "{\"status\":0,\"content\":["
                        + "{\"gameId\":\"G2\",\"name\":\"Summer cup\",\"startTime\":\"20260601\",\"endTime\":\"20260630\",\"gameStatus\":2,\"userCount\":7},"
                        + "{\"gameId\":\"G3\",\"name\":\"Autumn cup\",\"startTime\":\"20260901\",\"endTime\":\"20260930\",\"gameStatus\":0,\"userCount\":0}]}"
                : "{\"status\":0,\"content\":[]}")
                .start("u1");
        EmptyActivity activity = Backend.open(StockMarketFragment.newInstance(""));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The raw adapter type lets createViewHolder and bindViewHolder take the holder without a
        // cast.
        RecyclerView.Adapter adapter = list.getAdapter();
        assertTrue(waitFor(() -> adapter.getItemCount() >= 2));

        // The row that showed the running competition is bound again to the unpublished one, as scrolling does.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        // Binding position 0 first puts the running game's text and background on the holder.
        adapter.bindViewHolder(holder, 0);
        assertEquals("进入比赛", ((TextView) holder.itemView.findViewById(R.id.tv_course_purchased)).getText().toString());
        // The same holder is bound again to position 1, as a recycled row would be.
        adapter.bindViewHolder(holder, 1);
        assertEquals("未发布", ((TextView) holder.itemView.findViewById(R.id.moren)).getText().toString());
        assertEquals("查看比赛", ((TextView) holder.itemView.findViewById(R.id.tv_course_purchased)).getText().toString());
        // moren must not keep the background the first binding gave it.
        assertNull(holder.itemView.findViewById(R.id.moren).getBackground());
    }
}
