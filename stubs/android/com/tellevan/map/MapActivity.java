package com.tellevan.map;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tellevan.entity.Listitem;

/**
 * Stand-in for a map SDK's location and route screen: the SDK cannot be had here, so this screen
 * only shows what it receives: the "item" to locate, or the "map" route bundle, one line a value.
 */
public class MapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder();
		Bundle map = getIntent().getBundleExtra("map");
		if (map != null) {
			for (String key : map.keySet()) {
				text.append(key).append(": ").append(map.getString(key)).append('\n');
			}
		}
		Listitem item = (Listitem) getIntent().getSerializableExtra("item");
		if (item != null) {
			text.append(item.title).append('\n').append(item.address).append('\n').append(item.longitude)
					.append(',').append(item.latitude);
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
