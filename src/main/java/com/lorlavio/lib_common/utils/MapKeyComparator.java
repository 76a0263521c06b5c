/*
 * Orders string keys with String.compareTo, giving SignUtils its sorted parameter order.
 */
package com.lorlavio.lib_common.utils;

import java.util.Comparator;

class MapKeyComparator implements Comparator<String> {

    @Override
    public int compare(String str1, String str2) {

        return str1.compareTo(str2);
    }
}
