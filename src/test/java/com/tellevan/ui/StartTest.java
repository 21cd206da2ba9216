package com.tellevan.ui;

import static org.junit.Assert.assertEquals;

import com.tellevan.TestSupport;
import com.tellevan.user_activity.UserLogin;
import com.utils.PerfHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loggedOutStartReachesLogin() {
		assertEquals(UserLogin.class, TestSupport.start().getClass());
	}

	@Test
	public void loggedInStartReachesHome() {
		PerfHelper.setInfo("p_user_login", true);
		assertEquals(HomeActivity.class, TestSupport.start().getClass());
	}
}
