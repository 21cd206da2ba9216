/*
 * Hosts the comment list for one item. CommentsFragment is built from the item's nid and menuId
 * and placed into plLinearLayout. Any click routed to onClick opens ST_IPActivity with the same
 * menuId and item, and things handles the back button.
 */
package com.tellevan.part_activiy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.baseui.BaseActivity;
import com.tellevan.entity.Listitem;
import com.tellevan.fragment.CommentsFragment;
import com.tellevan.setting.ST_IPActivity;

public class LlListActivity extends BaseActivity implements View.OnClickListener
{
	private Listitem mCurrentItem;
	public String menuId = null;
	Fragment m_list_frag_1 = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_st_pl);
		menuId = getIntent().getStringExtra("menuId");
		// The item is read with getSerializableExtra, so callers must pass it under "item";
		// without it, the nid lookup below fails.
		mCurrentItem = (Listitem) getIntent().getSerializableExtra("item");
		// A new activity starts with this field null, so a fresh fragment is built on each
		// onCreate.
		if (m_list_frag_1 == null)
		{
			m_list_frag_1 = CommentsFragment.newInstance(mCurrentItem.nid,
					menuId);
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.plLinearLayout, m_list_frag_1).commit();
	}

	@Override
	public void things(View v)
	{
		switch (v.getId())
		{
		case R.id.title_back:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The view id is ignored, so every view wired to this listener opens the same screen with
		// the same extras.
		Intent intent = new Intent();
		intent.putExtra("menuId", menuId);
		intent.putExtra("item", mCurrentItem);
		intent.setClass(this, ST_IPActivity.class);
		startActivity(intent);
	}
}
