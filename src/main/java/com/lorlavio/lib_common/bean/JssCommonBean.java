package com.lorlavio.lib_common.bean;

/**
 * An answer whose content has no fixed type.
 */
public class JssCommonBean<T> {
    private T content;

    public T getContentObject() {
        return content;
    }
}
