// Stand-in for the NetEase live player's key service client (com.netease.neliveplayer.proxy.decryption), a cloud service: no key is ever fetched.
package com.netease.neliveplayer.proxy.decryption;

/**
 * In this stub checkKey always returns -1 and getKey always null, so no key is checked or fetched.
 */
public class MediaDecryption {

    private static final int KEY_NOT_CHECKED = -1;
    public String transferToken;
    public String time;
    public String nonce;
    public String algo;
    public String checksum;
    public String tag;
    public String expire;
    public boolean urlInvalid;
    public int errorCode;

    public static int checkKey(String url, byte[] key) {
        return KEY_NOT_CHECKED;
    }

    public String getParam(String name) {
        if (transferToken == null) {
            return null;
        }
        int start = transferToken.indexOf(name);
        if (start < 0) {
            return null;
        }
        start += name.length();
        int end = transferToken.indexOf('&', start);
        return end < 0 ? transferToken.substring(start) : transferToken.substring(start, end);
    }

    public byte[] getKey(String appKey, String certificate, String checksum) {
        return null;
    }
}
