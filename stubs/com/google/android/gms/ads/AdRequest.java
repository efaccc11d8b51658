/*
 * Stand-in for the ad service's request (com.google.android.gms.ads), not the real SDK. A load
 * never reaches an ad server: it reports ERROR_CODE_NO_FILL to the listener, posted on the main
 * thread so that a listener set just after loadAd still hears of it.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	static void reportNoFill(final AdListenerSource source) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = source.getAdListener();
				if (listener != null)
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	interface AdListenerSource {
		AdListener getAdListener();
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
