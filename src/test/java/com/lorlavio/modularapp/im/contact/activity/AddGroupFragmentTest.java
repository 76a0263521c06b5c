/*
 * Checks finding a team by number from the add-group tab of the add-friends page. Each test signs
 * in a different account. The first creates a normal team with one invited member, searches its
 * id, and expects the join page to show the team's name and a count of two members. The second
 * searches an unknown number and expects no new activity and a not-found toast. The IM session is
 * logged out after each test.
 */
package com.lorlavio.modularapp.im.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.AddFriendsFragment;
import com.lorlavio.modularapp.im.login.ImLogInHelper;
import com.lorlavio.modularapp.im.team.TeamCreateHelper;
import com.lorlavio.modularapp.im.team.activity.AdvancedTeamJoinActivity;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.TestUi;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddGroupFragmentTest {

    @After
    public void close() {
        // Logging out after each test keeps one test's signed-in account from carrying into the
        // next.
        ImLogInHelper.logout();
    }

    /** Opens 添加群 on the add-friends page, taps its field, types the number and submits it from the keyboard. */
    private static EmptyActivity search(String number) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, AddFriendsFragment.TAG);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle)).setup().get();
        // Runs pending main-looper tasks so the tabs and pager are in place.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.mSubTabLayout);
        // Tab 1 is the add-group page.
        Backend.tap(tabs.getTabAt(1).view);
        ViewPager pages = activity.findViewById(R.id.mViewPager);
        // The pager slides to the tab's page in the frames a device draws; this host draws none, so its scroll is stepped here.
        assertTrue(TestUi.waitFor(() -> {
            pages.computeScroll();
            // The pager has settled on page 1 once it has scrolled exactly one page width.
            return pages.getScrollX() == pages.getWidth();
        }));
        EditText field = null;
        // Finds the add-group page among the pager's fragments, which are children of the first
        // fragment.
        for (Fragment page : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof AddGroupFragment) field = page.requireView().findViewById(R.id.search_friend_edit);
        }
        // The field is tapped to focus it before the number is typed.
        Backend.tap(field);
        field.setText(number);
        // The search is submitted through the keyboard's search action.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void aTeamsNumberOpensItsJoinPage() throws Exception {
        TestUi.signIn("UG1");
        List<Team> made = new ArrayList<>();
        // Creates a team with bob2 as the only invited member; the callback records only a
        // success, so a failed creation leaves the list empty and get(0) below throws.
        TeamCreateHelper.createNormalTeam(RuntimeEnvironment.getApplication(), List.of("bob2"), true, new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                made.add(team);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        // Idling delivers the creation callback before the team id is read.
        ShadowLooper.idleMainLooper();

        // Searching the created team's id should start the join activity.
        Intent join = shadowOf(search(made.get(0).getId())).getNextStartedActivity();
        assertEquals(AdvancedTeamJoinActivity.class.getName(), join.getComponent().getClassName());
        // The join page is built from the captured intent, so it receives the same extras.
        AdvancedTeamJoinActivity page = Robolectric.buildActivity(AdvancedTeamJoinActivity.class, join).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("讨论组", ((TextView) page.findViewById(R.id.team_name)).getText().toString());
        // Two members: the creator UG1 plus bob2.
        assertEquals("2人", ((TextView) page.findViewById(R.id.member_count)).getText().toString());
    }

    @Test
    public void aNumberNoTeamHasIsReportedAsNotExisting() throws Exception {
        TestUi.signIn("UG2");

        EmptyActivity activity = search("999999999");
        // An unknown number starts no activity, and a toast reports that the group number does not
        // exist.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("群号不存在", ShadowToast.getTextOfLatestToast());
    }
}
