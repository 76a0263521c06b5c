package com.lorlavio.modularapp.download;

import static com.lorlavio.modularapp.start.TestUi.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** What the download managers' tests share: an observer that records callbacks, a wait for one, and files served by ranges. */
final class DownloadTestSupport {
    private DownloadTestSupport() {
    }

    /** Sets up the download library and the disk, and returns an observer that adds each on… callback's arguments, then its name, to events. */
    static <T> T recorder(Class<T> type, List<Object[]> events) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        return type.cast(Proxy.newProxyInstance(DownloadTestSupport.class.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("equals")) {
                return proxy == args[0];
            }
            if (method.getName().startsWith("on")) {
                Object[] event = Arrays.copyOf(args, args.length + 1);
                event[args.length] = method.getName();
                events.add(event);
            }
            return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null;
        }));
    }

    /** Waits for the next callback of that name and returns its arguments, consuming it and those before it. */
    static Object[] await(List<Object[]> events, String name) throws InterruptedException {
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
        assertTrue(name + " not among " + events.size() + " callbacks", found[0] != null);
        events.subList(0, events.indexOf(found[0]) + 1).clear();
        return found[0];
    }

    /** Serves content by the request's range, noting each range in ranges; the whole of it from its start comes slowly. */
    static MockResponse ranged(RecordedRequest request, byte[] content, List<String> ranges) {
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
}
