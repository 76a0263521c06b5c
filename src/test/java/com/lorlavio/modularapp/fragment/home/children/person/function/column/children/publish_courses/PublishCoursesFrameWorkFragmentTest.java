/*
 * Opens the course publishing screen against a `Backend` helper that serves canned replies by path
 * and records request bodies. One test saves a new course with no chapters through the keep-draft
 * button. Another pastes an eleven-digit sale price. The third opens an existing draft, publishes
 * it and confirms the popup. Each test checks the course/add body field by field; `stop` shuts the
 * backend after every test.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorlavio.lib_common.bean.ColumnBean;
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
public class PublishCoursesFrameWorkFragmentTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own `Backend`.
     */
    private final Backend backend = new Backend();

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void aNewCourseWithoutChaptersIsSavedAsADraftUnderItsNewId() throws Exception {
        // The id k9 from the id generator must come back as courseId=k9 in the add request.
        backend.answer("/gen/id/course", "{\"status\":0,\"content\":{\"id\":\"k9\"}}")
                .answer("/spcolumn/app/course/add", "{\"status\":0,\"content\":\"k9\"}");
        UserInfo token = TestUi.user("u1");
        ColumnBean column = new ColumnBean();
        column.setSpcolumnId("c1");
        token.setColumnBean(column);
        // Starting with the token signs in user u1, whose column c1 must appear as spcolumnId=c1.
        backend.start(token);

        // My published items open the editor of a new course as MyPublishFragment does.
        EmptyActivity activity = Backend.open(PublishCoursesFrameWorkFragment.newInstance(null));
        ((EditText) activity.findViewById(R.id.course_name_tv)).setText("Candles");
        // Keep-draft sends the course with chapterRsps=%5B%5D, the URL-encoded empty list "[]",
        // and with isDraft=false.
        Backend.tap(activity.findViewById(R.id.keep_draft_btn));
        waitFor(() -> !backend.bodies("/spcolumn/app/course/add").isEmpty());
        // Padding the body with "&" on both sides lets each field be matched whole, including the
        // first and last.
        String body = "&" + backend.bodies("/spcolumn/app/course/add").get(0) + "&";
        for (String field : new String[]{"courseId=k9", "courseName=Candles", "spcolumnId=c1", "userId=u1", "chapterRsps=%5B%5D", "isDraft=false"}) {
            assertTrue(body, body.contains("&" + field + "&"));
        }
    }

    @Test
    public void aPastedSalePriceOfElevenDigitsIsCutToFiveWithoutClosingTheEditor() throws Exception {
        UserInfo token = TestUi.user("u1");
        token.setColumnBean(new ColumnBean());
        backend.start(token);

        EmptyActivity activity = Backend.open(PublishCoursesFrameWorkFragment.newInstance(null));
        EditText price = activity.findViewById(R.id.et_course_price);
        // Setting eleven digits in one call leaves only the first five, "12345".
        price.setText("12345678901");
        assertEquals("12345", price.getText().toString());
    }

    @Test
    public void aCourseDraftWhoseChaptersAreAllFreeIsPublishedOnceTheUserConfirmsIt() throws Exception {
        // A draft k7 with market m2, type t2 and one chapter holding one video; none of the
        // replies carries a price.
        backend.answer("/spcolumn/app/course/getDraft", Backend.ok("{\"courseId\":\"k7\",\"courseName\":\"Candles\",\"courseIntroduction\":\"<p>About</p>\","
                        + "\"marketName\":\"Gold\",\"courseMarket\":\"m2\",\"typeName\":\"Review\",\"courseType\":\"t2\",\"courseUrl\":\"http://img.test/c.png\"}"))
                .answer("/spcolumn/app/course/chapterList", Backend.ok("[{\"chapterId\":\"ch1\",\"chapterName\":\"One\",\"courseId\":\"k7\",\"videoList\":[{\"mediaId\":\"md1\",\"videoName\":\"clip\"}]}]"))
                .answer("/spcolumn/app/course/add", Backend.ok("\"k7\""));
        UserInfo token = TestUi.user("u1");
        ColumnBean column = new ColumnBean();
        column.setSpcolumnId("c1");
        token.setColumnBean(column);
        backend.start(token);

        // My drafts open a course draft as MyCourseDraftsFragment does.
        EmptyActivity activity = Backend.open(PublishCoursesFrameWorkFragment.newInstance("k7", true));
        // The publish button only exists once the draft screen has built its views.
        waitFor(() -> activity.findViewById(R.id.publish_course_btn) != null);
        Backend.tap(activity.findViewById(R.id.publish_course_btn));
        // Publishing first shows a popup, and the add request is only sent after its confirm
        // control is tapped.
        Backend.tap(Backend.popup(activity).findViewById(R.id.tv_chapter_confirm));
        waitFor(() -> !backend.bodies("/spcolumn/app/course/add").isEmpty());
        String body = "&" + backend.bodies("/spcolumn/app/course/add").get(0) + "&";
        // With no priced chapters, the body must carry isCharge=0 along with the draft's ids and
        // isDraft=true.
        for (String field : new String[]{"courseId=k7", "courseName=Candles", "courseMarketId=m2", "courseTypeId=t2", "isCharge=0", "isDraft=true"}) {
            assertTrue(body, body.contains("&" + field + "&"));
        }
    }
}
