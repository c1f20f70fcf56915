/*
 * Robolectric tests of the catalogue. One walks from categories through brands and subcategories
 * to a product's photo pager. One checks the empty state of a category that has no brands. One
 * calls Worker's brand and product queries directly; the counts and names asserted match the test
 * data.
 */
package com.gallatec.newzone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallatec.newzone.activity.BrandActivity;
import com.gallatec.newzone.activity.MenuActivity;
import com.gallatec.newzone.activity.MenuBranchesActivity;
import com.gallatec.newzone.activity.ProductImageActivity;
import com.gallatec.newzone.activity.ProductsActivity;
import com.gallatec.newzone.worker.Worker;

import java.util.ArrayList;

import org.junit.Test;

public class CatalogueTest extends ScreenSupport {

	/**
	 * Waits until the adapter reports the rows and the list has laid out that many children, so
	 * getChildAt can be used right afterwards.
	 */
	private static ListView loaded(android.app.Activity screen, int rows) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void categoriesLeadThroughBrandsAndSubcategoriesToAProductsPhotos() throws Exception {
		ListView categories = loaded(openKeepingTheListStill(MenuBranchesActivity.class, new Intent()), 3);
		assertEquals("Notebook", text(categories.getChildAt(0), R.id.category));
		click(categories, 0);

		BrandActivity brandScreen = openKeepingTheListStill(BrandActivity.class, started(BrandActivity.class));
		assertEquals("NOTEBOOK's Brand", brandScreen.getActionBar().getTitle());
		ListView brands = loaded(brandScreen, 2);
		assertEquals("Lenovo", text(brands.getChildAt(1), R.id.brand));
		// The first brand's logo loads on its own thread, so the test waits for a drawable before
		// moving on.
		ImageView logo = (ImageView) brands.getChildAt(0).findViewById(R.id.row_icon);
		waitFor(() -> logo.getDrawable() != null);
		click(brands, 0);

		ListView subcategories = loaded(openKeepingTheListStill(MenuActivity.class, started(MenuActivity.class)), 2);
		assertEquals("Gaming", text(subcategories.getChildAt(0), R.id.sub_category));
		click(subcategories, 0);

		ListView products = loaded(openKeepingTheListStill(ProductsActivity.class, started(ProductsActivity.class)), 1);
		assertEquals("Acer Nitro 5", text(products.getChildAt(0), R.id.title));
		assertEquals("RM 3,999", text(products.getChildAt(0), R.id.price));
		click(products, 0);

		// The photo screen is started from the details thread. Its title is the product name, and
		// its pager has one page per photo, two here.
		ProductImageActivity photos = next(ProductImageActivity.class);
		assertEquals("Acer Nitro 5", photos.getActionBar().getTitle());
		ViewPager pager = (ViewPager) photos.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Image 1", pager.getAdapter().getPageTitle(0));
		// The page's ImageView exists only once the pager has built a page, and it gets its
		// drawable when ImageFragment's download finishes.
		waitFor(() -> {
			ImageView page = (ImageView) pager.findViewById(R.id.img);
			return page != null && page.getDrawable() != null;
		});
	}

	@Test
	public void aCategoryWithoutProductsShowsNoBrandFound() throws Exception {
		// Row 2, the third category, has no brands.
		click(loaded(open(MenuBranchesActivity.class, new Intent()), 3), 2);
		BrandActivity brandScreen = next(BrandActivity.class);
		View empty = brandScreen.findViewById(R.id.emptyLayout);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("No Brand found", ((TextView) brandScreen.findViewById(R.id.emptyText)).getText().toString());
	}

	@Test
	public void brandsAndProductsOfASubcategoryAreFetchedWithoutAScreen() {
		ArrayList brands = Worker.getBrandBySubCategory("Business");
		assertEquals("[Acer, Lenovo]", brands.toString());
		ArrayList products = Worker.getProductsByBrand("Business", "Lenovo");
		// These rows are Object[] in the order id, name, price, description, photo URL and an
		// empty last field, unlike the String[] order that ProductsActivity reads. The 'É' must
		// come through the fetch intact.
		assertEquals(1, products.size());
		assertArrayEquals(new Object[] {"103", "Lenovo ThinkPad E14 Édition", "RM 3,299", "14 inch notebook with a fingerprint reader",
				"http://mobile.store.example/Images/thinkpad-e14.png", ""}, (Object[]) products.get(0));
	}
}
