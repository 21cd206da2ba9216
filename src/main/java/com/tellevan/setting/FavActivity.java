/*
 * Shows one of two list fragments in a shared content container, chosen by which view was clicked,
 * and starts with the first list. Clicks and the initial setup both go through update_view, which
 * posts the switch 200 ms later. The switch detaches whatever fragment was last shown and then
 * either re-attaches the fragment already registered under the clicked view's id or creates and
 * adds a new one. The fragment instances are cached in fields, and frag always points at the one
 * most recently attached.
 */
package com.tellevan.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.baseui.BaseActivity;
import com.tellevan.fragment.MainListFragment;
import com.tellevan.fragment.SinglerListFragment;
import com.tellevan.loadimage.Utils;

public class FavActivity extends BaseActivity implements View.OnClickListener{
	/** 主列表布局Fragment */
	Fragment m_list_frag_1 = null;
	Fragment m_list_frag_2 = null;
	Fragment m_list_frag_3 = null;
	/**
	 * frag is the fragment currently attached to the container; findresult only holds the result
	 * of the latest tag lookup.
	 */
	Fragment frag = null, findresult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_st_fav);
		initFragment();
	}

	@Override
	public void things(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	public void initFragment() {
		// Passes the first tab's view as if it had been clicked, so the first list is shown when
		// the screen opens.
		update_view(findViewById(R.id.second_item_sj));

	}

	@Override
	public void onClick(View v) {
		update_view(v);
	}

	private void update_view(final View v) {
		// The switch runs 200 ms later, so commitAllowingStateLoss is used in case state has
		// already been saved by then, and nothing is switched once the screen is gone.
		Utils.h.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing() || isDestroyed()) {
					return;
				}
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				// Fragments are tagged with the clicked view's id as a decimal string, so each
				// view maps to at most one fragment in the manager.
				findresult = getSupportFragmentManager().findFragmentByTag(v.getId()+"");
				if (frag != null) {
					// Detaching keeps the fragment registered under its tag, which is why a later
					// click on the same view finds it and re-attaches it instead of adding a
					// second copy.
					fragmentTransaction.detach(frag);
				}
				if (findresult != null) { // 向存在的Fragment中添加内容
					fragmentTransaction.attach(findresult);
					frag = findresult;
					fragmentTransaction.commitAllowingStateLoss();
				} else { // 新建Fragment并添加

					switch (v.getId()) {
					case R.id.second_item_sj:
						// A cached instance is reused if one exists, so the same fragment object
						// is not created twice.
						if (m_list_frag_1 == null) {
							m_list_frag_1 = MainListFragment.newInstance("FAV_TAG1","FAV_TAG",
									getString(R.string.citylife_market_list_url));
						}
						frag = m_list_frag_1;
						fragmentTransaction.add(com.example.palmtrends_utils.R.id.part_content, frag, v.getId()+"");
						break;
					case R.id.second_item_zx:
						if (m_list_frag_2 == null) {
							m_list_frag_2 = SinglerListFragment.newInstance("FAV_TAG0","FAV_TAG",
									getString(R.string.citylife_market_list_url));
						}
						frag = m_list_frag_2;
						fragmentTransaction.add(com.example.palmtrends_utils.R.id.part_content, frag,
								v.getId()+"");
						break;
					// For any other view id nothing is added, so after the commit the container is
					// left with the previous fragment detached.
					default:
						break;
					}
					fragmentTransaction.commitAllowingStateLoss();
				}

			}
		}, 200);
	}
}
