/*
 * Shows one contact from the processed-contacts list in a dialog where the user picks a region for
 * its number, steps to neighbouring contacts, or confirms the choice. The layout depends on
 * whether the contact has possible prefixes. With some, an expandable list of regions lets a tap
 * select one and rewrites the shown number. With none, a button leads to the regions screen. Prev
 * and next open a fresh dialog for the neighbouring non-header item of the same adapter, then drop
 * this contact's pending choice and close. OK applies the choice and asks the parent fragment to
 * reload its lists, while cancel discards it.
 */
package com.eltanix.prefix.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eltanix.prefix.R;
import com.eltanix.prefix.activities.MainActivity;
import com.eltanix.prefix.adapters.ContactsProcessedAdapter;
import com.eltanix.prefix.adapters.PrefixesExpListAdapter;
import com.eltanix.prefix.data.Contact;
import com.eltanix.prefix.fragments.ContactsProcessedListFragment;
import com.eltanix.prefix.fragments.RegionsFragment;
import com.eltanix.prefix.utils.ThreadUtils;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.ExpandableListView;
import org.holoeverywhere.widget.TextView;

public class PrefixDialog extends Dialog
{

	private static final String TAG = PrefixDialog.class.getSimpleName();

	public PrefixDialog(final ContactsProcessedListFragment parentFragment, final ContactsProcessedAdapter adapter, final int position)
	{
		super(parentFragment.getActivity(), R.style.ContactDialog);

		final Contact contact = adapter.getItem(position);

		// A contact with zero possible prefixes gets the empty layout, which has a
		// regions_settings button instead of a prefixes list. The branch below tests the same
		// count, so the IDs it looks up exist in the inflated layout.
		final View dlgView = LayoutInflater.from(parentFragment.getActivity()).inflate(contact.getPossiblePrefixesCount() > 0 ? R.layout.dialog_contact : R.layout.dialog_contact_empty, null);

		((TextView) dlgView.findViewById(R.id.name)).setText(contact.getName());
		((TextView) dlgView.findViewById(R.id.number)).setText(contact.getFullNumber());

		if (adapter.getItem(position).getPossiblePrefixesCount() > 0)
		{
			ExpandableListView listView = (ExpandableListView) dlgView.findViewById(R.id.prefixes);
			final PrefixesExpListAdapter expListAdapter = new PrefixesExpListAdapter(parentFragment.getActivity(), contact);
			listView.setAdapter(expListAdapter);

			listView.setGroupIndicator(null);

			listView.setFocusableInTouchMode(true);

			// A tap only marks the region on the contact; nothing is applied until OK. The number
			// text is rebuilt from getFullNumber so the user sees the effect of the choice, and
			// returning true consumes the click.
			listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
			{
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
				{
					expListAdapter.selectView(v);

					final Contact.Operator.Region region = (Contact.Operator.Region) expListAdapter.getChild(groupPosition, childPosition);

					contact.selectRegion(region);

					((TextView) dlgView.findViewById(R.id.number)).setText(contact.getFullNumber());

					return true;
				}
			});
		}
		else
		{
			// With no prefixes there is nothing to choose here, so this button opens the regions
			// screen and closes the dialog.
			dlgView.findViewById(R.id.regions_settings).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					((MainActivity) parentFragment.getActivity()).replaceFragment(RegionsFragment.newInstance(), true);
					dismiss();
				}
			});
		}

		dlgView.findViewById(R.id.prev).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int newPosition = position;

				// Walks backwards with wraparound, skipping header rows. With 5 items at position
				// 0, the first step gives 4, and if item 4 is a header the next step gives 3.
				do
				{
					if (--newPosition < 0)
					{
						newPosition = adapter.getCount() - 1;
					}
				}
				while (adapter.getItem(newPosition).isHeader());

				// The new dialog is shown before this one is dismissed, and both share the same
				// adapter and parent fragment.
				final PrefixDialog dialog = new PrefixDialog(parentFragment, adapter, newPosition);
				dialog.show();

				// Drops the region chosen here but not applied, so leaving by prev or next acts
				// like cancel for this contact.
				contact.resetRegion();

				dismiss();
			}
		});

		dlgView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int newPosition = position;

				// Same walk forwards: with 5 items at position 4, the step wraps to 0.
				do
				{
					if (++newPosition >= adapter.getCount())
					{
						newPosition = 0;
					}
				}
				while (adapter.getItem(newPosition).isHeader());

				final PrefixDialog dialog = new PrefixDialog(parentFragment, adapter, newPosition);
				dialog.show();

				contact.resetRegion();

				dismiss();
			}
		});

		dlgView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// OK with no region selected does nothing and keeps the dialog open.
				if (contact.isRegionSelected())
				{
					// The first application animates the row out before reloading. The refresh is
					// queued for the same 700 ms as the animation, so the list does not change
					// under the running animation.
					if (!contact.isRegionApplied())
					{
						contact.applySelectedRegion();

						final View view = adapter.getInflatedView(position);

						// getInflatedView can return null, and then there is no row to animate, so
						// the lists reload at once.
						if(view != null)
						{
							final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.remove_to_left);
							animation.setDuration(700);
							view.startAnimation(animation);

							ThreadUtils.queueOnMain(new Runnable()
							{
								@Override
								public void run()
								{
									parentFragment.refreshLists();
								}
							}, 700);
						}
						else
						{
							parentFragment.refreshLists();
						}
					}
					else
					{
						// Re-applying over an already applied region skips the animation and
						// refreshes immediately.
						contact.applySelectedRegion();
						parentFragment.refreshLists();
					}

					dismiss();
				}
			}
		});

		dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel clears the unapplied choice so the contact keeps its previous state.
				contact.resetRegion();
				dismiss();
			}
		});

		setContentView(dlgView);
	}
}
