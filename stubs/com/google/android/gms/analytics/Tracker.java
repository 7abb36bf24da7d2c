// Stand-in for Google Analytics, which cannot be had here: a hit is written to the log, not sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String name;

	Tracker(String name) {
		this.name = name;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", name + " " + hit);
	}
}
