/*
 * Shows an article item in a WebView instead of separate text fields. It also keeps the same local
 * favourite toggle, embedded CommentsFragment and comment-count callback as the field-based
 * article screen. onCreate binds the views, sets the favourite icon, attaches the comments and
 * then queues message 10. Its handler loads the item's page by nid, so the page is loaded only
 * after onCreate returns and the WebView is bound. The comment and "more" buttons both open
 * LlListActivity with menuId and the item.
 */
package com.tellevan.part_activiy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.artivleactivity.BaseFragmentActivity;
import com.tellevan.dao.DBHelper;
import com.tellevan.entity.Data;
import com.tellevan.entity.Listitem;
import com.tellevan.fragment.CommentsFragment;
import com.tellevan.loadimage.Utils;
import com.utils.PerfHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ArticleActivityWeb extends BaseFragmentActivity implements
		android.view.View.OnClickListener
{
	private ImageView btn_fav;
	private String userId = "";
	private String supplyId;
	boolean collect = false;

	private Listitem mCurrentItem;
	public String menuId = null;
	TextView pinglunnum = null;
	WebView mWebView = null;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity. It acts only on message 10 and ignores every other what value.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 10:
				// loads the article page for the current item
				mWebView.getSettings().setJavaScriptEnabled(true);
				System.out
						.println("http://api.shop.example:8888/Furniture/general!info?id="
								+ mCurrentItem.nid);
				mWebView
						.loadUrl("http://api.shop.example:8888/Furniture/general!info?id="
								+ mCurrentItem.nid);
				break;
			}
		}
	};
	CommentsFragment m_list_frag_1 = null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.article_zx_web);
		// Without extras, mCurrentItem stays null, and initdate fails as soon as it reads n_mark.
		if (getIntent().getExtras() != null)
		{
			mCurrentItem = (Listitem) getIntent().getExtras().get("item");
		}
		menuId = getIntent().getStringExtra("menuId");
		initView();
		initdate();
		if (PerfHelper.getStringData("p_share_name_setting")
				.equals("游客"))
		{

		}
		else
		{
			if (PerfHelper.getStringData("p_share_name_setting")
					.equals(""))
			{

			}
			else
			{
			}
		}
		initpl();
		// Sending the message queues the page load rather than running it inline, so the WebView
		// setup happens after the rest of onCreate.
		handler.sendEmptyMessage(10);
	}

	private void initView()
	{

		// The user id is read from preferences here and is later sent by CollectAync as the userId
		// parameter.
		userId = PerfHelper.getStringData("p_user_setting");
		btn_fav = (ImageView) findViewById(R.id.trade_fav_btn);
		mWebView = (WebView) findViewById(R.id.webView);
		pinglunnum = (TextView) findViewById(R.id.pinglunnum);
		btn_fav = (ImageView) findViewById(R.id.trade_fav_btn);
	}

	/**
	 * Only the favourite icon is set here; the article body comes from the WebView load.
	 */
	public void initdate()
	{
		// quotes are doubled so the mark stays a single SQL literal
		if (DBHelper.getDBHelper().counts("listitemfa",
				"n_mark='" + String.valueOf(mCurrentItem.n_mark).replace("'", "''") + "'") > 0)
		{
			btn_fav.setImageResource(R.drawable.trade_fav_h);
		}
		else
		{
			btn_fav.setImageResource(R.drawable.trade_fav_n);
		}

	}

	private void addlickListener()
	{
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();

		switch (v.getId())
		{
		case R.id.title_back:
			finish();
			break;

		// title_pl falls through to chakangengduo, so both buttons open the same comment list with
		// the same extras.
		case R.id.title_pl:
		case R.id.chakangengduo:
			intent.putExtra("menuId", menuId);
			intent.putExtra("item", mCurrentItem);
			intent.setClass(this, LlListActivity.class);
			startActivity(intent);
			break;
		// If a row with this n_mark exists, it is deleted and the method returns; otherwise the
		// item is stored with show_type "0". A failed insert leaves the icon unchanged.
		case R.id.trade_fav_btn:
			// quotes are doubled so the mark stays a single SQL literal
			if (DBHelper.getDBHelper().counts("listitemfa",
					"n_mark='" + String.valueOf(mCurrentItem.n_mark).replace("'", "''") + "'") > 0)
			{
				DBHelper.getDBHelper().delete("listitemfa", "n_mark=?",
						new String[] { mCurrentItem.n_mark });
				Utils.showToast("已取消收藏");
				btn_fav.setImageResource(R.drawable.trade_fav_n);
				return;
			}
			try
			{
				mCurrentItem.show_type = "0";
				DBHelper.getDBHelper().insertObject(mCurrentItem, "listitemfa");
				Utils.showToast("收藏成功");
				btn_fav.setImageResource(R.drawable.trade_fav_h);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case R.id.listitem_icon:
			// "a.jpg,b.jpg" gives two images; an empty string opens nothing.
			String[] image = mCurrentItem.img_list_2.split(",");
			// Because "".split(",") yields one empty element, the length check on the raw string
			// is what stops an empty list from opening the viewer.
			if (image.length > 0 && mCurrentItem.img_list_2.length() > 0)
			{
				intent.setClass(ArticleActivityWeb.this, PicInfoActivity.class);
				intent.putExtra("item", mCurrentItem);
				intent.putExtra("img_list", image);
				startActivity(intent);
			}
			break;
		}
	}

	class CollectAync extends AsyncTask<Void, Void, HashMap<String, Object>>
	{
		public CollectAync()
		{
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... params)
		{
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			param.add(new BasicNameValuePair("userId", userId));
			param.add(new BasicNameValuePair("ishave", "1"));
			param.add(new BasicNameValuePair("supplyId", supplyId));
			param.add(new BasicNameValuePair("relevanceId", mCurrentItem.nid));
			return mhashmap;
		}

		/**
		 * {"responseCode":3} returns obj1 "3" without reading countNum;
		 * {"responseCode":0,"countNum":"7"} gives obj1 "0" and obj "7".
		 */
		public Data parseJson(String json) throws Exception
		{
			Data data = new Data();
			JSONObject jsonobj = new JSONObject(json);
			if (jsonobj.has("responseCode"))
			{
				int code = jsonobj.getInt("responseCode");
				if (code != 0)
				{
					data.obj1 = code + "";
					return data;
				}
				data.obj1 = code + "";
			}
			if (jsonobj.has("countNum"))
			{
				data.obj = jsonobj.getString("countNum");
			}
			return data;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result)
		{
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			// Only the String values "0" and "2" are recognised; any other value or a missing key
			// shows the failure toast.
			if ("0".equals(result.get("responseCode")))
			{
				Toast.makeText(ArticleActivityWeb.this, "信息收藏成功",
						Toast.LENGTH_SHORT).show();
				collect = true;
			}
			else if ("2".equals(result.get("responseCode")))
			{
				Toast.makeText(ArticleActivityWeb.this, "对不起，无法重复收藏",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(ArticleActivityWeb.this, "请求失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public String getSDPath()
	{
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist)
		{
			sdDir = Environment.getExternalStorageDirectory();
		}
		// Gives null when external storage is not mounted, so callers must check before building a
		// path.
		return sdDir == null ? null : sdDir.toString();
	}

	/**
	 * 初始化评论
	 */
	private void initpl()
	{
		if (m_list_frag_1 == null)
		{
			m_list_frag_1 = CommentsFragment.newInstance(mCurrentItem.nid,
					menuId);
		}
		// The transaction is only scheduled by commit, and the callback set below is attached to
		// the same fragment instance.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.plLinearLayout, m_list_frag_1).commit();
		m_list_frag_1.mOnReflashTotal = mOnReflashTotal;
	}

	public CommentsFragment.OnReflashTotal mOnReflashTotal = new CommentsFragment.OnReflashTotal()
	{

		@Override
		public void onReflash(final Data data)
		{
			// The Handler uses the calling thread's looper, so the count is written in a later
			// turn of that queue; for example, a date of 3 shows "3条".
			Handler handler = new Handler();
			handler.post(new Runnable()
			{

				@Override
				public void run()
				{
					if (data != null)
					{
						System.out.println(data.date + "条");
						pinglunnum.setText(data.date + "条");
					}
				}
			});
		}
	};
}
