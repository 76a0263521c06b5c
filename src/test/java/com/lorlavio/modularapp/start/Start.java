package com.lorlavio.modularapp.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The start (not a test): Robolectric, the host, creates the app from the manifest, launches the
 * launcher activity (or the activity named by -Dscreen=class, or the ARouter path -Dscreen=/group/name), prints the views that show and writes
 * a PNG of the screen (-Dpng=path, default target/screen.png). -Dscreen may also name a fragment class,
 * shown in EmptyActivity. Without -Dapp.url it starts the stand-in backend (stubs/backend) on a free
 * port and points the app at it; -Dsignin=account signs in first. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class Start {
    /**
     * Stays null when app.url came from the command line, so stopBackend only stops a server this
     * class started.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (System.getProperty("app.url") == null) {
            server = Backend.start(0, new File("stubs/backend/replies"));
            System.setProperty("app.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    @AfterClass
    public static void stopBackend() {
        if (server != null) server.stop(0);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        String account = System.getProperty("signin");
        if (account != null) {
            // Signs in the way the phone sign-in screen does: LoginService stores the reply's user.
            new LoginService().phoneLogin(account, "", "");
            // The sign-in only counts as done once the user store holds a non-empty token from the
            // reply; the flag and the printed user id come after that.
            TestUi.waitFor(() -> !TextUtils.isEmpty(JssUserManager.getUserToken().getToken()));
            JssUserManager.setSignInStatus(true);
            System.out.println("Signed in: " + JssUserManager.getUserToken().getUserId());
        }
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Under Robolectric the manifest's launcher entry may not resolve this way, so a null
            // result falls back to querying MAIN/LAUNCHER activities and taking the first match.
            // If there is no match, the intent stays null and the run ends with "No activity to
            // open".
            if (intent == null) {
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
                intent = found.isEmpty() ? null : main.setClassName(app, found.get(0).activityInfo.name);
            }
        } else if (screen.startsWith("/")) {
            // An ARouter path: a fragment route is shown in EmptyActivity, the app's one-fragment host;
            // an activity route is started by ARouter itself.
            Object target = ARouter.getInstance().build(screen).navigation(app);
            if (target instanceof ISupportFragment) {
                EmptyActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
                host.loadRootFragment(R.id.mContainerLayout, (ISupportFragment) target);
                show(host, target.getClass().getName());
                return;
            }
            // For an activity route, ARouter has already called startActivity, which Robolectric
            // only records. The recorded intent is popped here and launched below like any other.
            // If nothing was recorded, the intent is null.
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        } else if (isFragment(screen)) {
            // A fragment class: shown in EmptyActivity like a fragment route.
            EmptyActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
            // newInstance needs a public no-argument constructor; a fragment without one throws
            // and fails the run.
            host.loadRootFragment(R.id.mContainerLayout, (ISupportFragment) Class.forName(screen).newInstance());
            show(host, screen);
            return;
        } else {
            // A name that is not a loadable class also lands here, and Class.forName below reports
            // it as not in the build.
            intent = new Intent().setClassName(app, screen);
        }
        if (intent == null || intent.getComponent() == null) {
            System.out.println("No activity to open");
            return;
        }
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(name + " is not in the build");
            return;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Five rounds follow a chain of screens. If A finishes and starts B, B is built in round
        // one; if B then finishes while starting C, C follows in round two. A start from an
        // activity that stays open is popped and dropped, so that activity remains the one shown.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && activity.isFinishing()) {
                name = next.getComponent().getClassName();
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
            }
        }
        show(activity, name);
    }

    private static boolean isFragment(String name) {
        try {
            return ISupportFragment.class.isAssignableFrom(Class.forName(name));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // Three seconds for the backend's replies to reach the screen; services that the app
        // starts meanwhile run as on a device.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // Robolectric only records startService calls. Each recorded service is created and
            // given startCommand with the round number as its start id. A failing service is
            // printed instead of thrown, so the screenshot still happens.
            for (Intent service; (service = Shadows.shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
                try {
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                            .create().startCommand(0, i);
                } catch (Exception e) {
                    System.out.println("Service " + service.getComponent().getClassName() + " failed: " + e);
                }
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + name);
        print(root, "");
        // The phone that the tests use (robolectric.properties): its screen in pixels at its density.
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The decor view is measured and laid out exactly to the display size before drawing; with
        // NATIVE graphics mode the draw gives real pixels in the ARGB_8888 bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view hides its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id made in code has no resource entry, so the lookup throws and the number is
                // printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
