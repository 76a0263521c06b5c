/*
 * Tests for the partner page and the invite page it opens. The first test taps each control in a
 * table, waits for the expected fragment on top, pops it and waits to be back on the same page
 * object. The second opens the invite page directly and waits for the earnings fetched from the
 * mocked endpoint.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import static com.lorlavio.modularapp.start.Backend.ok;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_team.TeamFragment;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/** The partner page, which a system notice of type 47 and the membership-success popup open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class DistributionhomeFrameWorkFragmentTest {
    /**
     * Holds the mocked replies. It is stopped after each test.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void eachControlOfThePartnerPageOpensItsPage() throws Exception {
        backend.answer("/jss.support/app/doc/get/both", ok("[{\"url\":\"x\"},{\"url\":\"y\"}]")).start(0);
        EmptyActivity activity = Backend.open(DistributionhomeFrameWorkFragment.newInstance());
        ISupportFragment page = activity.getTopFragment();
        View view = ((Fragment) page).getView();
        // The member card is an image button with no text, so it is found by id and checked for a
        // drawable.
        ImageButton memberCard = view.findViewById(R.id.open_my_member_ship_status);
        assertNotNull("the member card button has no image", memberCard.getDrawable());
        // Each row pairs a control with the fragment class its tap must put on top.
        Object[][] controls = {
                {Backend.shown(view, "规则"), PartnerInterestsFragment.class},
                {Backend.shown(view, "邀请"), PromotionFragment.class},
                {Backend.shown(view, "升级"), MembershipFragment.class},
                {Backend.shown(view, "合伙人信息"), TeamFragment.class},
                {memberCard, PromotionFragment.class},
        };
        for (Object[] control : controls) {
            Backend.tap((View) control[0]);
            // The class name is the failure message, so a failed row names its target.
            assertTrue(((Class<?>) control[1]).getSimpleName(), waitFor(() -> ((Class<?>) control[1]).isInstance(activity.getTopFragment())));
            ((SupportFragment) activity.getTopFragment()).pop();
            // Comparing with the saved page object ensures the next control is tapped on the same
            // partner page.
            assertTrue(waitFor(() -> activity.getTopFragment() == page));
        }
    }

    @Test
    public void theInvitePageShowsTheFetchedEarnings() throws Exception {
        // The reply's money 8.5 is expected in the label as "推广收益8.5".
        backend.answer("/settlement/app/get/pullNew/amount", ok("{\"money\":8.5}")).start("u1");
        View view = ((Fragment) Backend.open(PromotionFragment.newInstance()).getTopFragment()).getView();
        // On failure, the message lists every text shown in the view.
        assertTrue(Backend.texts(view), waitFor(() -> Backend.shows(view, "推广收益8.5")));
    }
}
