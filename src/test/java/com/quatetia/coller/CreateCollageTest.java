/*
 * Robolectric tests for the collage screen, built fresh for each test with a red colour
 * background. Every action goes through the popup menu behind more_image: choosing photos starts
 * the multiple-pick gallery and receives its "all_path" result, saving writes a JPEG under
 * baseFolderPath, and sharing either asks for a save first or sends the saved file.
 * ColorCollageView.IMAGES is static, so tearDown resets it between tests.
 */
package com.quatetia.coller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CreateCollageTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	ActivityController<CreateCollage> controller;
	CreateCollage collage;

	@Before
	public void setUp() {
		// A solid red background lets the saved JPEG be checked at a corner pixel.
		Intent intent = new Intent().putExtra("option", "color").putExtra("value", Color.RED);
		controller = Robolectric.buildActivity(CreateCollage.class, intent).setup();
		collage = controller.get();
	}

	@After
	public void tearDown() {
		ColorCollageView.IMAGES = null;
	}

	void menu(int itemId) {
		collage.findViewById(R.id.more_image).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener directly with the chosen item, as a tap on that entry would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
	}

	void receivePaths(String... paths) {
		menu(R.id.choose_images);
		Intent pick = shadowOf(collage).getNextStartedActivityForResult().intent;
		assertEquals("com.quatetia.coller.ACTION_MULTIPLE_PICK", pick.getAction());
		// Answers with the same "all_path" String[] extra that CustomGalleryActivity returns.
		shadowOf(collage).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
	}

	ColorCollageView shownCollage() {
		// Once photos are chosen, the container must hold exactly one ColorCollageView.
		assertEquals(1, collage.colorCollageView.getChildCount());
		return (ColorCollageView) collage.colorCollageView.getChildAt(0);
	}

	@Test
	public void chosenPhotosShowOverTheBackgroundAndAreSaved() throws Exception {
		String[] paths = { MediaStoreStandIn.image(folder.getRoot(), "a.png", 300, 200),
				MediaStoreStandIn.image(folder.getRoot(), "b.png", 200, 300) };
		receivePaths(paths);
		// A pause and resume in between checks that the chosen photos are still shown, and IMAGES
		// still holds them in order, afterwards.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(paths, ColorCollageView.IMAGES);
		assertEquals(2, shownCollage().bitmaps.size());

		menu(R.id.save_collage);
		assertEquals("Collage saved to /sdcard/Coller", ShadowToast.getTextOfLatestToast());
		assertTrue(collage.filename.startsWith(collage.baseFolderPath + "/Coller_"));
		Bitmap saved = BitmapFactory.decodeFile(collage.filename);
		// The file is a capture of myFrame, so its width matches the frame's.
		assertEquals(collage.myFrame.getWidth(), saved.getWidth());
		// The red background, as near as JPEG keeps it.
		int corner = saved.getPixel(2, 2);
		// Pixel (2, 2) lies in the background margin: two photos make a grid of 2 columns and 1
		// row, and at FILL 0.9 each photo leaves at least 5% of its cell's width free on either
		// side, which is over 2 pixels once the frame is wider than 80.
		assertTrue(Color.red(corner) > 200 && Color.green(corner) < 40 && Color.blue(corner) < 40);
	}

	@Test
	public void anEmptyChoiceLeavesTheCollageAsItWas() throws Exception {
		String path = MediaStoreStandIn.image(folder.getRoot(), "a.png", 300, 200);
		receivePaths(path);
		ColorCollageView shown = shownCollage();
		// An empty choice still arrives as RESULT_OK, with an empty array.
		receivePaths();
		assertEquals(shown, shownCollage());
		assertArrayEquals(new String[] { path }, ColorCollageView.IMAGES);
	}

	void assertShared() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(collage).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.quatetia.coller"));
		// The stream must be the saved file itself, and that file must exist.
		assertEquals(Uri.fromFile(new File(collage.filename)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(new File(collage.filename).isFile());
	}

	@Test
	public void shareAsksForASaveFirstThenSendsTheJpeg() {
		menu(R.id.share);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Collage not saved. Please save it before proceeding.",
				((TextView) shadowOf(ask).getView()).getText().toString());
		// Cancelling the question starts nothing.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!ask.isShowing());
		assertEquals(null, shadowOf(collage).getNextStartedActivity());

		menu(R.id.share);
		// Agreeing saves first, then shares.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertShared();

		menu(R.id.save_collage);
		// Once saved, share goes straight to the chooser with no question.
		menu(R.id.share);
		assertShared();
	}

	@Test
	public void aFailedSaveIsReportedAndNotShared() {
		// Removing the folder makes the save fail.
		new File(collage.baseFolderPath).delete();
		menu(R.id.save_collage);
		assertEquals("Collage could not be saved", ShadowToast.getTextOfLatestToast());
		// The drawing cache is turned off even when the save fails.
		assertTrue(!collage.myFrame.isDrawingCacheEnabled());
		menu(R.id.share);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After a failed save, share starts nothing even when the user agrees.
		assertEquals(null, shadowOf(collage).getNextStartedActivity());
	}

	@Test
	public void backLeavesWithTheSlide() {
		collage.findViewById(R.id.back).performClick();
		assertTrue(collage.isFinishing());
		assertEquals(R.anim.slide_in_left, shadowOf(collage).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_out_right, shadowOf(collage).getPendingTransitionExitAnimationResourceId());
	}
}
