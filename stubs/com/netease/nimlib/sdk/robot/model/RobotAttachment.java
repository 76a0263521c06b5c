// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the robot account can be read back; the other fields are reachable only through toJson.
 */
public class RobotAttachment implements MsgAttachment {
    private final String fromRobotAccount;
    private final String type;
    private final String content;
    private final String target;
    private final String params;

    public RobotAttachment(String fromRobotAccount, String type, String content, String target, String params) {
        this.fromRobotAccount = fromRobotAccount;
        this.type = type;
        this.content = content;
        this.target = target;
        this.params = params;
    }

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("robotAccid", fromRobotAccount);
            json.put("type", type);
            json.put("content", content);
            json.put("target", target);
            json.put("params", params);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
