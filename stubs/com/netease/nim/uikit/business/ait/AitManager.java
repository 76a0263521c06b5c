// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.ait;

import android.content.Context;
import android.content.Intent;

public class AitManager {
    private String aitRobot;
    private String aitRobotName;

    public AitManager(Context context, String tid, boolean robot) {
    }

    public String getAitRobot() {
        return aitRobot;
    }

    public void insertAitRobot(String account, String name, int start) {
        aitRobot = account;
        aitRobotName = name;
    }

    public String removeRobotAitString(String text, String robotAccount) {
        if (text == null || aitRobotName == null || !robotAccount.equals(aitRobot)) {
            return text;
        }
        return text.replace("@" + aitRobotName, "").trim();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void reset() {
        aitRobot = null;
        aitRobotName = null;
    }
}
