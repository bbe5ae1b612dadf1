/*
 * Lists contacts from ContactsLoader so the user can tick which ones to process, then moves on to
 * the processed-contacts screen. The fragment's arguments, which hold the savePrefixed flag from
 * newInstance, go unchanged to the loader through restartLoader. Checked state is written onto the
 * Contact objects themselves, and the adapter only displays it.
 */
package com.eltanix.prefix.fragments;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.eltanix.prefix.PrefixApplication;
import com.eltanix.prefix.R;
import com.eltanix.prefix.activities.MainActivity;
import com.eltanix.prefix.adapters.ContactsAdapter;
import com.eltanix.prefix.data.Contact;
import com.eltanix.prefix.loaders.ContactsLoader;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class ContactsFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<Contact>>, View.OnClickListener
{
	private static final String TAG = ContactsFragment.class.getSimpleName();

	/**
	 * Argument key for the boolean passed on to ContactsLoader. ContactsProcessedFragment's save
	 * button creates this fragment with true.
	 */
	public static final String KEY_SAVE_PREFIXED = "savePrefixed";

	private ListView mListView;
	private ContactsAdapter mAdapter;
	private TextView mCommentView;

	public static ContactsFragment newInstance(boolean savePrefixed)
	{
		final Bundle args = new Bundle();
		args.putBoolean(KEY_SAVE_PREFIXED, savePrefixed);

		final ContactsFragment fragment = new ContactsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getActivity().setTitle(R.string.title_contacts);

		final View view = inflater.inflate(R.layout.fragment_contacts, container, false);

		mCommentView = (TextView) view.findViewById(R.id.comment);

		view.findViewById(R.id.process_btn).setOnClickListener(this);
		view.findViewById(R.id.check_all).setOnClickListener(this);

		// Starts empty; onLoadFinished fills it.
		mAdapter = new ContactsAdapter(getActivity(), R.layout.list_item_contact, 0, new ArrayList<Contact>());
		mListView = (ListView) view.findViewById(R.id.list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				final Contact contact = mAdapter.getItem(position);

				// Header rows ignore clicks. The row's checkbox is toggled by hand and its new
				// state is copied to the contact, keeping the model in step with the view.
				if (!contact.isHeader())
				{
					final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
					checkBox.toggle();

					contact.setChecked(checkBox.isChecked());
				}
			}
		});

		// restartLoader discards any earlier loader, so each view creation loads afresh with the
		// current arguments.
		getLoaderManager().restartLoader(0, getArguments(), this);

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
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.check_all:
			// The check-all box's new state is pushed to every raw contact held by
			// PrefixApplication, not just the adapter's items, and the adapter then redraws to
			// show it.
			boolean isChecked = ((CheckBox) v).isChecked();
			for (Contact contact : PrefixApplication.getRawContacts())
			{
				contact.setChecked(isChecked);
			}
			mAdapter.notifyDataSetChanged();
			break;

		// Processing itself runs in ContactsProcessedFragment when it resumes.
		case R.id.process_btn:
			((MainActivity) getActivity()).replaceFragment(ContactsProcessedFragment.newInstance());
			break;
		}
	}

	@Override
	public Loader<ArrayList<Contact>> onCreateLoader(int id, Bundle args)
	{
		return new ContactsLoader(getActivity(), args);
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<Contact>> loader, ArrayList<Contact> data)
	{
		mCommentView.setVisibility(View.VISIBLE);
		// The message is filled with the raw and total counts from PrefixApplication.
		mCommentView.setText(getString(R.string.contacts_message, PrefixApplication.getRawCount(), PrefixApplication.getTotal()));

		// Each load replaces the whole list rather than appending.
		mAdapter.clear();
		mAdapter.addAll(data);
		mAdapter.notifyDataSetChanged();

		// Swaps the preloader for the content once data is in place.
		getView().findViewById(R.id.preloader).setVisibility(View.GONE);
		getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<Contact>> loader)
	{
	}

}
