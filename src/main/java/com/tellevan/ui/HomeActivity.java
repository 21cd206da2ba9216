/*
 * Shows a worker's profile dashboard, records a once-a-day sign-in, toggles a stored push
 * preference and opens other screens or logs out. The profile lives as a JSON string in PerfHelper
 * under "usernamejson", and findview paints every view from that cached string, so the screen
 * fills at once from the last login. onCreate then starts CurrentAync, which posts the stored
 * phone and password again, replaces the cached JSON on success and calls findview again. It also
 * starts DingdanAync, which fetches an order total for the id that findview stored. A sign-in tap
 * builds the shared signInfo field and runs QianDaoAync; on success it records today's date and
 * reruns CurrentAync so the counts refresh.
 */
package com.tellevan.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.app.ShareApplication;
import com.tellevan.baseui.BaseActivity;
import com.tellevan.dao.MySSLSocketFactory;
import com.tellevan.entity.DensityUtil;
import com.tellevan.loadimage.Utils;
import com.tellevan.part_activiy.Part1ListActivity;
import com.tellevan.part_activiy.PingJiaActivity;
import com.tellevan.user_activity.UserLogin;
import com.tellevan.user_activity.UserWangJiMima;
import com.tellevan.view.RoundImageView;
import com.utils.PerfHelper;
import com.volley.msg.BitmapCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the three AsyncTask inner classes and is the click listener for every button wired in
 * findview; the tasks read its fields and update its views from onPostExecute on the UI thread.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	public void things(View view) {
	}
	private ImageView img_fcmy,img_my,img_bmy;
	private TextView userName;
	private RoundImageView head_icon;
	private TextView age,work_year,abilityScore,nativePlace,constellation,bloodType,yearOfIncome,monthOfOrderCounts,totalOrderCounts,mothOfIncome;
	private TextView verySatisfyCounts,satisfyCounts,notSatisfyCounts,integrityAuth,start,monthOfSignCounts;
	/**
	 * The rating counts start at 1.0 each so that allCounts is non-zero before any profile JSON is
	 * read. findview overwrites a count only when its key is present, so a value read on one pass
	 * survives later passes that lack the key.
	 */
	public double vsfCounts=1.0,ssfCounts=1.0,nsfCounts=1.0,allCounts=3.0;
    /**
     * The JSON payload built by the sign-in click and read by QianDaoAync.doInBackground; it must
     * be assigned before that task is executed.
     */
    String signInfo="";
    private ImageView btn_no,btn_off,qiandao_img;
    private TextView qiandao_text;
    private String monthOfSignCounts_str;
	@Override
	protected void onCreate(Bundle arg0) {
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.activity_article_lei);
		// The queue and loader are created before findview because findview may request the avatar
		// through mImageLoader; onDestroy stops the queue.
		mQueue = Volley.newRequestQueue(this);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache(this));
		findview();
		// By this point findview has already stored usernameid from the cached JSON, and
		// DingdanAync reads it as its auntId parameter. CurrentAync runs independently and calls
		// findview again when it succeeds.
		new CurrentAync().execute(new Void[] { null });
		new DingdanAync().execute(new Void[] { null });
	}

	/**
	 * Runs from onCreate and again after each successful CurrentAync, so every call re-registers
	 * the same listeners, re-reads the preferences and repaints from whatever JSON is cached at
	 * that moment.
	 */
	public void findview() {
		findViewById(R.id.home_xiangqing_btn).setOnClickListener(this);
		findViewById(R.id.home_qiandao_btn).setOnClickListener(this);
		findViewById(R.id.title_btn_right).setOnClickListener(this);
		findViewById(R.id.login_out).setOnClickListener(this);
		head_icon = (RoundImageView) findViewById(R.id.home_icon);
		userName = (TextView) findViewById(R.id.home_name);
		age=(TextView) findViewById(R.id.home_age);
		work_year=(TextView) findViewById(R.id.home_work_year);
		abilityScore=(TextView) findViewById(R.id.home_ability_score);
		nativePlace=(TextView) findViewById(R.id.home_native_place);
		constellation=(TextView) findViewById(R.id.home_constellation);
		bloodType=(TextView) findViewById(R.id.home_blood_type);
		yearOfIncome=(TextView) findViewById(R.id.home_yearOfIncome);
		monthOfOrderCounts=(TextView) findViewById(R.id.home_monthOfOrderCounts);
		totalOrderCounts=(TextView) findViewById(R.id.home_totalOrderCounts);
		mothOfIncome=(TextView) findViewById(R.id.home_mothOfIncome);
		verySatisfyCounts=(TextView) findViewById(R.id.home_verySatisfyCounts);
		satisfyCounts=(TextView) findViewById(R.id.home_satisfyCounts);
		notSatisfyCounts=(TextView) findViewById(R.id.home_notSatisfyCounts);
		monthOfSignCounts=(TextView) findViewById(R.id.home_monthOfSignCounts);
		btn_no=(ImageView) findViewById(R.id.swich_no);
		btn_off=(ImageView) findViewById(R.id.swich_off);
		qiandao_text=(TextView) findViewById(R.id.home_qiandao_text);
		qiandao_img=(ImageView) findViewById(R.id.home_qiandao_img);
		// The switch is drawn as two images with exactly one visible; this first choice mirrors
		// the stored p_push_setting flag, and onClick swaps both images together.
		if(PerfHelper.getBooleanData("p_push_setting")){
			btn_no.setVisibility(View.VISIBLE);
			btn_off.setVisibility(View.GONE);
		}else{
			btn_no.setVisibility(View.GONE);
			btn_off.setVisibility(View.VISIBLE);
		}
		// Shows the stored last sign-in date, or today's date when none has been stored yet.
		if(!PerfHelper.getStringData("qiandao").equals("")){
			((TextView)findViewById(R.id.text_qiandao_time)).setText(PerfHelper.getStringData("qiandao"));
		}else{
			((TextView)findViewById(R.id.text_qiandao_time)).setText(gettime());
		}
		// gettime yields a date-only string, so equality with the stored value means a sign-in was
		// recorded today; a stored date from an earlier day takes the else branch and resets the
		// button. The label set here is the exact text that onClick compares before it allows
		// another sign-in.
		if(PerfHelper.getStringData("qiandao").equals(gettime())){
			qiandao_text.setText("已经签到");
			qiandao_text.setTextColor(getResources().getColor(R.color.white));
			qiandao_img.setBackgroundResource(R.drawable.circleonclick);
		}else{
			((TextView)findViewById(R.id.home_qiandao_text)).setText("未签到");
			qiandao_img.setBackgroundResource(R.drawable.circle);
		}
		findViewById(R.id.swich_btn).setOnClickListener(this);
		findViewById(R.id.view_4).setOnClickListener(this);
		findViewById(R.id.view_xiugai_mima).setOnClickListener(this);
		// An empty cached string means no login response was stored, so the layout defaults stay
		// in place. Every key below is optional, and a missing key leaves its view unchanged.
		if(!PerfHelper.getStringData("usernamejson").equals("")){
			JSONObject obj;
			try {
				obj = new JSONObject(PerfHelper.getStringData("usernamejson"));
				
				try {
					// Only a response whose loginResult is SUCCESS fills the views. For any other
					// value all fields are skipped, but the rating bars below are still sized from
					// the current counts.
					if(obj.has("loginResult")&&obj.getString("loginResult").equals("SUCCESS")){
						if(obj.has("userName")){
							userName.setText(obj.getString("userName"));
						}
						if(obj.has("auntId")){
							// The auntId is saved under usernameid, which DingdanAync and the
							// sign-in payload read later.
							PerfHelper.setInfo("usernameid", obj.getString("auntId"));
						}
						if(obj.has("constellation")){
							constellation.setText(obj.getString("constellation"));
						}
						// org.json returns the string "null" for a JSON null value, so this check
						// avoids calling getJSONObject on an explicit null imageObj.
						if(obj.has("imageObj")&&!obj.getString("imageObj").equals("null")){
							JSONObject img_json = obj.getJSONObject("imageObj");
							 if(img_json!=null&&img_json.has("imageUrl")){
								 String icon = img_json.getString("imageUrl");
								 // Names of five characters or fewer get the default icon.
								 // Otherwise Volley loads the R.string.main resource plus
								 // "images/" plus the name, and shows the default icon while
								 // loading and on error.
								 if(icon!=null&&icon.length()>5){
                                ImageLoader.ImageListener listener = ImageLoader.getImageListener(head_icon, R.drawable.head_icon_moren, R.drawable.head_icon_moren);
                                mImageLoader.get(getResources().getString(R.string.main)+"images/"+icon, listener);
								 }else{
									 head_icon.setImageResource(R.drawable.head_icon_moren);
								 }
							 }
						 }
						if(obj.has("userName")){
							((TextView)findViewById(R.id.title_title)).setText(obj.getString("userName"));
						}
						if(obj.has("age")){
							age.setText(obj.getString("age")+"岁");
						}
						if(obj.has("abilityScore")){
							abilityScore.setText("能力分值:"+obj.getString("abilityScore"));
						}
						if(obj.has("workYear")){
							work_year.setText(obj.getString("workYear")+"年经验");
						}
						if(obj.has("nativePlace")){
							nativePlace.setText(obj.getString("nativePlace"));
						}
						if(obj.has("bloodType")){
							bloodType.setText(obj.getString("bloodType")+"型血");
						}
						if(obj.has("mothOfIncome")){
							// The number is wrapped in a font tag so that Html.fromHtml colours
							// only the value, not the surrounding text.
							String mis="本月收入<font  color=\"#AF0D69\">"+obj.getString("mothOfIncome")+"</font>";
							mothOfIncome.setText(Html.fromHtml(mis));
						}
						if(obj.has("totalOrderCounts")){
							String tcs="已完成订单<font  color=\"#AF0D69\">"+obj.getString("totalOrderCounts")+"</font>次";
							totalOrderCounts.setText(Html.fromHtml(tcs));
						}
						if(obj.has("monthOfOrderCounts")){
							String mcs="本月完成订单<font  color=\"#AF0D69\">"+obj.getString("monthOfOrderCounts")+"</font>次";
							monthOfOrderCounts.setText(Html.fromHtml(mcs));
						}
						if(obj.has("monthOfSignCounts")){
	                         String ms_cs ="本月已经签到<font  color=\"#AF0D69\">"+obj.getString("monthOfSignCounts")+"</font>天";
							 monthOfSignCounts.setText(Html.fromHtml(ms_cs));
							 monthOfSignCounts_str=obj.getString("monthOfSignCounts");
						}
						if(obj.has("yearOfIncome")){
							yearOfIncome.setText(obj.getString("yearOfIncome"));
						}
						if(obj.has("verySatisfyCounts")){
							verySatisfyCounts.setText(obj.getString("verySatisfyCounts"));
							// getInt parses the value that the label shows via getString. A
							// non-numeric value throws JSONException inside the inner try, so
							// every field after it on this pass is left as it was.
							vsfCounts=obj.getInt("verySatisfyCounts");
						}
						if(obj.has("satisfyCounts")){
							satisfyCounts.setText(obj.getString("satisfyCounts"));
							ssfCounts=obj.getInt("satisfyCounts");
						}
						if(obj.has("notSatisfyCounts")){
							notSatisfyCounts.setText(obj.getString("notSatisfyCounts"));
							nsfCounts=obj.getInt("notSatisfyCounts");
						}
						// For example, counts of 6, 3 and 1 give an allCounts of 10.0.
						allCounts=vsfCounts+ssfCounts+nsfCounts;
						if(obj.has("start")){
							// start is the number of star images left visible: each case hides
							// every star above it, so 3 hides start_4 and start_5, 5 hides none,
							// and any value outside 1 to 5 shows one star. This code only ever
							// hides stars and never shows them again.
							switch (obj.getInt("start")) {
							case 1:
								findViewById(R.id.start_2).setVisibility(View.GONE);
								findViewById(R.id.start_3).setVisibility(View.GONE);
								findViewById(R.id.start_4).setVisibility(View.GONE);
								findViewById(R.id.start_5).setVisibility(View.GONE);
								break;
							case 2:
								findViewById(R.id.start_3).setVisibility(View.GONE);
								findViewById(R.id.start_4).setVisibility(View.GONE);
								findViewById(R.id.start_5).setVisibility(View.GONE);
								break;
							case 3:
								findViewById(R.id.start_4).setVisibility(View.GONE);
								findViewById(R.id.start_5).setVisibility(View.GONE);
								break;
							case 4:
								findViewById(R.id.start_5).setVisibility(View.GONE);
								break;
							case 5:
								break;

							default:
								findViewById(R.id.start_2).setVisibility(View.GONE);
								findViewById(R.id.start_3).setVisibility(View.GONE);
								findViewById(R.id.start_4).setVisibility(View.GONE);
								findViewById(R.id.start_5).setVisibility(View.GONE);
								break;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		img_fcmy=(ImageView) findViewById(R.id.img_fcmy);
		img_my=(ImageView) findViewById(R.id.img_my);
		img_bmy=(ImageView) findViewById(R.id.img_bmy);
		// Each bar's width is its share of the total times a 130 dp track, and the *100 and /100
		// cancel out. For example, counts of 6, 3 and 1 on a 260 px track give shares of 0.6, 0.3
		// and 0.1 and widths of 156, 78 and 26 px.
		int count = DensityUtil.dip2px(this, 130);
		// If all three counts were read as 0, allCounts is 0.0 and each share is NaN; the int cast
		// then turns every width into 0.
		double a= (vsfCounts*100/allCounts)/100;
		double b= (ssfCounts*100/allCounts)/100;
		double c= (nsfCounts*100/allCounts)/100;
		int int_a=(int)(count*a);
		int int_b=(int)(count*b);
		int int_c=(int)(count*c);
		// The new params carry no RelativeLayout rules, only the computed width and a fixed 15 dp
		// height.
		RelativeLayout.LayoutParams params_fc = new RelativeLayout.LayoutParams(int_a,DensityUtil.dip2px(this, 15));
		RelativeLayout.LayoutParams params_m = new RelativeLayout.LayoutParams(int_b,DensityUtil.dip2px(this, 15));
		RelativeLayout.LayoutParams params_b = new RelativeLayout.LayoutParams(int_c,DensityUtil.dip2px(this, 15));
		img_fcmy.setLayoutParams(params_fc);
		img_my.setLayoutParams(params_m);
		img_bmy.setLayoutParams(params_b);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title button and the details button both open Part1ListActivity.
		case R.id.title_btn_right:
			Intent intents=new Intent();
			intents.setClass(this, Part1ListActivity.class);
			startActivity(intents);
			break;
		case  R.id.home_xiangqing_btn:
			Intent intent=new Intent();
			intent.setClass(this, Part1ListActivity.class);
			startActivity(intent);
			break;
		case R.id.home_qiandao_btn:
			// The label text serves as the signed-in-today flag: once findview or QianDaoAync has
			// set it, further taps do nothing.
			if(!((TextView)findViewById(R.id.home_qiandao_text)).getText().toString().equals("已经签到")){
				Utils.showProcessDialog(HomeActivity.this, "正在签到...");
    			// optTime is the full local timestamp with seconds, unlike the date-only form from
    			// gettime that the local once-per-day check uses.
    			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    			Date curDate = new Date(System.currentTimeMillis());
    			String str = formatter.format(curDate);
    			Map<String, String> maps = new HashMap<String, String>();
    			maps.put("auntId", PerfHelper.getStringData("usernameid"));
    			maps.put("optTime",str);
     		    // The location is sent as the stored latitude and longitude values joined by a
     		    // colon.
     		    maps.put("signGeographic", PerfHelper.getStringData("p_location_la")+":"+PerfHelper.getStringData("p_location_long"));
     		    maps.put("signPlaceDesc", "");
     		    JSONObject json = new JSONObject(maps);
     		    signInfo = json.toString();
     		   // The progress dialog opened above is closed by whichever task's onPostExecute runs
     		   // next, because every task calls dismissProcessDialog.
     		   new QianDaoAync().execute(new Void[] { null });
			}
			break;
		case R.id.view_4:
			Intent intent_view4=new Intent();
			intent_view4.setClass(this, PingJiaActivity.class);
			startActivity(intent_view4);
			break;
		case R.id.swich_btn:
			// Flips the stored flag and swaps the two switch images so that the visible one
			// matches the new value.
			if(PerfHelper.getBooleanData("p_push_setting")){
				btn_no.setVisibility(View.GONE);
				btn_off.setVisibility(View.VISIBLE);
				PerfHelper.setInfo("p_push_setting", false);
			}else{
				btn_no.setVisibility(View.VISIBLE);
				btn_off.setVisibility(View.GONE);
				PerfHelper.setInfo("p_push_setting", true);
			}
			break;
		case R.id.view_xiugai_mima:
			Intent intent_mima=new Intent();
			intent_mima.setClass(this, UserWangJiMima.class);
			startActivity(intent_mima);
			break;
		case R.id.login_out:
		     // Clears p_user_login, opens UserLogin and finishes this activity so Back does not
		     // return here; the cached usernamejson stays in place.
		     PerfHelper.setInfo("p_user_login", false);
		     Intent intent_login=new Intent();
		     intent_login.setClass(this, UserLogin.class);
		     startActivity(intent_login);
		     finish();
		    break;
		default:
			break;
		}
	}
	/**
	 * Returns today's date in the device's default time zone as year, month and day, with no time
	 * part. It is the key for the once-per-day sign-in check, and QianDaoAync stores it under
	 * "qiandao".
	 */
	public String gettime(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日"); 
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * Returns one eighth of the per-app memory class in bytes, using integer division: a class of
	 * 64 gives 8 MB and a class of 60 gives 7 MB. Below ECLAIR, where getMemoryClass is not
	 * available, it returns a fixed 2 MB.
	 */
	private int getMemoryCacheSize(Context context) {
		int memoryCacheSize;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			memoryCacheSize = (memClass / 8) * 1024 * 1024; // 1/8 of app memory limit
		} else {
			memoryCacheSize = 2 * 1024 * 1024;
		}
		return memoryCacheSize;
	}

	private long exitTime = 0;
	/**
	 * Back must be pressed twice to exit. The first press, or any press more than 2000 ms after
	 * the last recorded one, shows a toast and records the time; a press within 2000 ms ends the
	 * process. exitTime starts at 0, so the first press always takes the toast branch. Back DOWN
	 * events are consumed here, and all other events go to super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				System.exit(0);

				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	protected void onDestroy() {
		// Stopping the Volley queue ends its dispatcher threads, so pending avatar requests are
		// not delivered after the activity is gone.
		mQueue.stop();
		super.onDestroy();
	}
	/**
	 * Logs in again with the stored phone and password to get a fresh profile. Any exception, such
	 * as a missing URL resource or an unparseable response, makes the whole result null. A
	 * non-SUCCESS response gives a map whose "results" is null. In both cases onPostExecute leaves
	 * the cache untouched.
	 */
	class CurrentAync extends AsyncTask<Void, Void, HashMap<String, Object>> {
		public CurrentAync() {
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... arg0) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("mobile", PerfHelper.getStringData("userphone")));
			param.add(new BasicNameValuePair("password", PerfHelper.getStringData("userpassword")));
			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			try {
				String json = MySSLSocketFactory.getinfo(getResources().getString(R.string.citylife_loginUserInfo_url),
						param);
				if (ShareApplication.debug) {
					System.out.println("用户登录返回:" + json);
				}
				String data = parseJson(json);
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
		 * Re-serializes the whole response when loginResult is SUCCESS, so the cached usernamejson
		 * has the shape findview reads; otherwise it returns null.
		 */
		public String parseJson(String json) throws Exception {
			JSONObject obj = new JSONObject(json);
			if(obj.has("loginResult")&&obj.getString("loginResult").equals("SUCCESS")){
				return obj.toString();
			}else{
				return null;
			}
		}
		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			if (result != null && result.get("results") != null) {
				String item = result.get("results").toString();
				// On success the fresh profile replaces the cache, the login flag is set, and
				// findview repaints the screen from the new JSON.
				PerfHelper.setInfo("p_user_login", true);
				PerfHelper.setInfo("usernamejson", item);
				findview();
			}
		}

	}
	/**
	 * Requests the first page of ten orders of type ALL for the stored usernameid, only to read
	 * the response's total. The page field carries pageNo 1 and pageSize 10 as a JSON string
	 * inside the form parameters.
	 */
	class DingdanAync extends AsyncTask<Void, Void, HashMap<String, Object>> {
		public DingdanAync() {
		}
		@Override
		protected HashMap<String, Object> doInBackground(Void... arg0) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("auntId", PerfHelper.getStringData("usernameid")));
			param.add(new BasicNameValuePair("orderType", "ALL"));
			Map<String, String> map = new HashMap<String, String>();
			map.put("pageNo", "1");
			map.put("pageSize", "10");
			JSONObject sjson = new JSONObject(map);
			param.add(new BasicNameValuePair("page", sjson.toString()));
			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			try {
				String json = MySSLSocketFactory.getinfo(getResources().getString(R.string.citylife_dingdan_url), param);
				if (ShareApplication.debug) {
					System.out.println("用户登录返回:" + json);
				}
				String data = parseJson(json);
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
		 * Returns the total field as a string, or null when the response has no total.
		 */
		public String parseJson(String json) throws Exception {
			JSONObject obj = new JSONObject(json);
			if(obj.has("total")){
				return obj.getString("total");
			}else{
				return null;
			}
		}
		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			// A failed request and a response without a total both display 0.
			if (result != null && result.get("results") != null) {
	             String item = result.get("results").toString();
				((TextView)findViewById(R.id.dingdan_size)).setText(item);
			}else{
				((TextView)findViewById(R.id.dingdan_size)).setText("0");
			}
		}
	}
	/**
	 * Posts the signInfo payload built in onClick. As with CurrentAync, only a loginResult of
	 * SUCCESS counts as success; any exception or other result makes the task report failure.
	 */
	class QianDaoAync extends AsyncTask<Void, Void, HashMap<String, Object>> {
		public QianDaoAync() {
		}
		@Override
		protected HashMap<String, Object> doInBackground(Void... arg0) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("signInfo", signInfo));
			HashMap<String, Object> mhashmap = new HashMap<String, Object>();
			try {
				String json = MySSLSocketFactory.getinfo(getResources().getString(R.string.citylife_QiandaoUserInfo_url), param);
				if (ShareApplication.debug) {
					System.out.println("用户签到:" + json);
				}
				mhashmap.put("results", parseJson(json));
				
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				mhashmap = null;
			} catch (Exception e) {
				e.printStackTrace();
				mhashmap = null;
			}
			return mhashmap;
		}
        public String parseJson(String json) throws Exception {
			JSONObject obj = new JSONObject(json);
			if(obj.has("loginResult")&&obj.getString("loginResult").equals("SUCCESS")){
				return obj.toString();
			}else{
				return null;
			}
		}
		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			Utils.dismissProcessDialog();
			// On success today's date is stored under "qiandao", so findview shows the signed-in
			// state on later launches that same day. The views are set exactly as findview's
			// signed-in branch sets them, and rerunning CurrentAync pulls the updated
			// monthOfSignCounts and other totals.
			if (result == null || result.get("results") == null) {
				Utils.showToast("签到失败");
			}else{
				String time=gettime();
				PerfHelper.setInfo("qiandao", time);
				((TextView)findViewById(R.id.text_qiandao_time)).setText(time);
				qiandao_text.setText("已经签到");
				qiandao_text.setTextColor(getResources().getColor(R.color.white));
				qiandao_img.setBackgroundResource(R.drawable.circleonclick);
				Utils.showToast("签到成功");
				new CurrentAync().execute(new Void[] { null });
			}
		}
	}
}
