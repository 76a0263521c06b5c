/*
 * Remembers, per event type and publisher account, the latest publish time seen, and drops
 * incoming events published earlier. One shared instance, created on first use through the
 * Instance holder, owns the map, so the recorded times persist across all calls.
 */
package com.lorlavio.modularapp.im.event;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅事件接收过滤器，用于过滤时间比过期的消息
 */

public class EventFilter {

    // TimeFilter缓存队列
    private Map<KeyModel, Long> timeFilter = new HashMap<>();

    private EventFilter() {
    }

    public static EventFilter getInstance() {
        return Instance.instance;
    }

    /**
     * 过滤比已记录发布时间更早的事件
     */
    public List<Event> filterOlderEvent(List<Event> eventList) {
        // Null or empty input yields null, not an empty list, so callers must handle null.
        if (eventList == null || eventList.isEmpty()) {
            return null;
        }
        List<Event> result = new ArrayList<>();
        for (Event event : eventList) {
            KeyModel key = new KeyModel(event.getEventType(), event.getPublisherAccount());
            long timeTag = event.getPublishTime();
            // With 100 recorded, an event at 90 is skipped, one at 100 passes, and one at 120
            // passes and becomes the new mark. Order within a batch matters, since a later-timed
            // event earlier in the list raises the mark for the rest.
            if (timeFilter.containsKey(key)) {
                if (timeTag < timeFilter.get(key)) {
                    continue;
                }
            }
            timeFilter.put(key, timeTag);
            result.add(event);
        }
        return result;
    }

    /**
     * 过滤的key
     */
    private static class KeyModel {
        private int eventType;
        /**
         * The constructor overwrites this default, so id can still be null.
         */
        private String id = "";

        public KeyModel(int eventType, String id) {
            this.eventType = eventType;
            this.id = id;
        }

        @Override
        public int hashCode() {
            // Null ids hash to the type alone, matching equals, which treats two null ids of one
            // type as the same key.
            if (id == null) {
                return eventType;
            }
            return eventType + 32 * id.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof KeyModel)) {
                return false;
            }
            KeyModel key = (KeyModel) obj;
            if (eventType != key.eventType) {
                return false;
            }
            if (id == null) {
                return key.id == null;
            }
            return id.equals(key.id);
        }
    }

    /**
     * 单例实现类
     */
    private static class Instance {
        /**
         * The holder class is initialised on the first getInstance call, and the JVM runs that
         * initialisation once.
         */
        private static EventFilter instance = new EventFilter();
    }
}
