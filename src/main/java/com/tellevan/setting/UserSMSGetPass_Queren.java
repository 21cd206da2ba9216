/*
 * Sets a new password for a phone number already checked by SMS captcha. The phone number and
 * captcha arrive as intent extras, the user types the password twice, and CurrentAyncQueRen posts
 * all three in the background. The reply's code then decides, on the UI thread, which toast shows,
 * what login flag is stored and whether the screen closes.
 */
package com.tellevan.setting;

import android.app.Activity;
import android.content.res.Resources.NotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.app.ShareApplication;
import com.tellevan.datasource.DNDataSource;
import com.tellevan.entity.Data;
import com.tellevan.loadimage.Utils;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserSMSGetPass_Queren extends Activity implements OnClickListener{

	private View btn_register,btn_return;
	private EditText edit_nickname,edit_pass1,edit_pass2;
	private String phone="",captcha="";
	int sex=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_sms_zhuce);
		// getStringExtra yields null for an absent extra, replacing the "" defaults;
		// UserSmsGetPass puts both extras after its captcha check returns code "1".
		phone=getIntent().getStringExtra("phone");
		captcha=getIntent().getStringExtra("captcha");
		initView();
	}

	private void initView() {
		findViewById(R.id.title_back).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.title_title)).setText("完成注册");
		btn_return=findViewById(R.id.title_back);
		btn_return.setOnClickListener(this);
		edit_nickname=(EditText)findViewById(R.id.editt_user_register_nickName);
		edit_pass1=(EditText)findViewById(R.id.editt_user_zhuce_one);
		edit_pass2=(EditText)findViewById(R.id.editt_user_zhuce_two);
		findViewById(R.id.btn_user_queren).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.btn_user_queren:
			// Both checks compare trimmed text, so "   " counts as empty and "abc " matches "abc";
			// the task also sends the trimmed value.
			if(edit_pass1.getText().toString().trim().equals(""))
			{
				Utils.showToast("密码不能为空");
				return;
			}
			if(!edit_pass1.getText().toString().trim().equals(edit_pass2.getText().toString().trim()))
			{
				Utils.showToast("前后两次密码输入不一致，请重新输入");
				return;
			}
			Utils.showProcessDialog(UserSMSGetPass_Queren.this, "正在注册...");
			new CurrentAyncQueRen().execute(new Void[]{null});
			break;
		default:
			break;
		}
	}
	

	// Returns true when the string is NOT a number
	public static boolean isNotNumeric(String num) {
		// parseDouble accepts forms such as "12.5", "1e3" or "NaN", which all return false here,
		// while "abc" returns true; a null argument throws NullPointerException, which this catch
		// does not take.
		boolean ch = true;
		try {
			Double.parseDouble(num);
		} catch (NumberFormatException nfe) {
			ch = false;
		}
		return !ch;
	}
	/**
	 * doInBackground returns a map holding only "code", or null when any exception is thrown, and
	 * onPostExecute branches on that.
	 */
	class CurrentAyncQueRen extends AsyncTask<Void, Void, HashMap<String, Object>>  {
		public CurrentAyncQueRen() {
			
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... params) {

			// The password is read from the field here, on the background thread, so it is
			// whatever the field holds when the task runs.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("user.phone", phone));
			list.add(new BasicNameValuePair("user.passWord", edit_pass1.getText().toString().trim()));
			list.add(new BasicNameValuePair("user.captcha", captcha));

			HashMap<String, Object> mhashmap = new HashMap<String, Object>();

			try {
				String json = DNDataSource.list_FromNET(getResources()
						.getString(
								R.string.url_user_zhaohuimima),
						list);
				if (ShareApplication.debug) {
					System.out.println("短信注册返回:" + json);
				}
				// A reply that is not JSON, or one with code 1 but no "userInfo" object, throws
				// inside parseJson and ends in the null result and the request-failed toast.
				Data data = parseJson(json);
				mhashmap.put("code", data.obj1);

				return mhashmap;
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			mhashmap = null;
			return null;
		}

		/**
		 * A code other than 1 is returned at once; otherwise the nickname and phone under
		 * "userInfo" are saved to PerfHelper first. getString turns a JSON 1 or "1" into "1", the
		 * form onPostExecute compares, and a non-numeric code makes getInt throw.
		 */
		public Data parseJson(String json) throws Exception {
			
			Data data = new Data();
			JSONObject jsonobj = new JSONObject(json);
			if (jsonobj.has("code")&&jsonobj.getInt("code")!=1) {
				data.obj1 = jsonobj.getString("code");
				return data;
			}else if (jsonobj.has("code"))
			{
				data.obj1 = jsonobj.getString("code");
			}

			JSONObject obj = jsonobj.getJSONObject("userInfo");
			// Errors while saving the profile fields are ignored, so the code already read still
			// reaches onPostExecute.
			try {
				if (obj.has("nick")) {
					PerfHelper.setInfo("username",
							obj.getString("nick"));
				}
				if (obj.has("phone")) {
					PerfHelper.setInfo("userphone",
							obj.getString("phone"));
				}
			} catch (Exception e) {

			}
			return data;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {

			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			if (result != null) {
				// Only the string "1" counts as success; every other code clears the login flag.
				if (!"1".equals(result.get("code"))) {
					PerfHelper.setInfo("p_user_login", false);
					Utils.showToast("修改失败，请稍后再试");
					return;
				}else
				{
					Utils.showToast("修改成功");
					PerfHelper.setInfo("p_user_login", true);
				}
			} else {
				Utils.showToast("请求失败，请稍后再试");
				return;
			}
			// Runs on success only; a failure keeps the screen so the user can retry.
			finish();
		}
	}	
}
