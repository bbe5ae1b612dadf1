/*
 * Before the parent's onCreate runs, reads the stored language code from Preferences and writes it
 * as the locale into the configuration of both the activity's and the application's resources, so
 * strings and layouts loaded afterwards come in that language.
 */
package com.eltanix.prefix.activities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.eltanix.prefix.Preferences;

import java.util.Locale;

import org.holoeverywhere.app.Activity;

/**
 * Base of every screen: holds the preferences and applies the chosen interface language to the
 * resources before the screen builds its views.
 */
public class BaseActivity extends Activity {

	protected Preferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mPreferences = Preferences.newInstance(this);
		Locale locale = new Locale(mPreferences.getLanguageLocale());
		// Loaders and toasts use the application context, so its resources follow the language too.
		applyLocale(getResources(), locale);
		applyLocale(getApplicationContext().getResources(), locale);
		// Runs only after both resources carry the locale, so anything the parent class sets up
		// already reads the chosen language.
		super.onCreate(savedInstanceState);
	}

	private static void applyLocale(Resources resources, Locale locale) {
		Configuration config = resources.getConfiguration();
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

}
