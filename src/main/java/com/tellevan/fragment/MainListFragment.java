/*
 * Shows favorites from the local listitemfa table: getDataFromNet strips FAV_TAG from the type and
 * reads the matching page with list_Fav. A tap opens TradeActivity with the item. A long press
 * asks for confirmation, then drops the row from the adapter and deletes every favorite that
 * shares its n_mark. itemView is also used by CommentsFragment.
 */
package com.tellevan.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.basefragment.BaseFragment;
import com.tellevan.basefragment.LoadMoreListFragment;
import com.tellevan.dao.DBHelper;
import com.tellevan.datasource.DNDataSource;
import com.tellevan.entity.Data;
import com.tellevan.entity.Listitem;
import com.tellevan.part_activiy.TradeActivity;

/**
 * 收藏的商家列表：类型去掉 FAV_TAG 后是收藏的 show_type；点击打开商家页，长按删除
 */
public class MainListFragment extends LoadMoreListFragment<Listitem> {

	/**
	 * type should carry the FAV_TAG prefix, which getDataFromNet strips later.
	 */
	public static BaseFragment<Listitem> newInstance(String type, String parttype, String url) {
		MainListFragment tf = new MainListFragment();
		tf.initType(type, parttype, url);
		return tf;
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		Intent intent = new Intent(mContext, TradeActivity.class);
		intent.putExtra("item", item);
		startActivity(intent);
		return true;
	}

	@Override
	public View getListItemview(View view, Listitem item, int position) {
		return itemView(mContext, view, item);
	}

	/** 标题、简介、日期的列表行 */
	static View itemView(Context context, View view, Listitem item) {
		if (view == null) {
			// convertView is reused when it is given; otherwise a fresh row is inflated with no
			// parent.
			view = LayoutInflater.from(context).inflate(R.layout.listitem_zixun, null);
		}
		((TextView) view.findViewById(R.id.listitem_title)).setText(item.title);
		((TextView) view.findViewById(R.id.listitem_des)).setText(item.des);
		((TextView) view.findViewById(R.id.listitem_date)).setText(item.u_date);
		return view;
	}

	@Override
	public void addListener() {
		super.addListener();
		mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final Listitem li = (Listitem) parent.getItemAtPosition(position);
				new AlertDialog.Builder(getActivity()).setMessage("您确认要删除本条记录吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// position counts header views, so subtracting getHeaderViewsCount
								// gives the index in datas.
								mlistAdapter.datas.remove(position - mListview.getHeaderViewsCount());
								mlistAdapter.notifyDataSetChanged();
								// Every favorite with this n_mark is removed from the database.
								DBHelper.getDBHelper().delete("listitemfa", "n_mark=?", new String[] { li.n_mark });
							}
						}).setNegativeButton("取消", null).show();
				return true;
			}
		});
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype)
			throws Exception {
		// FAV_TAGnews becomes news, the show_type that is matched in listitemfa.
		return DNDataSource.list_Fav(oldtype.replace("FAV_TAG", ""), page, count);
	}
}
