/*
 * Checks that getMd5 returns 32 lowercase hex digits for empty input.
 */
package com.lorlavio.lib_common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilsTest {

    @Test
    public void payRequestSignatureIsTheLowerHexDigestWithEveryBytePadded() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.getMd5(""));
    }
}
