/*
 * Checks the DNDataSource calls the lists depend on. A list request must carry the page and size
 * it is given, favourites stored in listitemfa must be paged newest first within one show_type,
 * and getMark must give the same mark for the same item. The list test uses BackendServer; the
 * favourite tests use DBHelper's local table.
 */
package com.tellevan.datasource;

import static org.junit.Assert.*;

import com.tellevan.dao.DBHelper;
import com.tellevan.entity.Data;
import com.tellevan.entity.Listitem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The paging and favourite rules the lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class DNDataSourceTest {

	@Test
	public void listRequestCarriesTheAskedPageAndSize() throws Exception {
		BackendServer.start();
		String url = "http://api.citylife.example:8091/cityLife/dataExchange/getSellerList.action"
				+ "?sellerId=-1&pageNo=1&pageNum=15&mobile=LG-D802";
		// Asks for page 2 with size 2, which skips the sellers with ids 1 and 2 and returns ids 3
		// and 4. This holds even though the URL itself says pageNo=1 and pageNum=15.
		JSONArray sellers = new JSONObject(DNDataSource.CityLift_list_FromNET(url, "x", 2, 2, "x", false))
				.getJSONArray("results");
		assertEquals(2, sellers.length());
		assertEquals(3, sellers.getJSONObject(0).getInt("id"));
		assertEquals(4, sellers.getJSONObject(1).getInt("id"));
	}

	private static Listitem item(String nid, String showType) throws Exception {
		Listitem item = new Listitem();
		item.nid = nid;
		item.title = "商家" + nid;
		item.show_type = showType;
		// getMark is called before the insert so the row is stored with its n_mark filled in.
		item.getMark();
		DBHelper.getDBHelper().insertObject(item, "listitemfa");
		return item;
	}

	@Test
	public void favouritesArePagedNewestFirstWithinTheirType() throws Exception {
		// Three rows with show_type "1" are inserted in the order 1, 3, 4, and row 2 has a
		// different type. Page 1 of size 2 is therefore 4 then 3, and page 2 holds only 1.
		item("1", "1");
		item("2", "0");
		item("3", "1");
		item("4", "1");
		Data first = DNDataSource.list_Fav("1", 1, 2);
		assertEquals(2, first.list.size());
		assertEquals("4", ((Listitem) first.list.get(0)).nid);
		assertEquals("3", ((Listitem) first.list.get(1)).nid);
		Data second = DNDataSource.list_Fav("1", 2, 2);
		assertEquals(1, second.list.size());
		assertEquals("商家1", ((Listitem) second.list.get(0)).title);
	}

	@Test
	public void theSameItemGetsTheSameMarkSoAStoredFavouriteIsFoundAgain() throws Exception {
		Listitem stored = item("7", "1");
		Listitem again = new Listitem();
		again.nid = "7";
		again.title = "商家7";
		// The same nid and title give the same mark; changing nid changes it. A favourite can be
		// found by rebuilding the item.
		assertEquals(stored.n_mark, again.getMark());
		again.nid = "8";
		assertNotEquals(stored.n_mark, again.getMark());
		assertEquals(1, DBHelper.getDBHelper().counts("listitemfa", "n_mark='" + stored.getMark() + "'"));
	}
}
