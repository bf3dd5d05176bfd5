/*
 * Process-wide string map reached through one static instance; get and put synchronize on it so
 * threads see each other's entries. A missing key returns null and put overwrites an existing
 * value.
 */
package com.jalvonor.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数缓存
 */
public final class CacheManager {
	private static final CacheManager instance = new CacheManager();
	private final Map<String, String> cache = new HashMap<String, String>();

	public static CacheManager getInstance() {
		return instance;
	}

	public synchronized String get(String key) {
		return cache.get(key);
	}

	public synchronized void put(String key, String value) {
		cache.put(key, value);
	}
}
