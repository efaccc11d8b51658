/*
 * Robolectric tests for the splash screen: on start it creates the Coller folder on external
 * storage and shows its lines, and only after a delay of at most five seconds does it open
 * ChooseBackgroundActivity and finish.
 */
package com.quatetia.coller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void startShowsTheLinesThenOpensTheChooser() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Coller").isDirectory());
		assertEquals("Make your collage", splash.text_5.getText().toString());
		// Nothing starts before the delay has passed.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Advances the main looper's clock five seconds, running every callback due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ChooseBackgroundActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backBeforeTheDelayOpensNothing() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// Back and destruction before the delay must cancel the pending start, so idling past it
		// opens nothing.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
