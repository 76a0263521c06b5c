package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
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
import com.lorlavio.modularapp.start.TestAlbum;
import com.lorlavio.modularapp.start.TestUi;
import com.lorlavio.modularapp.view.jss_upload_pane.JssUpLoadPanel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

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

    /** The month's records: a recharge and a course order whose invoice is in this state (0 none, 1 applied for). */
    private static String records(int invoiced) {
        return "{\"status\":0,\"content\":[{\"sumMoney\":120,\"billDetailsRsp\":["
                + "{\"orderType\":1,\"price\":\"60\",\"rmbPrice\":\"6\",\"payTypeName\":\"微信支付\",\"createTime\":\"2026-12-01 10:00\",\"capitalMoney\":\"60\"},"
                + "{\"orderId\":\"o2\",\"orderType\":30,\"invoiced\":" + invoiced + ",\"price\":\"60\",\"rmbPrice\":\"6\",\"payTypeName\":\"支付宝\",\"createTime\":\"2026-12-02 10:00\",\"capitalMoney\":\"60\"}]}]}";
    }

    private EmptyActivity open(ISupportFragment screen) throws Exception {
        backend.answer("/settlement/app/account/profit", records(0))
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
        EmptyActivity activity = expenses();
        View page = ((Fragment) activity.getTopFragment()).getView();
        RecyclerView rows = page.findViewById(R.id.mRecyclerView);
        assertEquals("本月支出12.0元", ((TextView) page.findViewById(R.id.tv_head_price)).getText().toString());

        // The course order's 开票 reads white on its black fill and opens the form; a receipt asks for the customer's name and mailbox.
        TextView invoice = Backend.row(rows, 1).findViewById(R.id.contract_invoice);
        assertEquals("开票", invoice.getText().toString());
        assertEquals(Integer.toHexString(invoice.getCurrentTextColor()), Color.WHITE, invoice.getCurrentTextColor());
        View form = invoiceForm(activity);
        // Each type reads its word; the middle box's own text is cleared on every type's tap, so its word 单位 stands beside it.
        View unit = form.findViewById(R.id.cb_unit);
        assertTrue(Backend.texts(form), typesRead(form));
        // 个人's ID-card panels say which side goes where.
        JssUpLoadPanel front = form.findViewById(R.id.idCardFrontUrl), back = form.findViewById(R.id.idCardBackUrl);
        assertTrue(Backend.texts(front) + Backend.texts(back), front.isShown() && Backend.shows(front, "身份证正面") && back.isShown() && Backend.shows(back, "身份证反面"));
        // Each type shows its own fields: 个人 the ID number, the middle box the tax number, 收据 no title.
        assertTrue(form.findViewById(R.id.et_identity).isShown() && !form.findViewById(R.id.et_paragraph).isShown());
        Backend.tap(unit);
        assertTrue(form.findViewById(R.id.et_paragraph).isShown() && !form.findViewById(R.id.et_identity).isShown());
        assertTrue(Backend.texts(form), typesRead(form));
        Backend.tap(Backend.shown(form, "收据"));
        assertFalse(form.findViewById(R.id.et_courseus).isShown() || form.findViewById(R.id.et_paragraph).isShown());
        assertTrue(Backend.texts(form), typesRead(form));
        EditText name = form.findViewById(R.id.et_name), mailbox = form.findViewById(R.id.et_mailbox);
        assertEquals("客户名字 邮箱地址", name.getHint() + " " + mailbox.getHint());
        name.setText("Ann");
        mailbox.setText("ann@example.com");
        TextView apply = form.findViewById(R.id.publish_course_btn);
        assertEquals("申请开票", apply.getText().toString());
        backend.answer("/settlement/app/account/profit", records(1));
        Backend.tap(apply);
        String body = backend.sent("/settlement/app/invoice/add").getBody().readUtf8();
        assertTrue(body, body.contains("orderId=o2") && body.contains("openType=2") && body.contains("email=ann%40example.com"));
        // The form gives way to the notice, so it can't be sent twice.
        assertTrue(waitFor(() -> Backend.shows(form, "申请中") && !apply.isShown()));
        // Back on the list, the order's button reads 申请中, white on its red fill.
        activity.onBackPressed();
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof DisburseFragment));
        assertTrue(waitFor(() -> "申请中".contentEquals(((TextView) Backend.row(rows, 1).findViewById(R.id.contract_invoice)).getText())));
        TextView applied = Backend.row(rows, 1).findViewById(R.id.contract_invoice);
        assertTrue(applied.isShown());
        assertEquals(Integer.toHexString(applied.getCurrentTextColor()), Color.WHITE, applied.getCurrentTextColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device: the word's width is where a finger lands
    public void aFingerOnEitherCharacterOfUnitTicksItsBoxAndAUnitInvoiceNeedsItsTaxNumber() throws Exception {
        View form = invoiceForm(expenses());
        // A finger on 单 (the word's left quarter) or on 位 (its right quarter) ticks cb_unit and shows the tax number.
        CheckBox unit = form.findViewById(R.id.cb_unit);
        View word = Backend.shown(form, "单位");
        for (float across : new float[]{0.25f, 0.75f}) {
            Backend.tap(form.findViewById(R.id.cb_course_charge));
            TestUi.press(word, across, 100);
            assertTrue(across + " " + Backend.texts(form), unit.isChecked() && form.findViewById(R.id.et_paragraph).isShown());
        }
        // A 单位 invoice asks for its tax number, then sends with it and no ID-card pictures.
        ((EditText) form.findViewById(R.id.et_courseus)).setText("Acme");
        ((EditText) form.findViewById(R.id.et_name)).setText("Ann");
        ((EditText) form.findViewById(R.id.et_mailbox)).setText("ann@example.com");
        Backend.tap(form.findViewById(R.id.publish_course_btn));
        assertEquals("税号必填", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_paragraph)).setText("91440300");
        Backend.tap(form.findViewById(R.id.publish_course_btn));
        String body = "&" + backend.sent("/settlement/app/invoice/add").getBody().readUtf8() + "&";
        assertTrue(body, body.contains("&openType=1&") && body.contains("&taxNo=91440300&") && !body.contains("cardUrl"));
    }

    @Test
    public void aPersonalInvoiceSendsBothIdCardPicturesBesideTheListPicture() throws Exception {
        // Each upload gets the next image id, whose address the upload's reply gives.
        TestAlbum.reset();
        AtomicInteger images = new AtomicInteger();
        backend.answer("/media/app/uploadimagetoken", request -> Backend.ok("{\"imageId\":\"img" + images.incrementAndGet() + "\",\"uploadAuth\":\"a\",\"uploadAddress\":\"a\"}"))
                .answer("/media/app/imageupload", request -> Backend.ok("{\"url\":\"http://img.test/" + request.getBody().clone().readUtf8().replaceAll(".*imageId=(img\\d+).*", "$1") + ".png\"}"));
        View form = invoiceForm(expenses());
        // 个人: 身份证正面, then 身份证反面, each picked and uploaded in turn, then one picture in the list.
        for (String side : new String[]{"身份证正面", "身份证反面"}) {
            TestAlbum.picture(side + ".png");
            Backend.tap(Backend.shown(form, side));
            TestAlbum.pickNewest();
            backend.sent("/media/app/imageupload");
        }
        TestAlbum.picture("list.png");
        Backend.tap(Backend.row(form.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.select_avatar));
        TestAlbum.pickNewest();
        ((EditText) form.findViewById(R.id.et_courseus)).setText("Ann");
        ((EditText) form.findViewById(R.id.et_identity)).setText("110101199003074514");
        ((EditText) form.findViewById(R.id.et_name)).setText("Ann");
        ((EditText) form.findViewById(R.id.et_mailbox)).setText("ann@example.com");
        Backend.tap(form.findViewById(R.id.publish_course_btn));
        String body = "&" + backend.sent("/settlement/app/invoice/add").getBody().readUtf8() + "&";
        assertTrue(body, body.contains("&openType=0&") && body.contains("&cardUrlF=http%3A%2F%2Fimg.test%2Fimg1.png&")
                && body.contains("&cardUrlB=http%3A%2F%2Fimg.test%2Fimg2.png&") && body.contains("&imgs=%22http%3A%2F%2Fimg.test%2Fimg3.png%22&"));
    }

    /** Opens the expense list from the golden stones page's ⋯ → 消费记录 and waits for its two rows. */
    private EmptyActivity expenses() throws Exception {
        EmptyActivity activity = open(GoldenStoneMoneyFragment.newInstance());
        Backend.tap(((CommonToolBar) activity.findViewById(R.id.mToolBar)).getRightTitleTv());
        Backend.tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_course_collect));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof DisburseFragment
                && ((RecyclerView) ((Fragment) activity.getTopFragment()).getView().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 2));
        return activity;
    }

    /** Taps the course order's 开票 on the expense list and returns the invoice form it opens. */
    private static View invoiceForm(EmptyActivity activity) throws InterruptedException {
        Backend.tap(Backend.row(((Fragment) activity.getTopFragment()).getView().findViewById(R.id.mRecyclerView), 1).findViewById(R.id.contract_invoice));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof PublishinvoiceSettingFragment));
        return ((Fragment) activity.getTopFragment()).getView();
    }

    /** Whether the form's three types read 个人, 单位 (beside the middle box) and 收据. */
    private static boolean typesRead(View form) {
        return Backend.shows(form, "个人") && beside(form.findViewById(R.id.cb_unit), Backend.shown(form, "单位")) && Backend.shows(form, "收据");
    }

    /** Whether this label is shown on the box's row, starting right of the box's middle and within the box's width, with no touch of its own to take the box's. */
    private static boolean beside(View box, View label) {
        if (label == null || label == box || !label.isShown() || label.isClickable()) return false;
        int[] at = new int[2], labelAt = new int[2];
        box.getLocationOnScreen(at);
        label.getLocationOnScreen(labelAt);
        int middle = at[1] + box.getHeight() / 2;
        return labelAt[0] > at[0] + box.getWidth() / 2 && labelAt[0] <= at[0] + box.getWidth()
                && labelAt[1] < middle && middle < labelAt[1] + label.getHeight();
    }
}
