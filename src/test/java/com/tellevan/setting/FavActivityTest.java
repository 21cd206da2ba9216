/*
 * Saves a merchant and an article as favourites through their own screens. It then checks that the
 * favourites screen lists each under its tab, opens the right screen on a click, and deletes one
 * after a long press and a confirmation. favourite opens a screen with the item in its intent and
 * presses the favourite button. Each tab's list fragment is tagged with its tab view's id. A
 * second test leaves the screen before the first tab shows and passes as long as nothing throws.
 */
package com.tellevan.setting;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.dao.DBHelper;
import com.tellevan.entity.Listitem;
import com.tellevan.part_activiy.ArticleActivity;
import com.tellevan.part_activiy.MerchantArticleTest;
import com.tellevan.part_activiy.TradeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FavActivityTest {

	private static void favourite(Class<? extends android.app.Activity> screen, Listitem item) {
		// The item travels as the "item" extra, so the screen is given this Listitem directly.
		open(screen, new Intent().putExtra("item", item)).findViewById(R.id.trade_fav_btn).performClick();
	}

	private static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.listitem_title)).getText().toString();
	}

	@Test
	public void tabsListTheStoredFavouritesAndALongPressRemovesOne() {
		BackendServer.start();
		Listitem merchant = MerchantArticleTest.seller();
		// The article is a second copy of the seller with its own nid and title; getMark is called
		// again after those fields change.
		Listitem article = MerchantArticleTest.seller();
		article.nid = "3";
		article.title = "家电清洗小贴士";
		article.getMark();
		favourite(TradeActivity.class, merchant);
		favourite(ArticleActivity.class, article);

		FavActivity fav = open(FavActivity.class, null);
		// Tab fragments are tagged with the string form of their tab's view id; the merchant tab
		// is the one shown first.
		ListView merchants = loadedList(fav, String.valueOf(R.id.second_item_sj));
		assertEquals(1, merchants.getCount());
		assertEquals("山城月嫂之家", title(merchants, 0));
		// These lists have no header, so position 0 is the first favourite.
		merchants.performItemClick(row(merchants, 0), 0, 0);
		assertEquals(TradeActivity.class, next(fav).getClass());

		fav.findViewById(R.id.second_item_zx).performClick();
		ListView articles = loadedList(fav, String.valueOf(R.id.second_item_zx));
		assertEquals(1, articles.getCount());
		assertEquals("家电清洗小贴士", title(articles, 0));
		articles.performItemClick(row(articles, 0), 0, 0);
		ArticleActivity opened = (ArticleActivity) next(fav);
		assertEquals("家电清洗小贴士", text(opened, R.id.listitem_title));

		// A long press only raises a confirmation dialog; the row stays until the positive button
		// is pressed and the looper idles.
		articles.getOnItemLongClickListener().onItemLongClick(articles, row(articles, 0), 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确认要删除本条记录吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, articles.getCount());
		// The article row (show_type '0') is gone from the favourites table, while the merchant
		// row (show_type '1') is kept.
		assertEquals(0, DBHelper.getDBHelper().counts("listitemfa", "show_type='0'"));
		assertEquals(1, DBHelper.getDBHelper().counts("listitemfa", "show_type='1'"));
	}

	@Test
	public void leavingBeforeTheFirstTabShowsDoesNotCrash() {
		ActivityController<FavActivity> fav = Robolectric.buildActivity(FavActivity.class).setup();
		// Back is pressed straight after setup and the lifecycle is run to destroy; idling 300 ms
		// lets any delayed work posted for the first tab run against the destroyed screen.
		fav.get().onBackPressed();
		fav.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}
}
