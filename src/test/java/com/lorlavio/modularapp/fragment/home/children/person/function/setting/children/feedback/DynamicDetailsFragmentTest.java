/*
 * Opens DynamicDetailsFragment for post d1 against a Backend that answers the detail path and
 * either the delete or the like path. Both tests wait until the detail reply is drawn in the like
 * or comment list before tapping. They then read the request the Backend recorded for the action
 * path and check its form body.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A circle post opened from the circle: its author, text, likes and comments; its author deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsFragmentTest {
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void theAuthorDeletesThePostShown() throws Exception {
        // The author is u1, the id the delete body must carry. Bob appears in both the like list
        // and the comment list.
        backend.answer("/square/app/dynamic/detail", "{\"status\":0,\"content\":{\"dynamicId\":\"d1\",\"status\":1,\"userId\":\"u1\",\"nick\":\"Ann\","
                        + "\"content\":\"Market up\",\"createTime\":\"2026-12-17 01:00:00\",\"likeList\":[{\"userId\":\"u2\",\"nick\":\"Bob\"}],"
                        + "\"commentList\":[{\"userId\":\"u2\",\"nick\":\"Bob\",\"content\":\"Nice\",\"createTime\":\"2026-12-17 02:00:00\"}],"
                        + "\"image\":{\"imageList\":[]},\"video\":{}}}")
                .answer("/square/app/dynamic/delete", "{\"status\":0,\"msg\":\"ok\"}");
        backend.start(0);
        EmptyActivity activity = Backend.open(DynamicDetailsFragment.newInstance("d1"));
        assertTrue(waitFor(() -> Backend.shows(activity.findViewById(R.id.rv_comment_list), "Nice")));
        assertTrue(Backend.shows(activity.findViewById(R.id.give_list), "Bob"));
        // Delete asks for confirmation in a popup, and its 确定 entry sends the request.
        Backend.tap(activity.findViewById(R.id.deleteds));
        Backend.tap(Backend.shown(Backend.popup(activity), "确定"));
        String body = backend.sent("/square/app/dynamic/delete").getBody().readUtf8();
        assertTrue(body, body.contains("userId=u1") && body.contains("dynamicId=d1"));
    }

    @Test
    public void aLikeByAUserWhoseIdHoldsMineLeavesTheLikeToGive() throws Exception {
        // The only like comes from u12, an id that contains u1 as text. The test expects the menu
        // to still offer 赞 and the like to be sent for u1.
        backend.answer("/square/app/dynamic/detail", "{\"status\":0,\"content\":{\"dynamicId\":\"d1\",\"status\":1,\"userId\":\"u2\",\"nick\":\"Bob\","
                        + "\"content\":\"Market up\",\"createTime\":\"2026-12-17 01:00:00\",\"likeList\":[{\"userId\":\"u12\",\"nick\":\"Cy\"}],"
                        + "\"commentList\":[],\"image\":{\"imageList\":[]},\"video\":{}}}")
                .answer("/square/app/dynamic/like", "{\"status\":0,\"msg\":\"ok\"}");
        backend.start(0);
        EmptyActivity activity = Backend.open(DynamicDetailsFragment.newInstance("d1"));
        assertTrue(waitFor(() -> Backend.shows(activity.findViewById(R.id.give_list), "Cy")));
        // The more button opens a popup whose layout_article_comment entry is the like action.
        Backend.tap(activity.findViewById(R.id.more));
        View like = Backend.popup(activity).findViewById(R.id.layout_article_comment);
        assertTrue(Backend.shows(like, "赞"));
        Backend.tap(like);
        String body = backend.sent("/square/app/dynamic/like").getBody().readUtf8();
        assertTrue(body, body.contains("userId=u1") && body.contains("dynamicId=d1"));
    }
}
