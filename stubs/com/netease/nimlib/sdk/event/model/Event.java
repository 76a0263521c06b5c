// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.event.model;

public class Event {
    private int eventType;
    private String publisherAccount;
    private long publishTime;
    private int eventValue;
    private int clientType;

    public int getEventType() {
        return eventType;
    }

    public String getPublisherAccount() {
        return publisherAccount;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getEventValue() {
        return eventValue;
    }

    public int getClientType() {
        return clientType;
    }
}
