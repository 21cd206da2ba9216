/*
 * Shows a paged list whose rows all carry the same fixed text, and a tap opens
 * Part4_ShengPiActivity with a type flag chosen by the row position. The base list fragment drives
 * it by calling getDataFromNet for each page. That method either reads local favourites or fetches
 * listUrl, parses the reply with parseJson and stores the raw JSON per page. getListItemview then
 * renders each item. Long-press delete is wired only for favourites lists, and onResume reloads
 * the list on a background thread once the stored city preference differs from the one recorded at
 * the last load.
 */
package com.tellevan.part_fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.tellevan.dao.Urls;
import com.tellevan.datasource.DNDataSource;
import com.tellevan.entity.Data;
import com.tellevan.entity.Listitem;
import com.tellevan.exceptions.DataException;
import com.tellevan.part_article.Part4_ShengPiActivity;
import com.utils.PerfHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class Part4_DaishengheListFragment extends LoadMoreListFragment<Listitem> {

	RelativeLayout.LayoutParams relal;

	View headview;
	/**
	 * City preference value the list was last loaded for; onResume compares it with the current
	 * preference to decide whether to reload.
	 */
	String nowcity;
	 
	
	/**
	 * Fixed endpoint used for every non-favourites page, whatever url the caller passes to
	 * getDataFromNet.
	 */
	String listUrl = "http://api.citylife.example:8091/cityLife/dataExchange/getSellerList.action" +
			"?sellerId=-1&cityId=18&log=106.572273&dim=29.568115&pageNo=1&pageNum=2" +
			"&mobile=LG-D802";
	
 
	public Part4_DaishengheListFragment() {
		// Records the city at creation, so the first onResume reloads only if the preference
		// changed in the meantime.
		nowcity = PerfHelper.getStringData("p_city");
	}

	public static BaseFragment<Listitem> newInstance(String type,
			String partType) {
		Part4_DaishengheListFragment tf = new Part4_DaishengheListFragment();
		tf.initType(type, partType, "x");

		return tf;
	}
	/**
	 * Both branches open the same activity with the row's title and differ only in the type extra:
	 * "0" for position 1, "1" for any other position, so positions 0 and 2 both send "1".
	 */
	public boolean dealClick(final Listitem item, int position) {
 
		Intent intent = new Intent();
		
		if (position  == 1) {
			intent.putExtra("title", item.title);
			intent.putExtra("type", "0");
			intent.setClass(mContext, Part4_ShengPiActivity.class);
		}else {
			intent.putExtra("title", item.title);
			intent.putExtra("type", "1");
			intent.setClass(mContext, Part4_ShengPiActivity.class);
		}
	 	startActivity(intent);
		return true;
	}

	public void findView() {
		super.findView();
	}

 
	/**
	 * Inflates a row only when no recycled view is passed in, then overwrites its contents, so
	 * every property that varies must be set on each call.
	 */
	public View getListItemview(View view, Listitem item, int position) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_part2list, null);
		}

		TextView title = (TextView) view
				.findViewById(com.example.palmtrends_utils.R.id.listitem_title);
		ImageView icon = (ImageView) view
				.findViewById(com.example.palmtrends_utils.R.id.listitem_icon);
		
		
 
		
		// Every row gets the same fixed text; none of the item's own fields are shown.
		title.setText("待审批单据");

 
		
		// The divider is hidden only on the last row.
		if (position == mData.list.size() - 1) {
			view.findViewById(R.id.list_lines).setVisibility(View.GONE);
		}else {
			// Resetting to VISIBLE matters because a recycled view may come from the last row,
			// where the divider was hidden.
			view.findViewById(R.id.list_lines).setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	public void addListener() {
		super.addListener();
		// Long-press deletion is offered only on favourites lists, whose type carries the FAV_TAG
		// prefix.
		if (mOldtype.startsWith("FAV_TAG")) {
			mListview
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {
							// The item is read before the dialog opens and captured as final, so
							// the database delete uses its n_mark even after the adapter list
							// shifts.
							final Listitem li = (Listitem) parent
									.getItemAtPosition(position);
							new AlertDialog.Builder(getActivity())
									.setMessage("您确认要删除本条记录吗？")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Adapter positions count header rows, so the header
													// count is subtracted to get the data index; with
													// one header, a long press at position 3 removes
													// element 2.
													mlistAdapter.datas
															.remove(position
																	- mListview
																			.getHeaderViewsCount());
													mlistAdapter
															.notifyDataSetChanged();
													// The in-memory row is removed first so the list
													// updates at once, then the stored favourite is
													// deleted by its mark.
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

							// Consuming the long press keeps dealClick from running too.
							return true;
						}
					});
		}

	}

	@Override
	public View getListHeadview(Object obj, int type) {
		System.out.println(type+"===");
		
		// One header view is inflated lazily and shared by both getListHeadview overloads, so
		// whichever runs last decides its title and image.
		if (headview == null) {
			headview = LayoutInflater.from(mContext).inflate(
					com.example.palmtrends_utils.R.layout.listhead, null);
		}

		TextView tv = (TextView) headview
				.findViewById(com.example.palmtrends_utils.R.id.head_title);
		ImageView iv = (ImageView) headview
				.findViewById(com.example.palmtrends_utils.R.id.head_icon);
		iv.setLayoutParams(mHead_Layout);
		tv.setText("========");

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

		// The image address is Urls.main with the item's icon path appended.
		ShareApplication.mImageWorker.loadImage(Urls.main + item.icon, iv);
		tv.setText(item.title);

		return headview;
	}

	
	
	 public Data getDataFromNet(String url, String oldtype, int page, int count, 
			 boolean isfirst,String parttype) throws Exception {
		 
		 Data data = null;
			
			// Favourites come from local storage with the FAV_TAG prefix removed from the type;
			// nothing is cached on this path.
			if (oldtype.startsWith("FAV_TAG")) {
				data = DNDataSource.list_Fav(oldtype.replace("FAV_TAG", ""),  page,
						count);
			} else {
				
				// The network request always asks for pages of 2, whatever count the caller
				// passed.
				String json = DNDataSource.CityLift_list_FromNET(listUrl, oldtype, page, 2, parttype,isfirst);

				data = parseJson(json);
				// Caching happens only for a non-empty page, so an empty reply never clears what
				// is stored.
				if (data != null && data.list != null && data.list.size() > 0) {

					// On the first page the stored pages for this list type are cleared first, so
					// the store holds only the current run of pages.
					if (isfirst) {

						DBHelper.getDBHelper().delete("listinfo",
								"listtype=?", new String[] { oldtype });
					}
					// The first argument joins type and page number; for example, type "abc" at
					// page 3 gives "abc3".
					DBHelper.getDBHelper().insert(oldtype + page, json,
							oldtype);
				}
			}
			
			return data;
		}
	 
	 
	 /**
	  * A reply whose responseCode is not 0 raises DataException with the server's msg; a reply
	  * with no responseCode at all is treated as success.
	  */
	 public Data parseJson(String json) throws Exception {
			Data data = new Data();
			
			JSONObject jsonobj = new JSONObject(json);
			if (jsonobj.has("responseCode")) {
				int code = jsonobj.getInt("responseCode");
				if (code != 0) {
					throw new DataException(jsonobj.getString("msg"));
				}
			} 
			// The results array and each row's id are required; if either is missing, a
			// JSONException aborts the whole page.
			JSONArray jsonay = jsonobj.getJSONArray("results");

			int count = jsonay.length();

			for (int i = 0; i < count; i++) {
				Listitem o = new Listitem();
				JSONObject obj = jsonay.getJSONObject(i);

				o.nid = obj.getString("id");
		
				// Optional fields are read inside one try, so a failure on one field leaves it and
				// the fields after it unset, but the row is still added.
				try {
					if (obj.has("conent")) 
						o.des = obj.getString("conent");
					
					if (obj.has("address")) 
						o.address = obj.getString("address");
					if (obj.has("author")) 
						o.author = obj.getString("author");
					if (obj.has("addtime")) 
						o.u_date = obj.getString("addtime");
					
					if (obj.has("imgsList")) 
						o.icon = obj.getString("imgsList");
					
 
				} catch (Exception e) {
				}
				o.getMark();
				data.list.add(o);
			}
			
			return data;
		}

		@Override
		public void onResume() {
			super.onResume();
			// When the city changed, the new value is stored before the reload starts, so a later
			// resume does not start another; reFlush runs on a new plain thread, off the main
			// thread.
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
