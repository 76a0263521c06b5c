// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.team.model;

import java.util.List;

public class MessageEvent {
    private final boolean transfer;
    private List<String> target;

    public MessageEvent(boolean transfer) {
        this.transfer = transfer;
    }

    public void setTarget(List<String> target) {
        this.target = target;
    }
}
