/*
 * Robolectric tests for both gallery modes over three 60 x 40 PNGs that MediaStoreStandIn.PATHS
 * reports as the device's images. Each test opens the gallery through an intent that must resolve
 * to CustomGalleryActivity, taps cells by building them through the adapter and clicking them
 * through the grid, and reads the result the activity set before finishing.
 */
package com.quatetia.coller.pick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.quatetia.coller.MediaStoreStandIn;
import com.quatetia.coller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		// Written in a, b, c order, so PATHS positions match grid positions.
		for (String name : new String[] { "a.png", "b.png", "c.png" })
			MediaStoreStandIn.PATHS.add(MediaStoreStandIn.image(folder.getRoot(), name, 60, 40));
	}

	@After
	public void tearDown() {
		MediaStoreStandIn.PATHS.clear();
	}

	CustomGalleryActivity open(Intent intent) {
		// Resolving through the package manager checks that this action is routed to the gallery
		// at all.
		assertEquals(CustomGalleryActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, intent).setup().get();
		assertEquals(3, gallery.gridGallery.getAdapter().getCount());
		return gallery;
	}

	void tap(CustomGalleryActivity gallery, int position) {
		View item = gallery.gridGallery.getAdapter().getView(position, null, gallery.gridGallery);
		// Goes through the grid's item-click listener, as a real tap would, with the position as
		// id.
		gallery.gridGallery.performItemClick(item, position, position);
	}

	@Test
	public void tappedImagesComeBackOnDone() {
		CustomGalleryActivity gallery = open(new Intent(Action.ACTION_MULTIPLE_PICK));
		tap(gallery, 0);
		tap(gallery, 1);
		tap(gallery, 2);
		// Image 1 is tapped twice, so only 0 and 2 stay selected.
		tap(gallery, 1);
		// The selection shows as a frame on the thumbnail.
		assertTrue(gallery.gridGallery.getAdapter().getView(0, null, gallery.gridGallery).getBackground() != null);
		// An unselected cell has no background at all, since resource 0 clears it.
		assertEquals(null, gallery.gridGallery.getAdapter().getView(1, null, gallery.gridGallery).getBackground());

		gallery.btnGalleryOk.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		// Returned in gallery order.
		assertArrayEquals(new String[] { MediaStoreStandIn.PATHS.get(0), MediaStoreStandIn.PATHS.get(2) },
				shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path"));
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void aSinglePickReturnsTheTappedImageAtOnce() {
		CustomGalleryActivity gallery = open(new Intent(Action.ACTION_PICK));
		// Single mode hides Done; the tap alone returns.
		assertEquals(View.GONE, gallery.btnGalleryOk.getVisibility());
		tap(gallery, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertArrayEquals(new String[] { MediaStoreStandIn.PATHS.get(1) },
				shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path"));
	}
}
