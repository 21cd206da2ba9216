/*
 * Logs in through the UI before each test. From home it reaches the order list, checks that the
 * first row matches what its detail screen shows, and checks that the detail's phone button opens
 * the dialer.
 */
package com.tellevan.part_activiy;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.part_article.Part1_Article_Activity;
import com.tellevan.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	HomeActivity home;

	@Before
	public void logIn() {
		BackendServer.start();
		home = login("13800000001", "123456");
	}

	@Test
	public void orderRowOpensItsDetailWhichDials() {
		// The title's right button and the details button both open Part1ListActivity. next
		// removes each start, so the two are checked separately.
		home.findViewById(R.id.title_btn_right).performClick();
		assertEquals(Part1ListActivity.class, next(home).getClass());
		home.findViewById(R.id.home_xiangqing_btn).performClick();
		Part1ListActivity orders = (Part1ListActivity) next(home);
		ListView list = loadedList(orders, "DingdanListFragment");
		// One header plus a first page of 10 orders.
		assertEquals(1 + 10, list.getCount());

		View row = row(list, 1);
		String address = ((TextView) row.findViewById(R.id.listitem_title)).getText().toString();
		String time = ((TextView) row.findViewById(R.id.listitem_date)).getText().toString();
		assertEquals("订单", ((TextView) row.findViewById(R.id.listitem_des)).getText().toString());
		assertTrue(address.startsWith("重庆市"));
		assertTrue(time.startsWith("2026-"));

		// Position 1 is the first order after the header, so its detail is order O100101.
		list.performItemClick(row, 1, 1);
		Part1_Article_Activity detail = (Part1_Article_Activity) next(orders);
		// The detail screen repeats the row's address and time behind its own prefixes, and shows
		// the price with a ¥ sign.
		assertEquals("订单号:O100101", text(detail, R.id.item_text1));
		assertEquals("地址:" + address, text(detail, R.id.item_text4));
		assertEquals(time, text(detail, R.id.title_time));
		assertTrue(text(detail, R.id.item_text7).startsWith("¥"));

		detail.findViewById(R.id.btn_phone).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		assertTrue(dial.getDataString().matches("tel:1350000\\d{4}"));
	}
}
