package com.way.view;

import android.content.Context;

/**
 * Stand-in for a third-party lock-pattern library: the app only constructs it
 * (CityLifeApplication), so it has the constructor and nothing else.
 */
public class LockPatternUtils {

	public LockPatternUtils(Context context) {
	}
}
