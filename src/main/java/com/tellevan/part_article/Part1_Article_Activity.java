/*
 * Shows the details of one order that arrives as a JSON string in the "json" extra. onCreate sets
 * up the titleless window, the header and the back button, stores the extra, and then calls
 * findview. findview binds the text views and copies each JSON key that is present into its view,
 * with a fixed label in front. When a contactWay is present, it also makes the phone button open
 * the dialer with that number.
 */
package com.tellevan.part_article;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.baseui.BaseActivity;
import com.tellevan.loadimage.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Part1_Article_Activity extends BaseActivity {
	private WebView mWebView;
	private TextView title;
	private TextView text_title;
	private TextView tite_time;
	private TextView text_1;
	private TextView text_2;
	private TextView text_3;
	private TextView text_4;
	private TextView text_5;
	private TextView text_6;
	private TextView text_7;
	private TextView text_phone;
	private String id;
	String json = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, and here even before super.onCreate, because requesting
		// a window feature after content has been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_zhichuliusui);
		((TextView) findViewById(R.id.title_title)).setText("详情");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Part1_Article_Activity.this.finish();
			}
		});
		// Read once here; findview parses this string, so it has to be assigned before that call.
		json = getIntent().getStringExtra("json");
		findview();
	}

	@Override
	public void things(View view) {

	}

	public void findview() {
		title = (TextView) findViewById(R.id.title);
		tite_time = (TextView) findViewById(R.id.title_time);
		text_1 = (TextView) findViewById(R.id.item_text1);
		text_2 = (TextView) findViewById(R.id.item_text2);
		text_3 = (TextView) findViewById(R.id.item_text3);
		text_4 = (TextView) findViewById(R.id.item_text4);
		text_5 = (TextView) findViewById(R.id.item_text5);
		text_6 = (TextView) findViewById(R.id.item_text6);
		text_7 = (TextView) findViewById(R.id.item_text7);
		// Keys are checked one by one with has(), so a missing key just leaves that view's layout
		// text. A JSONException at any step skips all later keys but keeps the values already
		// written.
		try {
			final JSONObject js = new JSONObject(json);
			if (js.has("orderId"))
				text_1.setText("订单号:" + js.getString("orderId"));
			// The heading changes to the order-details text only when an orderId is present.
			if (js.has("orderId"))
				title.setText("订单详情");
			if (js.has("optTime"))
				tite_time.setText(js.getString("optTime"));
			if (js.has("workTime"))
				text_2.setText("服务时间:" + js.getString("workTime"));
			if (js.has("floorSpace"))
				text_3.setText("房屋面积:" + js.getString("floorSpace"));
			if (js.has("address"))
				text_4.setText("地址:" + js.getString("address"));
			if (js.has("description"))
				text_5.setText("备注:" + js.getString("description"));
			if (js.has("unitPrice"))
				text_6.setText("单价:" + js.getString("unitPrice"));
			if (js.has("totalPrice"))
				text_7.setText("¥" + js.getString("totalPrice"));
			// Without contactWay this code gives the button no listener. The listener captures the
			// parsed object and reads the number again at click time.
			if (js.has("contactWay"))
				findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// ACTION_DIAL only opens the dialer with the number filled in; the
							// user still has to place the call.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + js.getString("contactWay")));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.showToast("暂无联系电话");
						}
					}
				});

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
