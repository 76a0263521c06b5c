/*
 * Divides the given amount by ten, so 25 becomes 2.5.
 */
package com.lorlavio.lib_common.database.bean;

public class CommonUtil {
    public static double coinrmbs(double i){
        return i/10;
    }
}
