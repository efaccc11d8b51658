/*
 * Shows a splash screen: five text lines get two asset fonts, three of them slide in from the
 * right on API 14 and above, and after five seconds ChooseBackgroundActivity opens and this one
 * finishes. onDestroy cancels that pending step if the screen closes sooner.
 */
package com.quatetia.coller;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public class SplashActivity extends BaseActivity {

	Typeface mTypeface;
	TextView text_1, text_2, text_3, text_4, text_5;
	Typeface mTypefaceBold;
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Both fonts come from the app's assets; text_1 and text_5 use the bold one, the other
		// lines the regular one.
		mTypeface = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");
		mTypefaceBold = Typeface.createFromAsset(getAssets(), "GOTHICB.TTF");

		text_1 = (TextView) findViewById(R.id.text_1);
		text_1.setTypeface(mTypefaceBold);
		text_2 = (TextView) findViewById(R.id.text_2);
		text_2.setTypeface(mTypeface);
		text_3 = (TextView) findViewById(R.id.text_3);
		text_3.setTypeface(mTypeface);
		text_3.setVisibility(View.INVISIBLE);
		text_4 = (TextView) findViewById(R.id.text_4);
		text_4.setTypeface(mTypeface);
		text_4.setVisibility(View.INVISIBLE);
		text_5 = (TextView) findViewById(R.id.text_5);
		text_5.setTypeface(mTypefaceBold);

		try {
			// Below API 14 nothing animates; the three lines just become visible at once.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				text_2.setVisibility(View.VISIBLE);
				text_3.setVisibility(View.VISIBLE);
				text_4.setVisibility(View.VISIBLE);

			} else {
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(text_2, "translationX", 500, 0);
				anim1.setDuration(1000);
				anim1.start();

				ObjectAnimator anim2 = ObjectAnimator.ofFloat(text_3, "translationX", 800, 0);
				anim2.setDuration(1000);
				// Start delays stagger the slides: text_2 runs 0–1000 ms, text_3 1000–2000 ms,
				// text_4 2000–3000 ms.
				anim2.setStartDelay(1000);
				anim2.start();
				// text_3 starts invisible and is revealed at 1500 ms, midway through its slide.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						text_3.setVisibility(View.VISIBLE);
					}
				}, 1500);

				ObjectAnimator anim3 = ObjectAnimator.ofFloat(text_4, "translationX", 800, 0);
				anim3.setDuration(1000);
				anim3.setStartDelay(2000);
				anim3.start();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						text_4.setVisibility(View.VISIBLE);
					}
				}, 2500);
			}
		} catch (Exception e) {
		}

		// finish removes the splash from the back stack, so Back does not return to it.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, ChooseBackgroundActivity.class));
				finish();
				callForwardAnim();
			}
		}, 5000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before the delay ends opens nothing.
		mHandler.removeCallbacksAndMessages(null);
	}
}
