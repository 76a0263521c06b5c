/*
 * Tests DownloadManager, obtained through getInstance, against a MockWebServer that serves files
 * by byte range. A download enters through startOrWaitDownload and reports onDownloadWait. It is
 * then handed its file address by calling onResult with the answer the media service would give.
 * Callbacks go to a proxy observer and are consumed in order by await. The tests cover the saved
 * file name, the recorded end time, a resume whose Range does not start again at 0, and a queued
 * download going ahead once the one in front is paused.
 */
package com.lorlavio.modularapp.download;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorlavio.lib_common.database.entity.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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
public class DownloadManagerTest {

    /**
     * Each entry holds a callback's arguments followed by its method name; the observer adds
     * entries and await removes them.
     */
    private final List<Object[]> events = new ArrayList<>();
    /**
     * Range headers the server saw, noted only for ranges longer than one byte, so the last entry
     * is the latest real data request.
     */
    private final List<String> ranges = new ArrayList<>();

    @Test
    public void aFinishedDownloadKeepsTheNameItWasGiven() throws Exception {
        // Ten zero bytes are enough here; only the saved file name is checked.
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
        // The record row is picked by download id "t1", not by its position in the list.
        DownloadEntity record = records.get(0).stream().filter(row -> row.getDownloadId().equals("t1")).findFirst().get();
        assertTrue(record.getEndDownloadTime() > 0);
        server.shutdown();
    }

    @Test
    public void aPausedDownloadResumedFromTheSameAddressGoesOnFromWhereItStopped() throws Exception {
        // Bytes count 0 to 255 and repeat, so a resumed file joined at the wrong offset would
        // differ from the original. A fetch from byte 0 is throttled to 1024 bytes per 100 ms, so
        // 20 KiB takes about 2 s and leaves time to pause.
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
        // A pause is reported through onDownloadFailed. Its first argument is the entity that is
        // later resumed.
        manager.pauseDownload(entity);
        DownloadEntity paused = (DownloadEntity) await("onDownloadFailed")[0];

        // Resumed from the download list, as the user does; the address fetched again is the same.
        manager.resume(paused);
        // A resume reports onDownloadStarted rather than onDownloadWait, and the same address is
        // handed over again through fetched.
        await("onDownloadStarted");
        fetched(manager, url);
        DownloadEntity done = (DownloadEntity) await("onDownloadSucceed")[0];

        assertArrayEquals(video, Files.readAllBytes(new File(done.getPath()).toPath()));
        // The last real Range must not start at 0, for example "bytes=8192-" rather than
        // "bytes=0-", so the transfer went on from the bytes already saved.
        String resumed = ranges.get(ranges.size() - 1);
        assertTrue(ranges.toString(), !resumed.startsWith("bytes=0-"));
        server.shutdown();
    }

    @Test
    public void theDownloadWaitingBehindAPausedOneFetchesItsOwnFile() throws Exception {
        // The first file is 20 KiB and is served throttled from byte 0, so it is still in progress
        // when the second is queued. The second therefore reports onDownloadWait, and it is handed
        // its own address only after the first is paused.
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

    /**
     * Registers a recorder that writes to this test's events list. Creating it also sets up the
     * okdownload provider and the disk figures.
     */
    private DownloadManager manager() {
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        manager.registerObserver(DownloadTestSupport.recorder(IDownloadCallback.class, events));
        return manager;
    }

    /** Once the entry has become the current one, hands the manager the address the media service answers with. */
    private static void fetched(DownloadManager manager, String url) throws InterruptedException {
        // Sleeps 300 ms before answering, then calls onResult keyed "downloadvideo" with code 0
        // and a JSON body whose content is the file URL.
        Thread.sleep(300);
        manager.onResult("downloadvideo", 0, "{\"status\":0,\"content\":\"" + url + "\"}");
    }

    private Object[] await(String name) throws InterruptedException {
        return DownloadTestSupport.await(events, name);
    }

    /** A server that serves the files named, each at /files/<name>, by ranges, the whole of one slowly. */
    private MockWebServer videoServer(Object... namesAndContents) throws Exception {
        // Arguments alternate between name and content: ("one.mp4", a, "two.mp4", b) maps
        // /files/one.mp4 to a and /files/two.mp4 to b.
        Map<String, byte[]> files = new HashMap<>();
        for (int i = 0; i < namesAndContents.length; i += 2) {
            files.put("/files/" + namesAndContents[i], (byte[]) namesAndContents[i + 1]);
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                byte[] content = files.get(request.getPath());
                // Unknown paths get a 404; known paths are served by range, with each real Range
                // noted in ranges.
                return content == null ? new MockResponse().setResponseCode(404) : DownloadTestSupport.ranged(request, content, ranges);
            }
        });
        server.start();
        return server;
    }
}
