/*
 * Shows the init layout, waits three seconds, then opens the home screen if the stored login flag
 * is set and the login screen if not, finishing itself either way. The handler runs that delayed
 * step and also reacts to messages by routing or by showing an error and closing. onDestroy clears
 * the handler so the delayed step cannot open a screen after this one is gone.
 */
package com.tellevan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.baseui.BaseInitAcitvity;
import com.tellevan.loadimage.Utils;
import com.tellevan.user_activity.UserLogin;
import com.utils.PerfHelper;

public class InitAcitvity extends BaseInitAcitvity{

	Context mContext ;
	boolean isfrist=true;

	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
		    case 1001:
		    	
			    begin_StartActivity();
     
				break;
				
			case 1004: {
				// With no network the network-error toast is shown, otherwise the server-error
				// toast; the activity closes in both cases.
				if (!Utils.isNetworkAvailable(InitAcitvity.this)) {
					Utils.showToast(R.string.network_error);
					finish();
					return;
				} else {
					Utils.showToast(com.example.palmtrends_utils.R.string.server_error);
					finish();
				}

			}
			break;
			}

			super.handleMessage(msg);
		};
	};

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_init);
		initDataUserInfo();

	}

	@Override
	protected void onResume() {
		super.onResume();
		

	}

	
	int i=0;
	public void initDataUserInfo(){
		
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				begin_StartActivity();
			}
		}, 3000);
		
	}
	
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	public void gpslocateend() {
		
	}
	
	@Override
	public void begin_StartActivity() {
		Intent i = new Intent();
		// UserLogin writes this flag true after a successful login and false after a failed one,
		// so it decides which screen the app opens next time.
		if(PerfHelper.getBooleanData("p_user_login")){
			i.setClass(this, HomeActivity.class);
		}else{
			i.setClass(this, UserLogin.class);
		}
		
		startActivity(i);
		this.finish();
		
	}
	
	
	
}
