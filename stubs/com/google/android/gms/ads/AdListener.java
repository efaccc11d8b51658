/*
 * Stand-in for the ad service's listener (com.google.android.gms.ads), not the real SDK: no ad
 * is ever served here, so only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
