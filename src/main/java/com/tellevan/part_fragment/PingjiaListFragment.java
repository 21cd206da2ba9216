/*
 * Lists reviews for the id stored under the usernameid preference, with one tab per rating.
 * getDataFromNet turns the tab's part type into a reviewTag value and sends it, with the id and a
 * JSON paging object, to the comment-list address from resources. parseJson then builds items from
 * the reply and drops rows whose tag does not match the tab. getListItemview shows each review's
 * text and time with a badge styled by its tag. Favourites lists read local storage instead and
 * get a long-press delete, and onResume reloads on a background thread after the city preference
 * changes.
 */
package com.tellevan.part_fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.app.ShareApplication;
import com.tellevan.basefragment.BaseFragment;
import com.tellevan.basefragment.LoadMoreListFragment;
import com.tellevan.dao.DBHelper;
import com.tellevan.dao.MySSLSocketFactory;
import com.tellevan.dao.Urls;
import com.tellevan.datasource.DNDataSource;
import com.tellevan.entity.Data;
import com.tellevan.entity.Listitem;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PingjiaListFragment extends LoadMoreListFragment<Listitem> {

	RelativeLayout.LayoutParams relal;

	View headview;
	
	/**
	 * City preference value when the list was last loaded; onResume checks it against the current
	 * preference.
	 */
	String nowcity;

	public PingjiaListFragment() {
		nowcity = PerfHelper.getStringData("p_city");
	}

	
	public static BaseFragment<Listitem> newInstance(String type,
			String partType) {
		PingjiaListFragment tf = new PingjiaListFragment();
		tf.initType(type, partType, "x");

		return tf;
	}

	/**
	 * Returns true without acting on the tap; no screen is opened for a review.
	 */
	@Override
	public boolean dealClick(final Listitem item, int position) {

		return true;

	}

	public void findView() {
		super.findView();
	}

	/**
	 * Recycled rows are reused as passed in, so each branch below sets the colour of all four
	 * labels and the visibility of text1 and text2, leaving nothing from the row's previous
	 * rating.
	 */
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_pingjia, null);
		}

		TextView title = (TextView) view
				.findViewById(com.example.palmtrends_utils.R.id.listitem_title);
		TextView des = (TextView) view
				.findViewById(com.example.palmtrends_utils.R.id.listitem_des);
 
		// title holds the review text, or the row's raw JSON when the reply had no reviewContent;
		// des shows optTime.
		title.setText(item.title);
		
		des.setText(item.u_date);
		
		  TextView  text1  =(TextView) view.findViewById(R.id.text_1);
		  TextView  text2  =(TextView) view.findViewById(R.id.text_2);
		  
		  
		  TextView  text3  =(TextView) view.findViewById(R.id.text_3);
		  TextView  text4  =(TextView) view.findViewById(R.id.text_4);
		  
		  View  pingjiaview =view.findViewById(R.id.listitem_pingjia_view);
		  
		  // item.other holds the review tag. Any other value is shown as very satisfied.
		  if(item.other.equals("VERY_SATISFY")){
			  pingjiaview.setBackgroundResource(R.drawable.listitem_pingjia_text);
			  
			  text1.setTextColor(getResources().getColor(R.color.white));
			  text2.setTextColor(getResources().getColor(R.color.white));
			  text3.setTextColor(getResources().getColor(R.color.white));
			  text4.setTextColor(getResources().getColor(R.color.white));
			  text1.setVisibility(View.VISIBLE);
			  text2.setVisibility(View.VISIBLE);
			  // text2 gets its text only in branches where it is shown, so a hidden text2 may keep
			  // an older value unseen.
			  text2.setText("常");
		  }else if(item.other.equals("SATISFY")){
			  pingjiaview.setBackgroundResource(R.drawable.listitem_pingjia_text_manyi);
			  text1.setTextColor(getResources().getColor(R.color.white));
			  text2.setTextColor(getResources().getColor(R.color.white));
			  text3.setTextColor(getResources().getColor(R.color.white));
			  text4.setTextColor(getResources().getColor(R.color.white));
			  // For SATISFY both prefix labels are hidden, leaving only text3 and text4 on the
			  // badge.
			  text1.setVisibility(View.GONE);
			  text2.setVisibility(View.GONE);
		  }else if(item.other.equals("NOT_SATISFY")){
			  pingjiaview.setBackgroundResource(R.drawable.listitem_pingjia_text_no);
			  // The NOT_SATISFY badge uses black text on its own background, where the other
			  // branches use white.
			  text1.setTextColor(getResources().getColor(R.color.black));
			  text2.setTextColor(getResources().getColor(R.color.black));
			  text3.setTextColor(getResources().getColor(R.color.black));
			  text4.setTextColor(getResources().getColor(R.color.black));
			  
			  text1.setVisibility(View.GONE);
			  text2.setVisibility(View.VISIBLE);
			  text2.setText("不");
			  
		  }else{
			  // Reached, for example, by a parsed row without reviewTag, whose other field holds
			  // the row's whole JSON text.
			  pingjiaview.setBackgroundResource(R.drawable.listitem_pingjia_text);
			  text1.setTextColor(getResources().getColor(R.color.white));
			  text2.setTextColor(getResources().getColor(R.color.white));
			  text3.setTextColor(getResources().getColor(R.color.white));
			  text4.setTextColor(getResources().getColor(R.color.white));
			  text1.setVisibility(View.VISIBLE);
			  text2.setVisibility(View.VISIBLE);
			  text2.setText("常");
		  }
		  

		return view;
	}

	@Override
	public void addListener() {
		super.addListener();
		// Long-press deletion is offered only on favourites lists.
		if (mOldtype.startsWith("FAV_TAG")) {
			mListview
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {
							final Listitem li = (Listitem) parent
									.getItemAtPosition(position);
							new AlertDialog.Builder(getActivity())
									.setMessage("您确认要删除本条记录吗？")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Header rows count in the adapter position, so they
													// are subtracted; with one header, position 2
													// removes data element 1.
													mlistAdapter.datas
															.remove(position
																	- mListview
																			.getHeaderViewsCount());
													mlistAdapter
															.notifyDataSetChanged();
													// The favourite is then deleted from the listitemfa
													// table by the mark captured before the dialog
													// opened.
													DBHelper.getDBHelper()
															.delete("listitemfa",
																	"n_mark=?",
																	new String[] { li.n_mark });

												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();

							return true;
						}
					});
		}

	}

	/**
	 * Shares the lazily inflated headview with the other overload; this one sets only the image
	 * layout and leaves the title as it was.
	 */
	@Override
	public View getListHeadview(Object obj, int type) {
		System.out.println(type+"===");
		
		if (headview == null) {
			headview = LayoutInflater.from(mContext).inflate(
					com.example.palmtrends_utils.R.layout.listhead, null);
		}

		TextView tv = (TextView) headview
				.findViewById(com.example.palmtrends_utils.R.id.head_title);
		ImageView iv = (ImageView) headview
				.findViewById(com.example.palmtrends_utils.R.id.head_icon);
		iv.setLayoutParams(mHead_Layout);

		return headview;
	}

	public View getListHeadview(Listitem item) {

		if (headview == null) {
			headview = LayoutInflater.from(mContext).inflate(
					com.example.palmtrends_utils.R.layout.listhead, null);
		}

		TextView tv = (TextView) headview
				.findViewById(com.example.palmtrends_utils.R.id.head_title);
		ImageView iv = (ImageView) headview
				.findViewById(com.example.palmtrends_utils.R.id.head_icon);
		iv.setLayoutParams(mHead_Layout);

		// The header image address is Urls.main joined with the item's icon path.
		ShareApplication.mImageWorker.loadImage(Urls.main + item.icon, iv);
		tv.setText(item.title);

		return headview;
	}
	public Data getDataFromNet(String url, String oldtype, int page, int count, 
			boolean isneedcahce,String parttype) throws Exception {
		
		Data data = null;
		
		// Favourites are read from local storage with the FAV_TAG prefix stripped; the network is
		// not involved.
		if (oldtype.startsWith("FAV_TAG")) {
			data = DNDataSource.list_Fav(oldtype.replace("FAV_TAG", ""), page,
					count);
		} else {
			
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			
			// reviewTag asks the server for the tab's rating, so each page is a full page of it.
			param.add(new BasicNameValuePair("auntId", PerfHelper.getStringData("usernameid")));
			// The tag comes from mParttype: the three rating labels map to VERY_SATISFY, SATISFY
			// and NOT_SATISFY, and any other label, including 全部, sends ALL.
			param.add(new BasicNameValuePair("reviewTag", mParttype.equals("非常满意") ? "VERY_SATISFY"
					: mParttype.equals("满意") ? "SATISFY" : mParttype.equals("不满意") ? "NOT_SATISFY" : "ALL"));
		 
			// Paging goes as one JSON object in a single page parameter; for example, page 2 with
			// count 10 gives {"pageNo":"2","pageSize":"10"}, with string values because of the
			// concatenation and key order following the HashMap.
			Map<String, String> map = new HashMap<String, String>();

			map.put("pageNo", page + "");
			map.put("pageSize", count + "");
			
			JSONObject sjson = new JSONObject(map);
			param.add(new BasicNameValuePair("page", sjson.toString()));
			
			// The address comes from a string resource, so getResources must be reachable here;
			// the reply is not written to the local cache.
			String json = MySSLSocketFactory
					.getinfo(getResources().getString(R.string.citylife_getComment_list_url), param);
			
			data = parseJson(json);
		}
		
		return data;
	}
 

	
	/**
	 * Rows are read from the rows array; if the reply lacks it, a JSONException ends the page.
	 */
	@Override
	public Data parseJson(String json) throws Exception {
		
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		
		System.out.println("----:"+jsonobj.toString());
		
		JSONArray jsonay = jsonobj.getJSONArray("rows");
		int count = jsonay.length();
		
		for (int i = 0; i < count; i++) {
			Listitem o = new Listitem();
			JSONObject obj = jsonay.getJSONObject(i);
			// nid is the row's index within this reply, so it restarts at 0 on every page; the
			// second page's first row also gets nid "0".
			o.nid = i+"";
			// title and other both start as the row's full JSON text, and only the fields present
			// below replace them.
			o.title =o.other = obj.toString();
			
			if(obj.has("address"))
				o.address = obj.getString("address");
			
			if(obj.has("optTime"))
				o.u_date = obj.getString("optTime");
			
			if(obj.has("reviewContent"))
				o.title = obj.getString("reviewContent");
			
			// This if guards only the next assignment; the tab filter after it runs for every row,
			// and a row without reviewTag keeps its JSON text in other and so matches none of the
			// three rating tabs.
			if(obj.has("reviewTag"))
				o.other = obj.getString("reviewTag");
				
				// Filter rows by the rating tab selected via the part type
				if (mParttype.equals("全部")) {
					// The 全部 tab keeps every row regardless of its tag.
					o.getMark();
					data.list.add(o);
				}else {
					// The server already sends only the tab's rating; an unrecognised part type keeps
					// every row.
					if (mParttype.equals("非常满意")) {
						if(o.other.equals("VERY_SATISFY")){
							o.getMark();
							data.list.add(o);
						}
					}else if (mParttype.equals("不满意")) {
						if(o.other.equals("NOT_SATISFY")){
							o.getMark();
							data.list.add(o);
						}
					}else if (mParttype.equals("满意")) {
						if(o.other.equals("SATISFY")){
							o.getMark();
							data.list.add(o);
						}
					}else {
						o.getMark();
						data.list.add(o);
					}
				}
		}
		return data;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		
		// When the city preference changed, the new value is saved before the reload so later
		// resumes do not repeat it; reFlush runs on a new plain thread, off the main thread.
		if (!nowcity.equals(PerfHelper.getStringData("p_city"))) {
			nowcity = PerfHelper.getStringData("p_city");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					reFlush();
				}
			}).start();
		}
	}
}
