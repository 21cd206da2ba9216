/*
 * Shows the user's reviews under four tabs. Each click recolors the tabs and swaps the content to
 * a PingjiaListFragment for that rating. show detaches the current fragment, then reattaches or
 * creates the one tagged with the rating, so each tab's list survives switching.
 */
package com.tellevan.part_activiy;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.artivleactivity.BaseFragmentActivity;
import com.tellevan.part_fragment.PingjiaListFragment;

/**
 * 我的评价：全部、非常满意、满意、不满意四个标签，各显示一个 PingjiaListFragment
 */
public class PingJiaActivity extends BaseFragmentActivity implements View.OnClickListener {

	private static final int[] TABS = { R.id.pingjia_tab_all, R.id.pingjia_tab_very, R.id.pingjia_tab_satisfy,
			R.id.pingjia_tab_not };
	/**
	 * Kept in the same order as TABS; index i of each array belongs together.
	 */
	private static final String[] PARTS = { "全部", "非常满意", "满意", "不满意" };

	private Fragment frag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);
		((TextView) findViewById(R.id.title_title)).setText("我的评价");
		findViewById(R.id.title_back).setOnClickListener(this);
		for (int tab : TABS) {
			findViewById(tab).setOnClickListener(this);
		}
		// Starts on the first tab, 全部.
		onClick(findViewById(TABS[0]));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			finish();
			return;
		}
		for (int i = 0; i < TABS.length; i++) {
			TextView tab = (TextView) findViewById(TABS[i]);
			// The selected tab takes the accent color and the others turn black.
			tab.setTextColor(TABS[i] == v.getId() ? 0xFFAF0D69 : Color.BLACK);
			if (TABS[i] == v.getId()) {
				show(PARTS[i]);
			}
		}
	}

	/** 显示子类型为 part 的列表，已建立的从 FragmentManager 中取回 */
	private void show(String part) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (frag != null) {
			ft.detach(frag);
		}
		// The part name is the fragment tag, so switching back finds the detached fragment and
		// reuses it.
		frag = fm.findFragmentByTag(part);
		if (frag != null) {
			ft.attach(frag);
		} else {
			frag = PingjiaListFragment.newInstance("PingjiaListFragment", part);
			ft.add(R.id.part_content, frag, part);
		}
		ft.commit();
	}
}
