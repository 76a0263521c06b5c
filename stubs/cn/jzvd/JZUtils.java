// Stand-in for JiaoZiVideoPlayer (cn.jzvd), not served on Maven Central at the callers' API: a player view that drives the media interface it is given and renders nothing itself.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class JZUtils {
    public static final String TAG = "JZVD";
    private static final String PROGRESS_PREFS = "JZVD_PROGRESS";

    public static Activity scanForActivity(Context context) {
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper) return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public static Window getWindow(Context context) {
        Activity activity = scanForActivity(context);
        return activity == null ? null : activity.getWindow();
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) activity.setRequestedOrientation(orientation);
    }

    public static void showStatusBar(Context context) {
        Window window = getWindow(context);
        if (window != null) window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideStatusBar(Context context) {
        Window window = getWindow(context);
        if (window != null) window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideSystemUI(Context context) {
        Window window = getWindow(context);
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void showSystemUI(Context context) {
        Window window = getWindow(context);
        if (window != null) window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static SharedPreferences progress(Context context) {
        return context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
    }

    public static void saveProgress(Context context, Object url, long progress) {
        // Unlike the library, which stores any position under five seconds as zero so that such a
        // video starts again from the beginning, this keeps the exact position, so a later
        // onPrepared in Jzvd seeks back even one or two seconds in.
        if (Jzvd.SAVE_PROGRESS && url != null) progress(context).edit().putLong("progress:" + url, progress).apply();
    }

    static long getSavedProgress(Context context, Object url) {
        return !Jzvd.SAVE_PROGRESS || url == null ? 0 : progress(context).getLong("progress:" + url, 0);
    }

    public static void clearSavedProgress(Context context, Object url) {
        if (url == null) progress(context).edit().clear().apply();
        else progress(context).edit().remove("progress:" + url).apply();
    }
}
