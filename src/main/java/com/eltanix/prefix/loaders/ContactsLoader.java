/*
 * Loads the contact list on a background thread, optionally first writing pending number changes
 * to the device. A cached list in PrefixApplication is filled from the device on the first load
 * and reused later, with each contact's state reset. The returned list is separate from the cache
 * and gets letter headers inserted, so the cache holds no headers.
 */
package com.eltanix.prefix.loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.eltanix.prefix.PrefixApplication;
import com.eltanix.prefix.R;
import com.eltanix.prefix.data.Contact;
import com.eltanix.prefix.fragments.ContactsFragment;
import com.eltanix.prefix.utils.ContactsHelper;
import com.eltanix.prefix.utils.ContactsListHelper;
import com.eltanix.prefix.utils.ThreadUtils;

import java.util.ArrayList;

import org.holoeverywhere.widget.Toast;

public class ContactsLoader extends AsyncTaskLoader<ArrayList<Contact>> {

    private Bundle mArguments;

    public ContactsLoader(Context context, Bundle arguments) {
        super(context);
        mArguments = arguments;
    }

    @Override
    public ArrayList<Contact> loadInBackground() {
        ArrayList<Contact> entries = new ArrayList<Contact>();

        // Each contact with a region applied is written to the device and then dropped from the
        // cached list; one the provider fails stays in it.
        if (mArguments.getBoolean(ContactsFragment.KEY_SAVE_PREFIXED)) {

            // Stays true when no contact has a region applied, so the saved message also appears
            // when nothing was written.
            boolean saved = true;
            ContactsHelper contactsHelper = new ContactsHelper(getContext());
            for (Contact contact : PrefixApplication.getRawContactsCopy()) {
                if (contact.isRegionApplied()) {
                    if (contactsHelper.updatePhoneNumber(contact)) {
                        PrefixApplication.removeRawContact(contact);
                    } else {
                        saved = false;
                    }
                }
            }
            final int message = saved ? R.string.changes_saved : R.string.changes_not_saved;

            // loadInBackground runs off the main thread, so the toast is posted to the main
            // thread.
            ThreadUtils.executeOnMain(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            });
        }

        if (PrefixApplication.getRawCount() > 0) {
            for (Contact contact : PrefixApplication.getRawContacts()) {
                contact.resetState();
            }

            entries.addAll(PrefixApplication.getRawContacts());
        } else {
            ContactsHelper helper = new ContactsHelper(getContext());

            ArrayList<Contact> rawContacts = helper.getContacts();
            // The total counts every phone entry read, before the seven-digit filter. For example,
            // 40 entries of which 12 have seven digits give a total of 40 and a cache of 12.
            PrefixApplication.setTotal(rawContacts.size());

            for (Contact contact : rawContacts) {
                if (contact.getNumberDigitsCount() == 7) {
                    entries.add(contact);
                }
            }
            PrefixApplication.getRawContacts().addAll(entries);
        }

        // Headers are added after the cache is filled, so only the returned list carries them.
        ContactsListHelper.setHeaders(entries);

        return entries;
    }


    @Override
    protected void onStartLoading() {
        // Every start forces a fresh load instead of delivering an earlier result.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

}
