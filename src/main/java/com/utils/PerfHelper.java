/*
 * Stores app settings in one private preferences file, opened through ShareApplication.share on
 * every call. Writes use commit, so each value is written out before the setter returns. A key
 * that was never saved reads as "" or false, the same as a saved "" or false.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellevan.app.ShareApplication;

/**
 * 本地配置：应用的 SharedPreferences
 */
public class PerfHelper {

	private static final String PREF_NAME = "perf_info";

	private static SharedPreferences getPref() {
		return ShareApplication.share.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** 未保存时返回 "" */
	public static String getStringData(String key) {
		return getPref().getString(key, "");
	}

	/** 未保存时返回 false */
	public static boolean getBooleanData(String key) {
		return getPref().getBoolean(key, false);
	}

	public static void setInfo(String key, String value) {
		getPref().edit().putString(key, value).commit();
	}

	public static void setInfo(String key, boolean value) {
		getPref().edit().putBoolean(key, value).commit();
	}
}
