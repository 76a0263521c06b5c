/*
 * Tests for the question detail page, seen by the column owner, by a user who must pay to watch an
 * answer, and through a question's picture. The first two tests start a mock server whose
 * dispatcher returns the question JSON for getQuestion calls and a plain ok for every other path.
 * They sign in user u1 and load the fragment for q1. They then poll until a key view exists and
 * read the matching recorded request. The third test builds the same setup through the shared
 * Backend helper instead. It opens the picture in the gallery, saves it and goes back.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.TestAlbum;
import com.lorlavio.modularapp.start.TestUi;
import com.lorlavio.modularapp.util.Gallery.GalleryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
public class QuestionAnsweringDetailFragmentTest {
    /**
     * Used by the first two tests, which set its dispatcher themselves.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Used by the picture test, which sets up its replies and sign-in through this helper.
     */
    private final Backend backend = new Backend();

    /**
     * Stops both the server and the helper, since each test uses only one of them.
     */
    @After
    public void stop() throws Exception {
        HttpManager.clearState();
        server.shutdown();
        backend.stop();
    }

    @Test
    public void theColumnOwnerSeesTheQuestionAndTheAnswerTypedIsSent() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // spcolumnUserId u1 equals the signed-in user and whetherAnswer is 0, so the page
                // shows the answer box to its owner.
                return new MockResponse().setBody(request.getPath().startsWith("/qfa/app/getQuestion?")
                        ? "{\"status\":0,\"content\":[{\"questionId\":\"q1\",\"questionContent\":\"Where will gold go?\",\"userId\":\"u7\",\"spcolumnUserId\":\"u1\",\"whetherAnswer\":0,\"second\":3600}]}"
                        : "{\"status\":0,\"msg\":\"ok\"}");
            }
        });
        server.start();
        // app.url is set only after start(), because the server has no URL before that.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, QuestionAnsweringDetailFragment.newInstance("q1"));
        // Up to 1500 rounds of 10 ms, about 15 seconds. The real sleep gives the network threads
        // time, and idle() runs whatever they posted to the main looper.
        for (int i = 0; i < 1500 && activity.findViewById(R.id.mCounseledContentETv) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Where will gold go?", ((TextView) activity.findViewById(R.id.mCounselingContent)).getText().toString());

        String answer = "GoldShouldHoldAboveItsSummerLowsIntoTheNewYear";
        ((EditText) activity.findViewById(R.id.mCounseledContentETv)).setText(answer);
        // The answer typed above is sent by tapping announce_content.
        Backend.tap(activity.findViewById(R.id.announce_content));
        // The page's own getQuestion fetch may come first, so requests are taken until addAnswer
        // appears. A 5 second timeout returns null and ends the test with an exception.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith("/qfa/app/addAnswer")) request = server.takeRequest(5, TimeUnit.SECONDS);
        String body = request.getBody().readUtf8();
        // The answer has no spaces, so it appears unchanged in the form-encoded body.
        assertTrue(body, body.contains("content=" + answer) && body.contains("questionId=q1") && body.contains("userId=u1"));
    }

    @Test
    public void aWatcherOfAPaidAnswerPaysItsPriceToSeeIt() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The column belongs to u9, not the signed-in u1. The answer exists (whetherAnswer
                // 1), is unpaid (payedStatus 0) and costs 20, which leads to the pay button.
                return new MockResponse().setBody(request.getPath().startsWith("/qfa/app/getQuestion?")
                        ? "{\"status\":0,\"content\":[{\"questionId\":\"q1\",\"answerId\":\"a1\",\"questionContent\":\"Where will gold go?\",\"userId\":\"u7\","
                        + "\"spcolumnUserId\":\"u9\",\"whetherAnswer\":1,\"payedStatus\":0,\"watchPrice\":20}]}"
                        : "{\"status\":0,\"msg\":\"ok\"}");
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setNick("Ann");
        UserInfo token = new UserInfo();
        token.setUser(user);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);
        // LAST_CLICK is static and shared across tests, so it is set here instead of relying on
        // what an earlier test left.
        Constant.LAST_CLICK = false;

        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, QuestionAnsweringDetailFragment.newInstance("q1"));
        for (int i = 0; i < 1500 && activity.findViewById(R.id.toPaying) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView pay = activity.findViewById(R.id.toPaying);
        // The 20 in the label comes from watchPrice in the reply.
        assertEquals("支付20金石，围观回答", pay.getText().toString());

        Backend.tap(pay);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith("/qfa/app/addAround")) request = server.takeRequest(5, TimeUnit.SECONDS);
        // Path and body are joined with "&", so the parameters match wherever the request puts
        // them.
        String sent = request.getPath() + "&" + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("questionId=q1") && sent.contains("answerId=a1") && sent.contains("userId=u1"));
    }

    @Test
    public void aQuestionsPictureOpensFullSizeToBeSavedAndLeft() throws Exception {
        // A local file path serves as the question's pictureUrl.
        String picture = TestAlbum.picture("chart.png").getPath();
        backend.answer("/qfa/app/getQuestion?", Backend.ok("[{\"questionId\":\"q1\",\"questionContent\":\"Where will gold go?\",\"userId\":\"u7\",\"spcolumnUserId\":\"u9\",\"pictureUrl\":\"" + picture + "\"}]"))
                .start("u1");
        // The app sees the storage permission as already granted when the picture is saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EmptyActivity activity = Backend.open(QuestionAnsweringDetailFragment.newInstance("q1"));
        // One pictureUrl gives exactly one grid cell.
        assertTrue(TestUi.waitFor(() -> activity.findViewById(R.id.mImageGridView) != null && ((GridView) activity.findViewById(R.id.mImageGridView)).getChildCount() == 1));
        Backend.tapItem(activity.findViewById(R.id.mImageGridView), 0);
        assertTrue(TestUi.waitFor(() -> activity.getTopFragment() instanceof GalleryFragment));
        View gallery = ((Fragment) activity.getTopFragment()).getView();
        // The page counter reads white on the dark page.
        assertEquals(Color.WHITE, ((TextView) gallery.findViewById(R.id.indexTv)).getCurrentTextColor());
        // 保存 and 返回 are located by their shown text in the gallery's view.
        Backend.tap(Backend.shown(gallery, "保存"));
        assertTrue(TestUi.waitFor(() -> "图片已保存至该设备".equals(ShadowToast.getTextOfLatestToast())));
        Backend.tap(Backend.shown(gallery, "返回"));
        // Leaving the gallery returns to the detail page on top.
        assertTrue(TestUi.waitFor(() -> activity.getTopFragment() instanceof QuestionAnsweringDetailFragment));
    }
}
