/*
 * Shows one merchant's details from the Listitem passed in the "item" extra and handles the
 * actions on that screen. onCreate fills the views, sets the favorite icon from the local
 * "listitemfa" table, keeps start coordinates from preferences and end coordinates from the item,
 * then embeds a CommentsFragment whose callback writes the comment count back. onClick dispatches
 * by view id: toggling the favorite row, dialing, opening the map, picture, comment and list
 * screens, or the route dialog. The route dialog checks the stored coordinates before
 * toMapActivity packs them into a Bundle for MapActivity.
 */
package com.tellevan.part_activiy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.tellevan.map.MapActivity;
import com.tellevan.setting.ST_IPActivity;
import com.utils.PerfHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 商家
 * 
 */
public class TradeActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Favorite toggle; its image shows whether a row with this item's n_mark exists in
	 * "listitemfa".
	 */
	private ImageView btn_fav;

	/**
	 * Read from preferences in initView and sent as a request parameter by CollectAync.
	 */
	private String userId = "";
	private String supplyId;
	/**
	 * Set to true only when CollectAync sees responseCode "0".
	 */
	boolean collect = false;

	/**
	 * Taken from the intent and passed on to CommentsFragment and to the activities opened from
	 * onClick.
	 */
	public String menuId = null;

	/**
	 * Merchant shown on this screen; every later step reads its fields, so it must be set before
	 * initdate and the position setup run.
	 */
	private Listitem mCurrentItem;
	ImageView listitem_icon = null;
	TextView listitem_title = null;
	TextView listitem_phone = null;
	TextView dizhiTextView = null;
	TextView chanpingjianjie = null;
	TextView shangjiajianjie = null;
	TextView pinglunnum = null;

	// 位置
	String startPlace;
	/**
	 * Start coordinates come from preferences and end coordinates from the item; the route dialog
	 * validates all four before calling toMapActivity.
	 */
	String statrLongitude;
	String startLatitude;
	String endPlace;
	String endLongitude;
	String endLatitude;
	String address;
	/**
	 * Assigned only inside the route dialog, just before toMapActivity is called.
	 */
	String cityName;

	/**
	 * Built once in initpl and reused on later calls.
	 */
	CommentsFragment m_list_frag_1 = null;
	Fragment findresult = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before initdate, which writes into the views it looks up; initpl runs
		// last so the fragment is given the already-read menuId.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.article_trade_activity);
		if (getIntent().getExtras() != null)
			mCurrentItem = (Listitem) getIntent().getExtras().get("item");
		menuId = getIntent().getStringExtra("menuId");
		initView();
		initdate();
		if (!PerfHelper.getStringData("p_share_name_setting").equals("游客")) {
			if (!PerfHelper.getStringData("p_share_name_setting").equals("")) {

			}
		}

		// 位置初始化
		statrLongitude = PerfHelper.getStringData("p_location_long") + "";
		startLatitude = PerfHelper.getStringData("p_location_la") + "";
		// End coordinates are taken from the item as they are, with no concatenation.
		endLongitude = mCurrentItem.longitude;
		endLatitude = mCurrentItem.latitude;
		address = mCurrentItem.address;
		initpl();

	}

	private void initView() {
		userId = PerfHelper.getStringData("p_user_setting");
		btn_fav = (ImageView) findViewById(R.id.trade_fav_btn);
		// These two ids come from the R class of another package, not the app's own R.
		listitem_icon = (ImageView) findViewById(com.example.palmtrends_utils.R.id.listitem_icon);
		listitem_title = (TextView) findViewById(com.example.palmtrends_utils.R.id.listitem_title);
		listitem_phone = (TextView) findViewById(R.id.listitem_phone);
		dizhiTextView = (TextView) findViewById(R.id.dizhiTextView);
		chanpingjianjie = (TextView) findViewById(R.id.chanpingjianjie);
		shangjiajianjie = (TextView) findViewById(R.id.shangjiajianjie);
		pinglunnum = (TextView) findViewById(R.id.pinglunnum);
		btn_fav = (ImageView) findViewById(R.id.trade_fav_btn);

	}

	/**
	 * Copies the item's text fields into the views, loads the icon through the shared image
	 * worker, and picks the favorite image by counting matching rows.
	 */
	public void initdate() {
		listitem_title.setText(mCurrentItem.title);
		listitem_phone.setText(mCurrentItem.phone);
		dizhiTextView.setText(mCurrentItem.address);
		chanpingjianjie.setText(mCurrentItem.shangjia);
		shangjiajianjie.setText(mCurrentItem.des);
		ShareApplication.mImageWorker.loadImage(mCurrentItem.icon, listitem_icon);
		// sqlEscapeString quotes the value, so n_mark 42 gives n_mark='42'; a null n_mark becomes
		// n_mark='null' through String.valueOf.
		String sqlString = "n_mark=" + DatabaseUtils.sqlEscapeString(String.valueOf(mCurrentItem.n_mark));
		if (DBHelper.getDBHelper().counts("listitemfa", sqlString) > 0) {
			btn_fav.setImageResource(R.drawable.trade_fav_h);
		} else {
			btn_fav.setImageResource(R.drawable.trade_fav_n);
		}

	}

	private void addlickListener() {
		listitem_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
	}

	/**
	 * Replaces the contents of plLinearLayout with the comments fragment, then hands it the count
	 * callback so its totals reach pinglunnum.
	 */
	private void initpl() {
		if (m_list_frag_1 == null) {
			m_list_frag_1 = CommentsFragment.newInstance(mCurrentItem.nid, menuId);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.plLinearLayout, m_list_frag_1).commit();
		m_list_frag_1.mOnReflashTotal = mOnReflashTotal;
	}

	/**
	 * Receives the comment total from the fragment and posts the label update; data.date "12"
	 * shows as "12条", and a null data leaves the label unchanged.
	 */
	public CommentsFragment.OnReflashTotal mOnReflashTotal = new CommentsFragment.OnReflashTotal() {

		@Override
		public void onReflash(final Data data) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {

					System.out.println("total 条");

					if (data != null) {
						System.out.println(data.date + "条");
						pinglunnum.setText(data.date + "条");
					}
				}
			});

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// One Intent is created up front; the dial and map cases build their own instead.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// Opens ST_IPActivity with the same menuId and item.
		case R.id.title_pl:
			intent.putExtra("menuId", menuId);
			intent.putExtra("item", mCurrentItem);
			intent.setClass(this, ST_IPActivity.class);
			startActivity(intent);
			break;

		// Runs the same count query as initdate: an existing row is deleted through a bound n_mark
		// argument, otherwise the item is inserted, and the icon and toast follow each outcome.
		case R.id.trade_fav_btn:
			String sql = "n_mark=" + DatabaseUtils.sqlEscapeString(String.valueOf(mCurrentItem.n_mark));
			if (DBHelper.getDBHelper().counts("listitemfa", sql) > 0) {
				DBHelper.getDBHelper().delete("listitemfa", "n_mark=?", new String[] { mCurrentItem.n_mark });
				Utils.showToast("已取消收藏");
				btn_fav.setImageResource(R.drawable.trade_fav_n);
			} else {
				try {
					// show_type is set on the in-memory item as well, so the inserted row carries
					// "1".
					mCurrentItem.show_type = "1";
					DBHelper.getDBHelper().insertObject(mCurrentItem, "listitemfa");
					Utils.showToast("收藏成功");
					btn_fav.setImageResource(R.drawable.trade_fav_h);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case com.example.palmtrends_utils.R.id.listitem_icon:
			// For example, "a.jpg,b.jpg" gives 2 entries, while "," gives 0 because trailing empty
			// strings are dropped, so nothing opens; nor does an empty string.
			String[] image = mCurrentItem.img_list_2.split(",");
			if (image.length > 0 && mCurrentItem.img_list_2.length() > 0) {
				intent.setClass(this, PicInfoActivity.class);
				intent.putExtra("item", mCurrentItem);
				intent.putExtra("img_list", image);
				startActivity(intent);
			}
			break;
		case R.id.listitem_phone:
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCurrentItem.phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		// Passes the whole item to MapActivity, with no route extras.
		case R.id.dingwei:
			Intent intents = new Intent(this, MapActivity.class);
			intents.putExtra("item", mCurrentItem);
			startActivity(intents);
			break;

		// Shows the route chooser; the coordinate checks happen inside it.
		case R.id.xianlu:
			this.showDialog();
			break;
		// Opens LlListActivity with menuId and the item.
		case R.id.chakangengduo:
			intent.putExtra("menuId", menuId);
			intent.putExtra("item", mCurrentItem);
			intent.setClass(this, LlListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获得sd卡路径
	 */
	public String getSDPath() {
		// Returns the external storage root as text, or null when storage is not mounted.
		File sdDir = null;
		// This is only valid while external storage is mounted; otherwise the path is null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir == null ? null : sdDir.toString();

	}

	// 地图的选择路线
	private String[] items = new String[] { "公交线路", "驾车线路", "步行线路" }; // 路线
	/**
	 * Last chosen mode; choice 0 gives "bus", 1 gives "drive" and 2 gives "walk", matching the
	 * order of items.
	 */
	String travelMode = null; // 路线
	/**
	 * Each choice sets the mode and a fixed city, then calls toMapActivity only if all four
	 * coordinates pass the check; otherwise a long toast is shown.
	 */
	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("请选择路线").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					travelMode = "bus";
					cityName = "重庆市";
					// Each coordinate must be neither the text "null" nor blank after trim; for
					// example, a start longitude of "  " fails, so the toast is shown instead.
					if (!statrLongitude.equals("null") && statrLongitude.trim().length() > 0 && !startLatitude.equals("null")
							&& startLatitude.trim().length() > 0 && !endLongitude.equals("null")
							&& endLongitude.trim().length() > 0 && !endLatitude.equals("null")
							&& endLatitude.trim().length() > 0) {
						toMapActivity(cityName, travelMode, statrLongitude, startLatitude, endLongitude, endLatitude, address,
								TradeActivity.this);
					} else {
						Toast.makeText(TradeActivity.this, "对不起由于无法获取相关定位信息，无法使用该功能", Toast.LENGTH_LONG).show();
					}

					break;
				case 1:
					travelMode = "drive";
					cityName = "重庆市";
					if (!statrLongitude.equals("null") && statrLongitude.trim().length() > 0 && !startLatitude.equals("null")
							&& startLatitude.trim().length() > 0 && !endLongitude.equals("null")
							&& endLongitude.trim().length() > 0 && !endLatitude.equals("null")
							&& endLatitude.trim().length() > 0) {
						toMapActivity(cityName, travelMode, statrLongitude, startLatitude, endLongitude, endLatitude, address,
								TradeActivity.this);
					} else {
						Toast.makeText(TradeActivity.this, "对不起由于无法获取相关定位信息，无法使用该功能", Toast.LENGTH_LONG).show();
					}
					break;
				case 2:
					travelMode = "walk";
					cityName = "重庆市";
					if (!statrLongitude.equals("null") && statrLongitude.trim().length() > 0 && !startLatitude.equals("null")
							&& startLatitude.trim().length() > 0 && !endLongitude.equals("null")
							&& endLongitude.trim().length() > 0 && !endLatitude.equals("null")
							&& endLatitude.trim().length() > 0) {
						toMapActivity(cityName, travelMode, statrLongitude, startLatitude, endLongitude, endLatitude, address,
								TradeActivity.this);
					} else {
						Toast.makeText(TradeActivity.this, "对不起由于无法获取相关定位信息，无法使用该功能", Toast.LENGTH_LONG).show();
					}
					break;
				}

			}

		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The cancel button only closes the dialog.
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * 启动Map activity
	 * 
	 * @param travelMode
	 *            交通方式 bus/drive/walk
	 * @param statrLongitude
	 *            起点经度
	 * @param startLatitude
	 *            起点纬度
	 * @param endLongitude
	 *            目的地经度
	 * @param endLatitude
	 *            目的地纬度
	 * @param cityName
	 *            目的地城市
	 * @param context
	 */
	public void toMapActivity(String cityName, String travelMode, String statrLongitude, String startLatitude,
			String endLongitude, String endLatitude, String address, Context context) {
		// Only exact empty strings are rejected here; a null argument does not equal "" and passes
		// this check.
		if ("".equals(travelMode) || "".equals(statrLongitude) || "".equals(startLatitude) || "".equals(endLongitude)
				|| "".equals(endLatitude) || "".equals(cityName) || "".equals(address)) {
			Toast.makeText(context, "传递地址信息不能有空值", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(context, MapActivity.class);
			System.out.println("----------:" + travelMode);
			if (travelMode.equals("walk")) {

			} else if (travelMode.equals("drive")) {
			} else {

			}
			// The values travel in one Bundle under the "map" extra, with keys spelled exactly
			// like the parameters, including "statrLongitude", so the receiver must read those
			// same keys.
			Bundle bundle = new Bundle();
			bundle.putString("cityName", cityName);
			bundle.putString("travelMode", travelMode);
			bundle.putString("statrLongitude", statrLongitude);
			bundle.putString("startLatitude", startLatitude);
			bundle.putString("endLongitude", endLongitude);
			bundle.putString("endLatitude", endLatitude);
			bundle.putString("address", address);
			intent.putExtra("map", bundle);
			// FLAG_ACTIVITY_NEW_TASK lets the call start the activity from a context that is not
			// an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	class CollectAync extends AsyncTask<Void, Void, HashMap<String, Object>> {

		public CollectAync() {
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("userId", userId));
			param.add(new BasicNameValuePair("ishave", "1"));
			param.add(new BasicNameValuePair("supplyId", supplyId));
			param.add(new BasicNameValuePair("relevanceId", mCurrentItem.nid));
			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			return mhashmap;
		}

		/**
		 * A non-zero responseCode is stored as text in obj1 and returned at once, without
		 * countNum; for {"responseCode":2}, obj1 is "2" and obj stays unset. With code 0, obj1 is
		 * "0" and countNum, if present, goes to obj.
		 */
		public Data parseJson(String json) throws Exception {
			Data data = new Data();
			JSONObject jsonobj = new JSONObject(json);
			if (jsonobj.has("responseCode")) {
				int code = jsonobj.getInt("responseCode");
				if (code != 0) {
					data.obj1 = code + "";
					return data;
				}
				data.obj1 = code + "";
			}
			if (jsonobj.has("countNum")) {
				data.obj = jsonobj.getString("countNum");
			}
			return data;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();

			// Codes are compared as strings: "0" means saved and sets collect, "2" means already
			// saved, and any other value or a missing one gives the failure toast.
			if ("0".equals(result.get("responseCode"))) {
				Toast.makeText(TradeActivity.this, "信息收藏成功", Toast.LENGTH_SHORT).show();
				collect = true;
			} else if ("2".equals(result.get("responseCode"))) {
				Toast.makeText(TradeActivity.this, "对不起，无法重复收藏", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(TradeActivity.this, "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}

		}

	}

}
