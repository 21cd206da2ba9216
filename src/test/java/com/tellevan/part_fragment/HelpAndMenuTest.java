/*
 * Checks the help pager with its dot indicator, and the right-hand menu's push switch. filledDot
 * draws the indicator onto an off-screen canvas and reports which recorded circle was filled; the
 * help test compares that index with the pager's page. The main looper is idled where queued work
 * must run before the check, such as after moving to the last page or recreating the screen.
 */
package com.tellevan.part_fragment;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.baseview.CirclePageIndicator;
import com.tellevan.part_activiy.HelpActivity;
import com.tellevan.user_activity.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class HelpAndMenuTest {

	/** The index of the indicator's one filled dot. */
	private static int filledDot(CirclePageIndicator indicator) {
		// The indicator is laid out in the same 200 by 24 pixel box as the bitmap, so every dot it
		// draws lands on this canvas.
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 24, Bitmap.Config.ARGB_8888));
		indicator.layout(0, 0, 200, 24);
		indicator.draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		int filled = -1;
		// Circles are recorded in draw order; the assertion fails if a second filled circle
		// appears, and -1 is returned if none does.
		for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
			if (drawn.getDrawnCircle(i).paint.getStyle() == Paint.Style.FILL) {
				assertEquals(-1, filled);
				filled = i;
			}
		}
		return filled;
	}

	@Test
	public void helpPagesThroughFourLayoutsAndTheLastOpensLogin() {
		HelpActivity help = open(HelpActivity.class, null);
		ViewPager pager = (ViewPager) help.findViewById(R.id.help_pager);
		CirclePageIndicator indicator = (CirclePageIndicator) help.findViewById(R.id.help_indicator);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(0, filledDot(indicator));
		pager.setCurrentItem(2);
		assertEquals(2, filledDot(indicator));
		// The move to the last page is followed by idling the main looper before the indicator is
		// read.
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, filledDot(indicator));

		// The button on the last page opens login and finishes the help screen.
		help.findViewById(R.id.imgview_btn).performClick();
		assertEquals(UserLogin.class, next(help).getClass());
		assertTrue(help.isFinishing());
	}

	@Test
	public void turnedScreenKeepsEachHelpPage() {
		// setup runs create, start and resume, so the pager exists before its page is set.
		ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
		((ViewPager) help.get().findViewById(R.id.help_pager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// recreate destroys the activity and rebuilds it from its saved state, so the new pager
		// must come back on page 3 and still show the last page's button.
		help.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((ViewPager) help.get().findViewById(R.id.help_pager)).getCurrentItem());
		assertNotNull(help.get().findViewById(R.id.imgview_btn));
	}

	@Test
	public void rightMenuFlipsThePushView() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Added without a tag, the fragment is reached through this reference, and its mView is
		// read once the looper has run the transaction.
		MenuFragmentRight menu = new MenuFragmentRight();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(menu.mView).contains("推送"));

		// A new view is passed to tuisong, which sets its background: off after the first call, on
		// again after the second.
		View push = new View(host);
		menu.tuisong(push);
		assertEquals(R.drawable.tuisong_off, shadowOf(push.getBackground()).getCreatedFromResId());
		menu.tuisong(push);
		assertEquals(R.drawable.tuisong_on, shadowOf(push.getBackground()).getCreatedFromResId());
	}
}
