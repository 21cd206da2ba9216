/*
 * Covers the user centre's login, sign-up and password-retrieval screens against the test backend.
 * It checks both input errors refused with a toast before any request and server replies shown as
 * toasts. logIn fills in and submits the login form, and waitForLogin waits for that screen to
 * finish, then checks the stored login flag. Sending a code starts a countdown Timer on the SMS
 * screens, so sendCode records each screen and stopCountdowns cancels those timers after the test.
 * Codes are read back from the backend with lastSms and typed into the screens.
 */
package com.tellevan.setting;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@Before
	public void startBackend() {
		BackendServer.start();
	}

	private static UserLoginActivity logIn(String phone, String password) {
		UserLoginActivity login = open(UserLoginActivity.class, null);
		type(login, R.id.user_center_login_name_ed, phone);
		type(login, R.id.user_center_login_pwd_ed, password);
		login.findViewById(R.id.user_center_login_btn).performClick();
		return login;
	}

	private static void waitForLogin(UserLoginActivity login) {
		// A finished screen signals success; the stored flag is then checked so that a screen
		// closed for another reason does not pass.
		waitFor("login", login::isFinishing);
		assertTrue(PerfHelper.getBooleanData("p_user_login"));
	}

	@Test
	public void userLogsInAndTheScreenCloses() {
		waitForLogin(logIn("13900000001", "abc123"));
		// After login, values from the seeded account are kept in preferences under these keys.
		assertEquals("2001", PerfHelper.getStringData("p_user_setting"));
		assertEquals("小王", PerfHelper.getStringData("p_share_name_setting"));
		assertEquals("0", PerfHelper.getStringData("p_app_setting"));
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsRefused() {
		UserLoginActivity login = logIn("13900000001", "nope");
		// The wrong password gets a server reply, so the test waits for its toast; the empty
		// password is refused at once, so the latest toast is read directly.
		waitForToast("登录失败，请输入正确的用户名和密码");
		assertFalse(login.isFinishing());
		logIn("13900000001", "");
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginScreenOpensSignUpAndRetrieval() {
		UserLoginActivity login = open(UserLoginActivity.class, null);
		login.findViewById(R.id.user_center_zhuce).performClick();
		assertEquals(UserSMS.class, next(login).getClass());
		login.findViewById(R.id.wjmm).performClick();
		assertEquals(UserSmsGetPass.class, next(login).getClass());
	}

	/** The SMS screens whose countdown timers run on after a test. */
	private final List<Activity> counting = new ArrayList<Activity>();

	@After
	public void stopCountdowns() {
		// The same screen may be recorded several times, one per sendCode, and calling
		// Timer.cancel again has no effect.
		for (Activity screen : counting) {
			((Timer) ReflectionHelpers.getField(screen, "timer")).cancel();
		}
	}

	private void sendCode(Activity screen, String phone) {
		// Recorded before typing, so the timer is cancelled after the test even if the send or a
		// later assertion fails.
		counting.add(screen);
		type(screen, R.id.editt_user_register_postbox, phone);
		screen.findViewById(R.id.send_sms).performClick();
	}

	@Test
	public void signUpSendsACodeWhoseCountdownGivesTheButtonBack() {
		UserSMS sms = open(UserSMS.class, null);
		sendCode(sms, "13911112222");
		waitForToast("验证码成功，请注意查收");
		assertNotNull(BackendServer.lastSms("13911112222"));
		// Once the countdown's first tick has run, the button reads 59 seconds and stops taking
		// clicks.
		waitFor("countdown", () -> "(59)秒后再次发送".equals(text(sms, R.id.send_sms)));
		assertFalse(sms.findViewById(R.id.send_sms).isClickable());
		ReflectionHelpers.setField(sms, "recLen", 0); // skip the rest of the minute
		// With recLen at 0, the next tick restores the button's text and lets it take clicks
		// again.
		waitFor("button back", () -> "获取验证码".equals(text(sms, R.id.send_sms)));
		assertTrue(sms.findViewById(R.id.send_sms).isClickable());
	}

	@Test
	public void signUpRefusesRegisteredOrMalformedPhones() {
		UserSMS sms = open(UserSMS.class, null);
		sendCode(sms, "13900000001");
		waitForToast("此手机号已经被注册");
		assertTrue(sms.findViewById(R.id.send_sms).isClickable());
		// Not all digits, so the phone is refused locally before any request.
		sendCode(sms, "139.5e3");
		assertEquals("手机号只能为数字", ShadowToast.getTextOfLatestToast());
		sendCode(sms, "");
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		// With the backend stopped, the send fails as a request error and the button stays
		// clickable, showing no countdown started.
		BackendServer.stop();
		sendCode(sms, "13911112222");
		waitForToast("请求失败，请稍后再试");
		assertTrue(sms.findViewById(R.id.send_sms).isClickable());
	}

	@Test
	public void signUpWithTheRightCodeRegistersTheUser() {
		UserSMS sms = open(UserSMS.class, null);
		sendCode(sms, "13911112222");
		waitForToast("验证码成功，请注意查收");
		// Types whichever of the two six-digit codes differs from the one sent, so the wrong-code
		// path is always taken.
		type(sms, R.id.editt_user_register_nickName, "000000".equals(BackendServer.lastSms("13911112222")) ? "111111" : "000000");
		sms.findViewById(R.id.btn_user_register_accomplish_register).performClick();
		waitForToast("验证码错误，请重新输入");

		type(sms, R.id.editt_user_register_nickName, BackendServer.lastSms("13911112222"));
		sms.findViewById(R.id.btn_user_register_accomplish_register).performClick();
		// The right code moves on to the confirmation screen, which asks for a name and for the
		// password twice.
		UserSMS_Queren confirm = (UserSMS_Queren) waitForNext(sms);
		type(confirm, R.id.editt_user_register_nickName, "小李");
		confirm.findViewById(R.id.btn_user_queren).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(confirm, R.id.editt_user_zhuce_one, "pass01");
		type(confirm, R.id.editt_user_zhuce_two, "pass02");
		confirm.findViewById(R.id.btn_user_queren).performClick();
		assertEquals("前后两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(confirm, R.id.editt_user_zhuce_two, "pass01");
		confirm.findViewById(R.id.btn_user_queren).performClick();
		waitForToast("注册成功");
		assertTrue(confirm.isFinishing());
		assertEquals("小李", PerfHelper.getStringData("username"));
		assertEquals("13911112222", PerfHelper.getStringData("userphone"));

		// The login flag is cleared so that waitForLogin proves the new account's login set it
		// again.
		PerfHelper.setInfo("p_user_login", false);
		waitForLogin(logIn("13911112222", "pass01"));
		assertEquals("小李", PerfHelper.getStringData("p_share_name_setting"));
	}

	@Test
	public void retrievalChecksTheCodeAndSetsTheNewPassword() {
		UserSmsGetPass retrieve = open(UserSmsGetPass.class, null);
		// Stopped before the first send to check the request-failure toast on the retrieval
		// screen, then restarted for the rest of the test.
		BackendServer.stop();
		sendCode(retrieve, "13900000001");
		waitForToast("请求失败，请稍后再试");
		sendCode(retrieve, "139.5e3");
		assertEquals("手机号只能为数字", ShadowToast.getTextOfLatestToast());
		BackendServer.start();
		sendCode(retrieve, "13912345678");
		// The backend refuses an unregistered phone here; only a registered one gets a code.
		waitForToast("此手机号尚未注册");

		sendCode(retrieve, "13900000001");
		waitForToast("验证码成功，请注意查收");
		type(retrieve, R.id.editt_user_register_nickName, BackendServer.lastSms("13900000001"));
		retrieve.findViewById(R.id.btn_user_register_accomplish_register).performClick();
		UserSMSGetPass_Queren confirm = (UserSMSGetPass_Queren) waitForNext(retrieve);
		type(confirm, R.id.editt_user_zhuce_one, "newpass");
		type(confirm, R.id.editt_user_zhuce_two, "newpass");
		confirm.findViewById(R.id.btn_user_queren).performClick();
		waitForToast("修改成功");
		assertEquals("小王", PerfHelper.getStringData("username"));

		waitForLogin(logIn("13900000001", "newpass"));
	}

	@Test
	public void confirmScreensStayOpenWhenTheyFail() {
		// The backend refuses this code, so both confirmation screens must show their failure
		// toasts and stay open.
		Intent staleCode = new Intent().putExtra("phone", "13900000001").putExtra("captcha", "000000");
		UserSMSGetPass_Queren reset = open(UserSMSGetPass_Queren.class, staleCode);
		reset.findViewById(R.id.btn_user_queren).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.editt_user_zhuce_one, "newpass");
		type(reset, R.id.editt_user_zhuce_two, "newpass");
		reset.findViewById(R.id.btn_user_queren).performClick();
		waitForToast("修改失败，请稍后再试");
		assertFalse(reset.isFinishing());

		// putExtra changes the same intent, so the register screen gets the other phone with the
		// same code.
		UserSMS_Queren register = open(UserSMS_Queren.class, staleCode.putExtra("phone", "13911112222"));
		type(register, R.id.editt_user_zhuce_one, "pass01");
		type(register, R.id.editt_user_zhuce_two, "pass01");
		register.findViewById(R.id.btn_user_queren).performClick();
		waitForToast("注册失败，请稍后再试");
		// Stopping the backend turns the second submit into a request failure with its own toast.
		BackendServer.stop();
		register.findViewById(R.id.btn_user_queren).performClick();
		waitForToast("请求失败，请稍后再试");
		assertFalse(register.isFinishing());
	}

	@Test
	public void closingAnSmsScreenStopsItsCountdown() {
		// Both SMS screens keep their countdown in a "timer" field and are checked the same way;
		// each gets a phone the backend accepts on that screen.
		for (Class<? extends Activity> type : List.of(UserSMS.class, UserSmsGetPass.class)) {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
			sendCode(screen.get(), type == UserSMS.class ? "13911112222" : "13900000001");
			waitFor("countdown", () -> "(59)秒后再次发送".equals(text(screen.get(), R.id.send_sms)));
			screen.get().finish();
			screen.pause().stop().destroy();
			// Scheduling on a cancelled java.util.Timer throws IllegalStateException, so the throw
			// proves that closing the screen cancelled its timer.
			Timer timer = ReflectionHelpers.getField(screen.get(), "timer");
			assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 1000));
		}
	}
}
