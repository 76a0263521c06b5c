/*
 * Tests DownloadManagerV2, which asks the backend named by app.url for a file address at
 * /media/app/downloadvideo/<id> and then downloads the file, with okdownload set up through its
 * content provider. Each test starts a MockWebServer, points URLConfig at it, registers a proxy
 * observer and drives the manager. It waits either by idling the main looper or through await. At
 * the end it unregisters the observer, shuts the server down, clears app.url and applies the debug
 * config again. The cases are a plain queued download, a course downloaded twice that still lists
 * its video once, a paused download resumed by range, and a waiting download going ahead after the
 * one in front is paused.
 */
package com.lorlavio.modularapp.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorlavio.lib_common.URLConfig;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.lorlavio.lib_common.database.bean.CurriculumInfo;
import com.lorlavio.lib_common.database.entity.DownloadEntity;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadCourseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerV2Test {

    /**
     * Callback records for await, each holding the arguments and then the method name. The first
     * two tests use their own lists instead.
     */
    private final List<Object[]> events = new ArrayList<>();
    /**
     * Real Range headers served by rangedVideoServer; the last one shows where a resumed transfer
     * started.
     */
    private final List<String> ranges = new ArrayList<>();

    @Test
    public void queuedVideoIsFetchedFromItsUrlAndRecordedAsDone() throws Exception {
        // This server answers every non-file request with JSON holding the file address, and
        // serves the file itself as the ten bytes "0123456789".
        MockWebServer server = videoServer("lesson.mp4");

        // A local list of method names that hides the events field; this test inspects callbacks
        // directly instead of through await.
        List<String> events = new ArrayList<>();
        List<DownloadEntity> done = new ArrayList<>();
        // A hand-built observer: it notes every method name, keeps the entity passed to
        // onDownloadSucceed, and answers equals by identity.
        IDownloadCallbackV2 observer = (IDownloadCallbackV2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IDownloadCallbackV2.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    if (method.getName().equals("onDownloadSucceed")) {
                        done.add((DownloadEntity) args[0]);
                    }
                    return method.getName().equals("equals") ? proxy == args[0] : null;
                });
        Application app = RuntimeEnvironment.getApplication();
        // Sets up okdownload's provider by hand under the authority
        // <package>.com.liulishuo.okdownload, since this test does not use recorder.
        Robolectric.setupContentProvider(OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
        DownloadManagerV2 manager = DownloadManagerV2.getInstance(app);
        manager.registerObserver(observer);
        manager.startOrWaitDownload(DownloadManagerV2.buildDownloadVideoEntity("m1", "v1", "lesson.mp4", "", "", "mp4"));
        // Up to 200 rounds of idling the main looper and sleeping 50 ms, about 10 s in all,
        // stopping as soon as a success arrives.
        for (int i = 0; i < 200 && done.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        manager.unregisterObserver(observer);

        // takeRequest returns the first request the server received, which must be the address
        // lookup for m1, with a query string, before any file fetch.
        RecordedRequest urlRequest = server.takeRequest();
        assertTrue(urlRequest.getPath(), urlRequest.getPath().startsWith("/media/app/downloadvideo/m1?"));
        assertTrue(events.toString(), events.contains("onDownloadWait"));
        assertEquals(events.toString(), 1, done.size());
        assertEquals(DownloadStatus.SUCCEED, done.get(0).getDownloadStatus());
        // The saved file must hold exactly the ten bytes that were served.
        assertEquals("0123456789", new String(Files.readAllBytes(new File(done.get(0).getPath()).toPath())));
        server.shutdown();
        System.clearProperty("app.url");
        URLConfig.useDebugConfig();
    }

    @Test
    public void aCourseDownloadedAgainStillListsItsVideoOnce() throws Exception {
        MockWebServer server = videoServer("intro.mp4");

        List<DownloadCourseInfo> courses = new ArrayList<>();
        List<DownloadEntity> done = new ArrayList<>();
        IDownloadCallbackV2 observer = (IDownloadCallbackV2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IDownloadCallbackV2.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDownloadCourse")) {
                        courses.add((DownloadCourseInfo) args[0]);
                    } else if (method.getName().equals("onDownloadSucceed")) {
                        done.add((DownloadEntity) args[0]);
                    }
                    return method.getName().equals("equals") ? proxy == args[0] : null;
                });
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
        DownloadManagerV2 manager = DownloadManagerV2.getInstance(app);
        manager.registerObserver(observer);
        // A course with one chapter holding one video whose media id is m7. The same object is
        // passed to startDownloadCourse twice.
        CurriculumInfo course = GsonUtils.fromJson("{\"courseId\":\"k7\",\"courseName\":\"Chart course\",\"chapterRsps\":[{\"chapterId\":\"ch7\","
                + "\"chapterCourseId\":\"k7\",\"chapterName\":\"One\",\"chapterNumber\":1,\"videoRsps\":[{\"videoId\":\"v7\",\"mediaId\":\"m7\","
                + "\"videoName\":\"Intro\",\"videoTitleName\":\"Intro\",\"chapterId\":\"ch7\",\"videoSuffix\":\"mp4\"}]}]}", CurriculumInfo.class);
        // Downloaded once to the end, then asked for again, as a user does from the course's download page.
        manager.startDownloadCourse(course);
        // The first round waits for both a course report and a finished download; the second round
        // waits only for a second course report.
        for (int i = 0; i < 200 && (courses.isEmpty() || done.isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        manager.startDownloadCourse(course);
        for (int i = 0; i < 200 && courses.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        manager.unregisterObserver(observer);

        // Only one success arrives across both rounds. The second course report still lists one
        // chapter with one video instead of a duplicate.
        assertEquals(1, done.size());
        assertEquals(2, courses.size());
        assertEquals(1, courses.get(1).getChapterList().size());
        assertEquals(1, courses.get(1).getChapterList().get(0).getVideoList().size());
        server.shutdown();
        System.clearProperty("app.url");
        URLConfig.useDebugConfig();
    }

    @Test
    public void aPausedDownloadResumedFromTheListGoesOnFromWhereItStopped() throws Exception {
        byte[] video = new byte[20 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        // Id r2 is mapped to /files/r2.mp4; the entity below uses r2 as its first argument, which
        // is the id the address lookup is made with.
        MockWebServer server = rangedVideoServer("r2", video);
        IDownloadCallbackV2 observer = observer();
        DownloadManagerV2 manager = DownloadManagerV2.getInstance(RuntimeEnvironment.getApplication());
        manager.registerObserver(observer);
        // The first argument is the id that the address request carries (m1 in the first test) and
        // the id that getDownloadId returns (w4 below).
        DownloadEntity entity = DownloadManagerV2.buildDownloadVideoEntity("r2", "v2", "Part", "00:20", "", "mp4");
        manager.startOrWaitDownload(entity);
        // Unlike DownloadManager, V2 is not handed its address from outside, so the wait goes
        // straight to the first progress callback.
        await("onDownloadProgress");
        manager.pauseDownload(entity);
        DownloadEntity paused = (DownloadEntity) await("onDownloadFailed")[0];

        // Resumed from the download list, as the user does; the address fetched again is the same.
        manager.resume(paused);
        // The resume must finish the same file, and the last real Range must not start at
        // bytes=0-.
        DownloadEntity done = (DownloadEntity) await("onDownloadSucceed")[0];
        manager.unregisterObserver(observer);

        assertArrayEquals(video, Files.readAllBytes(new File(done.getPath()).toPath()));
        assertTrue(ranges.toString(), !ranges.get(ranges.size() - 1).startsWith("bytes=0-"));
        server.shutdown();
        System.clearProperty("app.url");
        URLConfig.useDebugConfig();
    }

    @Test
    public void theDownloadWaitingBehindAPausedOneFetchesItsOwnFile() throws Exception {
        byte[] second = "0123456789".getBytes();
        // The w3 file is 20 KiB and throttled to about 2 s from byte 0, so w4, queued next,
        // reports onDownloadWait. Pausing w3 must then let w4 fetch its own ten bytes.
        MockWebServer server = rangedVideoServer("w3", new byte[20 * 1024], "w4", second);
        IDownloadCallbackV2 observer = observer();
        DownloadManagerV2 manager = DownloadManagerV2.getInstance(RuntimeEnvironment.getApplication());
        manager.registerObserver(observer);
        DownloadEntity one = DownloadManagerV2.buildDownloadVideoEntity("w3", "v3", "One", "00:20", "", "mp4");
        manager.startOrWaitDownload(one);
        await("onDownloadProgress");
        manager.startOrWaitDownload(DownloadManagerV2.buildDownloadVideoEntity("w4", "v4", "Two", "00:10", "", "mp4"));
        await("onDownloadWait");
        manager.pauseDownload(one);
        await("onDownloadFailed");

        DownloadEntity done = (DownloadEntity) await("onDownloadSucceed")[0];
        manager.unregisterObserver(observer);

        assertEquals("w4", done.getDownloadId());
        assertArrayEquals(second, Files.readAllBytes(new File(done.getPath()).toPath()));
        server.shutdown();
        System.clearProperty("app.url");
        URLConfig.useDebugConfig();
    }

    /**
     * A recorder that writes to the events field. Creating it also sets up okdownload's provider
     * and the disk figures.
     */
    private IDownloadCallbackV2 observer() {
        return DownloadTestSupport.recorder(IDownloadCallbackV2.class, events);
    }

    private Object[] await(String name) throws InterruptedException {
        return DownloadTestSupport.await(events, name);
    }

    /**
     * A backend whose download-url answer for each media id points at /files/<id>.mp4, served with
     * the content given, by ranges, the whole of one from its start slowly.
     */
    private MockWebServer rangedVideoServer(Object... mediaIdsAndContents) throws Exception {
        // The server is started first because its port is needed for app.url. The dispatcher also
        // builds file addresses from server.url when it answers.
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        Map<String, byte[]> files = new HashMap<>();
        for (int i = 0; i < mediaIdsAndContents.length; i += 2) {
            // Arguments alternate between media id and content: ("w3", a, "w4", b) serves a at
            // /files/w3.mp4 and b at /files/w4.mp4.
            files.put("/files/" + mediaIdsAndContents[i] + ".mp4", (byte[]) mediaIdsAndContents[i + 1]);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/media/app/downloadvideo/")) {
                    // The path must contain '?'. The media id is the segment between the prefix
                    // and the query, so /media/app/downloadvideo/w4?x=1 yields w4 and is answered
                    // with the address of /files/w4.mp4.
                    String mediaId = path.substring("/media/app/downloadvideo/".length(), path.indexOf('?'));
                    return new MockResponse().setBody("{\"status\":0,\"content\":{\"url\":\""
                            + server.url("/files/" + mediaId + ".mp4") + "\"}}");
                }
                byte[] content = files.get(path);
                // Unknown paths get a 404; files are served by range, with each real Range noted
                // in ranges.
                return content == null ? new MockResponse().setResponseCode(404) : DownloadTestSupport.ranged(request, content, ranges);
            }
        });
        return server;
    }

    /** A backend whose download-url answer points at the named file, which it serves as ten bytes. */
    private static MockWebServer videoServer(String file) throws Exception {
        // Registers StatFs figures for "/" with 1000 blocks in total, 1000 free and 1000
        // available, as recorder does. The first two tests build their observers by hand, so this
        // server sets the figures itself.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        String videoUrl = server.url("/files/" + file).toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // HEAD requests get a Content-Length of 10, matching the body. Paths under /files/
                // get the bytes, and every other path gets the JSON whose content.url is the file
                // address.
                if (request.getMethod().equals("HEAD")) {
                    return new MockResponse().setHeader("Content-Length", 10);
                }
                return new MockResponse().setBody(request.getPath().startsWith("/files/") ? "0123456789"
                        : "{\"status\":0,\"content\":{\"url\":\"" + videoUrl + "\"}}");
            }
        });
        return server;
    }
}
