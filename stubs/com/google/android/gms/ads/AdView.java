/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads), not the real SDK. It
 * shows nothing: a load reports failure to the listener, see AdRequest.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements AdRequest.AdListenerSource {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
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
}
