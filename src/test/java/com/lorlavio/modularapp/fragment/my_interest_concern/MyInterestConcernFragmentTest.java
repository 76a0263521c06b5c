/*
 * Checks the column picker shown to a user who follows no column. A catch-all backend handler
 * answers by exact path: a follow count of 0, two markets, two columns for the first market only,
 * and status 500 for everything else. Follow posts are recorded as they arrive. The test waits for
 * both columns to render, selects the first, and checks that the button label counts one
 * selection. It then confirms the follow request names that column and the user.
 */
package com.lorlavio.modularapp.fragment.my_interest_concern;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment.FindAttentionFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;
import com.xuexiang.xui.XUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MyInterestConcernFragmentTest {
    private final Backend backend = new Backend();
    /**
     * Written from the backend's handler and read by the test thread, hence a copy-on-write list.
     */
    private final List<String> follows = new CopyOnWriteArrayList<>();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void aUserFollowingNoColumnPicksOneOfTheFirstMarketsColumns() throws Exception {
        // Each path is answered as a whole (the follow count and follower lists share the follow path's start).
        backend.answer("/", request -> {
            // Only the path is compared; the market query parameter is checked separately for the
            // list call.
            String path = request.getRequestUrl().encodedPath();
            // Any path not matched below gets a failing status.
            String body = "{\"status\":500,\"msg\":\"-\"}";
            if (path.equals("/spcolumn/app/spcolumn/count")) body = "{\"status\":0,\"content\":0}";
            if (path.equals("/spcolumn/app/dict/getConstants/market")) {
                body = "{\"status\":0,\"content\":[{\"code\":\"A\",\"name\":\"A股\"},{\"code\":\"H\",\"name\":\"港股\"}]}";
            }
            // Only market A has columns; a list request for H falls through to the failing
            // default.
            if (path.equals("/spcolumn/app/spcolumn/list") && "A".equals(request.getRequestUrl().queryParameter("market"))) {
                body = "{\"status\":0,\"content\":[{\"userId\":\"c1\",\"spcolumnId\":\"s1\",\"spcolumnName\":\"老王专栏\",\"followCount\":12},"
                        + "{\"userId\":\"c2\",\"spcolumnId\":\"s2\",\"spcolumnName\":\"老李专栏\",\"followCount\":3}]}";
            }
            if (path.equals("/spcolumn/app/spcolumn/follow")) {
                try {
                    // The body is cloned before reading so the recorded request's buffer is not
                    // consumed, and it is URL-decoded so the field checks below see plain text.
                    follows.add(URLDecoder.decode(request.getBody().clone().readUtf8(), "UTF-8"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return body;
        });
        // The token's user is u1, and the follow body must carry that id.
        UserInfo token = TestUi.user("u1");
        token.getUser().setNick("王小明");
        backend.start(token);
        // XUI is initialised on the test application before the page is opened.
        XUI.init(RuntimeEnvironment.getApplication());

        EmptyActivity activity = Backend.open(FindAttentionFragment.newInstance());
        // The column list shows once the markets' reply has come.
        assertTrue(waitFor(() -> activity.findViewById(R.id.mRecyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(1) != null));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Columns appear in reply order, so position 0 is s1 with the higher follow count.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("老王专栏", ((TextView) first.itemView.findViewById(R.id.user_name)).getText().toString());
        assertEquals("老李专栏", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_name)).getText().toString());

        // Tapping a row selects it; the button label then reports one selected column.
        Backend.tap(first.itemView);
        Button selected = activity.findViewById(R.id.selected);
        assertEquals("关注已选1个专栏", selected.getText().toString());
        Backend.tap(selected);
        // The follow post reaches the backend asynchronously, so the list is polled until it holds
        // exactly one entry.
        assertTrue(waitFor(() -> follows.size() == 1));
        assertTrue(follows.get(0), follows.get(0).contains("spcolumnId=s1") && follows.get(0).contains("userId=u1"));
    }
}
