/*
 * Generic wrapper for a server reply that holds a status code, a message, typed content and
 * pageSet payloads, and a last-page flag. isSucceed treats status 0 as success. The string getters
 * return "" instead of null when a payload is missing.
 */
package com.lorlavio.lib_common.bean;

import java.io.Serializable;

/**
 * 总数据结果分析类
 */
public class CommonBean<T> implements Serializable{
    public static final String RESPONSE_MESSAGE = "msg";
    public static final String RESPONSE_RESULT_CODE = "status";
    public static final String RESPONSE_RESULT = "content";
    public static final String RESPONSE_RESULTPAGESET = "pageSet";
    private static final int REQUEST_SUCCEED_CODING = 0;//请求结果正确编码
    public static final String KEY_DATA = "content";//content
    public static final String KEY_RESULT = "content";
    public static final int TOKEN_OUT = 6001;//token过期编码
    private T content;//content的值
    private String msg;//msg的值
    /**
     * Starts at -200, so a reply that never receives a status reads as failed in isSucceed.
     */
    private int status=-200;//status的值
    private T pageSet;//pageSet的值

    /**
     * Defaults to true; only setLastPage changes it.
     */
    private boolean lastPage=true;


    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * Returns the payload's toString text, or "" when content is null; getContentObject gives the
     * typed value itself.
     */
    public String getContent() {
        return content == null ? "" : content.toString();
    }

    public String getContentpageSet(){
        return pageSet == null ? "" : pageSet.toString();
    }

    public T getContentObject() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 判断请求是否成功
     */
    public boolean isSucceed(){
        return status==REQUEST_SUCCEED_CODING;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
