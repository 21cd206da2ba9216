/*
 * Opens a titleless screen with the activity_article_zhichuliusui layout, the same layout
 * Part1_Article_Activity uses, and makes its back button finish the activity. It also declares
 * eight input views and a click handler; initView binds those views by id and routes their clicks
 * to onClick.
 */
package com.tellevan.part_article;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;

public class Part2_Article_liusui_Activity extends Activity implements View.OnClickListener {

	private EditText cf_address, dd_address, jine;
	private TextView cf_date, dd_date, traffic, coin, fujian;
	Dialog alertDialog;

	final String[] arrayFruit = { "出租车", "地铁", "市内巴士" };
	int item_id = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView, because a window feature must be
		// requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_article_zhichuliusui);

		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Part2_Article_liusui_Activity.this.finish();
			}
		});
	}

	/**
	 * Every id bound here must exist in the loaded layout. Each cast result is used at once to set
	 * a listener, so a missing id fails with a NullPointerException.
	 */
	private void initView() {
		cf_address = (EditText) findViewById(R.id.article_cf_address);
		dd_address = (EditText) findViewById(R.id.article_dd_address);
		jine = (EditText) findViewById(R.id.article_jine);
		cf_date = (TextView) findViewById(R.id.article_cf_date);
		dd_date = (TextView) findViewById(R.id.article_dd_date);
		traffic = (TextView) findViewById(R.id.article_traffic);
		coin = (TextView) findViewById(R.id.article_coin);
		fujian = (TextView) findViewById(R.id.article_fujian);

		cf_address.setOnClickListener(this);
		dd_address.setOnClickListener(this);
		jine.setOnClickListener(this);
		cf_date.setOnClickListener(this);
		dd_date.setOnClickListener(this);
		traffic.setOnClickListener(this);
		coin.setOnClickListener(this);
		fujian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
