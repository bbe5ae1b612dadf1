/*
 * On a background thread, picks the checked contacts from the cached list in PrefixApplication,
 * split by whether a region was applied.
 */
package com.eltanix.prefix.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.eltanix.prefix.PrefixApplication;
import com.eltanix.prefix.data.Contact;

import java.util.ArrayList;

public class ContactsProcessedLoader extends AsyncTaskLoader<ArrayList<Contact>> {

    private boolean withPrefix;

    public ContactsProcessedLoader(Context context, boolean withPrefix) {
        super(context);
        this.withPrefix = withPrefix;
    }

    @Override
    public ArrayList<Contact> loadInBackground() {
        ArrayList<Contact> entries = new ArrayList<Contact>();

        for (Contact contact : PrefixApplication.getRawContacts()) {
            if (contact.isChecked()) {
                // With withPrefix true, only checked contacts with a region applied are kept; with
                // false, only checked ones without it. Unchecked contacts are never returned.
                if (withPrefix) {
                    if (contact.isRegionApplied()) {
                        entries.add(contact);
                    }
                } else {
                    if (!contact.isRegionApplied()) {
                        entries.add(contact);
                    }
                }
            }
        }

        return entries;
    }

    @Override
    protected void onStartLoading() {
        // Each start reloads, so the result reflects the cache's current check marks.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

}
