package com.lorlavio.lib_common.bean;

/**
 * The id the server gives back for a new record.
 */
public class GetTypeId {
    private String id;

    public String getId() {
        return id;
    }
}
