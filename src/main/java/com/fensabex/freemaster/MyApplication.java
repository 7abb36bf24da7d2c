/*
 * Publishes itself as a static instance and initializes AnalyticsTrackers in onCreate, so
 * getInstance returns null and trackEvent fails until application creation.
 */
package com.fensabex.freemaster;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {
	public static final String TAG = MyApplication.class.getSimpleName();

	private static MyApplication instance;

	public static synchronized MyApplication getInstance() {
		return instance;
	}

	/**
	 * Sends one hit, built from the three strings, through getTracker.
	 */
	public void trackEvent(String category, String action, String label) {
		getTracker()
				.send(new com.google.android.gms.analytics.d.a().a(category).b(action).c(label).a());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AnalyticsTrackers.initialize(this);
	}

	public synchronized Tracker getTracker() {
		return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
	}
}
