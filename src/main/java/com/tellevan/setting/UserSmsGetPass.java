/*
 * Runs the SMS captcha step that leads to UserSMSGetPass_Queren. The user enters a phone number
 * and asks for a captcha: CurrentAync requests it, and on success it runs a once-a-second
 * countdown on the shared timer that keeps the send button disabled. CurrentYZ then checks the
 * typed captcha; on success it hands the phone number and captcha to the next screen and closes
 * this one. The timer belongs to the activity and is cancelled in onDestroy, which ends any
 * countdown still scheduled.
 */
package com.tellevan.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.app.ShareApplication;
import com.tellevan.datasource.DNDataSource;
import com.tellevan.entity.Data;
import com.tellevan.loadimage.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserSmsGetPass extends Activity implements OnClickListener{

	private View btn_register,btn_return;
	private EditText edit_postbox,edit_pwd_affirm,code_str,editt_user_register_tuijianren;
	private TextView send_sms;
	private String msg_str="此手机号已经被注册";
	String isno="0";
	int sex=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_sms_register);
		// getStringExtra returns null if "isno" was not supplied, replacing the "0" default.
		isno=getIntent().getStringExtra("isno");
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the shared Timer discards any scheduled countdown, so it stops ticking once
		// the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	private void initView() {
		findViewById(R.id.title_back).setVisibility(View.VISIBLE);
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title_title)).setText("注册");
		btn_return=findViewById(R.id.title_back);
		btn_register = findViewById(R.id.btn_user_register_accomplish_register);

		edit_postbox = (EditText) findViewById(R.id.editt_user_register_postbox);
		send_sms=(TextView)findViewById(R.id.send_sms);
		code_str=(EditText)findViewById(R.id.editt_user_register_nickName);
		
		send_sms.setOnClickListener(this);
		btn_return.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.send_sms:
			// The empty test is on the untrimmed text. "  " passes here, then trims to "", which
			// is no digits and shows the digits-only toast.
			if(edit_postbox.getText().toString().equals(""))
			{
				Toast.makeText(UserSmsGetPass.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(isNotNumeric(edit_postbox.getText().toString().trim()))
			{
				Toast.makeText(UserSmsGetPass.this, "手机号只能为数字", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The button is disabled before the request so a second tap cannot start another send.
			// Each failure path in CurrentAync.onPostExecute re-enables it, while success leaves
			// it to the countdown.
			send_sms.setText("正在发送...");
			send_sms.setBackgroundResource(R.drawable.send_sms_huise);
			send_sms.setClickable(false);
			new CurrentAync().execute(new Void[]{null});
			break;
		case R.id.btn_user_register_accomplish_register:
			if(edit_postbox.getText().toString().equals(""))
			{
				Toast.makeText(UserSmsGetPass.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// isNotNumeric trims its argument itself, so this untrimmed call behaves like the
			// trimmed one in the send branch.
			if(isNotNumeric(edit_postbox.getText().toString()))
			{
				Toast.makeText(UserSmsGetPass.this, "手机号只能为数字", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only blankness is checked; any non-empty trimmed text is sent as the captcha.
			if(code_str.getText().toString().trim().length()<1)
			{
				Toast.makeText(UserSmsGetPass.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			Utils.showProcessDialog(UserSmsGetPass.this, "正在验证...");
			new CurrentYZ().execute(new Void[]{null});
			break;
		default:
			break;
		}
	}
	

	// Returns true when the string is NOT a number
	public static boolean isNotNumeric(String num) {
		boolean ch = true;
		try {
			// Example: " 138 " trims to "138" and matches, so the result is false; "", "+86" and
			// "1.5" fail the pattern and return true. A null argument throws NullPointerException
			// from trim, which is not caught.
			if (!num.trim().matches("[0-9]+")) throw new NumberFormatException(num);
		} catch (NumberFormatException nfe) {
			ch = false;
		}
		return !ch;
	}
	/**
	 * Seconds left in the send-button countdown. CurrentAync's constructor writes it, and the
	 * countdown task decrements it, only on the UI thread.
	 */
	private int recLen = 60;    
    /**
     * One Timer serves the activity's whole life: each successful send schedules one more task on
     * it, and onDestroy cancels it.
     */
    Timer timer = new Timer();
	
	/**
	 * Checks the entered captcha for the phone number in the background; any exception yields
	 * null, which is shown as a failed request.
	 */
	class CurrentYZ extends AsyncTask<Void, Void, HashMap<String, Object>>  {

		public CurrentYZ() {
			
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... params) {

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("phone", edit_postbox.getText().toString().trim()));
			param.add(new BasicNameValuePair("captcha", code_str.getText().toString().trim()));
			param.add(new BasicNameValuePair("type", "2"));
			
			String url = ShareApplication.share.getResources().getString(
					R.string.url_user_yzmyz);
			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			try {
				String json = DNDataSource.list_FromNET(url, param);
				if (ShareApplication.debug) {
					System.out.println("用户登录返回:" + json);
				}
				System.out.println(json);
				Data data = parseJson(json);
				mhashmap.put("code", data.obj1);
				mhashmap.put("msg",data.obj);
				return mhashmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mhashmap = null;
			return null;

		}

		/**
		 * Unlike CurrentAync.parseJson, the code is stored without being parsed as an int, so a
		 * non-numeric code does not throw here; a missing "msg" just leaves obj unset.
		 */
		public Data parseJson(String json) throws Exception {

			Data data = new Data();
			JSONObject jsonobj = new JSONObject(json);
			if (jsonobj.has("code")) {
				data.obj1 = jsonobj.getString("code");
			}
			try {
				if (jsonobj.has("msg")) {
					data.obj = jsonobj.getString("msg");
				}
			} catch (Exception e) {
			}

			return data;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			if (result == null) {
				Utils.showToast("请求失败，请稍后再试");
			} else {
				// On "1" the trimmed phone number and captcha go forward as extras and this screen
				// finishes, so pressing back on the next screen does not return here.
				if ("1".equals(result.get("code"))) {
					
					Utils.showToast("验证成功，请完成注册信息");
					Intent intent=new Intent();
					intent.setClass(UserSmsGetPass.this, UserSMSGetPass_Queren.class);
					intent.putExtra("phone", edit_postbox.getText().toString().trim());
					intent.putExtra("captcha", code_str.getText().toString().trim());
					startActivity(intent);
					finish();
				} else if ("0".equals(result.get("code"))) {
					Utils.showToast("验证失败");
					Utils.showToast("验证码错误，请重新输入");
				} else {
					Utils.showToast("验证失败");
				}
			}
		}
		
	}
	
	/**
	 * Requests the SMS captcha. The constructor resets recLen to 60, and each instance owns a
	 * fresh TimerTask, because a TimerTask may be scheduled only once.
	 */
	class CurrentAync extends AsyncTask<Void, Void, HashMap<String, Object>>  {

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				
				runOnUiThread(new Runnable() {      // UI thread
					@Override
					public void run() {
						// Traced from 60: the first tick shows 59 and the sixtieth shows 0. The
						// sixty-first drops to -1, sets "(-1)" and then, in the same run, restores
						// the button, so the button stays disabled for about 61 seconds.
						recLen--;
						send_sms.setText("("+recLen+")秒后再次发送");
						send_sms.setBackgroundResource(R.drawable.send_sms_huise);
						send_sms.setClickable(false);
						if(recLen < 0){
							// stops this countdown task
							cancel();
							// Only this task stops; the Timer stays usable for later sends.
							send_sms.setBackgroundResource(R.drawable.send_sms_btn);
							send_sms.setText("获取验证码");
							send_sms.setClickable(true);
						}
					}
				});
			}
		};

		public CurrentAync() {
			recLen = 60;
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... params) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("type", "2"));
			list.add(new BasicNameValuePair("phone", edit_postbox.getText().toString().trim()));

			HashMap<String, Object> mhashmap = new HashMap<String, Object>();

			try {
				String json = DNDataSource.list_FromNET(getResources()
						.getString(
								R.string.url_user_yzm),
						list);
				if (ShareApplication.debug) {
					System.out.println("短信注册返回:" + json);
				}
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

		public Data parseJson(String json) throws Exception {
			
			Data data = new Data();
			JSONObject jsonobj = new JSONObject(json);
			// A code other than 1 also sets the activity field msg_str, from "msg" or the default
			// text, and onPostExecute shows it for code "0". getInt throws on a non-numeric code,
			// which makes the task return null.
			if (jsonobj.has("code")&&jsonobj.getInt("code")!=1) {
				data.obj1 = jsonobj.getString("code");
				if(jsonobj.has("msg"))
				{
					msg_str=jsonobj.getString("msg");
				}else
				{
					msg_str="此手机号已经被注册";
				}
				return data;
			}else if (jsonobj.has("code"))
			{
				data.obj1 = jsonobj.getString("code");
			}
			
			// With no "code" key neither branch assigns obj1, and it stays as new Data() left it.
			if(jsonobj.has("code"))
			{
				data.obj1 = jsonobj.getString("code");
			}
			return data;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {

			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			if (result == null) {
				Toast.makeText(UserSmsGetPass.this, "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
				send_sms.setBackgroundResource(R.drawable.send_sms_btn);
				send_sms.setText("获取验证码");
				send_sms.setClickable(true);
			} else {
				// Every outcome except "1" restores the button to its clickable state. "0" shows
				// msg_str as parseJson set it, while "2", "3" and unknown codes all show the same
				// failure toast.
				if ("0".equals(result.get("code"))) {
					Toast.makeText(UserSmsGetPass.this, msg_str, Toast.LENGTH_SHORT).show();
					send_sms.setBackgroundResource(R.drawable.send_sms_btn);
					send_sms.setText("获取验证码");
					send_sms.setClickable(true);
				} else if("2".equals(result.get("code")))
				{
					Toast.makeText(UserSmsGetPass.this, "验证码发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
					send_sms.setBackgroundResource(R.drawable.send_sms_btn);
					send_sms.setText("获取验证码");
					send_sms.setClickable(true);
				}else if("3".equals(result.get("code")))
				{
					Toast.makeText(UserSmsGetPass.this, "验证码发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
					send_sms.setBackgroundResource(R.drawable.send_sms_btn);
					send_sms.setText("获取验证码");
					send_sms.setClickable(true);
				}else if("1".equals(result.get("code")))
				{
					Toast.makeText(UserSmsGetPass.this, "验证码成功，请注意查收", Toast.LENGTH_SHORT).show();
					
					// The first tick comes after one second and then every second, and the button
					// stays disabled from the click until the countdown restores it.
					timer.schedule(task, 1000, 1000);
					
				}else {
					Toast.makeText(UserSmsGetPass.this, "验证码发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
					send_sms.setBackgroundResource(R.drawable.send_sms_btn);
					send_sms.setText("获取验证码");
					send_sms.setClickable(true);
				}
			}
		}
	}
}
