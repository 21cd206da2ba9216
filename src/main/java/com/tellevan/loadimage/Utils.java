/*
 * Static helpers that share two pieces of state: a Handler on the main looper that background
 * threads post work to, and at most one ProgressDialog at a time.
 */
package com.tellevan.loadimage;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tellevan.app.ShareApplication;

/**
 * 常用工具：网络判断、提示、进度框
 */
public class Utils {

	/** 主线程 Handler */
	public static Handler h = new Handler(Looper.getMainLooper());

	private static ProgressDialog mProgressDialog;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToast(String msg) {
		// Uses the application context, so no activity is needed.
		Toast.makeText(ShareApplication.share, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		showToast(ShareApplication.share.getString(resId));
	}

	/** 显示进度框，同一时间只有一个 */
	public static void showProcessDialog(Context context, String msg) {
		dismissProcessDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	public static void dismissProcessDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Cleared even when the dialog was already dismissed, so the next show starts fresh.
		mProgressDialog = null;
	}

	public static boolean hasActionBar() {
		// True on API 11 and later.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
