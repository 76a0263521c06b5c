// Stand-in for the Aliyun VOD SDK's utilities (com.aliyun.vod.common.utils), not served on Maven Central: called members only.
package com.aliyun.vod.common.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
