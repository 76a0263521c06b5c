package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.Backend.shows;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.HttpUrl;

/** My published items: the counts, then the published articles with their market and type. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class MyPublishedFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void thePublishedArticlesShowTheirMarketAndType() throws Exception {
        backend.answer("/spcolumn/app/spcolumn/getCount", ok("{\"course\":\"0\",\"article\":\"2\",\"smallVideo\":\"0\"}"))
                .answer("/spcolumn/app/article/getAll", "{\"status\":0,\"total\":2,\"content\":["
                        + "{\"articleId\":\"a1\",\"articleTitle\":\"Gold view\",\"marketName\":\"沪市\",\"typeName\":\"技术分析\",\"updateDate\":\"2026-12-01 10:00:00\"},"
                        + "{\"articleId\":\"a2\",\"articleTitle\":\"Oil view\",\"marketName\":\"港股\",\"typeName\":\"宏观\",\"updateDate\":\"2026-12-01 10:00:00\"}]}")
                .start(0);
        JssUserManager.saveColumnBean(new Gson().fromJson("{\"spcolumnId\":\"c1\",\"userId\":\"u1\",\"status\":1}", ColumnBean.class));
        EmptyActivity activity = Backend.open(MyPublishedFragment.newInstance());
        View counts = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> shows(counts, "2")));

        Backend.tap(counts.findViewById(R.id.my_article_published));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof MyArticlePublishedFragment));
        HttpUrl asked = backend.sent("/spcolumn/app/article/getAll").getRequestUrl();
        assertEquals("c1", asked.queryParameter("spcolumnId"));
        assertEquals("2", asked.queryParameter("state"));
        RecyclerView list = ((Fragment) activity.getTopFragment()).getView().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        View row = Backend.row(list, 1);
        assertTrue(Backend.texts(row), shows(row, "Oil view") && shows(row, "港股 · 宏观"));
    }
}
