/*
 * Sends one analytics event per resumed screen, with category "Screen" and action "Resume",
 * labelled with the activity's simple class name, such as MainActivity.
 */
package com.fensabex.freemaster;

import android.app.Activity;

/**
 * Runs when a screen resumes: reports the screen to analytics.
 */
public final class ResumeHook {

	private ResumeHook() {
	}

	public static void onResume(Activity activity) {
		MyApplication.getInstance().trackEvent("Screen", "Resume", activity.getClass().getSimpleName());
	}
}
