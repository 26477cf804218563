package com.obderen.gungunbook.cache;

import com.tencent.mmkv.MMKV;

/**
 * The cached account data (JSON) of the logged-in user; a logout saves it empty.
 */
public class CacheManager {
    public static final CacheManager INSTANCE = new CacheManager();

    public void save(String json) {
        MMKV.defaultMMKV().encode("-keyUserCache", json);
    }
}
