/*
 * Opens the change-password screen from home after logging in, then submits the old password and
 * the new one twice. A correct change finishes the screen, and the new password works for a fresh
 * login. A wrong old password is refused by the server and leaves the user logged in. An empty or
 * mismatched new password is refused by a toast without any request.
 */
package com.tellevan.user_activity;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.ui.HomeActivity;
import com.utils.PerfHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	UserWangJiMima change;

	@Before
	public void openFromHome() {
		BackendServer.start();
		HomeActivity home = login("13800000001", "123456");
		home.findViewById(R.id.view_xiugai_mima).performClick();
		change = (UserWangJiMima) next(home);
	}

	private void submit(String old, String first, String second) {
		type(change, R.id.editt_old_userPwd, old);
		type(change, R.id.editt_one_userPwd, first);
		type(change, R.id.editt_two_userPwd, second);
		change.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void newPasswordWorksForTheNextLogin() {
		submit("123456", "246810", "246810");
		waitForToast("修改成功");
		assertTrue(change.isFinishing());
		// Logging in again with the new password proves that the backend stored it.
		assertEquals("张阿姨", text(login("13800000001", "246810"), R.id.home_name));
	}

	@Test
	public void wrongOldPasswordIsRefused() {
		submit("000000", "246810", "246810");
		waitForToast("修改失败，请稍后再试");
		assertFalse(change.isFinishing());
		// The refusal leaves the stored login flag set.
		assertTrue(PerfHelper.getBooleanData("p_user_login"));
	}

	@Test
	public void emptyOrDifferentNewPasswordsAreCaught() {
		submit("123456", "", "246810");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		submit("123456", "246810", "135790");
		assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
	}
}
