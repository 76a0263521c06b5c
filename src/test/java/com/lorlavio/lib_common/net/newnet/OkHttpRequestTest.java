/*
 * Runs the service classes' HTTP calls against a MockWebServer, whose URL becomes the debug
 * backend before each test. Listener interfaces are dynamic proxies that record each call as a
 * line of text in got, and next waits for the next line while idling the main looper. Signatures
 * are checked by rebuilding them here: HMAC-SHA1 over the path plus the parameters sorted by name,
 * with the g-time header counted as a parameter for query requests. Form bodies are parsed back
 * into maps, so the sent fields and their signature can be compared.
 */
package com.lorlavio.lib_common.net.newnet;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.BaseApplication;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.find.FindResultListener;
import com.lorlavio.lib_common.common.find.FindService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The services' requests through OkHttpRequest to a MockWebServer backend, and their answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OkHttpRequestTest {
    /**
     * Error text that listeners get with code -200, for HTTP errors, unreachable servers and
     * non-JSON answers.
     */
    private static final String NET_ERROR = "网络异常，请检查网络";
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds the recorded listener calls; the proxies may be called from any thread, hence the
     * copy-on-write list.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before useDebugConfig, so the debug APP_URL becomes this server's root.
        System.setProperty("app.url", server.url("/").toString());
        URLConfig.useDebugConfig();
        HttpManager.clearState();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Records the method name, followed by the first three arguments when there are any,
            // e.g. "onResult GET_FOLLOW_LIST 0 {...}"; every proxied method returns null.
            got.add(a == null ? m.getName() : m.getName() + " " + a[0] + " " + a[1] + " " + a[2]);
            return null;
        }));
    }

    private String next() throws InterruptedException {
        // Polls up to 250 × 20 ms, about five seconds, idling the main looper so posted callbacks
        // run; "nothing" marks a timeout.
        for (int i = 0; i < 250 && got.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return got.isEmpty() ? "nothing" : got.remove(0);
    }

    /**
     * Builds path?k1=v1&k2=v2 with keys in TreeMap order and raw values, then takes the HMAC-SHA1
     * and Base64-encodes it. For example, page=1, key=a b and g-time=T give /path?g-time=T&key=a
     * b&page=1.
     */
    private static String sign(String path, Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder(path);
        char sep = '?';
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            text.append(sep).append(e.getKey()).append('=').append(e.getValue());
            sep = '&';
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("test".getBytes(UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(UTF_8)));
    }

    private static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> form = new HashMap<>();
        // Splits the URL-encoded body on & and on the first =, then decodes both sides.
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    @Test
    public void findListIsASignedGetAndItsAnswerReachesTheListener() throws Exception {
        String body = "{\"status\":0,\"content\":[1]}";
        server.enqueue(new MockResponse().setBody(body));
        FindService find = new FindService();
        find.setFindResultListener(listener(FindResultListener.class));
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("key", "a b");
        find.GET_FOLLOW_LIST(params);
        // The listener sees the request name, status 0 and the raw body.
        assertEquals("onResult GET_FOLLOW_LIST 0 " + body, next());
        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();
        assertEquals("GET", request.getMethod());
        assertEquals("/spcolumn/app/synthesize/getFollowList", url.encodedPath());
        assertEquals("a b", url.queryParameter("key"));
        // g-time travels only as a header, yet it is part of the signed text.
        assertNull(url.queryParameter("g-time"));
        Map<String, String> signed = new HashMap<>();
        signed.put("page", "1");
        signed.put("key", "a b");
        signed.put("g-time", request.getHeader("g-time"));
        // The value is signed as "a b", unencoded, although the URL carries it encoded.
        assertEquals(sign(url.encodedPath(), signed), request.getHeader("g-sign"));
        assertEquals("android", request.getHeader("g-clientOs"));
    }

    @Test
    public void aNullValueIsLeftOutOfTheQueryAndTheOtherParametersAreSentAndSigned() throws Exception {
        String body = "{\"status\":0,\"content\":[1]}";
        server.enqueue(new MockResponse().setBody(body));
        FindService find = new FindService();
        find.setFindResultListener(listener(FindResultListener.class));
        Map<String, String> params = new LinkedHashMap<>();
        // A null value must not appear in the query; the signature is then rebuilt from exactly
        // the parameters that were sent.
        params.put("key", null);
        params.put("page", "2");
        find.GET_FOLLOW_LIST(params);
        assertEquals("onResult GET_FOLLOW_LIST 0 " + body, next());
        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();
        assertEquals("2", url.queryParameter("page"));
        Map<String, String> signed = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            signed.put(name, url.queryParameter(name));
        }
        signed.put("g-time", request.getHeader("g-time"));
        assertEquals(sign(url.encodedPath(), signed), request.getHeader("g-sign"));
    }

    @Test
    public void failuresReachTheListenerWithTheirCodes() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":4001,\"msg\":\"no\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{oops"));
        server.enqueue(new MockResponse().setBody("not json, so taken as encrypted"));
        FindService find = new FindService();
        find.setFindResultListener(listener(FindResultListener.class));
        // There is one answer per queued response, in order. A non-zero status passes on its code
        // and msg, and HTTP 500 gives -200. A broken body that starts like JSON gives -300, while
        // a body that isn't JSON at all gives -200.
        String[] expected = {"4001 no", "-200 " + NET_ERROR, "-300 数据解析异常", "-200 " + NET_ERROR};
        for (String answer : expected) {
            find.GET_PAGE_CONTENT_LIST(new HashMap<>());
            assertEquals("onError GET_PAGE_CONTENT_LIST " + answer, next());
        }
        // With the server down the connection fails, which is also reported as -200.
        server.shutdown();
        find.GET_PAGE_CONTENT_LIST(new HashMap<>());
        assertEquals("onError GET_PAGE_CONTENT_LIST -200 " + NET_ERROR, next());
    }

    @Test
    public void loginSendsAnEncryptedPasswordAndLaterCallsCarryTheTokenWhileSignedIn() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"content\":{\"token\":\"tk\",\"user\":{\"isMobile\":true}}}"));
        LoginService login = new LoginService();
        login.setLoginResultListener(listener(LoginResultListener.class));
        login.phoneLogin("138", "", "pw");
        assertTrue(next().startsWith("onResult phoneLogin 0"));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /user/user/app/login HTTP/1.1", request.getRequestLine());
        Map<String, String> form = form(request);
        // The password is sent Base64-encoded and decodes to 128 bytes, not the plain "pw".
        assertEquals(128, Base64.getDecoder().decode(form.get("password")).length);
        // For form posts the signature covers the path and every form field.
        assertEquals(sign("/user/user/app/login", form), request.getHeader("g-sign"));
        // No token value is sent yet, even though the login answer carried one.
        assertEquals("", request.getHeader("g-token"));

        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        }
        new FindService().GET_NEWEST_LIST(new HashMap<>());
        // The stored token is sent only after the user is marked as signed in.
        assertEquals("", server.takeRequest().getHeader("g-token"));
        JssUserManager.setSignInStatus(true);
        new FindService().GET_NEWEST_LIST(new HashMap<>());
        assertEquals("tk", server.takeRequest().getHeader("g-token"));
        // getCheckCode sends an empty token even while signed in, and no password in its query.
        login.getCheckCode("138");
        request = server.takeRequest();
        assertEquals("", request.getHeader("g-token"));
        assertNull(request.getRequestUrl().queryParameter("password"));
    }

    @Test
    public void columnIdentityIsASignedPutAndUnfollowASignedDelete() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        SpecialService special = new SpecialService();
        Map<String, String> identity = new HashMap<>();
        identity.put("name", "n");
        special.identity(identity);
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT /spcolumn/app/spcolumn/identity HTTP/1.1", put.getRequestLine());
        Map<String, String> form = form(put);
        assertEquals("n", form.get("name"));
        assertEquals(sign("/spcolumn/app/spcolumn/identity", form), put.getHeader("g-sign"));
        // Unfollow puts both ids in the DELETE query and signs them with g-time, the same way as a
        // GET.
        special.cancelattentioncolumn("c1", "u1");
        RecordedRequest delete = server.takeRequest();
        HttpUrl url = delete.getRequestUrl();
        assertEquals("DELETE", delete.getMethod());
        assertEquals("c1", url.queryParameter("spcolumnId"));
        Map<String, String> signed = new HashMap<>();
        signed.put("spcolumnId", "c1");
        signed.put("userId", "u1");
        signed.put("g-time", delete.getHeader("g-time"));
        assertEquals(sign(url.encodedPath(), signed), delete.getHeader("g-sign"));
    }

    @Test
    public void tokenAnswersAskTheAppToRefreshOrToSignOut() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":6001}"));
        server.enqueue(new MockResponse().setBody("{\"status\":6002}"));
        // The app listener is also a recording proxy, so the token callbacks show up in got.
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication())
                .setJssAppListener(listener(JssAppListener.class));
        new FindService().GET_NEWEST_LIST(new HashMap<>());
        // Status 6001 asks for a token refresh, and 6002 signs the user out with a toast. The
        // listener is cleared at the end because the state of AppConfig.getInstance() outlives the
        // test.
        assertEquals("toRefreshToken", next());
        new FindService().GET_NEWEST_LIST(new HashMap<>());
        assertEquals("onLogOut", next());
        // The toast is posted to the main looper, which has to run before the toast can be read.
        ShadowLooper.idleMainLooper();
        assertEquals("用户账号异常，请重新登录", ShadowToast.getTextOfLatestToast());
        AppConfig.getInstance().setJssAppListener(null);
    }

    @Test
    public void courseBuyAddsTheStoredCouponAndScoreUnlessTheScoreIsO() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        // Coupon and score are read from the stored preferences, not from the passed map.
        Preference.setAppString("discountid", "c9");
        // A score of the letter O, not zero, keeps scorePay out of the form.
        Preference.setAppString("scorePay", "O");
        CourseService course = new CourseService();
        course.buyCourse(new HashMap<>());
        Map<String, String> form = form(server.takeRequest());
        assertEquals("c9", form.get("couponCodes"));
        assertFalse(form.containsKey("scorePay"));
        Preference.setAppString("scorePay", "30");
        course.buyCourse(new HashMap<>());
        assertEquals("30", form(server.takeRequest()).get("scorePay"));
    }
}
