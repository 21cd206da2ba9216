/*
 * Hosts a single list fragment under a header with a back button. onCreate shows the back button,
 * hides the right title button, sets the header from the "title" extra, and then calls
 * initFragment. initFragment puts Part4_YishengheListFragment into the part_content container
 * under a fixed tag.
 */
package com.tellevan.part_article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.artivleactivity.BaseFragmentActivity;
import com.tellevan.part_fragment.Part4_YishengheListFragment;

public class Part4_YishengPiListActivity extends BaseFragmentActivity {
	private Fragment mContent;
	private Fragment m_list_frag_1 = null;
	private Fragment frag = null;
	private TextView where;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_part);
		findViewById(R.id.title_back).setVisibility(View.VISIBLE);
		// The header text is the "title" extra; without it, getStringExtra returns null and the
		// TextView stays empty.
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_title)).setText(getIntent().getStringExtra("title"));

		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Part4_YishengPiListActivity.this.finish();
			}
		});
		initFragment();
	}

	public void things(View view) {

	}

	/**
	 * Reuses the fragment the manager already holds under this tag, for example after recreation,
	 * and otherwise creates and adds one. The tag given to add() must equal the lookup tag or reuse never
	 * matches.
	 */
	public void initFragment() {
		Fragment findresult = getSupportFragmentManager().findFragmentByTag("Part4_YishengheListFragment");
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// A fragment the manager already holds under the tag, as after recreation, takes the place
		// of the field, which starts null.
		if (findresult != null) {
			m_list_frag_1 = findresult;
		}
		if (m_list_frag_1 == null) {
			m_list_frag_1 = Part4_YishengheListFragment.newInstance("Part4_YishengheListFragment", "Part4_YishengheListFragment");
		}
		// frag is null on onCreate's call, so this remove runs only when initFragment is called a
		// second time on this instance.
		if (frag != null) {
			fragmentTransaction.remove(frag);
		}
		frag = m_list_frag_1;
		// Only a newly created fragment is added, so a restored one is never put into the
		// container twice.
		if (findresult == null) {
			fragmentTransaction.add(com.example.palmtrends_utils.R.id.part_content, frag, "Part4_YishengheListFragment");
		}
		// commit() schedules the transaction; the fragment is attached when the manager executes
		// it, after this method returns.
		fragmentTransaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
