/*
 * Lists records fetched from a paged HTTPS request, or from the local favourites source when the
 * type starts with "FAV_TAG". getDataFromNet chooses the source, and parseJson turns each element
 * of the "rows" array into a Listitem whose other field keeps that element's whole JSON; dealClick
 * hands that JSON to Part1_Article_Activity. Each row shows the element's address and optTime. In
 * favourites mode a long press can remove a record from both the adapter and the listitemfa table.
 * Both header builders share one cached head view.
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
import com.tellevan.dao.MySSLSocketFactory;
import com.tellevan.dao.Urls;
import com.tellevan.datasource.DNDataSource;
import com.tellevan.entity.Data;
import com.tellevan.entity.Listitem;
import com.tellevan.part_article.Part1_Article_Activity;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DingdanListFragment extends LoadMoreListFragment<Listitem> {

	public static BaseFragment<Listitem> newInstance(String type,
			String partType) {
		DingdanListFragment tf = new DingdanListFragment();
		tf.initType(type, partType, "x");
		return tf;
	}

	@Override
	public boolean dealClick(Listitem item, int position) {

		Intent intent = new Intent();
		intent.setClass(mContext, Part1_Article_Activity.class);
		// The raw element JSON stored in other by parseJson travels whole to the activity, so no
		// further lookup by id is needed there.
		intent.putExtra("json", item.other);
		startActivity(intent);

		return true;

	}

	@Override
	public void findView() {
		super.findView();
	}

	@Override
	public View getListItemview(View view, Listitem item, int position) {
		if (view == null) {
			// Inflation happens only when the adapter offers no recycled row; a recycled view is
			// reused and its three texts are overwritten below.
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_zixun, null);
		}
		TextView title = (TextView) view
				.findViewById(com.example.palmtrends_utils.R.id.listitem_title);
		TextView des = (TextView) view.findViewById(com.example.palmtrends_utils.R.id.listitem_des);
		TextView date = (TextView) view.findViewById(com.example.palmtrends_utils.R.id.listitem_date);
		// The description is the same fixed label on every row; only title and date vary, taken
		// from address and optTime.
		des.setText("订单");

		title.setText(item.address);
		date.setText(item.u_date);

		return view;
	}

	@Override
	public void addListener() {
		super.addListener();
		// The delete-on-long-press listener is added only for favourites types; other lists keep
		// just the listeners set by the base class.
		if(mOldtype.startsWith("FAV_TAG"))
		{
			mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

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
											// Adapter positions count header rows, so the header
											// count is subtracted to index datas; with one header,
											// position 3 removes datas[2]. The in-memory row goes
											// first, then the stored row is deleted by its n_mark.
											mlistAdapter.datas.remove(position - mListview.getHeaderViewsCount());
											mlistAdapter.notifyDataSetChanged();
											DBHelper.getDBHelper().delete(
													"listitemfa",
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
					// The long press is consumed, so the item click does not fire too.
					return true;
				}
			});
		}
	}

	View headview;
	RelativeLayout.LayoutParams relal;

	@Override
	public View getListHeadview(Object obj, int type) {
		// The head view is inflated once and cached, so both getListHeadview overloads return the
		// same instance.
		if (headview == null) {
			headview = LayoutInflater.from(mContext).inflate(
					com.example.palmtrends_utils.R.layout.listhead, null);

		}
		TextView view = (TextView) headview.findViewById(com.example.palmtrends_utils.R.id.head_title);
		ImageView iv = (ImageView) headview.findViewById(com.example.palmtrends_utils.R.id.head_icon);
		iv.setLayoutParams(mHead_Layout);
		
		return headview;
	}

	@Override
	public View getListHeadview(Listitem item) {
		if (headview == null) {
			headview = LayoutInflater.from(mContext).inflate(com.example.palmtrends_utils.R.layout.listhead,
					null);
		}
		TextView tv = (TextView) headview.findViewById(com.example.palmtrends_utils.R.id.head_title);
		ImageView iv = (ImageView) headview.findViewById(com.example.palmtrends_utils.R.id.head_icon);
		iv.setLayoutParams(mHead_Layout);
		ShareApplication.mImageWorker.loadImage(Urls.main + item.icon, iv);
		tv.setText(item.title);
		return headview;
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count,
			boolean isfirst, String parttype) throws Exception {
		Data data;
		// The "FAV_TAG" prefix is stripped and the rest is passed with page and count to list_Fav;
		// no network request is made in this branch.
		if (oldtype.startsWith("FAV_TAG")) {
			data = DNDataSource.list_Fav(
					oldtype.replace("FAV_TAG", ""), page,
					count);
		} else {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			// auntId comes from the stored "usernameid" preference.
			param.add(new BasicNameValuePair("auntId", PerfHelper
					.getStringData("usernameid")));

			param.add(new BasicNameValuePair("orderType", "ALL"));

			Map<String, String> map = new HashMap<String, String>();
			// Page number and size become strings in a JSON object sent as the single "page"
			// parameter; page 2 with count 20 gives pageNo "2" and pageSize "20".
			map.put("pageNo", page + "");
			map.put("pageSize", count + "");

			JSONObject sjson = new JSONObject(map);
			param.add(new BasicNameValuePair("page", sjson.toString()));

			String json = MySSLSocketFactory.getinfo(
					getResources().getString(R.string.citylife_dingdan_url),
					param);
			data=parseJson(json);

		}
		return data;
	}

	@Override
	public Data parseJson(String json) throws Exception {
		
		Data data=new Data();
		JSONObject jsonobj = new JSONObject(json);
		System.out.println("----:"+jsonobj.toString());
		// A response without "rows" makes getJSONArray throw, and the exception leaves the method
		// uncaught.
		JSONArray jsonay = jsonobj.getJSONArray("rows");
		for (int i = 0, count = jsonay.length(); i < count; i++) {
			Listitem o = new Listitem();
			JSONObject obj = jsonay.getJSONObject(i);
			// nid is the index within this response alone, so it restarts at 0 on every page.
			o.nid = i+"";
			// Both title and other hold the element's full JSON text.
			o.title = o.other = obj.toString();
			// Absent fields leave the Listitem's defaults untouched.
			if (obj.has("address"))
				o.address = obj.getString("address");
			if (obj.has("optTime"))
				o.u_date = obj.getString("optTime");
			if (obj.has("orderUse"))
				o.author = obj.getString("orderUse");
			
			o.getMark();
			data.list.add(o);
		}
		
		return data;
	}
}
