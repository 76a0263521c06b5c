/*
 * Drives the article publishing screen under Robolectric and checks the form body that the save
 * call sends. The first test answers through a MockWebServer dispatcher that matches request paths
 * by prefix and copies each save body into `saved`. It then types a title, supplies content and a
 * digest, picks a market and a type, flips the comment switch, uploads a picked cover, publishes,
 * and opens the crop editor. The second test uses `Backend` to hold back a draft reply until the
 * activity has been recreated. `reset` clears the static user, HTTP, album and throttling state
 * before and after every test so nothing carries over between tests.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article;

import static com.lorlavio.modularapp.start.TestUi.unthrottle;
import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.AddDigestFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.PublishAnArticleSettingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.SelectDictionaryFragment;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.lorlavio.modularapp.start.TestAlbum;
import com.lorlavio.modularapp.util.RichEditorByReactWithQuillFragment;
import com.lorlavio.modularapp.util.cropimage.CropImageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class PublishAnArticleFrameWorkFragmentTest {
    /**
     * Only the first test starts this server; `reset` shuts it down after each test.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Dispatcher threads add bodies while the test thread polls the list, so a copy-on-write list
     * is used.
     */
    private final List<String> saved = new CopyOnWriteArrayList<>();
    private EmptyActivity activity;
    /** The picked cover, whose path the upload reply gives as the cover's address. */
    private File cover;

    @Before
    @After
    public void reset() throws Exception {
        unthrottle();
        TestAlbum.reset();
        JssUserManager.clearUserToken();
        HttpManager.clearState();
        server.shutdown();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Polls until a match is attached, then searches again. The result of `waitFor` is not
     * checked, so if the wait ends without a match this returns null.
     */
    private <T extends Fragment> T find(Class<T> type) throws InterruptedException {
        waitFor(() -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Taps a setting row, expects a `SelectDictionaryFragment` popup, and taps its second entry.
     * It then asserts that the row's right-hand text shows that entry's name.
     */
    private void pick(int id, String name) throws Exception {
        Backend.tap(find(PublishAnArticleSettingFragment.class).getView().findViewById(id));
        View popup = Backend.popup(activity);
        assertTrue(popup instanceof SelectDictionaryFragment);
        RecyclerView list = popup.findViewById(R.id.recyclerView);
        // Both dictionary replies in the dispatcher carry exactly two entries, so a count of two
        // means the list has loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row index 1 is the second entry: "Gold" with code m2 for the market and "Review" with
        // code t2 for the type, later checked as articleMarketId=m2 and articleTypeId=t2.
        Backend.tap(Backend.row(list, 1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(name, ((SuperTextView) find(PublishAnArticleSettingFragment.class).getView().findViewById(id)).getRightString());
    }

    @Test
    public void theTypedTitleAndContentAndTheChosenSettingsAndTheUploadedCoverAreSentWhenPublishing() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Matching uses `startsWith`, so query strings after these paths do not affect
                // which reply is chosen.
                if (path.startsWith("/gen/id/article")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"id\":\"a9\"}}");
                if (path.startsWith("/spcolumn/app/dict/getConstants/market")) return new MockResponse().setBody("{\"status\":0,\"content\":[{\"code\":\"m1\",\"name\":\"Stocks\"},{\"code\":\"m2\",\"name\":\"Gold\"}]}");
                if (path.startsWith("/spcolumn/app/dict/getConstants/article")) return new MockResponse().setBody("{\"status\":0,\"content\":[{\"code\":\"t1\",\"name\":\"News\"},{\"code\":\"t2\",\"name\":\"Review\"}]}");
                if (path.startsWith("/media/app/uploadimagetoken")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"imageId\":\"img4\",\"uploadAuth\":\"auth\",\"uploadAddress\":\"addr\"}}");
                // `cover` is read when the request arrives, not when the dispatcher is built. It
                // is assigned before the upload tap, and its local path comes back as the cover
                // URL, which the save body must carry as titleUrl.
                if (path.startsWith("/media/app/imageupload")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"url\":\"" + cover.getPath() + "\"}}");
                if (path.startsWith("/spcolumn/app/article/save")) {
                    saved.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"status\":0,\"msg\":\"ok\"}");
                }
                // Any path not listed gets a status 500 body.
                return new MockResponse().setBody("{\"status\":500,\"msg\":\"-\"}");
            }
        });
        server.start();
        // The mock server's base URL goes into the system property before
        // `URLConfig.useDebugConfig()` and `HttpManager.clearState()` run.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        // A signed-in user u1 with column c1; these reach the save body as userId=u1 and
        // spcolumnId=c1.
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        UserInfo token = new UserInfo();
        token.setUser(user);
        ColumnBean column = new ColumnBean();
        column.setSpcolumnId("c1");
        column.setUserId("u1");
        token.setColumnBean(column);
        JssUserManager.saveUserToken(token);
        JssUserManager.setSignInStatus(true);

        activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, PublishAnArticleFrameWorkFragment.newInstance(null, null));
        // Idling the main looper lets the root fragment create its views before the title field is
        // looked up.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.fragment_article_drafts_title)).setText("My title");
        // Hands the HTML body to the editor fragment's `getHtmlContent`; it reaches the save body
        // URL-encoded as %3Cp%3EBody%3C%2Fp%3E.
        find(RichEditorByReactWithQuillFragment.class).getHtmlContent("<p>Body</p>");
        ShadowLooper.idleMainLooper();
        // The toolbar's right title opens the settings fragment.
        Backend.tap(((CommonToolBar) activity.findViewById(R.id.mToolBar)).getRightTitleTv());
        PublishAnArticleSettingFragment settings = find(PublishAnArticleSettingFragment.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Opens the digest page; its own toolbar's right title confirms the typed digest, which is
        // sent as abstract=Short%20digest.
        Backend.tap(settings.getView().findViewById(R.id.addDigest));
        AddDigestFragment digest = find(AddDigestFragment.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) digest.getView().findViewById(R.id.add_digest_etv)).setText("Short digest");
        Backend.tap(((CommonToolBar) digest.getView().findViewById(R.id.mToolBar)).getRightTitleTv());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pick(R.id.select_market, "Gold");
        pick(R.id.article_type, "Review");
        // Flipping the comment switch is what the body reports as articleCommentState=1.
        Backend.tap(((SuperTextView) settings.getView().findViewById(R.id.userComment)).getSwitch());
        // The picture must exist in the test album before the upload control opens it, so that
        // `pickNewest` selects it.
        cover = TestAlbum.picture("cover.png");
        Backend.tap(settings.getView().findViewById(R.id.face_setting).findViewById(R.id.ic_upload_img_tv));
        TestAlbum.pickNewest();
        PublishAnArticleFrameWorkFragment screen = find(PublishAnArticleFrameWorkFragment.class);
        // A non-empty cover value in the screen's pulled data means the token and upload replies
        // have both been handled.
        waitFor(() -> !screen.onPull().getArticle_img_face().isEmpty());

        Backend.tap(settings.getView().findViewById(R.id.publish_article_btn));
        waitFor(() -> !saved.isEmpty());
        // Exactly one save request must have been made.
        assertEquals(1, saved.size());
        String body = saved.get(0);
        // Spaces are expected as %20, while the cover path is encoded with `URLEncoder` for
        // comparison.
        for (String field : new String[]{"articleId=a9", "articleTitle=My%20title", "articleContent=%3Cp%3EBody%3C%2Fp%3E",
                "abstract=Short%20digest", "articleMarketId=m2", "articleTypeId=t2", "articleCommentState=1",
                "isCharge=0", "isDraft=true", "titleUrl=" + URLEncoder.encode(cover.getPath(), "UTF-8"), "spcolumnId=c1", "userId=u1"}) {
            // Wrapping both the body and the field in "&" makes each check an exact field match,
            // so "articleId=a9" would not match "articleId=a99".
            assertTrue(body, ("&" + body + "&").contains("&" + field + "&"));
        }
        // The cover, with its edit control, shows once Glide has loaded it on a thread of its own.
        waitFor(() -> settings.getView().findViewById(R.id.image_revise).isShown());
        // The edit control opens `CropImageFragment`. The test then checks for the rotate text,
        // taps rotate, and expects the view showing the reset text to be the reset button.
        Backend.tap(settings.getView().findViewById(R.id.image_revise));
        View crop = find(CropImageFragment.class).getView();
        assertTrue(Backend.shows(crop, "旋转"));
        Backend.tap(crop.findViewById(R.id.rotate));
        assertEquals(crop.findViewById(R.id.reset), Backend.shown(crop, "重置"));
        Backend.tap(crop.findViewById(R.id.reset));
    }

    @Test
    public void aDraftOpenedForEditingShowsItsTitleWhenItArrivesAfterTheScreenIsRecreated() throws Exception {
        Backend backend = new Backend();
        // The latch keeps the getDraft reply waiting on the server thread. The 15-second cap lets
        // the reply go out anyway if the latch is never released.
        CountDownLatch recreated = new CountDownLatch(1);
        try {
            backend.answer("/spcolumn/app/article/getDraft", request -> {
                try {
                    recreated.await(15, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Backend.ok("{\"articleId\":\"a1\",\"articleTitle\":\"Old title\",\"articleContent\":\"<p>Old</p>\"}");
            });
            backend.start("u1");
            ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class).setup();
            // Opens draft a1 for editing, which triggers the getDraft request.
            controller.get().loadRootFragment(R.id.mContainerLayout, PublishAnArticleFrameWorkFragment.newInstance("a1", "1"));
            // Exactly one recorded getDraft body means the request is in flight and blocked on the
            // latch.
            assertTrue(waitFor(() -> backend.bodies("/spcolumn/app/article/getDraft").size() == 1));

            // The activity is recreated while the reply is still held, and only then is the reply
            // released. The title therefore arrives after recreation and must land in the new
            // activity's views.
            activity = controller.recreate().get();
            recreated.countDown();
            assertTrue(waitFor(() -> {
                // The title field can be null until the recreated fragment has attached its views.
                EditText title = activity.findViewById(R.id.fragment_article_drafts_title);
                return title != null && "Old title".equals(title.getText().toString());
            }));
        } finally {
            // Counting down again releases the server thread if an assertion failed before the
            // first countdown; a second countdown on a latch already at zero has no effect.
            recreated.countDown();
            backend.stop();
        }
    }
}
