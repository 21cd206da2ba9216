/*
 * Checks where the launcher leads: to login when the stored login flag is unset, to home when it
 * is set, and nowhere once back is pressed on the splash. The back test destroys the splash, then
 * runs the main looper three seconds ahead, so any delayed start the splash had posted would fire
 * and be caught.
 */
package com.tellevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellevan.TestSupport;
import com.tellevan.user_activity.UserLogin;
import com.utils.PerfHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loggedOutStartReachesLogin() {
		assertEquals(UserLogin.class, TestSupport.start().getClass());
	}

	@Test
	public void backOnTheSplashOpensNothingLater() {
		ActivityController<InitAcitvity> splash = Robolectric.buildActivity(InitAcitvity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void loggedInStartReachesHome() {
		PerfHelper.setInfo("p_user_login", true);
		assertEquals(HomeActivity.class, TestSupport.start().getClass());
	}
}
