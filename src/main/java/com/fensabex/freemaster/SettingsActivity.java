/*
 * Builds its screen from the settings XML resource, and PreferenceActivity saves each choice in
 * the default shared preferences, where levels loaded later read the style.
 */
package com.fensabex.freemaster;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The colour style of the flows, stored as "style_selection", an index into Flow.flows.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
