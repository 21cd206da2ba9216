/*
 * Sets up process-wide state when the app starts; share and mImageWorker are static and only hold
 * values after onCreate has run.
 */
package com.tellevan.app;

import android.app.Application;

import com.tellevan.loadimage.ImageWorker;

/**
 * 应用基类：保存全局的 Application 与图片加载器
 */
public class ShareApplication extends Application {

	/** 当前应用，onCreate 后可用 */
	public static ShareApplication share;

	/** 为 true 时打印接口返回 */
	public static boolean debug = false;

	/** 全局图片加载器 */
	public static ImageWorker mImageWorker;

	@Override
	public void onCreate() {
		super.onCreate();
		share = this;
		mImageWorker = new ImageWorker();
	}
}
