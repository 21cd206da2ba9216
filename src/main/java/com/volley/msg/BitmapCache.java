/*
 * Volley's ImageLoader calls getBitmap with its cache key before a request and putBitmap with the
 * decoded result. Once the total size is over the limit, the LruCache evicts the least recently
 * used bitmaps.
 */
package com.volley.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片的内存缓存，按字节计，最多用八分之一的可用内存
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> mCache;

	public BitmapCache(Context context) {
		// Example: a maxMemory of 256 MB gives a 32 MB limit. sizeOf returns bytes, so both sides
		// use the same unit.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bytes per row times the number of rows gives the bitmap's pixel memory.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
