/*
 * Two tests cover the income page. The first answers the profit-details request with one month
 * group holding two payers, binds rows through the list's own adapter, and checks each payer's
 * name, signed amount and role label colour. The second logs in a user whose column finance info
 * carries a planned amount and checks the frozen-amount line. The backend is stopped after each
 * test.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class NewCHBIncomeFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    /** The row the list's own adapter binds at this position. */
    private static View row(RecyclerView list, int position) {
        // A new holder is created and bound for the position, so any position can be read whether
        // it is laid out or not; the holder is never attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void eachEarningsRowShowsItsPayerAmountAndRoleLabel() throws Exception {
        // One month group with two details gives three items: position 0 is the month and
        // positions 1 and 2 are the two payers, which is why the wait below asks for at least
        // three.
        backend.answer("/settlement/app/user/profitDetails?", "{\"status\":0,\"total\":1,\"content\":[{\"dateName\":\"2026年12月\",\"totalPrice\":20.5,\"details\":["
                + "{\"userName\":\"张三\",\"capitalMoney\":12.5,\"dRole\":1,\"dRoleName\":\"合伙人\",\"createTime\":1797400000000},"
                + "{\"userName\":\"李四\",\"capitalMoney\":8,\"dRole\":7,\"dRoleName\":\"会员\",\"createTime\":1797400000000}]}]}");
        backend.start("u1");

        EmptyActivity activity = Backend.open(NewCHBIncomeFragment.newInstance());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 3));
        View partner = row(list, 1);
        assertEquals("张三", ((TextView) partner.findViewById(R.id.tv_child_name)).getText().toString());
        // capitalMoney 12.5 is expected with a plus sign, as +12.5.
        assertEquals("+12.5", ((TextView) partner.findViewById(R.id.tv_child_money)).getText().toString());
        TextView label = partner.findViewById(R.id.tv_child_label);
        assertEquals("合伙人", label.getText().toString());
        // The role-1 label is expected in #72D04B and the role-7 label below in #666666.
        assertEquals(Color.parseColor("#72D04B"), label.getCurrentTextColor());
        TextView other = row(list, 2).findViewById(R.id.tv_child_label);
        assertEquals("会员", other.getText().toString());
        assertEquals(Color.parseColor("#666666"), other.getCurrentTextColor());
    }

    @Test
    public void aPlannedFrozenAmountIsShownOnTheIncomePage() throws Exception {
        // The plan amount is set on the user before start, so the page can read it as soon as it
        // opens and show 冻结金额12.5.
        UserInfo token = TestUi.user("u1");
        FinanceInfo column = new FinanceInfo();
        column.setPlanMoney(12.5);
        token.setFinanceInfoInColumn(column);
        backend.start(token);

        EmptyActivity activity = Backend.open(NewCHBIncomeFragment.newInstance());
        TextView freeze = activity.findViewById(R.id.tvIncomeFreeze);
        assertTrue(freeze.isShown());
        assertEquals("冻结金额12.5", freeze.getText().toString());
    }
}
