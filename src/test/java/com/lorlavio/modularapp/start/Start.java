package com.lorlavio.modularapp.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The start (not a test): Robolectric, the host, creates the app from the manifest, launches the
 * launcher activity (or the activity named by -Dscreen=class, or the ARouter path -Dscreen=/group/name), prints the views that show and writes
 * a PNG of the screen (-Dpng=path, default target/screen.png). Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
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
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        } else {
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

    private static void show(Activity activity, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + name);
        print(root, "");
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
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
