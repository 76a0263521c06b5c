/*
 * Bundles a course id, a collected flag and an int course type, all set once in the constructor
 * and only read afterwards, since the class has no setters.
 */
package com.lorlavio.modularapp.event;

/**
 * @desc：收藏事件
 */
public class CollectionEvent {

    /**
     * 课程id
     */
    private String id;

    /**
     * 是否收藏
     */
    private boolean collection;

    /**
     * 课程类型
     */
    private int type;

    public CollectionEvent(String id, boolean collection, int type) {
        this.id = id;
        this.collection = collection;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public boolean isCollection() {
        return collection;
    }

    public int getType() {
        return type;
    }
}
