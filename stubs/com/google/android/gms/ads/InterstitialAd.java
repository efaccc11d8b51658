/*
 * Stand-in for the ad service's full-screen ad (com.google.android.gms.ads), not the real SDK.
 * It loads as the banner stand-in does, so nothing is ever loaded and isLoaded() stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private final AdView adView;

	public InterstitialAd(Context context) {
		adView = new AdView(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		adView.setAdListener(adListener);
	}

	public void loadAd(AdRequest adRequest) {
		adView.loadAd(adRequest);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
