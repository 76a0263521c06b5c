/*
 * Checks that the renewal plan a user picks is the one whose contract is shown for signing. The
 * test stubs a two-plan list and the expiry hint, opens the renewal page, picks the second plan,
 * presses pay and reads the address loaded into the popup's web view.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenewMoneyFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void theRenewalPlanPickedFromTheListIsTheOneWhoseContractOpensForSigning() throws Exception {
        // Each plan carries its own contractId, so the contract address tells which plan the pay
        // button acted on.
        backend.answer("/settlement/app/goods/mqy/list", Backend.ok("[{\"goodsId\":\"r1\",\"contractId\":\"k1\",\"name\":\"一个月\",\"price\":30},"
                        + "{\"goodsId\":\"r2\",\"contractId\":\"k2\",\"name\":\"一年\",\"price\":90}]"))
                .answer("/user/app/live/expire/hint", Backend.ok("{\"expireDay\":\"2027-01-01\"}"));
        backend.start(100.0);

        // The person page opens the renewal with no expiry day.
        EmptyActivity activity = Backend.open(RenewMoneyFragment.newInstance(""));
        RecyclerView plans = activity.findViewById(R.id.layout).findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> plans.getAdapter().getItemCount() == 2));
        // Row 1 is the second plan, 一年 with contract k2; had the first plan stayed selected, the
        // address would end in k1 instead.
        Backend.tapRow(plans, 1);
        Backend.tap(activity.findViewById(R.id.toPayingTv));
        WebView contract = Backend.popup(activity).findViewById(R.id.mJssAdvancedWebView);
        String shown = contract.getUrl();
        assertTrue(shown, shown.endsWith("contract?id=k2"));
    }
}
