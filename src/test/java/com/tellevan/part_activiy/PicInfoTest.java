/*
 * Opens PicInfoActivity with the seller's three image addresses and checks that there is one pager
 * page per address, that each shown page gets its image from the backend, and that the title reads
 * as current position over total. The same checks are repeated after the activity is recreated as
 * a screen turn would do.
 */
package com.tellevan.part_activiy;

import static com.tellevan.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.baseview.ImageDetailViewPager;
import com.tellevan.entity.Listitem;
import com.tellevan.zoom.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PicInfoTest {

	/** The image view of the pager's page that shows that address. */
	private static GestureImageView page(ImageDetailViewPager pager, String url) {
		// The pager only keeps nearby pages as children, so a page is found by the address stored
		// as its image's tag. The result is null until that page exists.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View image = pager.getChildAt(i).findViewById(R.id.imageView);
			if (url.equals(image.getTag())) {
				return (GestureImageView) image;
			}
		}
		return null;
	}

	@Test
	public void onePagePerImageEachLoadedAndSwipeable() {
		BackendServer.start();
		Listitem item = MerchantArticleTest.seller();
		String[] images = item.img_list_2.split(",");
		PicInfoActivity pictures = open(PicInfoActivity.class,
				new Intent().putExtra("item", item).putExtra("img_list", images));
		ImageDetailViewPager pager = (ImageDetailViewPager) pictures.findViewById(R.id.pic_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("1/3", text(pictures, R.id.title_title));
		// Images load in the background, so the test waits until the page exists and its drawable
		// is set.
		waitFor("first image", () -> page(pager, images[0]) != null && page(pager, images[0]).getDrawable() != null);

		pager.setCurrentItem(1);
		// The title updates as soon as the current item changes, counting from 1.
		assertEquals("2/3", text(pictures, R.id.title_title));
		waitFor("second image", () -> page(pager, images[1]) != null && page(pager, images[1]).getDrawable() != null);
	}

	@Test
	public void turnedScreenShowsAndPagesTheImagesAgain() {
		BackendServer.start();
		String[] images = MerchantArticleTest.seller().img_list_2.split(",");
		ActivityController<PicInfoActivity> pictures = Robolectric.buildActivity(PicInfoActivity.class,
				new Intent().putExtra("img_list", images)).setup().recreate();
		ImageDetailViewPager pager = (ImageDetailViewPager) pictures.get().findViewById(R.id.pic_pager);
		waitFor("first image", () -> page(pager, images[0]) != null && page(pager, images[0]).getDrawable() != null);
		// Jumps straight to the last page, so the title must read 3/3.
		pager.setCurrentItem(2);
		assertEquals("3/3", text(pictures.get(), R.id.title_title));
	}
}
