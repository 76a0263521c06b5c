/*
 * Declares a class with no fields or methods.
 */
package com.lorlavio.lib_common.utils;

public class RxUtils {

}
