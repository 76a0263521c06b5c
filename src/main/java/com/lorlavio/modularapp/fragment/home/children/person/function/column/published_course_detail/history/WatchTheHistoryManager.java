/*
 * Sends viewing progress and requests the last-watched record through one course service, with
 * this manager registered as that service's result listener. Only a lastwacth result is parsed. It
 * becomes a CommonBean wrapping WatchHistoryInfo, and the record goes to every
 * IWatchHistoryCallback added through the inherited Observable. Notification runs on the thread
 * that built the manager. One shared instance lives in a static field until release() clears it,
 * and after that the released object must not be used again.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.history;

import android.content.Context;
import android.database.Observable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.modularapp.bean.WatchHistoryInfo;

import java.lang.reflect.Type;

public class WatchTheHistoryManager extends Observable<IWatchHistoryCallback> implements CourseResultListener {
    private static final String TAG = "WatchTheHistoryManager";

    private ICourseService mCourseService;
    private Context mContext;

    private static WatchTheHistoryManager mInstance;
    private Handler mMainHandler;
    protected Gson gson = new GsonBuilder().create();

    public WatchTheHistoryManager(Context context) {
        mContext = context.getApplicationContext();
        // The no-argument Handler binds to the creating thread's Looper, so observer callbacks run
        // on that thread; the manager must be built on a thread that has one.
        mMainHandler = new Handler();
        mCourseService = new CourseService();
        mCourseService.setCourseResultListener(this);
    }

    /**
     * Builds the shared instance at most once under the class lock; a context passed on later
     * calls is ignored.
     */
    public static WatchTheHistoryManager getInstance(Context context) {
        synchronized (WatchTheHistoryManager.class) {
            if (mInstance == null) {
                mInstance = new WatchTheHistoryManager(context);
            }
        }

        return mInstance;
    }

    public void submitPlaybackRecord(String courseId, String lessonId, int percent, long courseVideoId) {
        // A null or empty course id sends nothing.
        if (!TextUtils.isEmpty(courseId)) {
            mCourseService.percentageviewing(courseId, lessonId, percent, courseVideoId);
        }
    }

    public void getPlayRecord(String courseId) {
        mCourseService.lastwacth(courseId);
    }

    @Override
    public void onResult(String apiName, int resultCode, String resultMsg) {
        if ("percentageviewing".equals(apiName)) {
            Log.d(TAG, "percentageviewing :" + resultMsg);
        } else if ("lastwacth".equals(apiName)) {
            Type type = new TypeToken<CommonBean<WatchHistoryInfo>>() {
            }.getType();
            // resultMsg is read as JSON, and only the wrapper's content object reaches observers;
            // a null one sends no notification.
            CommonBean<WatchHistoryInfo> commonBean = gson.fromJson(resultMsg, type);
            WatchHistoryInfo watchHistoryInfo = commonBean.getContentObject();

            if (watchHistoryInfo != null) {
                notifyObservers(new ObserverCallback() {
                    @Override
                    public void onObserverNotify(IWatchHistoryCallback observer) {
                        observer.onWatchHistory(watchHistoryInfo);
                    }
                });
            }
        }
    }

    @Override
    public void onError(String apiName, int resultCode, String resultMsg) {
        if ("percentageviewing".equals(apiName)) {
            Log.d(TAG, "percentageviewing :" + resultMsg);
        } else if ("lastwacth".equals(apiName)) {
            Log.d(TAG, "lastwacth :" + resultMsg);
        }
    }

    public void release() {
        mCourseService.setCourseResultListener(null);
        mCourseService = null;
        // Clearing the static field makes the next getInstance call build a fresh manager with a
        // new service.
        mInstance = null;
        mMainHandler.removeMessages(0);
        mMainHandler = null;
    }


    /**
     * Posts one runnable that calls back each registered observer, from the last added to the
     * first.
     */
    private void notifyObservers(final ObserverCallback callback) {
        synchronized (mObservers) {
            mMainHandler.post(() -> {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    callback.onObserverNotify(mObservers.get(i));
                }
            });
        }
    }

    private interface ObserverCallback {
        void onObserverNotify(IWatchHistoryCallback observer);
    }

}
