/*
 * Screen that only inflates the review layout when it is created; none of its fields are assigned
 * in the code here, and its click hook handles no view.
 */
package com.tellevan.setting;

import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.baseui.BaseActivity;
import com.tellevan.entity.Listitem;

public class ST_IPActivity extends BaseActivity {
	
	ImageView titleimg,send;
	
	TelephonyManager tm;
	
	public boolean isEmailNotNull = true;
	
	private Listitem mCurrentItem;
	
	public EditText  info;
	
	public TextView zishu_textView;
	
	public String menuId = null;
	
	Vibrator vibrator;
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_st_review);
	}

	/**
	 * Left empty, so no view id is handled here, unlike the title-back case other screens handle
	 * in this same hook.
	 */
	@Override
	public void things(View v) {
	}
	
	public void onfindview(){
		
	}

}
