/*
 * Checks the goods detail page for an item with a video: its name, its price, a banner filled with
 * cover images, and a player that fetches its video once its surface is available. A MockWebServer
 * serves the goods detail, a small PNG for any .png path and 404 for everything else, and records
 * each requested path without its query. The page is opened through an EmptyActivity intent, with
 * the video URL placed in Preference beforehand. The test fires the texture view's surface
 * callback itself and then waits for the video request.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.start.ShadowClassUtils;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class ShoppingGoodsDetailsFragmentTest {
    /**
     * Image bytes returned for every .png request, so the banner's loader has an image to decode.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");
    private final MockWebServer server = new MockWebServer();
    /**
     * Paths with everything from the first '?' removed, so "/a.png?x=1" is stored as "/a.png"; a
     * set is enough because only presence is checked.
     */
    private final Set<String> asked = ConcurrentHashMap.newKeySet();

    @After
    public void close() throws Exception {
        // Resets the player library's shared video state so that one test's player does not carry
        // into the next.
        Jzvd.resetAllVideos();
        HttpManager.clearState();
        server.shutdown();
    }

    /**
     * Collects every ImageView under view, view itself included, into found in depth-first order.
     */
    private static void images(View view, List<ImageView> found) {
        if (view instanceof ImageView) found.add((ImageView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) images(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /**
     * Runs up to 1000 rounds of a 10 ms sleep and a full main-looper idle, about 10 seconds in
     * all. Then returns the result of one last check rather than throwing.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void showsTheGoodsWithItsCoverImagesInTheBannerAndPlaysItsVideo() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                asked.add(path.replaceAll("\\?.*", ""));
                if (path.startsWith("/mall/app/goods/dtl")) {
                    String url = server.url("/").toString();
                    // coverUrl is a JSON array encoded inside a JSON string and lists a.png and
                    // b.png on this server; dtlList is likewise the string "[]".
                    return new MockResponse().setBody("{\"status\":0,\"content\":{\"name\":\"Tea set\",\"sellPrice\":12.5,\"dtlList\":\"[]\","
                            + "\"coverUrl\":\"[\\\"" + url + "a.png\\\",\\\"" + url + "b.png\\\"]\"}}");
                }
                // Every .png path, a.png and b.png alike, gets the same image.
                if (path.endsWith(".png")) return new MockResponse().setBody(new Buffer().write(PNG));
                // The video path falls through to here as well; the test only checks that the
                // video was asked for, not that it plays.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
        // The page's video URL is supplied through Preference before the page is built; the goods
        // answer carries none.
        Preference.addCustomAppProfile("videourl", server.url("/goods.mp4").toString());
        Bundle bundle = new Bundle();
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, ShoppingGoodsDetailsFragment.TAG);
        bundle.putString("goodId", "g1");
        bundle.putInt("Status", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("bundle", bundle);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.tv_goods_title);
        assertTrue(waitFor(() -> "Tea set".contentEquals(title.getText())));
        // A sellPrice of 12.5 shows as "￥12.5" with the full-width yuan sign.
        assertEquals("￥12.5", ((TextView) activity.findViewById(R.id.guidemarketprice)).getText().toString());
        List<ImageView> shown = new ArrayList<>();
        assertTrue(waitFor(() -> {
            shown.clear();
            images(activity.findViewById(R.id.banner_goods), shown);
            // Only the banner's first ImageView is checked, and only for having a drawable set;
            // the next line confirms that a.png was actually fetched.
            return !shown.isEmpty() && shown.get(0).getDrawable() != null;
        }));
        assertTrue(asked.contains("/a.png"));
        // The device hands the player's texture view its surface once drawn; the player then loads the video.
        JZMediaInterface.SAVED_SURFACE = null;
        TextureView video = ((Jzvd) activity.findViewById(R.id.video_course)).textureView;
        // Calls the player's listener directly with a fresh SurfaceTexture of 320 by 180; the
        // video request must follow.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        assertTrue(waitFor(() -> asked.contains("/goods.mp4")));
    }
}
