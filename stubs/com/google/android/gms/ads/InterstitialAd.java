// Stand-in for Google Mobile Ads, which cannot be had here: a full-screen ad that shows nothing.
// Loading and showing are reported to the listener later on the main thread, as the real service
// does, so a listener set just after the call still hears of it. Like the real service, a load
// fails while the device has no connected network.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/** Sets the ad unit. */
	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * The request is ignored and an unset ad unit is not refused, unlike the real ad.
	 */
	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				loaded = network != null && network.isConnected();
				if (listener != null && loaded) {
					listener.a();
				} else if (listener != null) {
					// 2: a network error.
					listener.a(2);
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
		// Opens and closes even with nothing loaded, where the real ad shows nothing.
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
