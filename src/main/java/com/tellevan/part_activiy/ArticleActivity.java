/*
 * Shows one article item passed in the launching Intent under "item": it fills the title,
 * description, date, source and icon, and shows whether the item is a favourite by counting rows
 * in the local "listitemfa" table with a matching n_mark. It also embeds a CommentsFragment for
 * the item's nid and menuId, whose callback writes the comment count into pinglunnum. onClick
 * routes taps: back finishes, two buttons forward menuId and the item to other screens, the
 * favourite button toggles the local row, and the icon opens an image viewer. initView must run
 * before initdate and initpl, because both use the view fields it binds.
 */
package com.tellevan.part_activiy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.app.ShareApplication;
import com.tellevan.artivleactivity.BaseFragmentActivity;
import com.tellevan.dao.DBHelper;
import com.tellevan.entity.Data;
import com.tellevan.entity.Listitem;
import com.tellevan.fragment.CommentsFragment;
import com.tellevan.loadimage.Utils;
import com.tellevan.setting.ST_IPActivity;
import com.utils.PerfHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ArticleActivity extends BaseFragmentActivity implements
		android.view.View.OnClickListener
{
	private ImageView btn_fav;
	private String userId = "";
	private String supplyId;
	/**
	 * Becomes true only when CollectAync reports response code "0"; nothing else in this class
	 * sets it.
	 */
	boolean collect = false;

	/**
	 * Filled from the Intent extras in onCreate and read by nearly every method, so the screen
	 * needs the caller to pass an item under "item".
	 */
	private Listitem mCurrentItem;
	public String menuId = null;
	ImageView listitem_icon = null;
	TextView listitem_title = null;
	TextView chanpingjianjie = null;
	TextView shangjiajianjie = null;
	TextView pinglunnum = null;
	TextView listitem_date = null;
	TextView listitem_laiyuan = null;
	CommentsFragment m_list_frag_1 = null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws, so this
		// order is fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.article_zx_activity);
		if (getIntent().getExtras() != null)
		{
			// With no extras at all the item stays null, and initdate would then fail on its first
			// field access.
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
	}

	private void initView()
	{
		// The user id comes from preferences here and is later sent as a request parameter by
		// CollectAync.
		userId = PerfHelper.getStringData("p_user_setting");
		btn_fav = (ImageView) findViewById(R.id.trade_fav_btn);
		listitem_icon = (ImageView) findViewById(R.id.listitem_icon);
		listitem_title = (TextView) findViewById(R.id.listitem_title);
		chanpingjianjie = (TextView) findViewById(R.id.chanpingjianjie);
		shangjiajianjie = (TextView) findViewById(R.id.shangjiajianjie);
		pinglunnum = (TextView) findViewById(R.id.pinglunnum);

		btn_fav = (ImageView) findViewById(R.id.trade_fav_btn);

		listitem_date = (TextView) findViewById(R.id.listitem_date);
		listitem_laiyuan = (TextView) findViewById(R.id.listitem_laiyuan);
	}

	public void initdate()
	{
		listitem_title.setText(mCurrentItem.title);
		chanpingjianjie.setText(mCurrentItem.des);
		listitem_date.setText(mCurrentItem.u_date);
		listitem_laiyuan.setText("来源：" + mCurrentItem.author);
		ShareApplication.mImageWorker.loadImage(mCurrentItem.icon,
				listitem_icon);
		// quotes are doubled so the mark stays a single SQL literal
		if (DBHelper.getDBHelper().counts("listitemfa",
				"n_mark='" + String.valueOf(mCurrentItem.n_mark).replace("'", "''") + "'") > 0)
		{
			// A count above zero means a row for this n_mark already exists, so the highlighted
			// icon is shown; zero shows the plain one.
			btn_fav.setImageResource(R.drawable.trade_fav_h);
		}
		else
		{
			btn_fav.setImageResource(R.drawable.trade_fav_n);
		}

	}

	private void addlickListener()
	{
		listitem_icon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		// One Intent is shared by every case; only the cases that call startActivity use it.
		Intent intent = new Intent();

		switch (v.getId())
		{
		case R.id.title_back:
			finish();
			break;

		case R.id.title_pl:
			intent.putExtra("menuId", menuId);
			intent.putExtra("item", mCurrentItem);
			intent.setClass(this, ST_IPActivity.class);
			startActivity(intent);
			break;
		case R.id.chakangengduo:
			intent.putExtra("menuId", menuId);
			intent.putExtra("item", mCurrentItem);
			intent.setClass(this, LlListActivity.class);
			startActivity(intent);
			break;
		// Toggles the favourite: if a row exists, it is deleted by n_mark with a bound parameter
		// and the method returns early; otherwise the item is inserted. For example, a first tap
		// inserts and highlights the icon, and a second tap deletes it and restores the plain
		// icon.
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
				// show_type is set on the shared item object before the insert, so the stored row
				// carries "0".
				mCurrentItem.show_type = "0";
				DBHelper.getDBHelper().insertObject(mCurrentItem, "listitemfa");
				Utils.showToast("收藏成功");
				btn_fav.setImageResource(R.drawable.trade_fav_h);
			}
			catch (Exception e)
			{
				// If the insert throws, the toast and the icon change are skipped, so the icon
				// keeps showing the item as not a favourite.
				e.printStackTrace();
			}
			break;
		case R.id.listitem_icon:
			// Each comma-separated entry becomes one image, e.g. "a.jpg,b.jpg" gives two; an empty
			// string opens nothing.
			String[] image = mCurrentItem.img_list_2.split(",");
			// Both checks are needed because "".split(",") returns one empty element, so the
			// length of 1 alone would still open the viewer.
			if (image.length > 0 && mCurrentItem.img_list_2.length() > 0)
			{
				intent.setClass(ArticleActivity.this, PicInfoActivity.class);
				intent.putExtra("item", mCurrentItem);
				intent.putExtra("img_list", image);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Handles the outcome of a remote favourite request. onPostExecute reads the map's
	 * "responseCode": "0" shows success and sets collect, "2" reports a duplicate, and anything
	 * else, including a missing key, reports failure.
	 */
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
		 * Builds a Data from a JSON reply. For example, {"responseCode":0,"countNum":"5"} gives
		 * obj1 "0" and obj "5", while {"responseCode":2,"countNum":"5"} returns early with obj1
		 * "2" and obj unset. With no responseCode, obj1 stays unset and countNum is still read.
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
			// The comparison matches only when the stored value is the String "0"; an Integer 0
			// would fall through to the failure toast.
			if ("0".equals(result.get("responseCode")))
			{
				Toast.makeText(ArticleActivity.this, "信息收藏成功",
						Toast.LENGTH_SHORT).show();
				collect = true;
			}
			else if ("2".equals(result.get("responseCode")))
			{
				Toast.makeText(ArticleActivity.this, "对不起，无法重复收藏",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(ArticleActivity.this, "请求失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns the external storage directory path only while the storage state is MEDIA_MOUNTED,
	 * and null otherwise.
	 */
	public String getSDPath()
	{
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist)
		{
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir == null ? null : sdDir.toString();
	}

	/**
	 * 初始化评论
	 */
	private void initpl()
	{
		// The fragment is created only once per activity instance and then reused on later calls.
		if (m_list_frag_1 == null)
		{
			m_list_frag_1 = CommentsFragment.newInstance(mCurrentItem.nid,
					menuId);
		}
		// commit schedules the transaction rather than running it at once, so the fragment is not
		// yet attached when the callback is assigned below.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.plLinearLayout, m_list_frag_1).commit();
		m_list_frag_1.mOnReflashTotal = mOnReflashTotal;
	}

	/**
	 * Receives comment totals from the fragment. new Handler() binds to the looper of the thread
	 * calling onReflash, so the text update runs later on that thread's queue. Null data is
	 * ignored, and a date of 12 shows "12条".
	 */
	public CommentsFragment.OnReflashTotal mOnReflashTotal = new CommentsFragment.OnReflashTotal()
	{

		@Override
		public void onReflash(final Data data)
		{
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
