/*
 * Login screen that requires both fields to be filled and the phone to have 11 characters, then
 * posts phone and password on a background task and reads the JSON reply. A reply whose
 * loginResult is SUCCESS is kept whole. On that path the login flag, the reply JSON, the phone and
 * the password are stored in preferences, and the home screen replaces this one. A thrown
 * exception, a missing key or any other value reaches onPostExecute as a null map or null entry,
 * which shows a failure toast and clears the flag.
 */
package com.tellevan.user_activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.app.ShareApplication;
import com.tellevan.dao.MySSLSocketFactory;
import com.tellevan.loadimage.Utils;
import com.tellevan.ui.HomeActivity;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserLogin extends Activity implements View.OnClickListener {

	private TextView mButtonLogin;
	private ImageView mButtonReturn;
	private TextView mimawangji;
	private EditText edit_userName;
	private EditText edit_userPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_login);
		((TextView) findViewById(R.id.title_title)).setText("登录");
		findViewById(R.id.title_back).setVisibility(View.GONE);
		initView();

	}

	private void initView() {

		mButtonLogin = (TextView) findViewById(R.id.btn_login_login);
		edit_userName = (EditText) findViewById(R.id.editt_user_login_userName);
		edit_userPwd = (EditText) findViewById(R.id.editt_user_login_userPwd);
		mButtonLogin.setOnClickListener(this);
		findViewById(R.id.wangjimi).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.btn_login_login:
			// The checks use trimmed text, so input of only spaces counts as empty and "
			// 13800000000 " passes the 11-character rule, but doInBackground sends the untrimmed
			// field contents.
			if (edit_userName.getText().toString().trim().equals("")
					|| edit_userPwd.getText().toString().trim().equals("")) {
				Utils.showToast("账号或者密码不能为空");
			} else if (edit_userName.getText().toString().trim().length() != 11) {
				Utils.showToast("请输入正确的手机号");

			} else {
				Utils.showProcessDialog(UserLogin.this, "正在登录...");
				// The dialog opened here is closed at the start of onPostExecute, whatever the
				// outcome.
				new CurrentAync().execute((Void) null);
			}
			break;
		case R.id.wangjimi:
			intent.setClass(this, Userzhaohui.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class CurrentAync extends AsyncTask<Void, Void, HashMap<String, Object>> {

		public CurrentAync() {

		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... arg0) {

			List<NameValuePair> param = new ArrayList<NameValuePair>();

			param.add(new BasicNameValuePair("mobile", edit_userName.getText()
					.toString()));
			param.add(new BasicNameValuePair("password", edit_userPwd.getText()
					.toString()));

			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			String json = "";

			try {

				// The request and the parsing share one try, so any exception, such as a missing
				// URL resource or an unparseable reply, turns the whole result into null instead
				// of a map.
				json = MySSLSocketFactory.getinfo(getResources().getString(
						R.string.citylife_loginUserInfo_url), param);

				if (ShareApplication.debug)
					System.out.println("用户登录返回:" + json);

				String data = parseJson(json);
				mhashmap.put("results", data);

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				mhashmap = null;
			} catch (Exception e) {
				e.printStackTrace();
				mhashmap = null;
			}

			return mhashmap;

		}

		/**
		 * Returns the reply re-serialised when loginResult equals SUCCESS exactly, with matching
		 * case. It returns null when the key is absent or holds any other value. Invalid JSON
		 * throws, and doInBackground turns that into a null map.
		 */
		public String parseJson(String json) throws Exception {

			JSONObject obj = new JSONObject(json);

			if (obj.has("loginResult")) {
				if (obj.getString("loginResult").equals("SUCCESS")) {
					return obj.toString();
				} else {
					return null;
				}
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			// Network state is checked again after the request. With no connection the toast is
			// shown and the screen closes, even if the request had succeeded.
			if (!Utils.isNetworkAvailable(UserLogin.this)) {
				Utils.showToast(R.string.network_error);
				finish();
			} else {

				// A null map means an exception occurred, and a null entry means parseJson
				// rejected the reply.
				if (result != null && result.get("results") != null) {

					String item;

					item = result.get("results").toString();

					// InitAcitvity reads p_user_login to pick the start screen. The
					// password-change screen later overwrites usernamejson and userpassword.
					PerfHelper.setInfo("p_user_login", true);
					PerfHelper.setInfo("usernamejson", item);
					PerfHelper.setInfo("userphone", edit_userName.getText()
							.toString());
					PerfHelper.setInfo("userpassword", edit_userPwd.getText()
							.toString());

					Intent intent = new Intent();
					intent.setClass(UserLogin.this, HomeActivity.class);
					startActivity(intent);

					finish();
				} else {
					Toast.makeText(UserLogin.this, "登录失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					PerfHelper.setInfo("p_user_login", false);

				}
			}
		}
	}
}
