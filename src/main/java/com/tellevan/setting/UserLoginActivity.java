/*
 * Login screen that reads a phone number and password and, when both are non-empty, runs
 * CurrentAync off the UI thread to post them to the login URL. The JSON reply is parsed into a
 * Data holding the reply code and one Listitem built from userInfo. On the UI thread, code "1"
 * stores the user's id, level, nick and vip id through PerfHelper, then marks the user logged in
 * and closes the screen. Other buttons open the SMS registration and password-recovery screens,
 * and a child activity returning result code 1 with data also counts as logged in.
 */
package com.tellevan.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.app.ShareApplication;
import com.tellevan.datasource.DNDataSource;
import com.tellevan.entity.Data;
import com.tellevan.entity.Listitem;
import com.tellevan.loadimage.Utils;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserLoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Captured by the async task so its dialog and toast calls can reach this activity.
	 */
	public Context mContext = this;
	private EditText ed_userName, ed_userPwd;
	private String userName = "", userPwd = "";
	TextView text, push_state;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_login);
		init();
	}

	public void init() {
		findViewById(R.id.user_center_login_btn).setOnClickListener(this);
		findViewById(R.id.user_center_zhuce).setOnClickListener(this);
		findViewById(R.id.wjmm).setOnClickListener(this);
		ed_userName = (EditText) findViewById(R.id.user_center_login_name_ed);
		ed_userPwd = (EditText) findViewById(R.id.user_center_login_pwd_ed);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.wjmm:
			startActivity(new Intent(UserLoginActivity.this,UserSmsGetPass.class));
			break;
		case R.id.user_center_zhuce:
			Intent intent = new Intent();
			intent.setClass(UserLoginActivity.this, UserSMS.class);
			startActivity(intent);
			 
			break;
		case R.id.user_center_login_btn:
				userName = ed_userName.getText().toString();
				userPwd = ed_userPwd.getText().toString();
				// The check is on the raw text, so input made only of spaces counts as non-empty
				// and is sent.
				if (!userName.equals("") && !userPwd.equals("")) {
					Utils.showProcessDialog(mContext, "正在登录...");
					 new CurrentAync().execute((Void) null);
				} else {
					Utils.showToast("账号和密码不能为空");
				}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode rather than requestCode, so any started activity that returns 1
		// with a non-null intent logs the user in.
		switch (resultCode) {
		case 1:
			if (data != null)
				 isIanding();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 标记为已登录并关闭页面
	public void isIanding() {
		Log.e("sdfsdf","sdfsdf");
		PerfHelper.setInfo("p_user_login", true);
		finish();
	}

	/**
	 * Returns null on any exception; otherwise a map whose "code" is the reply's code string and
	 * whose "result" is the parsed item list.
	 */
	class CurrentAync extends
			AsyncTask<Void, Void, HashMap<String, Object>> {

		public CurrentAync() {
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("user.phone", userName));
			param.add(new BasicNameValuePair("user.passWord", userPwd));
			String url = ShareApplication.share.getResources().getString(R.string.citylife_loginUserInfo_url);
			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			try {
				String json = DNDataSource.list_FromNET(url, param);
				if (ShareApplication.debug)
					System.out.println("用户登录返回:" + json);

				Data data = parseJson(json);
				mhashmap.put("code", data.obj1);
				mhashmap.put("result", data.list);
			} catch (Exception e) {
				e.printStackTrace();
				mhashmap = null;
			}
			return mhashmap;
		}

		/**
		 * When code is present and not 1, only the code is returned and the list stays empty; a
		 * non-numeric code makes getInt throw, so doInBackground returns null. When code is 1 or
		 * missing, one item is always added, even if reading userInfo fails part way.
		 */
		public Data parseJson(String json) throws Exception {
			Data data = new Data();
			JSONObject jsonobj = new JSONObject(json);
			if (jsonobj.has("code")) {
				if (jsonobj.getInt("code") != 1) {
					data.obj1 = jsonobj.getString("code");
					return data;
				}
				data.obj1 = jsonobj.getString("code");
			}
			Listitem o = new Listitem();
			try {
				JSONObject obj = jsonobj.getJSONObject("userInfo");
				if (obj.has("id"))
					o.nid = obj.getString("id");
				if (obj.has("nick"))
					o.title = obj.getString("nick");
				o.other = obj.toString();
				if (obj.has("Shops")) {
					o.other1 = obj.getString("Shops");
					// This value is overwritten by the user's level in onPostExecute when the code
					// is "1", so it only lasts when a later step skips that branch.
					PerfHelper.setInfo(
							"p_share_age_setting",
							obj.getJSONObject("Shops").getString("id"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			o.getMark();
			data.list.add(o);
			return data;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			// Network state is checked after the request, so with no connection the network error
			// is shown instead of the request-failure message.
			if (!Utils.isNetworkAvailable(mContext)) {
				Utils.showToast(R.string.network_error);
			} else {
				if (result == null) {
					Toast.makeText(mContext, "请求失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				} else if ("0".equals(result.get("code"))) {
					Toast.makeText(mContext, "登录失败，请输入正确的用户名和密码",
							Toast.LENGTH_SHORT).show();
				} else if ("1".equals(result.get("code"))) {
					// Taking item 0 is only reached for code "1", where parseJson always adds
					// exactly one item.
					ArrayList<Listitem> user_listArrayList = (ArrayList<Listitem>) result
							.get("result");
					PerfHelper.setInfo("p_user_setting",
							user_listArrayList.get(0).nid);
					PerfHelper.setInfo("p_share_age_setting", user_listArrayList.get(0).level);
					PerfHelper.setInfo("p_share_name_setting", user_listArrayList.get(0).title);
					// A vip id that is null, "0" or empty is stored as "0"; any other value is
					// stored as is.
					if(user_listArrayList.get(0).vip_id == null || user_listArrayList.get(0).vip_id.equals("0") || user_listArrayList.get(0).vip_id.equals(""))
						PerfHelper.setInfo("p_app_setting", "0");
					else
						PerfHelper.setInfo("p_app_setting", user_listArrayList.get(0).vip_id);
					isIanding();
				} else if ("2".equals(result.get("code"))) {
				}
			}
		}
	}

}
