/*
 * Opens an article page in a WebView. onCreate reads the "id" extra, sets up the WebView and title
 * bar, then starts LoadHtml. In the background, LoadHtml posts the id to the configured address
 * and takes model.url from the JSON reply. On the main thread, it either loads that URL or clears
 * the stored login flag.
 */
package com.tellevan.part_activiy;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.app.ShareApplication;
import com.tellevan.baseui.BaseActivity;
import com.tellevan.datasource.DNDataSource;
import com.tellevan.loadimage.Utils;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ZixunArticleActivity extends BaseActivity {
	private WebView mWebView;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun_article);
		id = getIntent().getStringExtra("id");
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		((TextView) findViewById(R.id.title_title)).setText("详情");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		new LoadHtml().execute((Void) null);
	}

	@Override
	public void things(View view) {

	}

	class LoadHtml extends AsyncTask<Void, Void, HashMap<String, Object>> {
		/**
		 * Written by parseJson and then read by doInBackground, so the status must be stored after
		 * parsing has run.
		 */
		String codes = "1";

		public LoadHtml() {
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... arg0) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("Id", id));
			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			try {
				String json = DNDataSource.list_FromNET(getResources().getString(R.string.citylife_zixun_url), param);
				if (ShareApplication.debug) {
					System.out.println("用户登录返回:" + json);
				}
				String data = parseJson(json);
				mhashmap.put("responseCode", codes);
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
		 * If "code" is missing or equals 1, returns model.url, or "" when there is no url; any
		 * other code sets codes to "0" and returns null. For example, {"code":0} gives "0" and
		 * null. If "model" is missing, this throws, and doInBackground returns null.
		 */
		public String parseJson(String json) throws Exception {
			JSONObject jsonobj = new JSONObject(json);
			if (jsonobj.has("code") && jsonobj.getInt("code") != 1) {
				codes = "0";
				return null;
			}
			codes = "1";
			JSONObject obj = jsonobj.getJSONObject("model");
			String url = "";
			try {
				if (obj.has("url"))
					url = obj.getString("url");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return url;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			if (result == null) {
				return;
			}
			// Status "0" only resets the "p_user_login" preference to false; status "1" loads the
			// parsed URL.
			if ("0".equals(result.get("responseCode"))) {
				PerfHelper.setInfo("p_user_login", false);
			} else if ("1".equals(result.get("responseCode"))) {
				mWebView.loadUrl(result.get("results").toString());
			}
		}
	}

}
