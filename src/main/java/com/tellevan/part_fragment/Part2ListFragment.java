/*
 * Shows a two-row menu whose rows open one of two list activities, or a favourites list when the
 * type starts with "FAV_TAG". Outside favourites, getDataFromNet fetches through
 * CityLift_list_FromNET with the fixed listUrl and page size 2, parses "results", and caches each
 * non-empty page's raw JSON through DBHelper. A first-page load clears that type's cache before
 * the insert. parseJson rejects responses whose responseCode is present and nonzero. onResume
 * reloads the list on a background thread when the stored "p_city" differs from the city seen
 * before.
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
import com.tellevan.part_article.Part2_liusuiListActivity;
import com.tellevan.part_article.Part2_suishoujiListActivity;
import com.utils.PerfHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class Part2ListFragment extends LoadMoreListFragment<Listitem> {

	public static BaseFragment<Listitem> newInstance(String type,
			String partType) {
		Part2ListFragment tf = new Part2ListFragment();
		tf.initType(type, partType, "x");
		return tf;
	}

	@Override
	public boolean dealClick(Listitem item, int position) {

		Intent intent = new Intent();
		// Position 1 opens the suishouji list with its title; every other position opens the
		// liusui list.
		if (position == 1) {
			intent.putExtra("title","开支随手记");
			intent.setClass(mContext, Part2_suishoujiListActivity.class);
		} else {
			intent.putExtra("title","开支流水账");
			intent.setClass(mContext, Part2_liusuiListActivity.class);

		}
		startActivity(intent);

		return true;

	}

	@Override
	public void findView() {
		super.findView();
	}

	
	
	@Override
	public View getListItemview(View view, Listitem item, final int position) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_part2list, null);
		}

		
		TextView title = (TextView) view.findViewById(com.example.palmtrends_utils.R.id.listitem_title);
		ImageView icon =(ImageView)view.findViewById(com.example.palmtrends_utils.R.id.listitem_icon);
		// Row 0 gets the first icon and label and all other rows the second; the item's own fields
		// are not shown.
		if(position==0){
			icon.setImageResource(R.drawable.kaizhi_ji_btn);
			title.setText("开支随手记");
		}
		else{
			icon.setImageResource(R.drawable.kaizhi_liusui_btn);
			title.setText("开支流水账");
		}
		// The divider is hidden only on the last row.
		if (position == mData.list.size() - 1) {
			view.findViewById(R.id.list_lines).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.list_lines).setVisibility(View.VISIBLE);
		}

		return view;
	}
	
	@Override
	public void addListener() {
		super.addListener();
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
											// Header rows are counted in adapter positions, so
											// they are subtracted to find the datas index before
											// the matching listitemfa row is deleted.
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
					// Returning true consumes the long press, so no item click follows it.
					return true;
				}
			});
		}
	}

	View headview;
	RelativeLayout.LayoutParams relal;

	@Override
	public View getListHeadview(Object obj, int type) {
		System.out.println(type + "===");
		// The head view is cached across calls and shared with the other overload; this one sets a
		// fixed title text.
		if (headview == null) {
			headview = LayoutInflater.from(mContext).inflate(
					com.example.palmtrends_utils.R.layout.listhead, null);

		}
		TextView tv = (TextView) headview.findViewById(com.example.palmtrends_utils.R.id.head_title);
		ImageView iv = (ImageView) headview.findViewById(com.example.palmtrends_utils.R.id.head_icon);
		iv.setLayoutParams(mHead_Layout);
		
		tv.setText("========");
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
	String listUrl="http://api.citylife.example:8091/cityLife/dataExchange/getSellerList.action?"+
	"sellerId=-1&"+
	"cityId=18&"+
	"log=106.572273&"+
	"dim=29.568115&"+
	"pageNo=1&"+
	"pageNum=2&"+
	"mobile=LG-D802";
	
	
	/**
	 * The city is read when the fragment instance is created and serves as the baseline onResume
	 * compares against.
	 */
	String nowcity = PerfHelper.getStringData("p_city");

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count,
			boolean isfirst, String parttype) throws Exception {
		Data data;
		if (oldtype.startsWith("FAV_TAG")) {
			data = DNDataSource.list_Fav(
					oldtype.replace("FAV_TAG", ""), page,
					count);
		} else {
			
			// The url and count arguments are not used here; listUrl and a page size of 2 are
			// passed instead.
			String json = DNDataSource.CityLift_list_FromNET(listUrl, oldtype, page,2, parttype, isfirst);
			data=parseJson(json);
			// Caching happens only for a non-empty page, so an empty result leaves the earlier
			// cache as it was. The key joins type and page, so type "a" on page 3 gives "a3".
			if (data != null && data.list != null && data.list.size() > 0) {
				if (isfirst)// 新数据，并且插入第一页，清除此栏目的所有缓存
					DBHelper.getDBHelper().delete("listinfo", "listtype=?",
							new String[] { oldtype });
				// 缓存数据加入数据库
				DBHelper.getDBHelper().insert(oldtype + page, json, oldtype);
			}
		}
		return data;
	}

	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();

		JSONObject jsonobj = new JSONObject(json);
		// A missing responseCode is accepted; a present nonzero one throws DataException carrying
		// the response's msg.
		if (jsonobj.has("responseCode")) {
			int code=jsonobj.getInt("responseCode");
			if(code!=0){
				throw new DataException(jsonobj.getString("msg"));
			}
		}
		JSONArray jsonay = jsonobj.getJSONArray("results");
		for (int i = 0, count = jsonay.length(); i < count; i++) {
			Listitem o = new Listitem();
			JSONObject obj = jsonay.getJSONObject(i);
			// A missing id throws and aborts the whole parse, while the optional fields below sit
			// in a try.
			o.nid = obj.getString("id");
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
				o.icon= obj.getString("imgsList");
			}catch (Exception e){}
			o.getMark();
			data.list.add(o);
		}
		return data;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 当所在城市和当前城市不同时，刷新列表
		if (!nowcity.equals(PerfHelper.getStringData("p_city"))) {
			// The baseline is updated before the reload starts, so later resumes in the same city
			// do not reload again.
			nowcity = PerfHelper.getStringData("p_city");
			// reFlush runs on a new thread, not on the thread running onResume.
			new Thread(new Runnable() {
				public void run() {
					reFlush();
				}
			}).start();
		}
	}
}
