/*
 * Tests the main login screen and the forgotten-password flow against the seeded backend. A
 * successful login fills home with the account's profile, star row and rating bars. Wrong
 * passwords, empty fields and short phone numbers are refused. The recovery path checks an ID-card
 * and phone pair, then sets a new password that the next login uses.
 */
package com.tellevan.user_activity;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.entity.DensityUtil;
import com.tellevan.ui.HomeActivity;
import com.utils.PerfHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void startBackend() {
		BackendServer.start();
	}

	@Test
	public void seededAuntLogsInAndHomeShowsHerProfile() {
		HomeActivity home = login("13800000001", "123456");
		assertTrue(PerfHelper.getBooleanData("p_user_login"));
		assertEquals("张阿姨", text(home, R.id.home_name));
		assertEquals("45岁", text(home, R.id.home_age));
		assertEquals("8年经验", text(home, R.id.home_work_year));
		assertEquals("本月已经签到10天", text(home, R.id.home_monthOfSignCounts));
		assertEquals("已完成订单12次", text(home, R.id.home_totalOrderCounts));
		assertEquals("3", text(home, R.id.home_verySatisfyCounts));
		// start 4: four stars, the fifth hidden
		assertEquals(View.VISIBLE, home.findViewById(R.id.start_4).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.start_5).getVisibility());
		// rating bars share 130dp by the review counts 3:2:2
		int full = DensityUtil.dip2px(home, 130);
		assertEquals((int) (full * (3 * 100 / 7.0) / 100), home.findViewById(R.id.img_fcmy).getLayoutParams().width);
		assertEquals((int) (full * (2 * 100 / 7.0) / 100), home.findViewById(R.id.img_bmy).getLayoutParams().width);
	}

	@Test
	public void wrongPasswordIsRefused() {
		UserLogin login = open(UserLogin.class, null);
		type(login, R.id.editt_user_login_userName, "13800000001");
		type(login, R.id.editt_user_login_userPwd, "wrong");
		login.findViewById(R.id.btn_login_login).performClick();
		waitForToast("登录失败，请稍后再试");
		assertFalse(PerfHelper.getBooleanData("p_user_login"));
		// No screen is started, so the user stays on login.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsAndShortPhoneAreCaughtBeforeAsking() {
		UserLogin login = open(UserLogin.class, null);
		type(login, R.id.editt_user_login_userName, "13800000001");
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("账号或者密码不能为空", ShadowToast.getTextOfLatestToast());
		// A seven-digit phone is refused locally as malformed, before any request.
		type(login, R.id.editt_user_login_userName, "1380000");
		type(login, R.id.editt_user_login_userPwd, "123456");
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgottenPasswordIsCheckedAndReset() {
		UserLogin login = open(UserLogin.class, null);
		login.findViewById(R.id.wangjimi).performClick();
		Userzhaohui check = (Userzhaohui) next(login);
		// The card number and phone must match the seeded account for the check to pass.
		type(check, R.id.editt_1, "500101198001010011");
		type(check, R.id.editt_2, "13800000001");
		check.findViewById(R.id.btn_send).performClick();
		UserZhaohuiWangJiMima reset = (UserZhaohuiWangJiMima) waitForNext(check);
		type(reset, R.id.editt_one_userPwd, "888888");
		type(reset, R.id.editt_two_userPwd, "888888");
		reset.findViewById(R.id.btn_send).performClick();
		waitForToast("修改成功");
		assertTrue(reset.isFinishing());
		// Logging in with the reset password proves that the backend stored it.
		assertEquals("张阿姨", text(login("13800000001", "888888"), R.id.home_name));
	}

	@Test
	public void unknownCardAndPhoneFailTheCheck() {
		Userzhaohui check = open(Userzhaohui.class, null);
		type(check, R.id.editt_1, "500101198001010011");
		// This card and phone do not form a known pair, so the check fails and no screen opens.
		type(check, R.id.editt_2, "13800000002");
		check.findViewById(R.id.btn_send).performClick();
		waitForToast("核对失败，请检查信息");
		assertNull(shadowOf(check).getNextStartedActivity());
	}
}
