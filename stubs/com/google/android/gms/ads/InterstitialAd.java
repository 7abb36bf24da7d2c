// Stand-in for Google Mobile Ads, which cannot be had here: a full-screen ad that shows nothing.
// Loading and showing are reported to the listener later on the main thread, as the real service
// does, so a listener set just after the call still hears of it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/** Sets the ad unit. */
	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.a();
				}
			}
		});
	}

	/** Whether an ad is loaded. */
	public boolean a() {
		return loaded;
	}

	/** Shows the loaded ad; it opens and is closed at once. */
	public void b() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = false;
				if (listener != null) {
					listener.b();
					listener.c();
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
