package com.ixrorio.hsp;

/**
 * The SDK's local cache database.
 */
public final class CacheInfo {
	public static final String CACHE_DB_NAME = "hsp_cache.db";

	private CacheInfo() {
	}
}
