/*
 * Tests the home screen for the seeded account: the order total, the push switch kept in
 * preferences, check-in with a simulated GPS fix, the image request queue stopping on destroy,
 * logout, and the back-key warning. Each test starts the backend and logs in first, so home is
 * always a logged-in screen. The check-in test swaps it for a home reached through the launcher,
 * so that the stored position is used.
 */
package com.tellevan.ui;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.user_activity.UserLogin;
import com.utils.PerfHelper;

import com.android.volley.RequestQueue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	HomeActivity home;

	@Before
	public void logIn() {
		BackendServer.start();
		home = login("13800000001", "123456");
	}

	@Test
	public void showsTheOrderTotal() {
		// Polled, since the total is only shown some time after the screen is built.
		waitFor("order total", () -> "12".equals(text(home, R.id.dingdan_size)));
	}

	@Test
	public void pushSwitchTogglesAndIsKept() {
		// The switch starts off; each click flips the stored flag and swaps which of the two views
		// is visible.
		assertEquals(View.VISIBLE, home.findViewById(R.id.swich_off).getVisibility());
		home.findViewById(R.id.swich_btn).performClick();
		assertTrue(PerfHelper.getBooleanData("p_push_setting"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.swich_no).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.swich_off).getVisibility());
		home.findViewById(R.id.swich_btn).performClick();
		assertFalse(PerfHelper.getBooleanData("p_push_setting"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.swich_off).getVisibility());
	}

	@Test
	public void checkInIsRecordedWithTheStoredPosition() {
		Application app = RuntimeEnvironment.getApplication();
		// The permission and a GPS fix are set before the launcher runs, so it can read a
		// position.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(29.5681);
		here.setLongitude(106.5723);
		shadowOf(manager).simulateLocation(here);
		home = (HomeActivity) start(); // the launcher stores the position, then opens home (logged in)

		home.findViewById(R.id.home_qiandao_btn).performClick();
		waitForToast("签到成功");
		// The backend holds one check-in under "1001", and its text carries the simulated latitude
		// and longitude joined by a colon.
		assertEquals(1, BackendServer.signs("1001").size());
		assertTrue(BackendServer.signs("1001").get(0).contains("29.5681:106.5723"));
		// After a check-in, home shows today's date in this pattern, and the month's count rises
		// from ten to eleven once refreshed.
		String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
		assertEquals("已经签到", text(home, R.id.home_qiandao_text));
		assertEquals(today, text(home, R.id.text_qiandao_time));
		waitFor("refreshed sign count", () -> "本月已经签到11天".equals(text(home, R.id.home_monthOfSignCounts)));

		PerfHelper.setInfo("qiandao", ""); // as on another phone of hers, which has no record of today
		HomeActivity again = login("13800000001", "123456");
		// The backend already holds today's check-in, so this second attempt fails, home shows not
		// checked in, and no second record is stored.
		again.findViewById(R.id.home_qiandao_btn).performClick();
		waitForToast("签到失败");
		assertEquals("未签到", text(again, R.id.home_qiandao_text));
		assertEquals(1, BackendServer.signs("1001").size());
	}

	@Test
	public void closingHomeStopsItsImageQueue() {
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		// The Volley queue is read by reflection, then polled until its network and cache
		// dispatcher threads have all ended after destroy.
		RequestQueue queue = ReflectionHelpers.getField(screen.get(), "mQueue");
		screen.pause().stop().destroy();
		Thread[] dispatchers = ReflectionHelpers.getField(queue, "mDispatchers");
		waitFor("dispatchers to end", () -> Arrays.stream(dispatchers).noneMatch(Thread::isAlive)
				&& !((Thread) ReflectionHelpers.getField(queue, "mCacheDispatcher")).isAlive());
	}

	@Test
	public void logoutReturnsToLogin() {
		home.findViewById(R.id.login_out).performClick();
		assertFalse(PerfHelper.getBooleanData("p_user_login"));
		assertTrue(home.isFinishing());
		assertEquals(UserLogin.class, next(home).getClass());
	}

	@Test
	public void firstBackPressOnlyWarns() {
		// Only a key-down event is sent; one press shows the warning toast and leaves home open.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}
