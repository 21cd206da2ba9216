/*
 * Shows a screen with four collapsible sections and a button. onCreate sets the header from the
 * "title" extra and calls findview. findview makes this activity the click listener of the four
 * arrow rows and the button, and keeps references to each section and its arrow icon. onClick
 * expands or collapses the section whose arrow row was tapped and swaps its icon. The button opens
 * Part4_YishengPiArticleActivity.
 */
package com.tellevan.part_article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.artivleactivity.BaseFragmentActivity;

public class Part4_ShengPiActivity extends BaseFragmentActivity implements View.OnClickListener {

	private View layout_1, layout_2, layout_3, layout_4;
	private ImageView layout_jiantou_1_img, layout_jiantou_2_img, layout_jiantou_3_img, layout_jiantou_4_img;
	private TextView layout_2_text_1, layout_2_text_2, layout_2_text_3, layout_2_text_4, layout_2_text_5, layout_2_text_6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_sp);
		findViewById(R.id.title_back).setVisibility(View.VISIBLE);
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_title)).setText(getIntent().getStringExtra("title"));

		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Part4_ShengPiActivity.this.finish();
			}
		});
		findview();
	}

	public void findview() {
		// Listeners are registered before the section fields are assigned. That is harmless
		// because clicks are delivered only after onCreate returns, and by then all eight fields
		// are set.
		findViewById(R.id.layout1_jiantou_view).setOnClickListener(this);
		findViewById(R.id.layout2_jiantou_view).setOnClickListener(this);
		findViewById(R.id.layout3_jiantou_view).setOnClickListener(this);
		findViewById(R.id.layout4_jiantou_view).setOnClickListener(this);

		layout_1 = findViewById(R.id.layout_1);
		layout_2 = findViewById(R.id.layout_2);
		layout_3 = findViewById(R.id.layout_3);
		layout_4 = findViewById(R.id.layout_4);

		layout_jiantou_1_img = (ImageView) findViewById(R.id.layout1_jiantou);
		layout_jiantou_2_img = (ImageView) findViewById(R.id.layout2_jiantou);
		layout_jiantou_3_img = (ImageView) findViewById(R.id.layout3_jiantou);
		layout_jiantou_4_img = (ImageView) findViewById(R.id.layout4_jiantou);

		findViewById(R.id.btn_sp).setOnClickListener(this);
	}

	public void things(View view) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Switching on R.id values requires them to be compile-time constants, which they are in
		// an application module but not in a library module.
		switch (v.getId()) {
		case R.id.layout1_jiantou_view:
			// Each case toggles on the section's current visibility. VISIBLE becomes GONE with
			// jiantou_xia, and anything else, GONE or INVISIBLE, becomes VISIBLE with
			// jiantou_shang. The icon shown before the first tap comes from the layout, not from
			// this code.
			if (layout_1.getVisibility() == View.VISIBLE) {
				layout_1.setVisibility(View.GONE);
				layout_jiantou_1_img.setImageResource(R.drawable.jiantou_xia);
			} else {
				layout_1.setVisibility(View.VISIBLE);
				layout_jiantou_1_img.setImageResource(R.drawable.jiantou_shang);
			}
			break;
		// Same toggle for section 2; sections 3 and 4 repeat it, each pairing its own layout with
		// its own arrow image.
		case R.id.layout2_jiantou_view:
			if (layout_2.getVisibility() == View.VISIBLE) {
				layout_2.setVisibility(View.GONE);
				layout_jiantou_2_img.setImageResource(R.drawable.jiantou_xia);
			} else {
				layout_2.setVisibility(View.VISIBLE);
				layout_jiantou_2_img.setImageResource(R.drawable.jiantou_shang);
			}
			break;
		case R.id.layout3_jiantou_view:
			if (layout_3.getVisibility() == View.VISIBLE) {
				layout_3.setVisibility(View.GONE);
				layout_jiantou_3_img.setImageResource(R.drawable.jiantou_xia);
			} else {
				layout_3.setVisibility(View.VISIBLE);
				layout_jiantou_3_img.setImageResource(R.drawable.jiantou_shang);
			}
			break;
		case R.id.layout4_jiantou_view:
			if (layout_4.getVisibility() == View.VISIBLE) {
				layout_4.setVisibility(View.GONE);
				layout_jiantou_4_img.setImageResource(R.drawable.jiantou_xia);
			} else {
				layout_4.setVisibility(View.VISIBLE);
				layout_jiantou_4_img.setImageResource(R.drawable.jiantou_shang);
			}
			break;
		case R.id.btn_sp:
			// The Intent carries no extras, so the started activity receives no data from this
			// screen.
			Intent intent = new Intent();
			intent.setClass(this, Part4_YishengPiArticleActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
