/*
 * Inflates right_man as the fragment's view and keeps it in mView. tuisong flips a flag on each
 * call: the passed view gets tuisong_off when the flag was false and tuisong_on when it was true,
 * then the flag inverts.
 */
package com.tellevan.part_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hot.shanghai.juyoujiazhengayi.R;

public class MenuFragmentRight  extends Fragment{

	
	public View mView = null;
	public MenuFragmentRight(){
		System.out.println("MenuFragmentRight");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.right_man, null);

		return mView;
	}
	boolean tuisongopen=false;
	public void tuisong(View v){
		if(tuisongopen){
			v.setBackgroundResource(R.drawable.tuisong_on);
			tuisongopen=false;
			}
		else{
			v.setBackgroundResource(R.drawable.tuisong_off);
			tuisongopen=true;
		}
		
	}
}
