/*
 * Before each test, starts BackendServer, logs in and opens the order list until its first page is
 * in. Checks that positions count the single header, that reaching the end appends page two
 * exactly once and that a short page stops further loading. Also checks that reFlush from another
 * thread reloads page one, and that a refused reply or an absent server shows a message without
 * closing the screen.
 */
package com.tellevan.basefragment;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.tellevan.entity.Listitem;
import com.tellevan.part_activiy.Part1ListActivity;
import com.tellevan.part_article.Part2_liusuiListActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The paging list's rules, through the order list (12 orders: a page of 10, then one of 2). */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListFragmentTest {

	Part1ListActivity orders;
	ListView list;

	@Before
	public void openOrders() {
		BackendServer.start();
		login("13800000001", "123456");
		orders = open(Part1ListActivity.class, null);
		list = loadedList(orders, "DingdanListFragment");
	}

	private static String orderId(ListView list, int position) throws Exception {
		return new JSONObject(((Listitem) list.getItemAtPosition(position)).other).getString("orderId");
	}

	@Test
	public void headerCountsInPositionsAndTheNextPageIsAppendedOnce() throws Exception {
		// Position 0 is the header, so the tenth order of page one is at position 10.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("O100110", orderId(list, 10));

		scrollToEnd(list);
		// One header plus all 12 orders.
		waitFor("page 2", () -> list.getCount() == 1 + 12);
		// Twelve distinct ids at positions 1 to 12 show that page two was added once and that page
		// one was not added again.
		Set<String> ids = new HashSet<String>();
		for (int position = 1; position <= 12; position++) {
			ids.add(orderId(list, position));
		}
		assertEquals(12, ids.size());
		assertEquals("O100112", orderId(list, 12));

		scrollToEnd(list); // page 2 was short: nothing more is asked for
		// The sleep gives any request started by mistake real time to answer. The waitFor that
		// follows then steps the looper once so such a reply would land before the count is
		// checked.
		Thread.sleep(300);
		waitFor("idle list", () -> true);
		assertEquals(1 + 12, list.getCount());
	}

	@Test
	public void reFlushFromAnotherThreadReloadsPageOne() throws Exception {
		scrollToEnd(list);
		waitFor("page 2", () -> list.getCount() == 1 + 12);
		LoadMoreListFragment<?> fragment = (LoadMoreListFragment<?>) orders.getSupportFragmentManager()
				.findFragmentByTag("DingdanListFragment");
		// join only waits for the call itself. The list changes on the main looper, which moves
		// only inside the waitFor below.
		Thread thread = new Thread(fragment::reFlush);
		thread.start();
		thread.join();
		// After the reload the list is back to one header plus the first 10 orders, which drops
		// page two.
		waitFor("page 1 again", () -> list.getCount() == 1 + 10);
		assertEquals("O100101", orderId(list, 1));
	}

	@Test
	public void aRejectedReplyOrNoServerShowsItsMessageAndKeepsTheScreen() throws Exception {
		// Stops the backend so its port is free for a server that answers every path with
		// responseCode 2 and a message.
		BackendServer.stop();
		HttpServer refusing = HttpServer.create(new InetSocketAddress(BackendServer.PORT), 0);
		refusing.createContext("/", exchange -> {
			byte[] body = "{\"responseCode\":2,\"msg\":\"服务暂停\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		refusing.start();
		try {
			Intent intent = new Intent().putExtra("title", "开支流水账");
			Part2_liusuiListActivity screen = open(Part2_liusuiListActivity.class, intent);
			waitForToast("服务暂停");
			assertFalse(screen.isFinishing());
		} finally {
			refusing.stop(0);
		}
		// refusing has stopped and nothing else listens on the port, so the connection fails and
		// the generic server-error text is expected instead.
		Part2_liusuiListActivity screen = open(Part2_liusuiListActivity.class, new Intent());
		waitForToast("服务器异常，请稍后再试");
		assertFalse(screen.isFinishing());
	}
}
