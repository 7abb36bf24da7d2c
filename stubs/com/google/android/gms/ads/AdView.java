// Stand-in for Google Mobile Ads, which cannot be had here: a banner that keeps its request and
// shows only its background.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No ad size or ad unit is checked here, unlike the real banner.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
