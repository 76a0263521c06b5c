/*
 * Four constant kinds of data, with no fields or behaviour of their own.
 */
package com.lorlavio.lib_common.http;

public enum DataType {
    STRING,
    OBJECT,
    LIST,
    ORIGINAL_DATA;

    private DataType() {
    }
}
