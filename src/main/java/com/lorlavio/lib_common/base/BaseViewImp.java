/*
 * Marker interface with no methods, bounding the view types presenters accept.
 */
package com.lorlavio.lib_common.base;

public interface BaseViewImp {
}
