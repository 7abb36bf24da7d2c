// Stand-in for Google Mobile Ads, which cannot be had here: a native banner, loaded like AdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Here it is a subclass of AdView; the real class is not one.
 */
public class NativeExpressAdView extends AdView {
	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
