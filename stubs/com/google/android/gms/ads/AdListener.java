// Stand-in for Google Mobile Ads, which cannot be had here: the interstitial's callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
	/** The ad has loaded. */
	public void a() {
	}

	/** The ad failed to load. */
	public void a(int errorCode) {
	}

	/** The ad was opened. */
	public void b() {
	}

	/** The ad was closed. */
	public void c() {
	}
}
