/*
 * Exercises the column-opening flow up to ColumnFragmentStatusInCompleteSuper, the page where the
 * column's name, introduction and avatar are entered before 完成 submits them. The first test walks
 * the whole flow on its own MockWebServer, from the real-name page to the submit body and the
 * confirm dialog. The other two open ColumnFragmentStatus directly on a Backend: one checks that
 * nothing is sent without an avatar, the other that an upload failing after the page is left shows
 * no toast. reset() runs before and after every test, clearing the two fragment callbacks,
 * TestAlbum, the user token and HttpManager state and shutting the server down.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.callback.JssFragmentCallbackManager;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestAlbum;
import com.lorlavio.modularapp.start.TestUi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class ColumnFragmentStatusInCompleteSuperTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Collects every addSpcolumn body; a copy-on-write list because the dispatcher adds from the
     * server's thread while the test reads from its own.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();

    @Before
    @After
    public void reset() throws Exception {
        // Callbacks are removed by the keys the two fragments' simple class names give.
        JssFragmentCallbackManager.getInstance().removeJssFragmentCallback(ColumnFragmentStatus.class.getSimpleName());
        JssFragmentCallbackManager.getInstance().removeJssFragmentCallback(MyColumnFragmentVerifyRealNameSuper.class.getSimpleName());
        TestAlbum.reset();
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    /**
     * Depth-first over the fragment tree: each fragment is checked, then its child manager is
     * searched before its next sibling; the first ColumnFragmentStatusInCompleteSuper found is
     * returned, or null when none is left, which the third test uses to see the page gone.
     */
    private static Fragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ColumnFragmentStatusInCompleteSuper) return f;
            Fragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void theTypedNameAndIntroductionGoOutWithTheVerifiedDetailsAndUploadedIdPhotosOnceTheIntroductionIsShortEnough() throws Exception {
        // Counts image-token requests, so the nth token gets imageId img<n>.
        AtomicInteger images = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/gen/id/spColumn")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"id\":\"sp7\"}}");
                if (request.getPath().startsWith("/media/app/uploadimagetoken")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"imageId\":\"img" + images.incrementAndGet() + "\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}");
                if (request.getPath().startsWith("/media/app/imageupload")) {
                    // The upload's form body carries imageId; the regex pulls img<n> out and the
                    // answer URL is built from it, so each stored URL shows which upload it came
                    // from.
                    String id = request.getBody().readUtf8().replaceAll(".*imageId=(img\\d+).*", "$1");
                    return new MockResponse().setBody("{\"status\":0,\"content\":{\"url\":\"http://img.test/" + id + ".png\"}}");
                }
                if (request.getPath().startsWith("/spcolumn/app/spcolumn/addSpcolumn")) {
                    sent.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\"}");
                }
                // Any other path answers status 500.
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        // An empty ColumnBean is saved with the token; its status is read back at the end of the
        // test.
        token.setColumnBean(new ColumnBean());
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, OpenMyColumnFrameWorkFragment.newInstance());
        // The real-name page is ready once userName exists.
        assertTrue(waitFor(() -> activity.findViewById(R.id.userName) != null));
        ((EditText) activity.findViewById(R.id.userName)).setText("张三");
        ((EditText) activity.findViewById(R.id.id_card_number)).setText("110101199003074514");
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView);
        // Rows 3, 2, 1 are filled in that order, so img1 goes to row 3, img2 to row 2 and img3 to
        // row 1; the body check below expects idCardUrl img1, idCardFrontUrl img2, idCardBackUrl
        // img3.
        for (int row = 3; row >= 1; row--) {
            TestAlbum.picture("id" + row + ".png");
            Backend.tap(Backend.row(rows, row).findViewById(R.id.ic_upload_avatar));
            TestAlbum.pickNewest();
        }
        // Row 4's check box is ticked before next_step.
        Backend.tap(Backend.row(rows, 4).findViewById(R.id.check_box_status));
        Backend.tap(activity.findViewById(R.id.next_step));
        assertTrue(waitFor(() -> activity.findViewById(R.id.lateMoment) != null));
        Backend.tap(activity.findViewById(R.id.lateMoment));
        // One second of main-looper time after lateMoment lets the next page settle before it is
        // searched for.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment last = find(activity.getSupportFragmentManager());
        assertTrue(last != null);

        ((EditText) last.getView().findViewById(R.id.columnName)).setText("My column");
        EditText introduce = last.getView().findViewById(R.id.columnIntroduce);
        // 151 x characters, one over the 150 that the toast names.
        introduce.setText(new String(new char[151]).replace('\0', 'x'));
        // The avatar is the fourth image token, so headUrl ends in img4.
        TestAlbum.picture("head.png");
        Backend.tap(last.getView().findViewById(R.id.add_img));
        TestAlbum.pickNewest();
        // 完成 turns yellow once the avatar is uploaded and the name and introduction are typed.
        TextView done = ((CommonToolBar) last.getView().findViewById(R.id.mToolBar)).getRightTitleTv();
        assertTrue(waitFor(() -> done.getCurrentTextColor() == ContextCompat.getColor(activity, R.color.yellow_3)));
        Backend.tap(((CommonToolBar) last.getView().findViewById(R.id.mToolBar)).getRightTitleTv());
        // The overlong introduction is caught on the screen: the toast shows, and only one body is
        // recorded in the end, from the second tap.
        assertEquals("专栏简介不能超过150字", ShadowToast.getTextOfLatestToast());
        introduce.setText("About it");
        Backend.tap(((CommonToolBar) last.getView().findViewById(R.id.mToolBar)).getRightTitleTv());
        // The wait's result is not asserted; the size check and the dialog lookup that follow do
        // the checking.
        waitFor(() -> !sent.isEmpty() && ShadowDialog.getLatestDialog() != null);
        assertEquals(1, sent.size());
        String body = sent.get(0);
        // Values are URL-encoded (space as %20, colon and slash as %3A and %2F).
        for (String field : new String[]{"spcolumnName=My%20column", "description=About%20it", "userId=u1", "spcolumnId=sp7", "idCardCode=110101199003074514",
                "idCardUrl=http%3A%2F%2Fimg.test%2Fimg1.png", "idCardFrontUrl=http%3A%2F%2Fimg.test%2Fimg2.png", "idCardBackUrl=http%3A%2F%2Fimg.test%2Fimg3.png", "headUrl=http%3A%2F%2Fimg.test%2Fimg4.png"}) {
            // Wrapping the body in & makes each field match whole, so userId=u1 could not match a
            // longer value such as userId=u10.
            assertTrue(body, ("&" + body + "&").contains("&" + field + "&"));
        }
        // Confirming the dialog must leave the saved column's status at 0.
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.to_be_sure));
        assertEquals(0, JssUserManager.getColumnBean().getStatus());
    }

    @Test
    public void doneSendsNothingWhileNoAvatarIsUploaded() throws Exception {
        // Each of the last two tests owns a Backend and stops it in finally, even when an
        // assertion fails.
        Backend backend = new Backend();
        try {
            UserInfo token = TestUi.user("u1");
            token.setColumnBean(new ColumnBean());
            backend.start(token);
            // ColumnFragmentStatus is opened straight away with "{}" as its argument, skipping the
            // real-name page.
            EmptyActivity activity = Backend.open(ColumnFragmentStatus.newInstance("{}"));
            Backend.tap(activity.findViewById(R.id.lateMoment));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View page = find(activity.getSupportFragmentManager()).getView();
            ((EditText) page.findViewById(R.id.columnName)).setText("My column");
            ((EditText) page.findViewById(R.id.columnIntroduce)).setText("About it");
            Backend.tap(((CommonToolBar) page.findViewById(R.id.mToolBar)).getRightTitleTv());
            // TestUi.pass(1000) runs before the count, so a submit sent by the tap would have time
            // to reach the backend.
            TestUi.pass(1000);
            assertEquals(0, backend.bodies("/spcolumn/app/spcolumn/addSpcolumn").size());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anAvatarUploadThatFailsAfterTheScreenIsLeftShowsNoErrorOnTheScreenBelow() throws Exception {
        Backend backend = new Backend();
        // Holds the upload's answer back until the page has been left.
        CountDownLatch left = new CountDownLatch(1);
        try {
            backend.answer("/media/app/uploadimagetoken", Backend.ok("{\"imageId\":\"img1\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}"))
                    .answer("/media/app/imageupload", request -> {
                        try {
                            left.await(15, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag if the wait is cut short, then still
                            // answers.
                            Thread.currentThread().interrupt();
                        }
                        return "{\"status\":500,\"msg\":\"头像保存失败\"}";
                    });
            UserInfo token = TestUi.user("u1");
            token.setColumnBean(new ColumnBean());
            backend.start(token);
            EmptyActivity activity = Backend.open(ColumnFragmentStatus.newInstance("{}"));
            Backend.tap(activity.findViewById(R.id.lateMoment));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            TestAlbum.picture("head.png");
            Backend.tap(find(activity.getSupportFragmentManager()).getView().findViewById(R.id.add_img));
            TestAlbum.pickNewest();
            // Read so the upload is known to have been requested before the back press.
            backend.sent("/media/app/imageupload");
            activity.onBackPressed();
            // find returns null once the page has left the fragment tree.
            assertTrue(waitFor(() -> find(activity.getSupportFragmentManager()) == null));
            // Only now does the upload fail; after TestUi.pass(1000) the latest toast must not be
            // its message.
            left.countDown();
            TestUi.pass(1000);
            assertNotEquals("头像保存失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Counted down again in finally, so a test that stops early does not leave the server
            // thread blocked for up to 15 s.
            left.countDown();
            backend.stop();
        }
    }
}
