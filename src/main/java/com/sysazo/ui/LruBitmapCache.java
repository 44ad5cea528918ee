/*
 * Access-ordered LinkedHashMap used as ImageLoader's memory cache. LinkedHashMap calls
 * removeEldestEntry after each put, and returning true drops the least recently used entry.
 */
package com.sysazo.ui;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class LruBitmapCache extends LinkedHashMap<String, Bitmap> {

	private static final long serialVersionUID = 1L;
	final ImageLoader owner;

	LruBitmapCache(ImageLoader owner, int capacity, float loadFactor,
			boolean accessOrder) {

		super(capacity, loadFactor, accessOrder);
		this.owner = owner;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
		boolean result = false;
		// Example: with capacity 10, the 11th distinct put evicts the eldest entry, which
		// CACHE_MEMORY_AND_SOFT mode moves to the soft map.
		if (size() > owner.capacity) {
			if (owner.cacheMode == ImageLoader.CACHE_MEMORY_AND_SOFT) {
				synchronized (owner.softCache) {
					owner.softCache.put(eldest.getKey(),
							new SoftReference<Bitmap>(eldest.getValue()));
				}
			}
			result = true;
		}
		return result;
	}
}
