/*
 * Shows one of four help layouts chosen by an item index, wrapping the page in a new LinearLayout
 * each time its view is created. newInstance sets the index; onSaveInstanceState stores it with
 * parttype, and onCreateView restores it before choosing a layout. The first creation inflates the
 * page and wires the fourth page's button; later creations reuse the same page view. On the fourth
 * page the button opens the login screen and closes the host activity.
 */
package com.tellevan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.user_activity.UserLogin;
import com.utils.PerfHelper;

/**
 * 帮助页面，按 item 显示对应的布局
 * 
 * 
 */
public class HelpFragment extends Fragment implements View.OnClickListener {
	Context mContext;
	private static final String KEY_CONTENT = "SettingFragment:parttype";
	private static final String KEY_ITEM = "SettingFragment:item";
	/**传递类型 */
	String parttype = "";
	
	private int item;
	View main_view;
	LinearLayout containers;

	/**
	 * item is kept in the saved state, so a fragment rebuilt by the system shows the same page.
	 */
	public static HelpFragment newInstance(int item) {
		HelpFragment tf = new HelpFragment();
		tf.init(item);
		return tf;
	}

	public void init(int item) {
		this.item = item;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, parttype);
		outState.putInt(KEY_ITEM, item);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (parttype == null && savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			parttype = savedInstanceState.getString(KEY_CONTENT);
		}
		if (savedInstanceState != null) {
			// Keeps the current item when the key is missing.
			item = savedInstanceState.getInt(KEY_ITEM, item);
		}
		if (main_view == null) {
			// An item outside 0 to 3 matches no case and leaves main_view null.
			switch (item) {
			case 0:
				main_view = inflater.inflate(R.layout.help_fragment_1, null);
				break;
			case 1:
				main_view = inflater.inflate(R.layout.help_fragment_2, null);

				break;
			case 2:
				main_view = inflater.inflate(R.layout.help_fragment_3, null);

				break;
			case 3:
				main_view = inflater.inflate(R.layout.help_fragment_4, null);
				break;
			}
			mContext = inflater.getContext();
			
				containers = new LinearLayout(getActivity());
				containers.addView(main_view);
				findview();
		} else {
			// The cached page is still the child of the previous container, and a view can have
			// only one parent, so it is detached before joining the new one.
			if (containers != null) {
				containers.removeAllViews();
			}
			containers = new LinearLayout(getActivity());
			containers.addView(main_view);
		}

		return containers;
	}

	@Override
	public void onClick(View v) {

	}

	public void findview() {
		// Only item 3, the fourth page, gets its button wired.
		if (item ==3 ) {
			 View imgview_btn = main_view.findViewById(R.id.imgview_btn);
			  imgview_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					   Intent intent = new Intent();
					   if(PerfHelper.getBooleanData("p_user_login")){
						   intent.setClass(getActivity(), UserLogin.class);
					   }else{
						   intent.setClass(getActivity(), UserLogin.class);
					   }
					   getActivity().startActivity(intent);
					   // Finishing drops the host activity from the back stack, so Back from the
					   // login screen does not return to help.
					   getActivity().finish();
				}
			});
		}
		
	}
	
}
