package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.SelectTimeFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.ISupportFragment;

/** The golden stones' income and expense records: the month's total above the rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class IncomeFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    private EmptyActivity open(ISupportFragment screen) throws Exception {
        backend.answer("/settlement/app/account/profit", "{\"status\":0,\"content\":[{\"sumMoney\":120,\"billDetailsRsp\":["
                + "{\"orderType\":1,\"price\":\"60\",\"rmbPrice\":\"6\",\"payTypeName\":\"微信支付\",\"createTime\":\"2026-12-01 10:00\",\"capitalMoney\":\"60\"},"
                + "{\"orderType\":1,\"price\":\"60\",\"rmbPrice\":\"6\",\"payTypeName\":\"支付宝\",\"createTime\":\"2026-12-02 10:00\",\"capitalMoney\":\"60\"}]}]}");
        backend.start("u1");
        return Backend.open(screen);
    }

    @Test
    public void theIncomeListShowsTheMonthsTotalAndItsRows() throws Exception {
        // The golden stones page's ⋯ menu opens the recharge records.
        EmptyActivity activity = open(GoldenStoneMoneyFragment.newInstance());
        Backend.tap(((CommonToolBar) activity.findViewById(R.id.mToolBar)).getRightTitleTv());
        Backend.tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_course_shape));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof IncomeFragment));
        View page = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(waitFor(() -> ((RecyclerView) page.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 2));
        assertEquals("本月收入120金石", ((TextView) page.findViewById(R.id.tv_head_price)).getText().toString());
        // The month above the total opens the month picker.
        Backend.tap(page.findViewById(R.id.layout_time));
        ShadowLooper.idleMainLooper();
        Fragment picker = ((Fragment) activity.getTopFragment()).getChildFragmentManager().findFragmentByTag(SelectTimeFragment.class.getSimpleName());
        assertTrue(picker instanceof SelectTimeFragment && ((SelectTimeFragment) picker).getDialog().isShowing());
    }

    @Test
    public void theExpenseListShowsTheMonthsTotalInYuan() throws Exception {
        EmptyActivity activity = open(DisburseFragment.newInstance());
        assertTrue(waitFor(() -> ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 2));
        assertEquals("本月支出12.0元", ((TextView) activity.findViewById(R.id.tv_head_price)).getText().toString());
    }
}
