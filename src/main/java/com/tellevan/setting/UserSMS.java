/*
 * First step of SMS registration: the user enters a phone number and requests a code, then enters
 * the code to verify it before moving on. CurrentAync posts the phone with type 1 to the code URL,
 * and on reply "1" schedules a countdown task on the shared Timer that keeps the send button
 * disabled. CurrentYZ posts the phone, the entered code and type 1 to the same URL, and on "1"
 * opens UserSMS_Queren with the phone and code and then closes this screen. recLen is the
 * countdown both tasks and the constructor share, and onDestroy cancels the Timer so no tick runs
 * after the screen is gone.
 */
package com.tellevan.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

public class UserSMS extends Activity implements View.OnClickListener {
	private EditText edit_postbox, edit_pwd_affirm, editt_user_register_tuijianren;
	private View btn_return, btn_register;
	private TextView send_sms;
	private EditText code_str;
	
	/**
	 * Default message for reply code "0"; parseJson replaces it with the server's msg whenever a
	 * non-1 code comes back.
	 */
	private String msg_str="此手机号已经被注册";
	
	String isno = "0";
	int sex=1;
	/**
	 * Seconds left in the resend countdown; it is reset to 60 each time a CurrentAync is
	 * constructed.
	 */
	private int recLen=60;

	/**
	 * One Timer serves the whole activity; each send schedules a fresh task on it.
	 */
	Timer timer=new Timer(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it sits between super.onCreate and the
		// layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_sms_register);
		isno = getIntent().getStringExtra("isno");
		initView();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	private void initView() {
		findViewById(R.id.title_back).setVisibility(View.VISIBLE);
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_title)).setText("注册");
		
		btn_return = findViewById(R.id.title_back);
		btn_register = findViewById(R.id.btn_user_register_accomplish_register);

		edit_postbox = (EditText) findViewById(R.id.editt_user_register_postbox);
		send_sms = (TextView) findViewById(R.id.send_sms);
		code_str = (EditText) findViewById(R.id.editt_user_register_nickName);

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
			// The empty check uses the untrimmed text but the numeric check trims, so "  " passes
			// the first test and is then rejected as not numeric.
			if (edit_postbox.getText().toString().equals("")){
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			}else if (isNotNumeric(edit_postbox.getText().toString().trim()))
            {
                Toast.makeText(this,"手机号只能为数字",Toast.LENGTH_SHORT).show();
            }else{
				// The button is disabled before the request so repeated taps cannot start a second
				// one; every failure branch in onPostExecute enables it again.
				send_sms.setText("正在发送...");
				send_sms.setBackgroundResource(R.drawable.send_sms_huise);
				send_sms.setClickable(false);
				new CurrentAync().execute((Void) null);
			}
			break;
		case R.id.btn_user_register_accomplish_register:
			if (edit_postbox.getText().toString().equals("")){
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			}else if (isNotNumeric(edit_postbox.getText().toString()))
            {
                Toast.makeText(this,"手机号只能为数字",Toast.LENGTH_SHORT).show();
            }else if (code_str.getText().toString().trim().length()<1) {
                Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
			}else {
                Utils.showProcessDialog(this, "正在验证...");
                new CurrentYZ().execute((Void) null);
			}
			break;
		default:
			break;
		}

	}
	// 返回true表示不是数字
	public static boolean isNotNumeric(String num)
    {
        boolean isNotNumberic = true;
        try
        {
            // The thrown exception only routes control to the catch; a null argument throws
            // NullPointerException instead, which the catch does not cover.
            if (!num.trim().matches("[0-9]+")) throw new NumberFormatException(num);
            isNotNumberic = false;
        }
        catch (NumberFormatException e)
        {
            isNotNumberic = true;
        }
        return isNotNumberic;
    }

	
	class CurrentAync extends
	AsyncTask<Void, Void, HashMap<String, Object>> {

		// 倒计时，每秒刷新一次按钮
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				 runOnUiThread(new Runnable() {      // UI thread
	            public void run() {
	            	// The countdown starts at 60, so the first tick shows 59. On the 61st tick
	            	// recLen reaches -1 and the button is restored in that same tick, about 61
	            	// seconds after scheduling.
	            	recLen--;
	            	
	            	send_sms.setText("("+recLen+")秒后再次发送");
	            	send_sms.setBackgroundResource(R.drawable.send_sms_huise);
	            	send_sms.setClickable(false);
	                if(recLen<0){
	                	send_sms.setBackgroundResource(R.drawable.send_sms_btn);
	                	send_sms.setText("获取验证码");
	                	send_sms.setClickable(true);
	                	// Cancelling the task stops its future runs but leaves the Timer usable
	                	// for the next send.
	                	task.cancel();
	                }
	            }
	        });
			}
		};

		public CurrentAync() {
			recLen=60;
		}
		@Override
		protected HashMap<String, Object> doInBackground(Void... params) {

			//进行数据的提交
			ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("type", "1"));
			list.add(new BasicNameValuePair("phone", edit_postbox.getText().toString().trim()));

			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			try {
				String json = DNDataSource
						.list_FromNET(
								UserSMS.this.getResources().getString(R.string.url_user_yzm),
								list);
				if (ShareApplication.debug)
					System.out.println("短信注册返回:" + json);

				// Only the code is kept from the reply; any server message goes into msg_str as a
				// side effect of parseJson.
				Data data = parseJson(json);

				mhashmap.put("code", data.obj1);


			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				mhashmap = null;
			} catch (Exception e) {
				e.printStackTrace();
				mhashmap = null;
			}

			return mhashmap;
		}
		public Data parseJson(String json) throws Exception
		{
			Data data = new Data();
			JSONObject jsonobj = new JSONObject(json);
			if(jsonobj.has("code"))
			{
				// For any code other than 1, msg_str is set here on the background thread and read
				// in onPostExecute when the code is "0".
				if(jsonobj.getInt("code")!=1){
					data.obj1=jsonobj.getString("code");
					if(jsonobj.has("msg")){
					    // msg_str is shown only for code "0".
					    msg_str = jsonobj.getString("msg");
                    }else
                        msg_str = "此手机号已经被注册";
					return data;
				}
				data.obj1=jsonobj.getString("code");
			}
			
			if(jsonobj.has("code"))
				data.obj1=jsonobj.getString("code");
			return data;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			// A null result shows the generic failure, and code "0" shows msg_str. Codes "2" and
			// "3", as well as any other code that is not "1", show the send-failure toast and
			// restore the button.
			if (result == null || "0".equals(result.get("code"))) {
				Toast.makeText(UserSMS.this, result == null ? "请求失败，请稍后再试" : msg_str, Toast.LENGTH_SHORT).show();
				send_sms.setBackgroundResource(R.drawable.send_sms_btn);
				send_sms.setText("获取验证码");
				send_sms.setClickable(true);
			}else if ("2".equals(result.get("code"))) {
				Toast.makeText(UserSMS.this, "验证码发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
				send_sms.setBackgroundResource(R.drawable.send_sms_btn);
				send_sms.setText("获取验证码");
				send_sms.setClickable(true);
			}else if ("3".equals(result.get("code"))) {
				Toast.makeText(UserSMS.this, "验证码发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
				send_sms.setBackgroundResource(R.drawable.send_sms_btn);
				send_sms.setText("获取验证码");
				send_sms.setClickable(true);
			}else if ("1".equals(result.get("code"))) {			
				Toast.makeText(UserSMS.this, "验证码成功，请注意查收", Toast.LENGTH_SHORT).show();
				// The first tick runs after 1000 ms and then every 1000 ms; the button stays
				// disabled from the click until the countdown ends.
				timer.schedule(task, 1000, 1000);
			}else{
				Toast.makeText(UserSMS.this, "验证码发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
				send_sms.setBackgroundResource(R.drawable.send_sms_btn);
				send_sms.setText("获取验证码");
				send_sms.setClickable(true);
			}
		}
	}
	
	
	
	/**
	 * Verifies the entered code. The result is null on any exception; otherwise "code" and "msg"
	 * are taken from the reply.
	 */
	class CurrentYZ extends AsyncTask<Void, Void, HashMap<String,Object>>{
		
		public CurrentYZ(){
			
		}
		@Override
		protected HashMap<String,Object> doInBackground(Void... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("phone", edit_postbox.getText().toString().trim()));
			param.add(new BasicNameValuePair("captcha", code_str.getText().toString().trim()));
			// Posts to the same URL as the send request, adding the entered code as captcha.
			param.add(new BasicNameValuePair("type", "1"));
			
			String url = ShareApplication.share.getResources().getString(R.string.url_user_yzm);
			HashMap<String, Object> mhashmap = new HashMap<String,Object>();
			try {
				String json = DNDataSource.list_FromNET(url, param);
				if(ShareApplication.debug)
					System.out.println("用户登录返回:"+json);
				System.out.println(json);
				Data data = parseJson(json);
				
				mhashmap.put("code",data.obj1);
				mhashmap.put("msg",data.obj);

			} catch (Exception e) {
				e.printStackTrace();
				mhashmap = null;
			}
			
			return mhashmap;
		}
		
		public Data parseJson(String json) throws Exception
		{
			Data data = new Data();
			JSONObject jsonobj = new JSONObject(json);
			if(jsonobj.has("code"))
				data.obj1=jsonobj.getString("code");
			// A failure while reading msg is swallowed, so the code parsed above is still
			// returned.
			try {
			if(jsonobj.has("msg"))
				data.obj=jsonobj.getString("msg");
			}catch (Exception e){
				
			}
			return data;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			if (result == null) {
				Utils.showToast("请求失败，请稍后再试");
			}else if("1".equals(result.get("code"))){
				Utils.showToast("验证成功，请完成注册信息");
				
				Intent intent=new Intent();
				intent.setClass(UserSMS.this,UserSMS_Queren.class);
				intent.putExtra("phone", edit_postbox.getText().toString().trim());
				intent.putExtra("captcha", code_str.getText().toString().trim());
				startActivity(intent);
				finish();
			}else if("0".equals(result.get("code"))){
				Utils.showToast("验证失败");
				Utils.showToast("验证码错误，请重新输入");
			}else {
				Utils.showToast("验证失败");
			}
		}
	}

}
