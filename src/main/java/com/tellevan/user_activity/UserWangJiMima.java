/*
 * Password change for the logged-in user. It requires the old password and two new entries, checks
 * that the new entries match, then posts the stored user id with the old and new passwords. A
 * reply with loginResult SUCCESS sets the login flag, replaces the stored reply JSON and password,
 * and closes the screen. A failure only shows a toast. The title-bar back button closes the
 * screen.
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
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserWangJiMima extends Activity implements View.OnClickListener {

	private TextView mButtonLogin;
	private ImageView mButtonReturn;
	private TextView mimawangji;
	private EditText edit_userPwd;
	private EditText edit_userPwd_two;
	private EditText edit_old_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_sms_xiugai);
		((TextView) findViewById(R.id.title_title)).setText("修改密码");
		findViewById(R.id.title_back).setOnClickListener(this);
		initView();

	}

	private void initView() {

		mButtonLogin = (TextView) findViewById(R.id.btn_send);
		edit_old_pwd = (EditText) findViewById(R.id.editt_old_userPwd);
		edit_userPwd = (EditText) findViewById(R.id.editt_one_userPwd);
		edit_userPwd_two = (EditText) findViewById(R.id.editt_two_userPwd);

		mButtonLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.btn_send:
			// The empty check uses trimmed text, and so does the match: "abc " and "abc" count as
			// equal, though the untrimmed first entry is what gets sent and stored.
			if (edit_old_pwd.getText().toString().trim().equals("")
					|| edit_userPwd.getText().toString().trim().equals("")
					|| edit_userPwd_two.getText().toString().trim().equals("")) {
				Utils.showToast("密码不能为空");
			} else if (!edit_userPwd.getText().toString().trim()
					.equals(edit_userPwd_two.getText().toString().trim())) {
				Utils.showToast("两次输入的密码不一样");
			} else {
				Utils.showProcessDialog(UserWangJiMima.this, "正在修改...");
				new CurrentAync().execute((Void) null);
			}

			break;
		}
	}

	class CurrentAync extends AsyncTask<Void, Void, HashMap<String, Object>> {

		public CurrentAync() {

		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... arg0) {

			List<NameValuePair> param = new ArrayList<NameValuePair>();

			// The id is read from the usernameid preference when the task runs, not from any field
			// on this screen.
			param.add(new BasicNameValuePair("auntId",
							PerfHelper.getStringData("usernameid")));
			param.add(new BasicNameValuePair("oldPassword", edit_old_pwd
					.getText().toString()));
			param.add(new BasicNameValuePair("newPassword", edit_userPwd
					.getText().toString()));

			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			String json = "";

			try {

				// As in the login task, any failure during the request or the parsing becomes a
				// null result.
				json = MySSLSocketFactory.getinfo(getResources().getString(
						R.string.citylife_xiugaimima_url), param);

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
		 * Uses the same loginResult SUCCESS test as login and returns the whole reply so it can be
		 * stored, or null otherwise.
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
			// With no network after the request, the screen closes with an error toast and the
			// result is not looked at.
			if (!Utils.isNetworkAvailable(UserWangJiMima.this)) {
				Utils.showToast(R.string.network_error);
				finish();
			} else {

				if (result == null || result.get("results") == null) {
					Toast.makeText(UserWangJiMima.this, "修改失败，请稍后再试",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(UserWangJiMima.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					String item;

					item = result.get("results").toString();

					// On success the stored reply JSON is replaced by this reply, and the stored
					// password becomes the untrimmed first new-password entry.
					PerfHelper.setInfo("p_user_login", true);
					PerfHelper.setInfo("usernamejson", item);
					PerfHelper.setInfo("userpassword", edit_userPwd.getText()
							.toString());
					finish();
				}
			}
		}
	}
}
