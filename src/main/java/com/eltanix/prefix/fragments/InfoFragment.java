/*
 * Displays a bundled HTML page about the project or the company in a WebView, chosen by an int
 * argument set in newInstance. The file name includes the language locale from Preferences, so
 * each language needs its own asset file. onResume highlights the menu item that matches the
 * document.
 */
package com.eltanix.prefix.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eltanix.prefix.Preferences;
import com.eltanix.prefix.R;
import com.eltanix.prefix.activities.MainActivity;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;

public class InfoFragment extends Fragment
{
	private static final String KEY_DOCUMENT = "document";

	/**
	 * Values for the document argument. Any other value loads no page and leaves the title
	 * unchanged.
	 */
	public static final int DOCUMENT_PROJECT = 1;
	public static final int DOCUMENT_COMPANY = 2;

	public static InfoFragment newInstance(int whichDocument)
	{
		final Bundle args = new Bundle();
		args.putInt(KEY_DOCUMENT, whichDocument);

		final InfoFragment fragment = new InfoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);

		final View view = inflater.inflate(R.layout.fragment_about, container, false);

		final WebView webView = (WebView) view.findViewById(R.id.web_view);
		webView.setBackgroundColor(getResources().getColor(R.color.bg));
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(true);

		final Preferences prefs = Preferences.newInstance(getActivity());

		switch (getArguments().getInt(KEY_DOCUMENT))
		{
		case DOCUMENT_PROJECT:
			getActivity().setTitle(R.string.menu_project);
			// If getLanguageLocale returns en, this loads html/project_en.html from the app's
			// assets.
			webView.loadUrl("file:///android_asset/html/project_" + prefs.getLanguageLocale() + ".html");
			break;

		case DOCUMENT_COMPANY:
			getActivity().setTitle(R.string.menu_company);
			webView.loadUrl("file:///android_asset/html/company_" + prefs.getLanguageLocale() + ".html");
			break;
		}

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (getActivity() instanceof MainActivity)
		{
			// The same switch as in onCreateView, so the highlighted menu item matches the page
			// shown.
			switch (getArguments().getInt(KEY_DOCUMENT))
			{
			case DOCUMENT_PROJECT:
				((MainActivity) getActivity()).selectMenu(R.id.menu_project);
				break;

			case DOCUMENT_COMPANY:
				((MainActivity) getActivity()).selectMenu(R.id.menu_company);
				break;
			}
		}
	}
}
