/*
 * Answers whether ads may be shown by asking the platform's ConnectivityManager for the active
 * network and requiring that network to be connected.
 */
package com.fensabex.freemaster;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ads load only over a network, and with ads on the screens wait for the interstitial, so ads are
 * shown only while the device has a connected network.
 */
public final class AdPolicy {

	private AdPolicy() {
	}

	public static boolean shouldShowAds(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so that case is tested
		// first and means no ads.
		return network != null && network.isConnected();
	}
}
