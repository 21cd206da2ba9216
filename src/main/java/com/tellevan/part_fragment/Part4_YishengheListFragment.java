/*
 * Shows the same list as Part4_DaishengheListFragment and changes only one thing: after the parent
 * has built each row, the row's title is replaced with 已审批单据.
 */
package com.tellevan.part_fragment;

import android.view.View;
import android.widget.TextView;

import com.tellevan.basefragment.BaseFragment;
import com.tellevan.entity.Listitem;

/**
 * 已审批单据列表：与待审批列表相同，行标题为已审批单据
 */
public class Part4_YishengheListFragment extends Part4_DaishengheListFragment {

	/**
	 * Passes type and partType through initType before returning, the same way the parent sets up
	 * its own instances.
	 */
	public static BaseFragment<Listitem> newInstance(String type, String partType) {
		Part4_YishengheListFragment tf = new Part4_YishengheListFragment();
		tf.initType(type, partType, "x");
		return tf;
	}

	@Override
	public View getListItemview(View view, Listitem item, int position) {
		// The parent builds or recycles the row first, and the title is written after that. Any
		// title the parent set is therefore overwritten in every row.
		view = super.getListItemview(view, item, position);
		((TextView) view.findViewById(com.example.palmtrends_utils.R.id.listitem_title)).setText("已审批单据");
		return view;
	}
}
