/*
 * Wraps the app's default SharedPreferences to hold three settings: the chosen language as an
 * index, whether the license was accepted, and the region ids to filter out, stored as one
 * comma-joined string. Each setter writes with commit, which saves synchronously before it
 * returns.
 */
package com.eltanix.prefix;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eltanix.prefix.utils.ArraysHelper;

import java.util.ArrayList;
import java.util.List;

public class Preferences {

	public static final int LANGUAGE_RUSSIAN = 0;
	public static final int LANGUAGE_UZBEK = 1;
	public static final int LANGUAGE_ENGLISH = 2;

	private static final String KEY_FILTER_REGIONS = "filterRegions";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_LICENSE_ACCEPTED = "licenseAccepted";

	/**
	 * Region ids used until setFilterRegions has stored a list; the same comma format that
	 * getFilterRegions splits.
	 */
	private static final String DEFAULT_FILTER_REGIONS = "1,2,3,4,5,6,7,8,9,10,12,13"; 

	private SharedPreferences sharedPreferences;
	private Context mContext;

	public static Preferences newInstance(Context context) {
		return new Preferences(context);
	}

	private Preferences(Context context) {
		mContext = context;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setLanguage(int langId) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(KEY_LANGUAGE, langId);
		editor.commit();
	}

	public int getLanguage() {
		return sharedPreferences.getInt(KEY_LANGUAGE, LANGUAGE_RUSSIAN);
	}
	
	/**
	 * The language index is used as a position in R.array.locales, so that array's order must
	 * match the constants 0, 1, 2.
	 */
	public String getLanguageLocale() {
		String [] languages = mContext.getResources().getStringArray(R.array.locales);
		return languages[getLanguage()];
	}
	
	/**
	 * The -1 default tells "never set" apart from Russian (0), which getLanguage returns when
	 * nothing is stored.
	 */
	public boolean isLanguageSelected() {
		return sharedPreferences.getInt(KEY_LANGUAGE, -1) >= 0;
	}

	public boolean isLicenseAccepted() {
		return sharedPreferences.getBoolean(KEY_LICENSE_ACCEPTED, false);
	}

	public void setLicenseAccepted(boolean accepted) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEY_LICENSE_ACCEPTED, accepted);
		editor.commit();
	}

	public void setFilterRegions(List<Integer> filterRegions) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_FILTER_REGIONS, ArraysHelper.join(filterRegions, ","));
		editor.commit();
	}

	public ArrayList<Integer> getFilterRegions() {
		return ArraysHelper.split(sharedPreferences.getString(KEY_FILTER_REGIONS, DEFAULT_FILTER_REGIONS), ",");
	}

}
