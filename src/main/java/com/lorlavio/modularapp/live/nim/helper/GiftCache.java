/*
 * Counts received gifts per giver in one shared instance. saveGift adds one to the count stored
 * under an account and then a gift ID, getGift returns that account's counts, and clear drops all
 * of them.
 */
package com.lorlavio.modularapp.live.nim.helper;

import java.util.HashMap;
import java.util.Map;

public class GiftCache {

    /**
     * The nested holder creates the instance only when getInstance first loads it, through class
     * initialization.
     */
    static class InstanceHolder {
        final static GiftCache instance = new GiftCache();
    }

    public static GiftCache getInstance() {
        return GiftCache.InstanceHolder.instance;
    }

    public void clear() {
        cache.clear();
    }

    /**
     * 缓存礼物
     *
     * @param account
     *         赠送者
     * @param giftId
     *         礼物ID
     */
    public void saveGift(String account, int giftId) {
        Map<Integer, Integer> map = cache.get(account);
        if (map == null) {
            map = new HashMap<>();
            map.put(giftId, 1);
        } else if (!map.containsKey(giftId)) {
            map.put(giftId, 1);
        } else {
            // For example, a second save of gift 2 for one account turns its entry 2→1 into 2→2.
            int value = map.get(giftId);
            map.put(giftId, value + 1);
        }

        cache.put(account, map);
    }

    public Map<Integer, Integer> getGift(String account) {
        // Returns null for an account with no saves; otherwise it returns the stored map itself,
        // so callers' changes alter the cache.
        return cache.get(account);
    }

    private Map<String, Map<Integer, Integer>> cache = new HashMap<>();
}
