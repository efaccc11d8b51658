/*
 * Robolectric tests that drive the chooser's background sources, rainbow colour, gallery pick,
 * camera shot and texture overlay, and then build the CreateCollage it started, from that very
 * intent, to check what it shows. Started intents are read from the chooser's shadow, activity
 * results are fed back with receiveResult, and image files are written into a temporary folder.
 * MediaStoreStandIn.PATHS is static and answers the gallery query, so tests that fill it rely on
 * tearDown to empty it.
 */
package com.quatetia.coller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChooseBackgroundActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	ChooseBackgroundActivity chooser;

	@Before
	public void setUp() {
		chooser = Robolectric.buildActivity(ChooseBackgroundActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		MediaStoreStandIn.PATHS.clear();
	}

	/** The CreateCollage that the chooser asked for, started with its intent. */
	CreateCollage startedCollage() {
		// Takes the intent off the queue of started activities, so a later call sees the next one.
		Intent intent = shadowOf(chooser).getNextStartedActivity();
		assertEquals(CreateCollage.class.getName(), intent.getComponent().getClassName());
		// Built from the very intent that was started, so CreateCollage reads the option and value
		// the chooser sent.
		return Robolectric.buildActivity(CreateCollage.class, intent).setup().get();
	}

	int touchRainbow(float fraction) {
		chooser.layout_color.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Runs pending main-looper work, which lets the newly shown dialog lay out so the rainbow
		// has a width before x is taken from it.
		shadowOf(Looper.getMainLooper()).idle();
		View rainbow = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		float x = rainbow.getWidth() * fraction;
		long now = SystemClock.uptimeMillis();
		rainbow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		// The picker acts only on ACTION_UP; the ACTION_DOWN before it opens the gesture as a real
		// touch would.
		rainbow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
		assertTrue(!dialog.isShowing());
		// Peeks instead of taking, so the caller decides whether to consume this start.
		Intent intent = shadowOf(chooser).peekNextStartedActivity();
		assertEquals("color", intent.getStringExtra("option"));
		return intent.getIntExtra("value", 0);
	}

	@Test
	public void colourTouchedOnTheRainbowPaintsTheCollage() {
		assertEquals(Color.RED, touchRainbow(0f));
		// Consumes the red start; otherwise the next peek would still see it instead of the cyan
		// one.
		shadowOf(chooser).getNextStartedActivity();
		// Half the width maps to hue 360 * 0.5 = 180, which is cyan.
		assertEquals(Color.CYAN, touchRainbow(0.5f));
		CreateCollage collage = startedCollage();
		assertEquals(Color.CYAN, ((ColorDrawable) collage.myFrame.getBackground()).getColor());
	}

	void assertShowsFittedToWidth(CreateCollage collage, String path) {
		assertEquals("camera_gallery", collage.getIntent().getStringExtra("option"));
		assertEquals(path, collage.getIntent().getStringExtra("value"));
		BitmapDrawable shown = (BitmapDrawable) collage.main_bg.getDrawable();
		int width = collage.main_bg.getWidth();
		assertEquals(width, shown.getBitmap().getWidth());
		// Both test images are 4:3, so fitted to a width of 480 they become 480 x 360.
		assertEquals(width * 3 / 4, shown.getBitmap().getHeight());
	}

	@Test
	public void galleryPhotoBecomesTheBackgroundAndACancelledPickStaysPut() throws Exception {
		// Registered under the MediaStore authority, it answers any query with PATHS, so the
		// picked content URI resolves to the written file whatever its id.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		String path = MediaStoreStandIn.image(folder.getRoot(), "beach.png", 400, 300);
		MediaStoreStandIn.PATHS.add(path);

		chooser.layout_gallery.performClick();
		Intent pick = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());

		shadowOf(chooser).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(chooser).peekNextStartedActivity());

		shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertShowsFittedToWidth(startedCollage(), path);
	}

	@Test
	public void cameraShotBecomesTheBackground() throws Exception {
		chooser.layout_camera.performClick();
		Intent capture = shadowOf(chooser).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// No camera runs here, so the test writes the photo itself to the file the chooser asked
		// for.
		File target = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(target.getName().matches("Coller_\\d{12}\\.jpg"));
		MediaStoreStandIn.image(target.getParentFile(), target.getName(), 800, 600);

		// The capture result carries no data; the chooser must use the target path it chose.
		shadowOf(chooser).receiveResult(capture, Activity.RESULT_OK, null);
		assertShowsFittedToWidth(startedCollage(), target.getPath());
	}

	@Test
	public void textureFromTheOverlayBecomesTheBackground() {
		chooser.layout_texture.performClick();
		assertEquals(View.VISIBLE, chooser.layout_frames.getVisibility());
		assertEquals(15, chooser.gridview_frames.getAdapter().getCount());
		View row = chooser.gridview_frames.getAdapter().getView(2, null, chooser.gridview_frames);
		row.findViewById(R.id.image_frame).performClick();
		assertEquals(View.GONE, chooser.layout_frames.getVisibility());
		assertEquals(R.anim.slide_in_right, shadowOf(chooser).getPendingTransitionEnterAnimationResourceId());

		CreateCollage collage = startedCollage();
		assertEquals("default_frame", collage.getIntent().getStringExtra("option"));
		// Position 2 is the third texture, collagebg_3.
		assertEquals(R.drawable.collagebg_3, collage.getIntent().getIntExtra("value", 0));
		assertEquals(R.drawable.collagebg_3, shadowOf(collage.main_bg.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void closeAndBackHideTheOverlayBeforeBackLeaves() {
		chooser.layout_texture.performClick();
		chooser.button_close.performClick();
		assertEquals(View.GONE, chooser.layout_frames.getVisibility());

		chooser.layout_texture.performClick();
		// The first back only hides the open overlay and leaves the chooser running; the second
		// one finishes it.
		chooser.onBackPressed();
		assertEquals(View.GONE, chooser.layout_frames.getVisibility());
		assertTrue(!chooser.isFinishing());

		chooser.onBackPressed();
		assertTrue(chooser.isFinishing());
		assertEquals(R.anim.slide_out_right, shadowOf(chooser).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void unservedAdsHideTheBannerArea() {
		ViewGroup adlayout = (ViewGroup) chooser.findViewById(R.id.adlayout);
		assertEquals(1, adlayout.getChildCount());
		// The banner reports its no-fill failure through a posted callback, so the area is hidden
		// only after the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, adlayout.getVisibility());
	}
}
