package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.SelectTimeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video.PublishinvoiceSettingFragment;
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
                + "{\"orderId\":\"o2\",\"orderType\":30,\"invoiced\":0,\"price\":\"60\",\"rmbPrice\":\"6\",\"payTypeName\":\"支付宝\",\"createTime\":\"2026-12-02 10:00\",\"capitalMoney\":\"60\"}]}]}")
                .answer("/settlement/app/invoice/add", "{\"status\":0,\"msg\":\"ok\"}");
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
    public void theExpenseListShowsTheMonthsTotalInYuanAndACourseOrdersInvoiceIsAppliedFor() throws Exception {
        EmptyActivity activity = open(DisburseFragment.newInstance());
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 2));
        assertEquals("本月支出12.0元", ((TextView) activity.findViewById(R.id.tv_head_price)).getText().toString());

        // The course order's 开票 opens the form; a receipt asks for the customer's name and mailbox.
        Backend.tap(Backend.row(rows, 1).findViewById(R.id.contract_invoice));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof PublishinvoiceSettingFragment));
        View form = ((Fragment) activity.getTopFragment()).getView();
        assertTrue(Backend.shows(form, "个人"));
        // Each type shows its own fields: 个人 the ID number, the middle box the tax number, 收据 no title.
        assertTrue(form.findViewById(R.id.et_identity).isShown() && !form.findViewById(R.id.et_paragraph).isShown());
        Backend.tap(form.findViewById(R.id.cb_unit));
        assertTrue(form.findViewById(R.id.et_paragraph).isShown() && !form.findViewById(R.id.et_identity).isShown());
        Backend.tap(Backend.shown(form, "收据"));
        assertFalse(form.findViewById(R.id.et_courseus).isShown() || form.findViewById(R.id.et_paragraph).isShown());
        EditText name = form.findViewById(R.id.et_name), mailbox = form.findViewById(R.id.et_mailbox);
        assertEquals("客户名字 邮箱地址", name.getHint() + " " + mailbox.getHint());
        name.setText("Ann");
        mailbox.setText("ann@example.com");
        TextView apply = form.findViewById(R.id.publish_course_btn);
        assertEquals("申请开票", apply.getText().toString());
        Backend.tap(apply);
        String body = backend.sent("/settlement/app/invoice/add").getBody().readUtf8();
        assertTrue(body, body.contains("orderId=o2") && body.contains("openType=2") && body.contains("email=ann%40example.com"));
        // The form gives way to the notice, so it can't be sent twice.
        assertTrue(waitFor(() -> Backend.shows(form, "申请中") && !apply.isShown()));
    }
}
