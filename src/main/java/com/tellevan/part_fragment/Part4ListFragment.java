/*
 * Shows a two-row menu of approval documents, pending and approved, whose clicks open the matching
 * list activity with a title extra. The LoadMoreListFragment base drives it: getDataFromNet loads
 * a page, from local favorites for a FAV_TAG type or otherwise from listUrl with a page size of 2,
 * and parseJson builds a Data list from the JSON reply. Row text depends only on the position, not
 * on the loaded item. Network pages are cached through DBHelper under type and page, a long press
 * in favorites mode deletes an entry, and onResume reloads when the stored city changes.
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
import com.tellevan.part_article.Part4_DaishengheListActivity;
import com.tellevan.part_article.Part4_YishengPiListActivity;
import com.utils.PerfHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class Part4ListFragment extends LoadMoreListFragment<Listitem> {
	/**
	 * Header view inflated once and shared by both getListHeadview overloads, so each call
	 * rewrites the same view.
	 */
	View headview;

	public static BaseFragment<Listitem> newInstance(String type, String parttype) {
		Part4ListFragment tf = new Part4ListFragment();
		tf.initType(type, parttype, "x");
		return tf;
	}
	@Override
	public boolean dealClick(Listitem li, int position) {
		Intent intent=new Intent();
		// Position 1 opens the pending list titled 待审批; every other position, 0 included, opens
		// the approved list titled 已审批, with the title sent as the title extra.
		if (position==1) {
			intent.putExtra("title", "待审批");
			intent.setClass(mContext, Part4_DaishengheListActivity.class);
		}else {
			intent.putExtra("title", "已审批");
			intent.setClass(mContext, Part4_YishengPiListActivity.class);
		}
		startActivity(intent);
		return true;
	}
	public void findView() {
		super.findView();
	}
	@Override
	public View getListItemview(View view, Listitem li, int position) {
	if(view==null)
	{
		view=LayoutInflater.from(mContext).inflate(R.layout.listitem_part2list, null);
	}

		TextView fav_title=(TextView) view .findViewById(com.example.palmtrends_utils.R.id.listitem_title);
		ImageView fav_icon=(ImageView) view .findViewById(com.example.palmtrends_utils.R.id.listitem_icon);
		// No icon is set here; position 0 is labelled 待审批单据 and every other position 已审批单据,
		// whatever the item holds.
		if (position==0) {
			fav_title.setText("待审批单据");
		}else {
			fav_title.setText("已审批单据");
		}
		return view;
	}
	@Override
	public void addListener() {
		super.addListener();
		// Long-press deletion exists only for favorites lists, whose type starts with FAV_TAG.
		if (mOldtype.startsWith("FAV_TAG")) {
			mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
					final Listitem li = (Listitem) arg0.getItemAtPosition(position);
					new AlertDialog.Builder(getActivity()).setMessage("您确认要删除本条记录吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The list position includes header rows, so they are subtracted for
							// the adapter index: one header and a press at position 2 removes
							// datas[1]; the matching listitemfa row is deleted by n_mark after the
							// view refresh.
							mlistAdapter.datas.remove(position - mListview.getHeaderViewsCount());
							mlistAdapter.notifyDataSetChanged();
							DBHelper.getDBHelper().delete("listitemfa", "n_mark=?", new String[] { li.n_mark });
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {}
					}).show();
					// Consuming the long press keeps the item click from firing too.
					return true;
				}
			});
		}
	}

	@Override
	public View getListHeadview(Object li, int i) {
		System.out.println(i+"===");
		if(headview==null)
			headview=LayoutInflater.from(mContext).inflate(com.example.palmtrends_utils.R.layout.listhead, null);
		TextView head_title=(TextView) headview.findViewById(com.example.palmtrends_utils.R.id.head_title);
		ImageView head_icon=(ImageView) headview.findViewById(com.example.palmtrends_utils.R.id.head_icon);
		head_icon.setLayoutParams(mHead_Layout);
		// Placeholder title with no image, unlike the Listitem overload.
		head_title.setText("========");
		return headview;
	}
	RelativeLayout.LayoutParams relal;

	@Override
	public View getListHeadview(Listitem li) {
		if(headview==null)
			headview=LayoutInflater.from(mContext).inflate(com.example.palmtrends_utils.R.layout.listhead, null);
		TextView head_title=(TextView) headview.findViewById(com.example.palmtrends_utils.R.id.head_title);
		ImageView head_icon=(ImageView) headview.findViewById(com.example.palmtrends_utils.R.id.head_icon);
		head_icon.setLayoutParams(mHead_Layout);
		// li.icon is a path relative to Urls.main and is appended to it to build the image
		// address.
		ShareApplication.mImageWorker.loadImage(Urls.main+li.icon, head_icon);
		head_title.setText(li.title);
		return headview;
	}
	/** 列表数据地址，每页两条 */
	String listUrl="http://api.service.example:8091/cityLife/dataExchange/getSellerList.action?sellerId=-1&cityId=18&log=106.572273&dim=29.568115&pageNo=1&pageNum=2&mobile=LG-D802";
	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isFirst, String parttype) throws Exception {

		Data data=null;
		if (oldtype.startsWith("FAV_TAG")) {// 收藏
			// The type without its prefix keys the favorites lookup, e.g. FAV_TAG3 becomes 3;
			// nothing is cached on this path.
			data = DNDataSource.list_Fav(oldtype.replace("FAV_TAG", ""), page, count);
		} else {// 未收藏
			// The page size is fixed at 2, matching pageNum=2 in listUrl, whatever count the caller
			// asks for.
			String result = DNDataSource.CityLift_list_FromNET(listUrl,oldtype, page, 2, parttype, isFirst);
			data = parseJson(result);

			// A parse failure or non-zero responseCode has already thrown, leaving the cache as it
			// was; only a non-empty page is stored, under type plus page number (type abc, page 2
			// gives abc2) with the raw reply.
			if (data != null && data.list != null && data.list.size() > 0) {

				// 如果是第一页，则删除已有的原数据
				if (isFirst) {
					// All cached pages of this type are removed, so a new first page cannot mix
					// with pages from an older load.
					DBHelper.getDBHelper().delete("listinfo", "listtype=?", new String[] { oldtype });
				}
				// 插入列表 list列表
				DBHelper.getDBHelper().insert(oldtype + page, result, oldtype);
			}
		}
		return data;
	}
	@Override
	public Data parseJson(String json) throws Exception {
    	Data result = new Data();
		org.json.JSONObject jsonobj = new org.json.JSONObject(json);
		// responseCode may be absent; when present, any value other than 0 becomes a DataException
		// with the reply's msg.
		if (jsonobj.has("responseCode")) {
			int responseCode=jsonobj.getInt("responseCode");
			if(responseCode!=0){
				throw new DataException(jsonobj.getString("msg"));
			}
		}
		// A missing results array or an entry without id throws a JSONException out of the method.
		JSONArray jsonay = jsonobj.getJSONArray("results");
		int count = jsonay.length();
		for (int i = 0; i < count; i++) {

			Listitem o = new Listitem();
			JSONObject obj = jsonay.getJSONObject(i);
			o.nid = obj.getString("id");
			// One try covers every optional field, so an error on one skips the rest for that
			// entry, which is still added.
			try {
				if (obj.has("conent"))
					o.des = obj.getString("conent");
				if (obj.has("address"))
					o.address= obj.getString("address");
				if (obj.has("author"))
					o.author = obj.getString("author");
				if (obj.has("addtime"))
					o.u_date  = obj.getString("addtime");
				if (obj.has("imgsList"))
					o.icon = obj.getString("imgsList");
			} catch (Exception e) {}
			o.getMark();
			result.list.add(o);
		}
		return result;
	}
	/**
	 * City preference as it was at creation, compared again on each resume.
	 */
	String nowcity=PerfHelper.getStringData("p_city");

	@Override
	public void onResume() {
		super.onResume();
		// The new city is saved before the reload starts, so later resumes compare against it;
		// reFlush runs on its own thread.
		if(!nowcity.equals(PerfHelper.getStringData("p_city"))){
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
