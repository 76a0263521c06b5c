/*
 * Signs request parameters by joining them as key=value pairs sorted by key with MapKeyComparator,
 * skipping null values, and passing the text with signkey to HmacSHA1.genSign. The host variant
 * prefixes the path and '?'. verifySign recomputes the sign with the matching variant and compares
 * the strings exactly.
 */
package com.lorlavio.lib_common.utils;

import com.aliyun.vod.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    public static String getSign(Map<String, String> params, String signkey, String host) {
        // An empty host gives null, so the matching verifySign always returns false.
        if (StringUtils.isEmpty(host))
            return null;
        StringBuilder signBuilder = new StringBuilder(256);
        signBuilder.append(host).append('?');
        // With no parameters the signed text is just host followed by '?'.
        if (params != null && !params.isEmpty()) {
            // The TreeMap puts keys in ascending compareTo order, e.g. g-key before g-time.
            Map<String, String> reMap = new TreeMap<String, String>(new MapKeyComparator());
            reMap.putAll(params);
            // i counts the pairs written so far, so '&' goes only between pairs even when null
            // values are skipped.
            int i = 0;
            java.util.Iterator<Map.Entry<String, String>> itr = reMap.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, String> item = itr.next();
                if (item.getValue() != null) {
                    if (i > 0) {
                        signBuilder.append('&');
                    }
                    signBuilder.append(item.getKey() + "=" + item.getValue());
                    i++;
                }
            }
        }
        return HmacSHA1.genSign(signBuilder.toString(), signkey);
    }

    public static String getSign(Map<String, String> params, String signkey) {
        // Null or empty parameters give null, which makes the matching verifySign return false.
        if (params == null || params.isEmpty())
            return null;
        StringBuilder signBuilder = new StringBuilder(256);
        Map<String, String> reMap = new TreeMap<String, String>(new MapKeyComparator());
        reMap.putAll(params);
        int i = 0;
        java.util.Iterator<Map.Entry<String, String>> itr = reMap.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> item = itr.next();
            if (item.getValue() != null) {
                if (i > 0) {
                    signBuilder.append('&');
                }
                signBuilder.append(item.getKey() + "=" + item.getValue());

                i++;
            }
        }
        return HmacSHA1.genSign(signBuilder.toString(), signkey);
    }

    public static boolean verifySign(String sign, Map<String, String> params, String signkey) {
        if (StringUtils.isEmpty(sign))
            return false;
        return sign.equals(getSign(params, signkey));
    }

    public static boolean verifySign(String sign, Map<String, String> params, String signkey, String host) {
        if (StringUtils.isEmpty(sign))
            return false;
        return sign.equals(getSign(params, signkey, host));
    }

    /**
     * Signs the text /testweb/test/hello?g-key=jssKey&g-time=1552379044181 with key 123456 and
     * prints the result.
     */
    public static void main(String[] args) {

        HashMap<String, String> params = new HashMap<>();
        params.put("g-time", "1552379044181");
        params.put("g-key", "jssKey");
        System.out.println(getSign(params, "123456", "/testweb/test/hello"));
    }

}
