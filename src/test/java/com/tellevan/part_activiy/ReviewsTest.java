/*
 * Drives the reviews screen, opened from home, against a seeded backend. It checks that each
 * rating tab lists only the reviews with that rating and styles each row by its rating. Each test
 * starts the backend, logs in, clicks the home view that opens the reviews screen, then switches
 * tabs. Every expected count adds one for the list header.
 */
package com.tellevan.part_activiy;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

	@Test
	public void tabsShowAllOrOneTagStyledByTag() {
		BackendServer.start();
		HomeActivity home = login("13800000001", "123456");
		home.findViewById(R.id.view_4).performClick();
		PingJiaActivity reviews = (PingJiaActivity) next(home);
		// The "all" tab holds seven reviews for this account, split three, two and two across the
		// three rating tabs below, so the tab counts sum back to seven.
		assertEquals(1 + 7, loadedList(reviews, "全部").getCount());

		reviews.findViewById(R.id.pingjia_tab_very).performClick();
		assertEquals(1 + 3, loadedList(reviews, "非常满意").getCount());
		reviews.findViewById(R.id.pingjia_tab_satisfy).performClick();
		assertEquals(1 + 2, loadedList(reviews, "满意").getCount());

		reviews.findViewById(R.id.pingjia_tab_not).performClick();
		ListView not = loadedList(reviews, "不满意");
		assertEquals(1 + 2, not.getCount());
		// Position 1 is the first review, because position 0 is the header.
		View row = row(not, 1);
		assertEquals("不", ((TextView) row.findViewById(R.id.text_2)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.text_1).getVisibility());
		assertEquals(R.drawable.listitem_pingjia_text_no,
				shadowOf(row.findViewById(R.id.listitem_pingjia_view).getBackground()).getCreatedFromResId());

		// Going back to a tab already shown checks that its rows carry the very-satisfied styling
		// (text_1 visible, plain background), not the not-satisfied styling just seen.
		reviews.findViewById(R.id.pingjia_tab_very).performClick();
		row = row(loadedList(reviews, "非常满意"), 1);
		assertEquals("常", ((TextView) row.findViewById(R.id.text_2)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.text_1).getVisibility());
		assertEquals(R.drawable.listitem_pingjia_text,
				shadowOf(row.findViewById(R.id.listitem_pingjia_view).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aTabAsksForItsRatingSoOtherRatingsFillNoPage() {
		BackendServer.start();
		HomeActivity home = login("13800000002", "654321"); // ten very satisfied reviews, then two satisfied
		home.findViewById(R.id.view_4).performClick();
		PingJiaActivity reviews = (PingJiaActivity) next(home);
		// Ten very-satisfied reviews come before the two satisfied ones, so a tab that filtered
		// one shared first page could miss them; a count of three shows this tab asks for its own
		// rating.
		reviews.findViewById(R.id.pingjia_tab_satisfy).performClick();
		assertEquals(1 + 2, loadedList(reviews, "满意").getCount());
	}
}
