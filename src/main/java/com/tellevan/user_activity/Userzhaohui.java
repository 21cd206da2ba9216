/*
 * Recovery check that posts the two entered values as card and mobile. If the reply carries a
 * password, it opens UserZhaohuiWangJiMima with that password and the reply's auntid as extras,
 * then closes itself. A reply without a password key, or any failure, shows the check-failed toast
 * and keeps the screen open.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Userzhaohui extends Activity implements View.OnClickListener {

	private TextView mButtonLogin;
	private ImageView mButtonReturn;
	private TextView mimawangji;
	private EditText editt_1;
	private EditText editt_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_sms_wangji);
		((TextView) findViewById(R.id.title_title)).setText("找回密码");
		findViewById(R.id.title_back).setOnClickListener(this);
		initView();

	}

	private void initView() {

		mButtonLogin = (TextView) findViewById(R.id.btn_send);
		editt_1 = (EditText) findViewById(R.id.editt_1);
		editt_2 = (EditText) findViewById(R.id.editt_2);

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
			// Only emptiness is checked here. Neither value has a format or length rule, unlike
			// the 11-character phone rule at login.
			if (editt_1.getText().toString().trim().equals("")
					|| editt_2.getText().toString().trim().equals("")) {
				Utils.showToast("信息不完整");
			} else {
				Utils.showProcessDialog(Userzhaohui.this, "正在核对...");
				new CurrentAync().execute((Void) null);
			}
			break;
		}
	}

	class CurrentAync extends AsyncTask<Void, Void, HashMap<String, Object>> {
		/**
		 * parseJson sets this on the background thread and onPostExecute reads it. Each submit
		 * creates a new task, so the value never carries over between attempts.
		 */
		String auntid = "";

		public CurrentAync() {

		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... arg0) {

			List<NameValuePair> param = new ArrayList<NameValuePair>();

			param.add(new BasicNameValuePair("card", editt_1.getText()
					.toString()));
			param.add(new BasicNameValuePair("mobile", editt_2.getText()
					.toString()));

			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			String json = "";

			try {

				json = MySSLSocketFactory.getinfo(getResources().getString(
						R.string.citylife_wangji_url), param);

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
		 * Keyed on password: when it is present, auntid must also be present, or getString throws
		 * and doInBackground returns null. Without a password the result is null.
		 */
		public String parseJson(String json) throws Exception {

			String item = null;
			JSONObject obj = new JSONObject(json);

			if (obj.has("password")) {
				auntid = obj.getString("auntid");
				item = obj.getString("password");
			}
			return item;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			if (!Utils.isNetworkAvailable(Userzhaohui.this)) {
				Utils.showToast(R.string.network_error);
				finish();
			} else {

				// A null map means an exception, and a null entry means the reply had no password;
				// both lead to the same toast.
				if (result == null || result.get("results") == null) {
					Toast.makeText(Userzhaohui.this, "核对失败，请检查信息",
							Toast.LENGTH_SHORT).show();
				} else {

					Intent intent = new Intent();
					intent.setClass(Userzhaohui.this,
							UserZhaohuiWangJiMima.class);

					String item;
					item = result.get("results").toString();
					// These extra names must match what UserZhaohuiWangJiMima reads. password
					// fills its hidden old-password field, and auntId becomes the account id sent
					// with the change.
					intent.putExtra("password", item);
					intent.putExtra("auntId", auntid);
					startActivity(intent);
					finish();
				}
			}
		}
	}
}
