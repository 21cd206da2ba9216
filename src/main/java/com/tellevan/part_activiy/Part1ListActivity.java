/*
 * Shows the order list screen: it sets the title, hides the right title button, makes the back
 * button finish, and hosts one DingdanListFragment under a fixed tag.
 */
package com.tellevan.part_activiy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.artivleactivity.BaseFragmentActivity;
import com.tellevan.part_fragment.DingdanListFragment;

/**
 * 订单列表
 */
public class Part1ListActivity extends BaseFragmentActivity {

	private static final String TAG = "DingdanListFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_part);
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_title)).setText("我的订单");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// After a recreation the fragment manager restores the tagged fragment, so the fragment is
		// added only when it is absent.
		if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.part_content, DingdanListFragment.newInstance(TAG, TAG), TAG).commit();
		}
	}
}
