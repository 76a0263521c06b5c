/*
 * Drives the question screen in Robolectric against the Backend stub. Each test queues canned JSON
 * replies by path and starts the backend. It then opens QuestionFragment in an EmptyActivity,
 * types into its fields, adds pictures through TestAlbum and confirms in the payment popup.
 * Finally it reads the request the app sent with backend.sent and checks its form body. TestAlbum
 * and the backend are held across each test, so reset runs on both sides of every test and stop
 * runs after each one.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.start.Backend;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestAlbum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class QuestionFragmentTest {
    /**
     * One Backend per test instance; in every test its answers are registered before start is
     * called.
     */
    private final Backend backend = new Backend();

    @Before
    @After
    public void reset() throws Exception {
        TestAlbum.reset();
    }

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void theQuestionTypedIsSentWithTheColumnsPriceTheWatchPriceAndThePictureKept() throws Exception {
        // The reward-set reply names column Gold, owner u9 and rewardSetNum 5. The test expects
        // these back as the title, spcolumnUserId=u9 and price=5 in the question body.
        backend.answer("/qfa/app/getRewardSet?", "{\"status\":0,\"content\":{\"spcolumnId\":\"c1\",\"spcolumnName\":\"Gold\",\"spcolumnUserId\":\"u9\",\"rewardSetNum\":5}}")
                .answer("/media/app/uploadimagetoken", "{\"status\":0,\"content\":{\"imageId\":\"img5\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}")
                .answer("/media/app/imageupload", "{\"status\":0,\"content\":{\"url\":\"http://img.test/img5.png\"}}")
                .answer("/qfa/app/addQuestion", "{\"status\":0}");
        backend.start(10.0);
        EmptyActivity activity = Backend.open(QuestionFragment.newInstance("c1"));
        // The reward set is fetched for the column id passed to newInstance.
        assertEquals("c1", backend.sent("/qfa/app/getRewardSet?").getRequestUrl().queryParameter("spcolumnId"));
        // The title fills in only after the reply is handled, so it is polled rather than read
        // once.
        assertTrue(waitFor(() -> "向Gold提问".contentEquals(((TextView) activity.findViewById(R.id.tv_question_name)).getText())));

        // Two pictures added through 添加图片, the first removed by its 删除.
        TestAlbum.picture("dropped.png");
        // Each picture is placed in TestAlbum before add_image is tapped, and pickNewest then
        // chooses it. The list therefore holds dropped.png, then kept.png.
        Backend.tap(activity.findViewById(R.id.add_image));
        TestAlbum.pickNewest();
        TestAlbum.picture("kept.png");
        Backend.tap(activity.findViewById(R.id.add_image));
        TestAlbum.pickNewest();
        // The picture grid is a RecyclerView nested inside the image_up_load view.
        RecyclerView pictures = activity.findViewById(R.id.image_up_load).findViewById(R.id.mRecyclerView);
        // The add-picture cell is found by its text, searching from the row's root view.
        View more = Backend.shown(Backend.row(pictures, 0).getRootView(), "添加图片");
        assertTrue(Backend.whole(more)); // beside the two pictures
        Backend.tap(Backend.row(pictures, 0).findViewById(R.id.delete_btn));

        ((EditText) activity.findViewById(R.id.contentEtv)).setText("WhereWillGoldGoThisYear");
        ((EditText) activity.findViewById(R.id.watchPay)).setText("3");
        // 提问 opens a payment popup; the question goes out after that popup's payBtn is tapped.
        Backend.tap(activity.findViewById(R.id.toQuestion));
        Backend.tap(Backend.popup(activity).findViewById(R.id.payBtn));
        // The upload-token request path carries the picture's file name, so "kept" in it shows the
        // deleted picture was not the one uploaded.
        String upload = backend.sent("/media/app/uploadimagetoken").getPath();
        assertTrue(upload, upload.contains("kept"));
        String body = backend.sent("/qfa/app/addQuestion").getBody().readUtf8();
        // price=5 is the reply's rewardSetNum, not anything typed, and watchPrice=3 is the
        // watchPay text. remain=24 and openQuestion=0 are expected although nothing on screen sets
        // them.
        assertTrue(body, body.contains("question=WhereWillGoldGoThisYear") && body.contains("price=5") && body.contains("watchPrice=3")
                && body.contains("remain=24") && body.contains("spcolumnUserId=u9") && body.contains("openQuestion=0")
                && body.contains("questionUrl=http%3A%2F%2Fimg.test%2Fimg5.png&")); // one address: the kept picture's
    }

    @Test
    public void askingAgainAfterARefusalSendsBothPicturesAgain() throws Exception {
        // A one-element array lets the reply lambda count addQuestion calls. The first call gets
        // status 500 and every later one gets status 0.
        int[] asked = {0};
        // Upload-token replies pick img1 or img2 from the file name in the path. The image-upload
        // reply picks the address from the imageId in the body; clone() reads a copy, so the
        // recorded body stays readable later.
        backend.answer("/qfa/app/getRewardSet?", "{\"status\":0,\"content\":{\"spcolumnId\":\"c1\",\"spcolumnName\":\"Gold\",\"spcolumnUserId\":\"u9\",\"rewardSetNum\":5}}")
                .answer("/media/app/uploadimagetoken", request -> "{\"status\":0,\"content\":{\"imageId\":\""
                        + (request.getPath().contains("first") ? "img1" : "img2") + "\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}")
                .answer("/media/app/imageupload", request -> "{\"status\":0,\"content\":{\"url\":\"http://img.test/"
                        + (request.getBody().clone().readUtf8().contains("imageId=img1") ? "img1" : "img2") + ".png\"}}")
                .answer("/qfa/app/addQuestion", request -> ++asked[0] == 1 ? "{\"status\":500,\"msg\":\"busy\"}" : "{\"status\":0}");
        backend.start(10.0);
        EmptyActivity activity = Backend.open(QuestionFragment.newInstance("c1"));
        assertTrue(waitFor(() -> "向Gold提问".contentEquals(((TextView) activity.findViewById(R.id.tv_question_name)).getText())));
        TestAlbum.picture("first.png");
        Backend.tap(activity.findViewById(R.id.add_image));
        TestAlbum.pickNewest();
        TestAlbum.picture("second.png");
        Backend.tap(activity.findViewById(R.id.add_image));
        TestAlbum.pickNewest();
        ((EditText) activity.findViewById(R.id.contentEtv)).setText("WhereWillGoldGoThisYear");

        // The first question is refused, so 提问 is tapped again.
        Backend.tap(activity.findViewById(R.id.toQuestion));
        Backend.tap(Backend.popup(activity).findViewById(R.id.payBtn));
        // Waits for the refused first question before the retry tap.
        backend.sent("/qfa/app/addQuestion");
        Backend.tap(activity.findViewById(R.id.toQuestion));
        Backend.tap(Backend.popup(activity).findViewById(R.id.payBtn));
        String body = backend.sent("/qfa/app/addQuestion").getBody().readUtf8();
        // %3B is an encoded ';' that joins the two addresses in the order the pictures were
        // picked.
        assertTrue(body, body.contains("questionUrl=http%3A%2F%2Fimg.test%2Fimg1.png%3Bhttp%3A%2F%2Fimg.test%2Fimg2.png"));
    }

    @Test
    public void aQuestionEditedWithItsOnePictureIsSentWithThatPicture() throws Exception {
        // Only the reward set and the question are answered; the existing picture is expected to
        // be sent by its address as given.
        backend.answer("/qfa/app/getRewardSet?", "{\"status\":0,\"content\":{\"spcolumnId\":\"c1\",\"spcolumnName\":\"Gold\",\"spcolumnUserId\":\"u9\",\"rewardSetNum\":5}}")
                .answer("/qfa/app/addQuestion", "{\"status\":0}");
        backend.start(10.0);
        // The question being edited: its column, text and single picture address come from this
        // bean rather than from the screen.
        CounselDetailBean asked = new CounselDetailBean();
        asked.setSpcolumnId("c1");
        asked.setQuestionContent("WhereWillGoldGoThisYear");
        asked.setPictureUrl("http://img.test/chart.png");
        EmptyActivity activity = Backend.open(QuestionFragment.newInstance(asked));
        assertTrue(waitFor(() -> "向Gold提问".contentEquals(((TextView) activity.findViewById(R.id.tv_question_name)).getText())));
        // The picture asked with shows as the list's first row, with its 删除.
        RecyclerView pictures = activity.findViewById(R.id.image_up_load).findViewById(R.id.mRecyclerView);
        // The picture row appears only after the bean's picture is loaded into the list, so it is
        // polled.
        assertTrue(waitFor(() -> Backend.row(pictures, 0).findViewById(R.id.delete_btn) != null));
        Backend.tap(activity.findViewById(R.id.toQuestion));
        Backend.tap(Backend.popup(activity).findViewById(R.id.payBtn));
        String body = backend.sent("/qfa/app/addQuestion").getBody().readUtf8();
        assertTrue(body, body.contains("question=WhereWillGoldGoThisYear") && body.contains("questionUrl=http%3A%2F%2Fimg.test%2Fchart.png"));
    }

    @Test
    public void aGuestAskingSignsInOnTheScreenThatOpens() throws Exception {
        // start() is called with no argument, as for the guest in the test's name. The login reply
        // is a failure because only the request body is checked.
        backend.answer("/user/user/app/login", "{\"status\":500,\"msg\":\"-\"}").start();
        EmptyActivity activity = Backend.open(QuestionFragment.newInstance("c1"));
        ((EditText) activity.findViewById(R.id.contentEtv)).setText("WhereWillGoldGoThisYear");
        Backend.tap(activity.findViewById(R.id.toQuestion));
        // Lets the sign-in dialog that 提问 raises show before ShadowDialog reads it.
        ShadowLooper.idleMainLooper();
        View signIn = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Backend.tap(signIn.findViewById(R.id.cai_hu_hao_deng_lu));
        ShadowLooper.idleMainLooper();
        // FragmentManager.findFragment walks up from accountEtv to its fragment, whose root view
        // holds the account, password, status and login views.
        View account = FragmentManager.findFragment(signIn.findViewById(R.id.accountEtv)).requireView();
        ((EditText) account.findViewById(R.id.accountEtv)).setText("abc123");
        ((EditText) account.findViewById(R.id.passwordEtv)).setText("pass1234");
        Backend.tap(account.findViewById(R.id.status));
        Backend.tap(account.findViewById(R.id.login_btn));
        String body = backend.sent("/user/user/app/login").getBody().readUtf8();
        assertTrue(body, body.contains("account=abc123"));
    }
}
