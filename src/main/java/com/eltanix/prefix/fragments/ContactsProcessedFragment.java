/*
 * Runs prefix processing over the checked contacts and hosts two tabs that show the results with
 * and without a prefix. Each onResume starts a RefreshAsyncTask. Off the main thread, it clears
 * each checked contact's region, looks up its possible prefixes in the Database with the saved
 * region filter, and applies the only candidate when there is exactly one. When the task finishes
 * it switches to the with-prefix tab, which swaps a ContactsProcessedListFragment into the
 * processed_list container.
 */
package com.eltanix.prefix.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.eltanix.prefix.Database;
import com.eltanix.prefix.Preferences;
import com.eltanix.prefix.PrefixApplication;
import com.eltanix.prefix.R;
import com.eltanix.prefix.activities.MainActivity;
import com.eltanix.prefix.data.Contact;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;

public class ContactsProcessedFragment extends Fragment implements View.OnClickListener
{

	/**
	 * Id of the tab last clicked, set in onTabClick.
	 */
	private int currentTabId;

	private RefreshAsyncTask refreshAsyncTask;

	public static ContactsProcessedFragment newInstance()
	{
		return new ContactsProcessedFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getActivity().setTitle(R.string.title_contacts);

		final View view = inflater.inflate(R.layout.fragment_contacts_processed, container, false);

		view.findViewById(R.id.with_prefix).setOnClickListener(this);
		view.findViewById(R.id.without_prefix).setOnClickListener(this);
		view.findViewById(R.id.save_btn).setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (getActivity() instanceof MainActivity)
		{
			((MainActivity) getActivity()).selectMenu(R.id.menu_prefix);
		}

		refreshAsyncTask = new RefreshAsyncTask();
		refreshAsyncTask.execute();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if(refreshAsyncTask != null)
		{
			// cancel(false) does not interrupt doInBackground, but a cancelled task skips
			// onPostExecute, so the views are not touched after the pause.
			refreshAsyncTask.cancel(false);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.with_prefix:
			EasyTracker.getInstance(getActivity()).send(MapBuilder
					.createEvent("Обработка контактов", "Переключение на список", "С префиксом", null)
					.build());

			onTabClick(v);

			// replace drops the previous list fragment, so only one tab's list lives in the
			// container.
			getChildFragmentManager().beginTransaction()
					.replace(R.id.processed_list, ContactsProcessedListFragment.newInstance(true))
					.commit();
			break;

		case R.id.without_prefix:
			EasyTracker.getInstance(getActivity()).send(MapBuilder
					.createEvent("Обработка контактов", "Переключение на список", "Без префикса", null)
					.build());

			onTabClick(v);

			getChildFragmentManager().beginTransaction()
					.replace(R.id.processed_list, ContactsProcessedListFragment.newInstance(false))
					.commit();
			break;

		// Save returns to the contacts screen with savePrefixed set to true, which reaches
		// ContactsLoader as its argument.
		case R.id.save_btn:
			EasyTracker.getInstance(getActivity()).send(MapBuilder
					.createEvent("Обработка контактов", "Изменения", "Сохранение проставленных префиксов", null)
					.build());

			((MainActivity) getActivity()).replaceFragment(ContactsFragment.newInstance(true));
			break;
		}
	}

	/**
	 * Clears the selection on both tabs and then marks the clicked one, so exactly one tab shows
	 * as selected.
	 */
	private void onTabClick(View v)
	{
		currentTabId = v.getId();

		getView().findViewById(R.id.with_prefix).setSelected(false);
		getView().findViewById(R.id.without_prefix).setSelected(false);

		v.setSelected(true);
	}

	private class RefreshAsyncTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			final Database db = Database.getInstance();

			final ArrayList<Integer> filterRegions = Preferences.newInstance(getActivity()).getFilterRegions();

			for (Contact contact : PrefixApplication.getRawContacts())
			{
				if (contact.isChecked())
				{
					// Selecting null and applying it clears any earlier prefix, so each run starts
					// from the bare number.
					contact.selectRegion(null);
					contact.applySelectedRegion();

					db.getPossiblePrefixes(contact, filterRegions);

					// With exactly one candidate there is nothing to choose, so the first region
					// of the first operator is applied. With zero or several, the contact is left
					// for the user to settle in PrefixDialog.
					if (contact.getPossiblePrefixesCount() == 1)
					{
						contact.selectRegion(contact.getOperators().get(0).getRegions().get(0));
						contact.applySelectedRegion();
					}
				}
			}

			return null;
		}

		@Override
		protected void onPreExecute()
		{
			getView().findViewById(R.id.content).setVisibility(View.GONE);
			getView().findViewById(R.id.preloader).setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Goes through the click handler so analytics, tab state and the list fragment follow
			// the same path as a user tap.
			onClick(getView().findViewById(R.id.with_prefix));

			getView().findViewById(R.id.preloader).setVisibility(View.GONE);
			getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
		}
	}
}
