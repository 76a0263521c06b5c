/*
 * Sends one POST with a JSON body to a live-stream task endpoint and turns the JSON "code" in the
 * reply into a local result code. Callers create one instance per request with an Action, then
 * call request(), which passes a ten-second timeout to the HTTP call.
 */
package com.netease.lava.nertc.impl.live;

import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.http.HttpStack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/更新/删除 转推直播任务
 */
public class LiveStreamTaskActionRequest {

  private final String url;
  private String token;
  private String body;
  private long cid;
  private static final int TIME_OUT = 10 * 1000;

  public LiveStreamTaskActionRequest(String baseUrl, String token, long cid, String body, Action taskAction) {
    this.token = token;
    this.body = body;
    // The URL is the base, then the channel id, then the action path: for example, cid 42 with
    // ADD_TASK gives base + "/42/tasks".
    this.url = baseUrl + "/" + cid + "/" + taskAction.path;
  }

  public Result request() {
    HashMap<String, String> headers = new HashMap<>();
    headers.put("Token", token);
    headers.put("Content-Type", "application/json;charset=utf-8");
    HttpStack.HttpStackResponse stackResponse = HttpStack.doPost(url, headers, body.getBytes(), TIME_OUT);
    Result result = new Result();
    // A null response or an empty body leaves the Result at its defaults: code 1417 and a null
    // msg.
    if (stackResponse != null && !StringUtils.isEmpty(stackResponse.result)) {
      try {
        JSONObject object = new JSONObject(stackResponse.result);
        result.code = object.optInt("code", -1);
        // Examples of the mapping: 200 becomes 0, 500 becomes 1500 and 403 becomes 1403. Any other
        // value becomes 1417, including the -1 used when "code" is missing.
        if (result.code == 200) {
          result.code = 0;
        } else if (result.code == 500) {
          result.code = 1500;
        } else if (result.code >= 400 && result.code <= 404) {
          result.code += 1000;
        } else {
          result.code = 1417;
        }
        result.msg = object.optString("errmsg");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  public static class Result {
    public String msg;
    /**
     * 1417 is what callers see when no usable reply arrives.
     */
    public int code = 1417;

    @Override
    public String toString() {
      return "Result{" +
          "code=" + code +
          ", msg='" + msg + '\'' +
          '}';
    }
  }

  enum Action {
    ADD_TASK("tasks"),
    UPDATE_TASK("task/update"),
    REMOVE_TASK("tasks/delete");

    String path;

    Action(String path) {
      this.path = path;
    }
  }
}
