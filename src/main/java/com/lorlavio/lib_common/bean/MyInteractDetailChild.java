/*
 * Read-only contract for a reply row that exposes its three text values.
 */
package com.lorlavio.lib_common.bean;

public interface MyInteractDetailChild {
    String getReplyContent();
    String getToReply();
    String getReplyEr();
}
