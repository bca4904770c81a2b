package com.tormetix.android.http;

import java.util.HashMap;

/**
 * Results of the requests made with cacheResult, kept in memory by url and query.
 */
public class HttpRequestResult {
	private static final HashMap<String, String> cache = new HashMap<String, String>();

	// A null key is a miss
	public static synchronized String getCachedResult(String key) {
		return key == null ? null : cache.get(key);
	}

	public static synchronized void saveResult(String key, String result) {
		cache.put(key, result);
	}

	public static synchronized void delEntirePageCache() {
		cache.clear();
	}
}
