/*
 * Stand-in for the ad service's full-screen ad (com.google.android.gms.ads), not the real SDK.
 * Nothing is ever loaded, so isLoaded() stays false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd implements AdRequest.AdListenerSource {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public AdListener getAdListener() {
		return adListener;
	}

	public void loadAd(AdRequest adRequest) {
		AdRequest.reportNoFill(this);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
