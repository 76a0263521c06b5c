/*
 * Drives the short video publishing screen under Robolectric against a MockWebServer. The
 * dispatcher matches request paths by prefix and copies each addSmallVideo body into `saved`. The
 * test waits for the generated id, then types a title, picks a market and a type, and chooses a
 * video from the upload list. After flipping the free-watch switch and entering two prices, it
 * publishes and checks the form body field by field. `reset` clears the static user and HTTP state
 * before and after each test and shuts the server down.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video;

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
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.SelectDictionaryFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video.UploadVideoFragment;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class PublishShortVideoFrameWorkFragmentTest {
    /**
     * Started only inside the test; `reset` shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher thread adds to this list while the test thread polls it, so a copy-on-write
     * list is used.
     */
    private final List<String> saved = new CopyOnWriteArrayList<>();
    private EmptyActivity activity;

    @Before
    @After
    public void reset() throws Exception {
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
     * Polls until a match is attached, then searches again; the result of `waitFor` is not checked
     * here.
     */
    private <T extends Fragment> T find(Class<T> type) throws InterruptedException {
        waitFor(() -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Taps a setting row, expects a `SelectDictionaryFragment` popup, waits for its two entries
     * and taps the second. It then asserts that the row's right-hand text shows that entry's name.
     */
    private void pick(int id, String name) throws Exception {
        Backend.tap(find(PublishShortVideoSettingFragment.class).getView().findViewById(id));
        View popup = Backend.popup(activity);
        assertTrue(popup instanceof SelectDictionaryFragment);
        RecyclerView list = popup.findViewById(R.id.recyclerView);
        // Each dictionary reply holds exactly two entries, so a count of two means the list has
        // loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Index 1 selects "Gold" (m2) for the market and "Review" (t2) for the type, later checked
        // as marketId=m2 and typeId=t2.
        Backend.tap(Backend.row(list, 1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(name, ((SuperTextView) find(PublishShortVideoSettingFragment.class).getView().findViewById(id)).getRightString());
    }

    @Test
    public void theTypedTitleAndPricesAndTheChosenMarketTypeAndVideoWithItsDurationAreSentWhenPublishing() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The id v5 from this reply must come back as smallVideoId=v5.
                if (path.startsWith("/gen/id/smallVideo")) return new MockResponse().setBody("{\"status\":0,\"content\":{\"id\":\"v5\"}}");
                if (path.startsWith("/spcolumn/app/dict/getConstants/market")) return new MockResponse().setBody("{\"status\":0,\"content\":[{\"code\":\"m1\",\"name\":\"Stocks\"},{\"code\":\"m2\",\"name\":\"Gold\"}]}");
                // The type list for short videos is also served from the article constants path.
                if (path.startsWith("/spcolumn/app/dict/getConstants/article")) return new MockResponse().setBody("{\"status\":0,\"content\":[{\"code\":\"t1\",\"name\":\"News\"},{\"code\":\"t2\",\"name\":\"Review\"}]}");
                // One video, md1, with a duration of "90"; choosing it must send mediaId=md1 and
                // duration=90.
                if (path.startsWith("/media/app/videolist")) return new MockResponse().setBody("{\"status\":0,\"content\":[{\"mediaId\":\"md1\",\"videoName\":\"clip\",\"createTime\":\"2020-01-01\",\"lease\":\"99999\",\"size\":\"1M\",\"videoDuration\":\"90\"}]}");
                // Only this path records a body, so `saved` counts publish requests alone.
                if (path.startsWith("/spcolumn/app/small/video/addSmallVideo")) {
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
        // A signed-in user u1 with column c1, sent as userId=u1 and spcolumnId=c1.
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
        activity.loadRootFragment(R.id.mContainerLayout, PublishShortVideoFrameWorkFragment.newInstance(null));
        ShadowLooper.idleMainLooper();
        PublishShortVideoFrameWorkFragment screen = find(PublishShortVideoFrameWorkFragment.class);
        // Waits until the screen's pulled data holds the generated id v5, so the id request has
        // finished before any field is filled.
        waitFor(() -> "v5".equals(screen.onPull().getSmallVideoId()));
        View settings = find(PublishShortVideoSettingFragment.class).getView();
        ((EditText) settings.findViewById(R.id.course_name_tv)).setText("My clip");
        pick(R.id.select_market, "Gold");
        pick(R.id.course_type, "Review");
        // Opens `UploadVideoFragment`, whose list is filled from the videolist reply; tapping row
        // 0 chooses md1.
        Backend.tap(settings.findViewById(R.id.add_video));
        RecyclerView videos = find(UploadVideoFragment.class).getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0);
        // Row 0 is the only video in the reply.
        Backend.tap(Backend.row(videos, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the free-watch switch is flipped, an original price of 50 and a sale price of 30
        // are typed. They are sent as originPrice=50 and price=30.0, the sale price in decimal
        // form.
        Backend.tap(((SuperTextView) settings.findViewById(R.id.watchFree)).getSwitch());
        ((EditText) settings.findViewById(R.id.et_course_to_price)).setText("50");
        ((EditText) settings.findViewById(R.id.et_course_price)).setText("30");

        // The publish button must be enabled once every required field is set.
        assertTrue(settings.findViewById(R.id.publish_course_btn).isEnabled());
        Backend.tap(settings.findViewById(R.id.publish_course_btn));
        waitFor(() -> !saved.isEmpty());
        // Exactly one publish request must have been made.
        assertEquals(1, saved.size());
        String body = saved.get(0);
        for (String field : new String[]{"smallVideoId=v5", "spcolumnId=c1", "marketId=m2", "typeId=t2", "title=My%20clip",
                "userId=u1", "mediaId=md1", "duration=90", "price=30.0", "originPrice=50", "isDraft=true"}) {
            // Wrapping both the body and the field in "&" makes each check an exact field match,
            // so "price=30.0" cannot match inside "originPrice=30.0".
            assertTrue(body, ("&" + body + "&").contains("&" + field + "&"));
        }
    }
}
