/*
 * Opens the merchant, article, web article, news and comment-list screens, mostly with an Intent
 * that carries one fixed seller Listitem, and uses BackendServer for remote data. The tests check
 * the fields shown, the comment total that arrives in the background, favourite toggling into
 * listitemfa under a show_type that differs by screen, and the intent each button starts. Route
 * planning is shown to depend on a position stored through PerfHelper.
 */
package com.tellevan.part_activiy;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.dao.DBHelper;
import com.tellevan.entity.Listitem;
import com.tellevan.map.MapActivity;
import com.tellevan.setting.ST_IPActivity;
import com.utils.PerfHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MerchantArticleTest {

	static final String IMAGES = "http://api.service.example:8091/images/";

	@Before
	public void startBackend() {
		BackendServer.start();
	}

	/** Seller 2 of the stand-in, which has 12 comments. */
	public static Listitem seller() {
		// Fills the fields these screens read. getMark is computed so favourite rows can be
		// matched by mark.
		Listitem item = new Listitem();
		item.nid = "2";
		item.title = "山城月嫂之家";
		item.des = "专业月嫂与育儿嫂";
		item.shangjia = "24小时贴心照护母婴";
		item.phone = "02363001234";
		item.address = "重庆市江北区观音桥建新北路8号";
		item.longitude = "106.5516";
		item.latitude = "29.5757";
		item.author = "山城月嫂之家";
		item.u_date = "2026-11-06";
		item.icon = IMAGES + "seller2.png";
		// Three comma-separated image addresses. The picture screen is expected to receive them as
		// a three-element array.
		item.img_list_2 = IMAGES + "a.png," + IMAGES + "b.png," + IMAGES + "c.png";
		item.getMark();
		return item;
	}

	static Intent itemIntent() {
		return new Intent().putExtra("menuId", "7").putExtra("item", seller());
	}

	static Intent withoutImages() {
		Listitem item = seller();
		// With an empty image list, tapping the icon must start nothing.
		item.img_list_2 = "";
		return new Intent().putExtra("menuId", "7").putExtra("item", item);
	}

	private static long favourites(String showType) {
		// Counts favourite rows of one show_type with a WHERE clause built from the string.
		return DBHelper.getDBHelper().counts("listitemfa", "show_type='" + showType + "'");
	}

	/** Taps the favourite button twice: stored with showType and marked, then removed. */
	private static void toggleFavourite(Activity screen, String showType) {
		ImageView fav = (ImageView) screen.findViewById(R.id.trade_fav_btn);
		// Each screen starts unfavoured. Each tap updates the table and the icon before
		// performClick returns, which is what the checks after each tap rely on.
		assertEquals(R.drawable.trade_fav_n, shadowOf(fav.getDrawable()).getCreatedFromResId());
		fav.performClick();
		assertEquals(1, favourites(showType));
		assertEquals(R.drawable.trade_fav_h, shadowOf(fav.getDrawable()).getCreatedFromResId());
		fav.performClick();
		assertEquals(0, favourites(showType));
		assertEquals(R.drawable.trade_fav_n, shadowOf(fav.getDrawable()).getCreatedFromResId());
	}

	private static Intent clicked(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Returns the start caused by this click alone, because reading it removes it, or null if
		// the click started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void merchantPage() {
		TradeActivity trade = open(TradeActivity.class, itemIntent());
		assertEquals("山城月嫂之家", text(trade, R.id.listitem_title));
		assertEquals("02363001234", text(trade, R.id.listitem_phone));
		assertEquals("重庆市江北区观音桥建新北路8号", text(trade, R.id.dizhiTextView));
		assertEquals("24小时贴心照护母婴", text(trade, R.id.chanpingjianjie));
		assertEquals("专业月嫂与育儿嫂", text(trade, R.id.shangjiajianjie));
		// The total comes in from the backend later, so the test waits for the text instead of
		// reading it right away.
		waitFor("comment total", () -> "12条".equals(text(trade, R.id.pinglunnum)));
		toggleFavourite(trade, "1");

		// The phone tap carries the seller's number as a tel: URI.
		assertEquals("tel:02363001234", clicked(trade, R.id.listitem_phone).getDataString());
		assertEquals(LlListActivity.class.getName(), clicked(trade, R.id.chakangengduo).getComponent().getClassName());
		assertEquals(ST_IPActivity.class.getName(), clicked(trade, R.id.title_pl).getComponent().getClassName());
		Intent pictures = clicked(trade, R.id.listitem_icon);
		assertEquals(PicInfoActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(3, pictures.getStringArrayExtra("img_list").length);
		// A second screen is opened with no images, because the first was built with them.
		assertNull(clicked(open(TradeActivity.class, withoutImages()), R.id.listitem_icon));

		trade.findViewById(R.id.dingwei).performClick();
		// The locate button opens MapActivity, whose first visible text starts with the seller's
		// title.
		MapActivity located = (MapActivity) next(trade);
		assertTrue(texts(located.getWindow().getDecorView()).get(0).startsWith("山城月嫂之家"));
	}

	@Test
	public void routesNeedTheStoredPosition() {
		TradeActivity trade = open(TradeActivity.class, itemIntent());
		trade.findViewById(R.id.xianlu).performClick();
		// Item 0 of the route dialog is chosen while no position is stored, which must give the
		// toast and start no screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("对不起由于无法获取相关定位信息，无法使用该功能", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(trade).getNextStartedActivity());

		// Stores a latitude and longitude under the keys the route code reads, then opens a fresh
		// screen.
		PerfHelper.setInfo("p_location_la", "29.5681");
		PerfHelper.setInfo("p_location_long", "106.5723");
		trade = open(TradeActivity.class, itemIntent());
		trade.findViewById(R.id.xianlu).performClick();
		AlertDialog routes = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 gives drive mode. The start longitude comes from the stored position, and the end
		// latitude comes from the seller's item.
		shadowOf(routes).clickOnItem(1);
		Intent route = shadowOf(trade).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), route.getComponent().getClassName());
		Bundle map = route.getBundleExtra("map");
		assertEquals("drive", map.getString("travelMode"));
		assertEquals("106.5723", map.getString("statrLongitude"));
		assertEquals("29.5757", map.getString("endLatitude"));
	}

	@Test
	public void articlePage() {
		ArticleActivity article = open(ArticleActivity.class, itemIntent());
		assertEquals("山城月嫂之家", text(article, R.id.listitem_title));
		// The source line is the author after a 来源： prefix.
		assertEquals("来源：山城月嫂之家", text(article, R.id.listitem_laiyuan));
		assertEquals("2026-11-06", text(article, R.id.listitem_date));
		waitFor("comment total", () -> "12条".equals(text(article, R.id.pinglunnum)));
		// The article screens store favourites as show_type "0", while the merchant page uses "1".
		toggleFavourite(article, "0");
		assertEquals(LlListActivity.class.getName(), clicked(article, R.id.chakangengduo).getComponent().getClassName());
		assertEquals(ST_IPActivity.class.getName(), clicked(article, R.id.title_pl).getComponent().getClassName());
		assertEquals(PicInfoActivity.class.getName(), clicked(article, R.id.listitem_icon).getComponent().getClassName());
		assertNull(clicked(open(ArticleActivity.class, withoutImages()), R.id.listitem_icon));
	}

	@Test
	public void webArticlePage() {
		ArticleActivityWeb web = open(ArticleActivityWeb.class, itemIntent());
		// The web view's address ends with the seller's nid, so it is built from the item.
		assertEquals("http://api.shop.example:8888/Furniture/general!info?id=2",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		waitFor("comment total", () -> "12条".equals(text(web, R.id.pinglunnum)));
		// The comment list inside the page holds the first page of 10 of the 12 comments.
		assertEquals(10, loadedList(web, R.id.plLinearLayout).getCount());
		toggleFavourite(web, "0");
		// On the web article, title_pl opens the comment list instead of the write screen.
		assertEquals(LlListActivity.class.getName(), clicked(web, R.id.title_pl).getComponent().getClassName());
		assertEquals(LlListActivity.class.getName(), clicked(web, R.id.chakangengduo).getComponent().getClassName());
	}

	@Test
	public void newsPageLoadsTheAddressTheBackendGives() {
		ZixunArticleActivity news = open(ZixunArticleActivity.class, new Intent().putExtra("id", "3"));
		WebView page = (WebView) news.findViewById(R.id.webview);
		waitFor("news page", () -> shadowOf(page).getLastLoadedUrl() != null);
		// The address comes from the backend's reply for id 3, not from the intent.
		assertEquals("http://api.service.example:8091/news/3.html", shadowOf(page).getLastLoadedUrl());

		// The login flag is set first so that the unknown id's reply can be seen clearing it.
		// Nothing is loaded for that id.
		PerfHelper.setInfo("p_user_login", true);
		ZixunArticleActivity unknown = open(ZixunArticleActivity.class, new Intent().putExtra("id", "99"));
		waitFor("refusal", () -> !PerfHelper.getBooleanData("p_user_login")); // code 0 clears the login flag
		assertNull(shadowOf((WebView) unknown.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void commentListOpensTheCommentScreen() {
		LlListActivity comments = open(LlListActivity.class, itemIntent());
		assertEquals(10, loadedList(comments, R.id.plLinearLayout).getCount());
		Intent write = clicked(comments, R.id.title_pl);
		// The write screen gets the same item, so the comment is tied to seller 2.
		assertEquals("2", ((Listitem) write.getSerializableExtra("item")).nid);
		ST_IPActivity review = (ST_IPActivity) open(ST_IPActivity.class, write);
		// The screen stays open, which shows it accepted the item it was given.
		assertFalse(review.isFinishing());
	}
}
