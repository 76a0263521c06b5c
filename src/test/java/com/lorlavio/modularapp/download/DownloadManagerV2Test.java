package com.lorlavio.modularapp.download;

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
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerV2Test {

    @Test
    public void queuedVideoIsFetchedFromItsUrlAndRecordedAsDone() throws Exception {
        MockWebServer server = videoServer("lesson.mp4");

        List<String> events = new ArrayList<>();
        List<DownloadEntity> done = new ArrayList<>();
        IDownloadCallbackV2 observer = (IDownloadCallbackV2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IDownloadCallbackV2.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    if (method.getName().equals("onDownloadSucceed")) {
                        done.add((DownloadEntity) args[0]);
                    }
                    return method.getName().equals("equals") ? proxy == args[0] : null;
                });
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
        DownloadManagerV2 manager = DownloadManagerV2.getInstance(app);
        manager.registerObserver(observer);
        manager.startOrWaitDownload(DownloadManagerV2.buildDownloadVideoEntity("m1", "v1", "lesson.mp4", "", "", "mp4"));
        for (int i = 0; i < 200 && done.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        manager.unregisterObserver(observer);

        RecordedRequest urlRequest = server.takeRequest();
        assertTrue(urlRequest.getPath(), urlRequest.getPath().startsWith("/media/app/downloadvideo/m1?"));
        assertTrue(events.toString(), events.contains("onDownloadWait"));
        assertEquals(events.toString(), 1, done.size());
        assertEquals(DownloadStatus.SUCCEED, done.get(0).getDownloadStatus());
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
        CurriculumInfo course = GsonUtils.fromJson("{\"courseId\":\"k7\",\"courseName\":\"Chart course\",\"chapterRsps\":[{\"chapterId\":\"ch7\","
                + "\"chapterCourseId\":\"k7\",\"chapterName\":\"One\",\"chapterNumber\":1,\"videoRsps\":[{\"videoId\":\"v7\",\"mediaId\":\"m7\","
                + "\"videoName\":\"Intro\",\"videoTitleName\":\"Intro\",\"chapterId\":\"ch7\",\"videoSuffix\":\"mp4\"}]}]}", CurriculumInfo.class);
        // Downloaded once to the end, then asked for again, as a user does from the course's download page.
        manager.startDownloadCourse(course);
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

        assertEquals(1, done.size());
        assertEquals(2, courses.size());
        assertEquals(1, courses.get(1).getChapterList().size());
        assertEquals(1, courses.get(1).getChapterList().get(0).getVideoList().size());
        server.shutdown();
        System.clearProperty("app.url");
        URLConfig.useDebugConfig();
    }

    /** A backend whose download-url answer points at the named file, which it serves as ten bytes. */
    private static MockWebServer videoServer(String file) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        String videoUrl = server.url("/files/" + file).toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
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
