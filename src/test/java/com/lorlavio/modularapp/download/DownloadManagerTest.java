package com.lorlavio.modularapp.download;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.lorlavio.lib_common.database.entity.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private final List<Object[]> events = new ArrayList<>();
    private final List<String> ranges = new ArrayList<>();

    @Test
    public void aFinishedDownloadKeepsTheNameItWasGiven() throws Exception {
        MockWebServer server = videoServer("lesson.mp4", new byte[10]);
        DownloadManager manager = manager();
        manager.startOrWaitDownload(DownloadManager.buildDownloadVideoEntity("n1", "Lesson one", "00:10", "", "mp4"));
        await("onDownloadWait");
        fetched(manager, server.url("/files/lesson.mp4").toString());
        DownloadEntity done = (DownloadEntity) await("onDownloadSucceed")[0];

        assertEquals("Lesson one", done.getFileName());
        server.shutdown();
    }

    @Test
    public void aFinishedDownloadRecordsWhenItEnded() throws Exception {
        MockWebServer server = videoServer("chart.mp4", new byte[10]);
        DownloadManager manager = manager();
        manager.startOrWaitDownload(DownloadManager.buildDownloadVideoEntity("t1", "Chart", "00:10", "", "mp4"));
        await("onDownloadWait");
        fetched(manager, server.url("/files/chart.mp4").toString());
        await("onDownloadSucceed");

        List<List<DownloadEntity>> records = new ArrayList<>();
        manager.getDownloadRecord(records::add);
        waitFor(() -> !records.isEmpty());
        DownloadEntity record = records.get(0).stream().filter(row -> row.getDownloadId().equals("t1")).findFirst().get();
        assertTrue(record.getEndDownloadTime() > 0);
        server.shutdown();
    }

    @Test
    public void aPausedDownloadResumedFromTheSameAddressGoesOnFromWhereItStopped() throws Exception {
        byte[] video = new byte[20 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        MockWebServer server = videoServer("part.mp4", video);
        String url = server.url("/files/part.mp4").toString();
        DownloadManager manager = manager();
        DownloadEntity entity = DownloadManager.buildDownloadVideoEntity("r1", "Part", "00:20", "", "mp4");
        manager.startOrWaitDownload(entity);
        await("onDownloadWait");
        fetched(manager, url);
        await("onDownloadProgress");
        manager.pauseDownload(entity);
        DownloadEntity paused = (DownloadEntity) await("onDownloadFailed")[0];

        // Resumed from the download list, as the user does; the address fetched again is the same.
        manager.resume(paused);
        await("onDownloadStarted");
        fetched(manager, url);
        DownloadEntity done = (DownloadEntity) await("onDownloadSucceed")[0];

        assertArrayEquals(video, Files.readAllBytes(new File(done.getPath()).toPath()));
        String resumed = ranges.get(ranges.size() - 1);
        assertTrue(ranges.toString(), !resumed.startsWith("bytes=0-"));
        server.shutdown();
    }

    @Test
    public void theDownloadWaitingBehindAPausedOneFetchesItsOwnFile() throws Exception {
        byte[] first = new byte[20 * 1024];
        byte[] second = "0123456789".getBytes();
        MockWebServer server = videoServer("one.mp4", first, "two.mp4", second);
        DownloadManager manager = manager();
        DownloadEntity one = DownloadManager.buildDownloadVideoEntity("w1", "One", "00:20", "", "mp4");
        manager.startOrWaitDownload(one);
        await("onDownloadWait");
        fetched(manager, server.url("/files/one.mp4").toString());
        await("onDownloadProgress");
        manager.startOrWaitDownload(DownloadManager.buildDownloadVideoEntity("w2", "Two", "00:10", "", "mp4"));
        await("onDownloadWait");
        manager.pauseDownload(one);
        await("onDownloadFailed");

        fetched(manager, server.url("/files/two.mp4").toString());
        DownloadEntity done = (DownloadEntity) await("onDownloadSucceed")[0];

        assertEquals("w2", done.getDownloadId());
        assertArrayEquals(second, Files.readAllBytes(new File(done.getPath()).toPath()));
        server.shutdown();
    }

    private DownloadManager manager() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.registerObserver((IDownloadCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IDownloadCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    if (method.getName().startsWith("on") || method.getName().equals("haveDownload")) {
                        Object[] event = new Object[args.length + 1];
                        System.arraycopy(args, 0, event, 0, args.length);
                        event[args.length] = method.getName();
                        events.add(event);
                    }
                    return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null;
                }));
        return manager;
    }

    /** Once the entry has become the current one, hands the manager the address the media service answers with. */
    private static void fetched(DownloadManager manager, String url) throws InterruptedException {
        Thread.sleep(300);
        manager.onResult("downloadvideo", 0, "{\"status\":0,\"content\":\"" + url + "\"}");
    }

    /** Waits for the next callback of that name and returns its arguments, consuming it. */
    private Object[] await(String name) throws InterruptedException {
        Object[][] found = new Object[1][];
        waitFor(() -> {
            for (Object[] event : events) {
                if (event[event.length - 1].equals(name)) {
                    found[0] = event;
                    return true;
                }
            }
            return false;
        });
        assertTrue(name + " in " + names(), found[0] != null);
        events.subList(0, events.indexOf(found[0]) + 1).clear();
        return found[0];
    }

    private List<Object> names() {
        List<Object> names = new ArrayList<>();
        for (Object[] event : events) {
            names.add(event[event.length - 1]);
        }
        return names;
    }

    /** A server that serves the files named, each at /files/<name>, by ranges, the whole of one slowly. */
    private MockWebServer videoServer(Object... namesAndContents) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        Map<String, byte[]> files = new HashMap<>();
        for (int i = 0; i < namesAndContents.length; i += 2) {
            files.put("/files/" + namesAndContents[i], (byte[]) namesAndContents[i + 1]);
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                byte[] content = files.get(request.getPath());
                if (content == null) {
                    return new MockResponse().setResponseCode(404);
                }
                if (request.getMethod().equals("HEAD")) {
                    return new MockResponse().setHeader("Content-Length", content.length);
                }
                String range = request.getHeader("Range");
                if (range == null) {
                    return new MockResponse().setBody(new Buffer().write(content));
                }
                String[] bounds = range.substring("bytes=".length()).split("-", -1);
                int from = Integer.parseInt(bounds[0]);
                int to = bounds[1].isEmpty() ? content.length - 1 : Integer.parseInt(bounds[1]);
                if (to > from) {
                    ranges.add(range);
                }
                MockResponse response = new MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + content.length)
                        .setBody(new Buffer().write(Arrays.copyOfRange(content, from, to + 1)));
                return from == 0 && to > from ? response.throttleBody(1024, 100, TimeUnit.MILLISECONDS) : response;
            }
        });
        server.start();
        return server;
    }
}
