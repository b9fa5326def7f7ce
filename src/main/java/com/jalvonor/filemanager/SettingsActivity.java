package com.jalvonor.filemanager;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The settings screen; every switch is read elsewhere with getDefaultSharedPreferences.
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// PreferenceActivity sets its content view in super.onCreate, so the theme comes first.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("switch_dark_theme", false))
			setTheme(android.R.style.Theme_Holo);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}
}
