/*
 * Holds one process-wide set of analytics trackers. initialize must run once before getInstance,
 * which throws otherwise, and a second initialize also throws. getTracker builds each target's
 * tracker from a config resource on first request and caches it in a map for later calls.
 */
package com.fensabex.freemaster;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

	public enum Target {
		APP,
	}

	private static AnalyticsTrackers instance;

	private final Context appContext;

	private final Map<Target, Tracker> trackers = new HashMap<Target, Tracker>();

	private AnalyticsTrackers(Context context) {
		// Keeps the application context rather than the one passed in, so the singleton holds no
		// activity.
		appContext = context.getApplicationContext();
	}

	public static synchronized AnalyticsTrackers getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Call initialize() before getInstance()");
		}

		return instance;
	}

	public static synchronized void initialize(Context context) {
		if (instance != null) {
			throw new IllegalStateException("Extra call to initialize analytics trackers");
		}

		instance = new AnalyticsTrackers(context);
	}

	/**
	 * Synchronized, so two threads asking for the same target create only one tracker.
	 */
	public synchronized Tracker getTracker(Target target) {
		if (!trackers.containsKey(target)) {

			Tracker tracker;
			switch (target) {
			case APP:
				tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.analytics_tracker);
				trackers.put(target, tracker);
				break;
			default:
				throw new IllegalArgumentException("Unhandled analytics target " + target);
			}
		}

		return trackers.get(target);
	}
}
