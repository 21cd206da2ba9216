/*
 * Hosts the expense and approval menu fragments in a bare FragmentActivity and follows each menu
 * row to the screens it opens, checking titles, row counts, icons, divider lines and navigation.
 * The host is built fresh before each test, after the backend starts. show adds a fragment under
 * the tag "menu" and returns its loaded list. click performs an item click and returns the
 * activity that click started. The last test stores one favourite and checks that each list
 * fragment, built in favourites mode, shows only that row and handles a long press.
 */
package com.tellevan.part_fragment;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.dao.DBHelper;
import com.tellevan.entity.Listitem;
import com.tellevan.part_article.Part2_Article_liusui_Activity;
import com.tellevan.part_article.Part2_Article_suishouji_Activity;
import com.tellevan.part_article.Part4_ShengPiActivity;
import com.tellevan.part_article.Part4_YishengPiArticleActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The expense and approval menus, hosted as a plain FragmentActivity would host them. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseApprovalTest {

	/**
	 * Rebuilt in startBackend for every test, so fragments added in one test never reach another.
	 */
	FragmentActivity host;

	@Before
	public void startBackend() {
		BackendServer.start();
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private ListView show(Fragment menu) {
		// Every menu is added under the same tag, so each test calls show only once; the approval
		// test opens both of its lists from that single menu.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu, "menu").commit();
		return loadedList(host, "menu");
	}

	/**
	 * Reads the title text of one row; position counts the header, so 1 is the first item.
	 */
	private static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.listitem_title)).getText().toString();
	}

	/** Clicks the row at that position (header counted) and opens the screen it starts. */
	private static Activity click(Activity screen, ListView list, int position) {
		// The same number is passed as both position and id, so the listener sees it whichever
		// argument it reads.
		list.performItemClick(row(list, position), position, position);
		return next(screen);
	}

	@Test
	public void expenseMenuOpensBothListsAndTheirRows() {
		ListView menu = show(Part2ListFragment.newInstance("Part2ListFragment", "Part2ListFragment"));
		// The header plus the two expense entries.
		assertEquals(1 + 2, menu.getCount());
		assertEquals("开支随手记", title(menu, 1));
		assertEquals("开支流水账", title(menu, 2));
		ImageView icon = (ImageView) row(menu, 2).findViewById(R.id.listitem_icon);
		assertEquals(R.drawable.kaizhi_liusui_btn, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The divider line shows under the first row and is hidden under the last, so the list
		// ends without a trailing line.
		assertEquals(View.VISIBLE, row(menu, 1).findViewById(R.id.list_lines).getVisibility());
		assertEquals(View.GONE, row(menu, 2).findViewById(R.id.list_lines).getVisibility());

		// The host is passed as the starting screen because the menu fragment lives in it.
		Activity notes = click(host, menu, 1);
		assertEquals("开支随手记", text(notes, R.id.title_title));
		// Each opened screen hosts its own list fragment under a tag equal to that fragment's
		// class name, and loadedList finds the list by that tag.
		ListView noteRows = loadedList((FragmentActivity) notes, "Part2_suishoujiListFragment");
		assertEquals(1 + 5, noteRows.getCount());
		assertEquals("开支随手记", title(noteRows, 1));
		assertEquals(Part2_Article_suishouji_Activity.class, click(notes, noteRows, 1).getClass());

		// Clicked from the host a second time; the notes screen opened above plays no further
		// part.
		Activity ledger = click(host, menu, 2);
		assertEquals("开支流水账", text(ledger, R.id.title_title));
		ListView ledgerRows = loadedList((FragmentActivity) ledger, "Part2_liusuiListFragment");
		// Position 3 is the third ledger row after the header.
		Activity entry = click(ledger, ledgerRows, 3);
		assertEquals(Part2_Article_liusui_Activity.class, entry.getClass());
		// The back view in the title bar finishes the entry screen.
		entry.findViewById(R.id.title_back).performClick();
		assertTrue(entry.isFinishing());
	}

	@Test
	public void approvalMenuOpensPendingAndApprovedLists() {
		ListView menu = show(Part4ListFragment.newInstance("Part4ListFragment", "Part4ListFragment"));
		assertEquals("待审批单据", title(menu, 1));
		assertEquals("已审批单据", title(menu, 2));

		Activity approved = click(host, menu, 2);
		assertEquals("已审批", text(approved, R.id.title_title));
		assertEquals("已审批单据", title(loadedList((FragmentActivity) approved, "Part4_YishengheListFragment"), 1));

		Activity pending = click(host, menu, 1);
		assertEquals("待审批", text(pending, R.id.title_title));
		ListView rows = loadedList((FragmentActivity) pending, "Part4_DaishengheListFragment");
		assertEquals("待审批单据", title(rows, 1));
		assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.list_lines).getVisibility());
		// getCount() - 1 is the last row, whose divider is hidden just as in the expense menu.
		assertEquals(View.GONE, row(rows, rows.getCount() - 1).findViewById(R.id.list_lines).getVisibility());
		rows.performItemClick(row(rows, 1), 1, 1);
		// Peeking reads the started intent without consuming it, so next(pending) below still
		// finds the form; rows of the pending list pass type "0".
		assertEquals("0", shadowOf(pending).peekNextStartedActivity().getStringExtra("type"));
		Part4_ShengPiActivity form = (Part4_ShengPiActivity) next(pending);

		// The first click on the second section's arrow collapses that section, leaves the first
		// open and turns the arrow down; the second click opens the section again and turns the
		// arrow up.
		form.findViewById(R.id.layout2_jiantou_view).performClick();
		assertEquals(View.GONE, form.findViewById(R.id.layout_2).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.layout_1).getVisibility());
		ImageView arrow = (ImageView) form.findViewById(R.id.layout2_jiantou);
		assertEquals(R.drawable.jiantou_xia, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		form.findViewById(R.id.layout2_jiantou_view).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.layout_2).getVisibility());
		assertEquals(R.drawable.jiantou_shang, shadowOf(arrow.getDrawable()).getCreatedFromResId());

		form.findViewById(R.id.btn_sp).performClick();
		// Approving from the form opens the approved-article screen.
		assertEquals(Part4_YishengPiArticleActivity.class, next(form).getClass());
	}

	@Test
	public void longPressOnAFavouriteOnlyAsksToDelete() throws Exception {
		// A favourite row is stored straight into the favourites table; its show_type "9" is the
		// same digit that ends each fragment's first argument below.
		Listitem kept = new Listitem();
		kept.nid = "9";
		kept.title = "收藏的单据";
		kept.show_type = "9";
		kept.getMark();
		DBHelper.getDBHelper().insertObject(kept, "listitemfa");
		// Every list fragment is built in favourites mode with the same two arguments.
		List<Fragment> lists = List.of(Part2ListFragment.newInstance("FAV_TAG9", "FAV_TAG"),
				Part2_suishoujiListFragment.newInstance("FAV_TAG9", "FAV_TAG"),
				Part2_liusuiListFragment.newInstance("FAV_TAG9", "FAV_TAG"),
				Part4ListFragment.newInstance("FAV_TAG9", "FAV_TAG"),
				Part4_DaishengheListFragment.newInstance("FAV_TAG9", "FAV_TAG"),
				DingdanListFragment.newInstance("FAV_TAG9", "FAV_TAG"),
				PingjiaListFragment.newInstance("FAV_TAG9", "FAV_TAG"));
		for (Fragment list : lists) {
			// Each fragment is added under its own class name, so the lists stacked in one
			// container stay apart when looked up.
			String tag = list.getClass().getSimpleName();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list, tag).commit();
			ListView rows = loadedList(host, tag);
			// Two rows: the header and the one stored favourite.
			assertEquals(tag, 2, rows.getCount());
			// Returning true tells the list that the long press was handled, so no ordinary item
			// click follows it.
			assertTrue(tag, rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows, 1), 1, 1));
		}
	}
}
