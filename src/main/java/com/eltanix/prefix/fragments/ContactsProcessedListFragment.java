/*
 * Shows one of the two processed-contact lists, chosen by the WITH_PREFIX argument, and lets the
 * user correct prefixes. Tapping a non-header row opens PrefixDialog, and a long press in the
 * with-prefix list offers to clear the contact's applied region. refreshLists restarts the loader
 * with the same arguments. onLoadFinished then refills the adapter and updates a summary text that
 * lives in the parent fragment's view, so this fragment needs a parent whose view has a comment
 * TextView.
 */
package com.eltanix.prefix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.eltanix.prefix.PrefixApplication;
import com.eltanix.prefix.R;
import com.eltanix.prefix.adapters.ContactsProcessedAdapter;
import com.eltanix.prefix.data.Contact;
import com.eltanix.prefix.dialogs.PrefixDialog;
import com.eltanix.prefix.loaders.ContactsProcessedLoader;

import java.util.ArrayList;

import org.holoeverywhere.app.ListFragment;
import org.holoeverywhere.widget.TextView;

public class ContactsProcessedListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<ArrayList<Contact>>
{

	/**
	 * Argument key; true selects the prefixed list.
	 */
	public static final String WITH_PREFIX = "with_prefix";

	private TextView mCommentView;

	public static ContactsProcessedListFragment newInstance(boolean withPrefix)
	{
		final Bundle args = new Bundle();
		args.putBoolean(WITH_PREFIX, withPrefix);

		final ContactsProcessedListFragment fragment = new ContactsProcessedListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The summary TextView belongs to the parent's layout and is shared by both tabs.
		mCommentView = (TextView) getParentFragment().getView().findViewById(R.id.comment);

		final ContactsProcessedAdapter adapter = new ContactsProcessedAdapter(getActivity(), R.layout.list_item_contact_processed, 0, new ArrayList<Contact>());

		setListAdapter(adapter);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				final Contact contact = getListAdapter().getItem(position);

				// Header rows open no dialog.
				if (!contact.isHeader())
				{
					final PrefixDialog dialog = new PrefixDialog(ContactsProcessedListFragment.this, getListAdapter(), position);
					dialog.show();
				}
			}
		});

		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only the with-prefix list offers a reset. Returning false elsewhere reports the
				// long press as unhandled.
				if (getArguments().getBoolean(WITH_PREFIX))
				{
					final Contact contact = getListAdapter().getItem(position);

					final Dialog dialog = new Dialog(getActivity(), R.style.ContactDialog);
					final View dlgView = getLayoutInflater().inflate(R.layout.dialog_reset);

					dlgView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Selecting null and applying it clears the prefix, then the reload
							// shows the change.
							contact.selectRegion(null);
							contact.applySelectedRegion();

							refreshLists();

							dialog.dismiss();
						}
					});

					dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});

					dialog.setContentView(dlgView);
					dialog.show();
					return true;
				}
				else
				{
					return false;
				}
			}
		});

		// First load once the adapter and listeners are in place.
		refreshLists();
	}

	public void refreshLists()
	{
		// Also called from PrefixDialog. Restarting with the original arguments reloads the same
		// list.
		getLoaderManager().restartLoader(0, getArguments(), this);
	}

	@Override
	public Loader<ArrayList<Contact>> onCreateLoader(int id, Bundle args)
	{
		return new ContactsProcessedLoader(getActivity(), args.getBoolean(WITH_PREFIX));
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<Contact>> loader, ArrayList<Contact> data)
	{
		mCommentView.setVisibility(View.VISIBLE);
		// Fills the summary with the prefixed, raw and unprefixed counts from PrefixApplication.
		mCommentView.setText(getString(R.string.contacts_processed_message, PrefixApplication.getPrefixedCount(), PrefixApplication.getRawCount(), PrefixApplication.getUnprefixedCount()));

		getListAdapter().clear();
		getListAdapter().addAll(data);
		getListAdapter().notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<Contact>> loader)
	{
	}

	/**
	 * Narrows the return type so callers reach ContactsProcessedAdapter methods such as
	 * getInflatedView without a cast.
	 */
	@Override
	public ContactsProcessedAdapter getListAdapter()
	{
		return (ContactsProcessedAdapter) super.getListAdapter();
	}
}
