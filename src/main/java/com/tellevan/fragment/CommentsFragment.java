/*
 * Loads an item's comments page by page through LoadMoreListFragment. getDataFromNet builds the
 * comment URL from mNid, fetches it with CityLift_list_FromNET and parses it with parseJson.
 * Before returning, it posts the parsed Data to mOnReflashTotal, so that listener runs on the main
 * thread ahead of the list update for the same load.
 */
package com.tellevan.fragment;

import android.view.View;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.basefragment.LoadMoreListFragment;
import com.tellevan.datasource.DNDataSource;
import com.tellevan.entity.Data;
import com.tellevan.entity.Listitem;
import com.tellevan.exceptions.DataException;
import com.tellevan.loadimage.Utils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 条目的评论列表；每次加载后通过 mOnReflashTotal 在主线程报告评论总数（Data.date）
 */
public class CommentsFragment extends LoadMoreListFragment<Listitem> {

	public interface OnReflashTotal {
		void onReflash(Data data);
	}

	public OnReflashTotal mOnReflashTotal;

	private String mNid = "";

	/**
	 * nid chooses whose comments are loaded; menuId is stored as the sub-type.
	 */
	public static CommentsFragment newInstance(String nid, String menuId) {
		CommentsFragment tf = new CommentsFragment();
		tf.mNid = nid;
		tf.initType("comments", menuId, "");
		return tf;
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		return true;
	}

	@Override
	public View getListItemview(View view, Listitem item, int position) {
		return MainListFragment.itemView(mContext, view, item);
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype)
			throws Exception {
		// pageNo=1 and pageNum=10 are placeholders that CityLift_list_FromNET rewrites to the
		// requested page and count.
		String address = getResources().getString(R.string.citylife_comment_url) + "?nid="
				+ URLEncoder.encode(mNid, "UTF-8") + "&pageNo=1&pageNum=10";
		final Data data = parseJson(DNDataSource.CityLift_list_FromNET(address, oldtype, page, count, parttype, isfirst));
		Utils.h.post(new Runnable() {
			@Override
			public void run() {
				if (mOnReflashTotal != null) {
					mOnReflashTotal.onReflash(data);
				}
			}
		});
		return data;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		// A non-zero responseCode becomes a DataException, and its msg is shown as a toast; a
		// missing code reads as 0 and passes.
		if (jsonobj.optInt("responseCode") != 0) {
			throw new DataException(jsonobj.optString("msg"));
		}
		// total falls back to "0" when it is absent.
		data.date = jsonobj.optString("total", "0");
		JSONArray jsonay = jsonobj.getJSONArray("results");
		for (int i = 0; i < jsonay.length(); i++) {
			JSONObject obj = jsonay.getJSONObject(i);
			Listitem o = new Listitem();
			o.nid = obj.optString("id");
			o.title = obj.optString("nick");
			o.des = obj.optString("content");
			o.u_date = obj.optString("addtime");
			// Fills n_mark from id and nick.
			o.getMark();
			data.list.add(o);
		}
		return data;
	}
}
