// Stand-in for Google Mobile Ads, which cannot be had here: a request names its test devices.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	final List<String> testDevices;

	AdRequest(List<String> testDevices) {
		this.testDevices = testDevices;
	}

	public static class Builder {
		private final List<String> testDevices = new ArrayList<String>();

		/** Adds a test device. */
		public Builder b(String device) {
			testDevices.add(device);
			return this;
		}

		/** Builds the request. */
		public AdRequest a() {
			return new AdRequest(new ArrayList<String>(testDevices));
		}
	}
}
