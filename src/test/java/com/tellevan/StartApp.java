/*
 * Reaches the first real screen through TestSupport.start, then prints the activity's class and
 * one indented line for each visible text, in layout order. The test only fails if start fails,
 * for example when the splash starts no screen.
 */
package com.tellevan;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start command (see README): launches InitAcitvity in Robolectric, lets the splash
 * delay pass and prints the screen it reached with the texts shown there.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Activity screen = TestSupport.start();
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : TestSupport.texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
