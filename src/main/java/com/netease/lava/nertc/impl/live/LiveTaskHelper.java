/*
 * Checks, queues and runs add, update and remove requests for live-stream push tasks. The HTTP
 * call runs on the shared misc thread, and the outcome goes to the caller's callback on the main
 * thread. Requests are serialized per task id: sRunnableMap keeps a FIFO list for each id, and
 * only the head of a list is posted. runnableFinished removes a finished request and posts the
 * next head. A new update collapses the run of queued updates it joins, so only the newest of them
 * runs. Each public call reports an API event and returns a status at once; the later outcome is
 * reported as a callback event linked by the request id.
 */
package com.netease.lava.nertc.impl.live;

import android.os.Handler;
import android.os.Looper;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.base.util.SystemUtils;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.SharedThread;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.APICallback;
import com.netease.lava.nertc.reporter.api.ApiEvent;
import com.netease.lava.nertc.reporter.api.CallbackEvent;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamLayout;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTaskHelper {

  private static final String TAG = "LiveTaskHelper";

  /**
   * Bound to the main looper. Every user callback goes through it, including the notices for
   * updates that were merged away.
   */
  private static Handler sUiHandler = new Handler(Looper.getMainLooper());
  /**
   * Maps a task id to its pending requests in arrival order; index 0 is the request already
   * posted. Every access locks on this map. Lists are dropped only by clear(), and only once they
   * are empty.
   */
  private static final HashMap<String, List<TaskRunnable>> sRunnableMap = new HashMap<>();

  /**
   * Serves as both the queued job and the reporting record. The request id set after posting lets
   * the finishing step tie its callback event to the API event.
   */
  private static class TaskRunnable extends APICallback implements Runnable {

    String taskId;
    LiveStreamTaskActionRequest.Action taskAction;
    /**
     * Held as Object so mergeUpdateTask can test its type. Only UpdateLiveTaskCallback instances
     * get a notice when their request is merged away.
     */
    Object callback;

    public TaskRunnable(String taskId, LiveStreamTaskActionRequest.Action taskAction, Object callback) {
      this.taskId = taskId;
      this.taskAction = taskAction;
      this.callback = callback;
    }

    /**
     * Empty on purpose; each call site supplies an anonymous subclass that does the actual
     * request.
     */
    @Override
    public void run() {
    }

    @Override
    public String toString() {
      return "TaskRunnable{" +
          "taskId ='" + taskId + '\'' +
          ", action =" + taskAction.path +
          '}';
    }
  }

  /**
   * A nonzero result from the caller is returned as is and nothing is queued. A failed check
   * returns -1, and 0 means the request was queued.
   */
  public static int addLiveStreamTask(final String baseUrl, int result, final String token, final long cid,
                                      final NERtcLiveStreamTaskInfo taskInfo, final AddLiveTaskCallback addCallback) {

    final NERtcLiveStreamTaskInfo liveStreamTaskInfo = NERtcLiveStreamTaskInfo.deepCopy(taskInfo);
    int ret = -1;
    APICallback apiCallback = null;
    // The do/while(false) lets each check break straight to the shared reporting code with ret
    // still set to -1 or to the passed-in result.
    do {
      if (result != 0) {
        ret = result;
        break;
      }
      if (tokenInvalid(token)) {
        break;
      }
      if (cidInvalid(cid)) {
        break;
      }
      if (taskInfoInvalid(liveStreamTaskInfo)) {
        break;
      }
      ret = 0;

      // The body runs later on the misc thread. The JSON is built there, so values such as
      // GlobalRef.localUid are read when the request actually goes out.
      final TaskRunnable runnable = new TaskRunnable(liveStreamTaskInfo.taskId, LiveStreamTaskActionRequest.Action.ADD_TASK, addCallback) {
        @Override
        public void run() {
          String bodyTaskInfo = convertTaskInfoToJson(liveStreamTaskInfo);
          logD("add task : " + bodyTaskInfo);
          LiveStreamTaskActionRequest request = new LiveStreamTaskActionRequest(baseUrl, token, cid,
              bodyTaskInfo, LiveStreamTaskActionRequest.Action.ADD_TASK);
          LiveStreamTaskActionRequest.Result requestResult = request.request();
          logD("add task  : " + requestResult);
          logOnError("addLiveStreamTask", bodyTaskInfo, requestResult);
          // Reports the outcome, removes this request from the queue and starts the next one, then
          // notifies the caller.
          onAddLiveStreamTask(this, liveStreamTaskInfo, addCallback, requestResult.code);
        }
      };

      if (!postRequestTask(liveStreamTaskInfo.taskId, runnable)) {
        Trace.e(TAG, "addLiveStreamTask ,  but post err , task id : " + liveStreamTaskInfo.taskId);
        ret = -1;
      }
      // Assigned even when posting failed, so the report id below is still attached.
      apiCallback = runnable;
    } while (false);

    // Every call is reported, including rejected ones. The returned id links this call to the
    // later callback event.
    long reportId = reportApiEvent("addLiveStreamTask", ret, liveStreamTaskInfo == null ? null : liveStreamTaskInfo.taskId);
    if (apiCallback != null) {
      apiCallback.setRequestId(reportId);
    }

    return ret;
  }

  private static void onAddLiveStreamTask(TaskRunnable runnable, final NERtcLiveStreamTaskInfo liveStreamTaskInfo,
                                          final AddLiveTaskCallback callback, final int code) {
    // The request id arrives through setRequestId after posting.
    reportCallbackEvent(runnable.getRequestId(), "onAddLiveStreamTask", code);

    runnableFinished(runnable, liveStreamTaskInfo.taskId);
    if (callback == null) {
      return;
    }

    sUiHandler.post(() -> callback.onAddLiveStreamTask(liveStreamTaskInfo.taskId, code));
  }

  public static int updateLiveStreamTask(final String baseUrl, int result, final String token, final long cid,
                                         final NERtcLiveStreamTaskInfo taskInfo, final UpdateLiveTaskCallback updateCallback) {

    final NERtcLiveStreamTaskInfo liveStreamTaskInfo = NERtcLiveStreamTaskInfo.deepCopy(taskInfo);
    int ret = -1;
    APICallback apiCallback = null;
    do {
      if (result != 0) {
        ret = result;
        break;
      }
      if (tokenInvalid(token)) {
        break;
      }
      if (cidInvalid(cid)) {
        break;
      }
      if (taskInfoInvalid(liveStreamTaskInfo)) {
        break;
      }
      ret = 0;

      // Unlike add and remove, this runnable can be merged away in postRequestTask before it ever
      // runs.
      TaskRunnable runnable = new TaskRunnable(liveStreamTaskInfo.taskId, LiveStreamTaskActionRequest.Action.UPDATE_TASK, updateCallback) {
        @Override
        public void run() {
          String bodyTaskInfo = convertTaskInfoToJson(liveStreamTaskInfo);
          logD("update task : " + bodyTaskInfo);
          LiveStreamTaskActionRequest request = new LiveStreamTaskActionRequest(baseUrl, token, cid,
              bodyTaskInfo, LiveStreamTaskActionRequest.Action.UPDATE_TASK);
          LiveStreamTaskActionRequest.Result requestResult = request.request();
          logD("update task  : " + requestResult);
          logOnError("updateLiveStreamTask", bodyTaskInfo, requestResult);
          onUpdateLiveStreamTask(this, liveStreamTaskInfo, updateCallback, requestResult.code);
        }
      };
      if (!postRequestTask(liveStreamTaskInfo.taskId, runnable)) {
        Trace.e(TAG, "updateLiveStreamTask ,  but post err , task id : " + liveStreamTaskInfo.taskId);
        ret = -1;
      }
      apiCallback = runnable;
    } while (false);

    long reportId = reportApiEvent("updateLiveStreamTask", ret, liveStreamTaskInfo == null ? null : liveStreamTaskInfo.taskId);
    if (apiCallback != null) {
      apiCallback.setRequestId(reportId);
    }
    return ret;
  }

  private static void onUpdateLiveStreamTask(TaskRunnable runnable, final NERtcLiveStreamTaskInfo liveStreamTaskInfo,
                                             final UpdateLiveTaskCallback callback, final int code) {
    reportCallbackEvent(runnable.getRequestId(), "onUpdateLiveStreamTask", code);

    runnableFinished(runnable, liveStreamTaskInfo.taskId);
    if (callback == null) {
      return;
    }
    sUiHandler.post(() -> callback.onUpdateLiveStreamTask(liveStreamTaskInfo.taskId, code));
  }

  /**
   * Only the task id is checked here, since the request body is just {"taskId": ...}.
   */
  public static int removeLiveStreamTask(final String baseUrl, int result, final String token, final long cid,
                                         final String taskId, final DeleteLiveTaskCallback deleteCallback) {
    int ret = -1;
    APICallback apiCallback = null;
    do {
      if (result != 0) {
        ret = result;
        break;
      }

      if (tokenInvalid(token)) {
        break;
      }

      if (cidInvalid(cid)) {
        break;
      }
      if (StringUtils.isEmpty(taskId)) {
        break;
      }
      ret = 0;

      TaskRunnable runnable = new TaskRunnable(taskId, LiveStreamTaskActionRequest.Action.REMOVE_TASK, deleteCallback) {
        @Override
        public void run() {
          // putOpt on a non-empty String should not throw, so the body normally has exactly one
          // key.
          JSONObject object = new JSONObject();
          try {
            object.putOpt("taskId", taskId);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          String bodyTaskId = object.toString();
          logD("remove task : " + bodyTaskId);
          LiveStreamTaskActionRequest request = new LiveStreamTaskActionRequest(baseUrl, token, cid,
              bodyTaskId, LiveStreamTaskActionRequest.Action.REMOVE_TASK);
          LiveStreamTaskActionRequest.Result requestResult = request.request();
          logD("remove task : " + requestResult);
          logOnError("removeLiveStreamTask", bodyTaskId, requestResult);
          onRemoveLiveTaskCallback(this, taskId, deleteCallback, requestResult.code);
        }
      };
      if (!postRequestTask(taskId, runnable)) {
        Trace.e(TAG, "removeLiveStreamTask ,  but post err , task id : " + taskId);
        ret = -1;
      }
      apiCallback = runnable;
    } while (false);

    long reportId = reportApiEvent("removeLiveStreamTask", ret, taskId);
    if (apiCallback != null) {
      apiCallback.setRequestId(reportId);
    }
    return ret;
  }

  private static void onRemoveLiveTaskCallback(TaskRunnable runnable, final String taskId,
                                               final DeleteLiveTaskCallback callback, final int code) {
    reportCallbackEvent(runnable.getRequestId(), "onDeleteLiveStreamTask", code);

    runnableFinished(runnable, taskId);
    if (callback == null) {
      return;
    }
    sUiHandler.post(() -> callback.onDeleteLiveStreamTask(taskId, code));
  }

  /**
   * Builds the request body from the task info. It relies on taskInfoInvalid having already
   * confirmed that the layout and user list are non-null.
   */
  private static String convertTaskInfoToJson(NERtcLiveStreamTaskInfo taskInfo) {
    JSONObject root = new JSONObject();
    try {
      root.putOpt("version", 1);
      root.putOpt("hostUid", GlobalRef.localUid);
      root.putOpt("taskId", taskInfo.taskId);
      root.putOpt("record", taskInfo.serverRecordEnabled);
      root.putOpt("streamUrl", taskInfo.url);

      NERtcLiveStreamLayout layout = taskInfo.layout;
      JSONObject layoutObj = new JSONObject();

      JSONObject canvas = new JSONObject();
      canvas.put("width", layout.width);
      canvas.put("height", layout.height);
      canvas.put("color", layout.backgroundColor);

      layoutObj.put("canvas", canvas);

      if (layout.backgroundImg != null) {
        JSONArray backgroundImages = new JSONArray();
        JSONObject backgroundImage = new JSONObject();
        backgroundImage.put("url", layout.backgroundImg.url);
        // A background width or height of zero or less falls back to the canvas size. For example,
        // a 720x1280 canvas with a background width of 0 sends width 720.
        backgroundImage.put("width", layout.backgroundImg.width > 0 ? layout.backgroundImg.width : layout.width);
        backgroundImage.put("height", layout.backgroundImg.height > 0 ? layout.backgroundImg.height : layout.height);
        backgroundImage.put("x", layout.backgroundImg.x);
        backgroundImage.put("y", layout.backgroundImg.y);
        backgroundImage.put("adaption", 1);

        backgroundImages.put(backgroundImage);
        layoutObj.put("images", backgroundImages);
      }

      JSONArray users = new JSONArray();
      for (NERtcLiveStreamUserTranscoding user : layout.userTranscodingList) {
        // Users that push neither audio nor video are left out, so "users" can be empty even
        // though validation required a non-empty list.
        if (user.audioPush || user.videoPush) {
          JSONObject userObj = new JSONObject();
          userObj.put("uid", NERtcImpl.tryGetLocalUid(user.uid));
          userObj.put("width", user.width);
          userObj.put("height", user.height);
          userObj.put("x", user.x);
          userObj.put("y", user.y);
          userObj.put("pushAudio", user.audioPush);
          userObj.put("pushVideo", user.videoPush);
          // Sends the enum's ordinal, so reordering that enum's constants changes what the server
          // receives.
          userObj.put("adaption", user.adaption.ordinal());
          userObj.put("zOrder", user.zOrder);
          users.put(userObj);
        }
      }

      layoutObj.put("users", users);
      root.put("layout", layoutObj);

      if (taskInfo.config != null) {
        JSONObject configObj = new JSONObject();
        configObj.put("singleVideoNoTrans", taskInfo.config.singleVideoPassThrough);
        JSONObject audioParam = new JSONObject();
        // Only a positive bitrate or channel count and a non-null sample rate or profile are sent,
        // so audioParam may go out as {}.
        if (taskInfo.config.audioBitrate > 0) {
          audioParam.put("bitRate", taskInfo.config.audioBitrate);
        }
        if (taskInfo.config.sampleRate != null) {
          audioParam.put("sampleRate", taskInfo.config.sampleRate.sampleRate());
        }

        if (taskInfo.config.channels > 0) {
          audioParam.put("channels", taskInfo.config.channels);
        }

        if (taskInfo.config.audioCodecProfile != null) {
          audioParam.put("codecProfile", taskInfo.config.audioCodecProfile.codecProfile());
        }

        configObj.put("audioParam", audioParam);
        root.put("config", configObj);
      }
      if (taskInfo.extraInfo != null) {
        root.put("extraInfo", taskInfo.extraInfo);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return root.toString();
  }

  private static boolean tokenInvalid(String token) {
    if (StringUtils.isEmpty(token)) {
      Trace.e(TAG, "room server token empty");
      return true;
    }
    return false;
  }

  private static boolean cidInvalid(long cid) {
    logD("channelId : " + cid);
    // Zero is the only channel id rejected here; negative ids pass.
    if (cid == 0) {
      Trace.e(TAG, "cid  is 0");
      return true;
    }
    return false;
  }

  private static boolean taskInfoInvalid(NERtcLiveStreamTaskInfo taskInfo) {
    if (taskInfo == null) {
      Trace.e(TAG, "task info is null");
      return true;
    }
    if (StringUtils.isEmpty(taskInfo.taskId)) {
      Trace.e(TAG, "taskInfo id is empty");
      return true;
    }
    if (StringUtils.isEmpty(taskInfo.url)) {
      Trace.e(TAG, "taskInfo url is empty");
      return true;
    }

    if (taskInfo.layout == null) {
      Trace.e(TAG, "taskInfo layout is null");
      return true;
    }

    if (taskInfo.layout.userTranscodingList == null || taskInfo.layout.userTranscodingList.isEmpty()) {
      Trace.e(TAG, "layout userTranscodingList is empty");
      return true;
    }

    // In video mode, the first entry in the user list must push video.
    if (taskInfo.liveMode == NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo) {
      if (!taskInfo.layout.userTranscodingList.get(0).videoPush) {
        Trace.e(TAG, "video model , but first user disable video");
        return true;
      }
    }
    // This check has a side effect: it rewrites each user's uid through checkUid on the task info
    // that is later serialized.
    if (GlobalRef.enableNegativeUid) {
      for (NERtcLiveStreamUserTranscoding user : taskInfo.layout.userTranscodingList) {
        user.uid = NERtcImpl.checkUid(user.uid);
      }
    }
    return false;
  }

  private static void addRunnableToMap(String taskId, TaskRunnable runnable) {
    synchronized (sRunnableMap) {
      List<TaskRunnable> list = sRunnableMap.get(taskId);
      if (list == null) {
        list = new ArrayList<>();
        sRunnableMap.put(taskId, list);
      }
      list.add(runnable);
    }
  }

  /**
   * The lock is reentrant, so this method also works when runnableFinished calls it while already
   * holding the map lock.
   */
  private static TaskRunnable findOldestRunnableById(String taskId) {
    synchronized (sRunnableMap) {
      List<TaskRunnable> list = sRunnableMap.get(taskId);
      if (list != null && !list.isEmpty()) {
        return list.get(0);
      } else {
        return null;
      }
    }
  }

  /**
   * This must run before the user callback is posted, so the next queued request starts even when
   * no callback was given. The removal and the lookup of the next head happen under one lock.
   */
  private static void runnableFinished(TaskRunnable runnable, String taskId) {
    // Removing the finished request and reading the next head happen under one lock, so two
    // finishing requests cannot both pick up the same new head.
    TaskRunnable needRunTasks;
    synchronized (sRunnableMap) {
      List<TaskRunnable> list = sRunnableMap.get(taskId);
      if (list == null || list.isEmpty()) {
        Trace.e(TAG, "taskFinished ,  but not found in map , task id : " + taskId);
        return;
      }
      // TaskRunnable does not override equals, so this removes this exact instance.
      list.remove(runnable);
      needRunTasks = findOldestRunnableById(taskId);
    }

    // Posted outside the lock. The next request runs on the misc thread after the current run()
    // returns.
    if (needRunTasks != null) {
      postRunnable(needRunTasks);
    }
  }

  private static void logD(String text) {
    // Logs only when the app is debuggable and the host check also passes.
    if (SystemUtils.isAppDebug(GlobalRef.applicationContext) && SystemUtils.isHostLava(GlobalRef.applicationContext)) {
      Trace.i(TAG, text);
    }
  }

  private static void logOnError(String method, String body, LiveStreamTaskActionRequest.Result result) {
    // 0 is the mapped success code from LiveStreamTaskActionRequest.
    if (result.code == 0) {
      return;
    }

    Trace.e(TAG, method + " , " + result + " , " + body);
  }

  /**
   * Reads the current head before adding. With an empty queue the new request is posted right
   * away. With a queue such as [A], it is appended and waits until A finishes and runnableFinished
   * posts it.
   */
  private static boolean postRequestTask(String taskId, TaskRunnable runnable) {
    TaskRunnable oldRunnable = findOldestRunnableById(taskId);
    addRunnableToMap(taskId, runnable);

    if (oldRunnable == null) {
      return postRunnable(runnable);
    }

    if (runnable.taskAction == LiveStreamTaskActionRequest.Action.UPDATE_TASK) {
      mergeUpdateTask(taskId, runnable);
    }

    logD("pending task , task id : " + taskId);
    // Returns true when the request is queued behind another one, even though nothing has been
    // posted yet.
    return true;
  }

  /**
   * Collects update requests into mergeList and keeps only the last one. Example: the list [ADD,
   * U1, U2, U3], where U3 is new, gives mergeList [U1, U2, U3]. U1 and U2 are removed, leaving
   * [ADD, U3], and their callbacks get code 1301.
   */
  private static void mergeUpdateTask(String taskId, TaskRunnable runnable) {
    synchronized (sRunnableMap) {
      List<TaskRunnable> list = sRunnableMap.get(taskId);
      if (list == null || list.isEmpty()) {
        return;
      }
      int currentIndex = list.indexOf(runnable);
      if (currentIndex == -1) {
        return;
      }

      final ArrayList<TaskRunnable> mergeList = new ArrayList<>();
      // The scan starts at index 1 because index 0 has already been posted and must not be
      // removed.
      for (int index = 1; index < currentIndex; index++) {
        if (list.get(index).taskAction != LiveStreamTaskActionRequest.Action.UPDATE_TASK) {
          break;
        }
        mergeList.add(list.get(index));
      }

      // The new runnable is normally the last element, so this loop usually adds only the new
      // runnable.
      for (int index = currentIndex; index < list.size(); index++) {
        if (list.get(index).taskAction != LiveStreamTaskActionRequest.Action.UPDATE_TASK) {
          break;
        }
        mergeList.add(list.get(index));
      }

      // One entry means there is nothing to collapse.
      if (mergeList.size() <= 1) {
        return;
      }

      logD("remove update tasks : " + mergeList.subList(0, mergeList.size() - 1));
      // Everything except the last entry is dropped, so the newest update stays in the queue.
      list.removeAll(mergeList.subList(0, mergeList.size() - 1));

      // The dropped updates never run and get no callback event, only this 1301 notice on the main
      // thread.
      sUiHandler.post(() -> {
        for (int index = 0; index < mergeList.size() - 1; index++) {
          TaskRunnable updateRunnable = mergeList.get(index);
          if (updateRunnable.callback instanceof UpdateLiveTaskCallback) {
            ((UpdateLiveTaskCallback) updateRunnable.callback).onUpdateLiveStreamTask(updateRunnable.taskId, 1301);
          }
        }
      });
    }
  }

  private static boolean postRunnable(Runnable runnable) {
    // Every request is posted to the same handler, so requests for different task ids also run one
    // after another on its thread.
    return SharedThread.getMisc().getHandler().post(runnable);
  }

  /**
   * Removes only empty queues. Queued and running requests are not touched.
   */
  public static void clear() {
    synchronized (sRunnableMap) {
      Iterator<Map.Entry<String, List<TaskRunnable>>> iterator = sRunnableMap.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, List<TaskRunnable>> entry = iterator.next();
        if (entry.getValue().isEmpty()) {
          iterator.remove();
        }
      }
    }
  }

  private static long reportApiEvent(String apiName, int result, String taskId) {
    HashMap<String, Object> params = new HashMap<>();
    // A null task id is reported as the string "null-value".
    params.put("taskId", taskId == null ? "null-value" : taskId);

    ApiEvent apiEvent = new ApiEvent(apiName, result, params);
    // 更新转推任务不做本地频控
    if ("updateLiveStreamTask".equals(apiName)) {
      apiEvent.setDisableFrequency(true);
    }
    return PluginManager.reportEvent(apiEvent);
  }

  private static void reportCallbackEvent(long requestId, String apiName, int reason) {
    // Ids of zero or less are skipped, so no callback event is sent for them.
    if (requestId <= 0) {
      return;
    }

    CallbackEvent event = new CallbackEvent(apiName, requestId, reason, null);
    PluginManager.reportEvent(event);
  }
}
