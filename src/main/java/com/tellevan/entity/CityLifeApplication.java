/*
 * Application subclass that, on creation, stores itself for getInstance and builds one
 * LockPatternUtils bound to itself, handed out through getLockPatternUtils.
 */
package com.tellevan.entity;

import com.tellevan.app.ShareApplication;
import com.way.view.LockPatternUtils;

/**
 * Application
 * 
 * 
 */
public class CityLifeApplication extends ShareApplication {

	private static CityLifeApplication mInstance = null;
	private LockPatternUtils mLockPatternUtils;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mLockPatternUtils = new LockPatternUtils(this);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static CityLifeApplication getInstance() {
		return mInstance;
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

}
