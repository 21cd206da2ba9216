/*
 * Loads network images on a shared pool of three threads and hands each bitmap to the main thread
 * through Utils.h. The view's tag is the only link between a request and its view, so cancelWork
 * works by clearing it.
 */
package com.tellevan.loadimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：在后台线程下载图片，完成后在主线程设置到 ImageView。
 * ImageView 的 tag 记录它要显示的地址，地址变了或取消后旧的结果不再设置。
 */
public class ImageWorker {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	public void loadImage(final String url, final ImageView imageView) {
		if (imageView == null || url == null || url.length() == 0) {
			return;
		}
		// Tagging before queueing makes the latest call win when the view is reused for another
		// URL.
		imageView.setTag(url);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download leaves the view unchanged.
				if (bitmap == null) {
					return;
				}
				Utils.h.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 取消该 ImageView 上尚未完成的加载 */
	public static void cancelWork(ImageView imageView) {
		if (imageView != null) {
			imageView.setTag(null);
		}
	}

	/**
	 * Returns null on any error, and also when BitmapFactory cannot decode the bytes.
	 */
	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
