/*
 * Hashes a string (encoded with the platform default charset) with MD5 and returns the 16-byte
 * digest as 32 lowercase hex characters.
 */
package com.lorlavio.lib_common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String getMd5(String str) {
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            //遍历每一个字节，转换成16进制字符串
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so adding 256 maps e.g. -1 to 255, printed as ff.
                int value = digest[i];
                if (value < 0) {
                    value += 256;
                }
                // Pads values below 16, e.g. 10 becomes 0a, keeping two characters per byte.
                if (value < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(value));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; callers then get an empty string.
        return "";

    }

}
