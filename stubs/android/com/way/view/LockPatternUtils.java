package com.way.view;

import android.content.Context;

/**
 * Stand-in for a third-party lock-pattern library: the app only constructs it
 * (CityLifeApplication), so it holds the context and nothing else.
 */
public class LockPatternUtils {

	private final Context mContext;

	public LockPatternUtils(Context context) {
		mContext = context;
	}
}
