/*
 * Robolectric tests of MainActivity's contacts screen against the fake contacts provider that
 * PhoneHost sets up. Three contacts are added, the activity is started and PhoneHost.settle lets
 * loading finish before rows are read. The tests cover the listing and checking of rows, saving a
 * prefixed number through the provider, and the path where the provider's batch throws. The
 * h1000dp qualifier gives a tall screen, so every row is laid out and getChildAt can reach it.
 */
package com.eltanix.prefix;

import static org.junit.Assert.*;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.eltanix.prefix.activities.MainActivity;
import com.eltanix.prefix.data.Contact;
import com.eltanix.prefix.host.PhoneHost;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ContactsTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() throws InterruptedException {
        ContactsProvider provider = PhoneHost.setUp();
        // The raw contacts are reached statically through PrefixApplication, so they are cleared
        // first to keep an earlier test's contacts out of this one.
        PrefixApplication.getRawContacts().clear();
        // Вера's number has fewer than seven digits, so she is expected to be left off the screen;
        // Анна has two numbers and so gets two rows.
        provider.addContact("Вера", "12-34");
        provider.addContact("Анна", "123-45-67", "234-56-78");
        provider.addContact("борис", "345-67-89");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhoneHost.settle();
        list = (ListView) activity.findViewById(R.id.list);
    }

    private boolean checked(int row) {
        // Reads the checkbox drawn in the row rather than the model, so a mismatch between
        // Contact.isChecked and what the adapter bound is caught.
        return ((CheckBox) list.getChildAt(row).findViewById(R.id.checkbox)).isChecked();
    }

    /** Checks Анна's first number, processes it and saves. */
    private void saveFirstContact() throws InterruptedException {
        // Row 0 is the "А" header, so row 1 is Анна's first number, 123-45-67.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        activity.findViewById(R.id.process_btn).performClick();
        PhoneHost.settle();
        activity.findViewById(R.id.save_btn).performClick();
        PhoneHost.settle();
    }

    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Only 7-digit numbers, under a letter header, "3 of 4"; a row tap and "check all" check contacts. */
    @Test
    public void loadsAndChecksContacts() throws InterruptedException {
        String screen = PhoneHost.texts(activity);
        // The expected text traces the whole list in order: the message with 3 of 4 numbers, the
        // check-all label, header А with Анна's two rows, then header Б with борис, whose
        // lowercase name still files under the capital letter.
        assertTrue(screen, screen.contains(activity.getString(R.string.contacts_message, 3, 4)
                + "\n" + activity.getString(R.string.check_all) + "\nА\nАнна\n123-45-67\nАнна\n234-56-78\nБ\nборис\n"));
        assertFalse(screen, screen.contains("Вера"));
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertTrue(((Contact) list.getItemAtPosition(1)).isChecked() && checked(1) && !checked(2));
        activity.findViewById(R.id.check_all).performClick();
        PhoneHost.settle();
        assertTrue(((Contact) list.getItemAtPosition(2)).isChecked() && checked(2));
    }

    /** Save writes prefix + number into that phone row only, drops the contact and says so. */
    @Test
    public void savesAppliedPrefix() throws InterruptedException {
        saveFirstContact();
        // Phone rows are read in _id order, so the string lists the numbers as they were added:
        // Вера's, Анна's two, then борис's.
        Cursor c = activity.getContentResolver().query(Uri.parse("content://com.android.contacts/data/phones"),
                new String[] {"data1"}, null, null, "_id");
        StringBuilder numbers = new StringBuilder();
        while (c.moveToNext()) {
            numbers.append(c.getString(0)).append(';');
        }
        c.close();
        // Only 123-45-67 gains the "+99890" prefix, stored with no space between prefix and
        // number; the other three rows are untouched.
        assertEquals("12-34;+99890123-45-67;234-56-78;345-67-89;", numbers.toString());
        String screen = PhoneHost.texts(activity);
        assertTrue(screen, !screen.contains("123-45-67") && screen.contains("234-56-78"));
        assertEquals(activity.getString(R.string.changes_saved), toast());
    }

    /** A provider that rejects the batch: the contact stays in the list with no prefix, and the toast says so. */
    @Test
    public void rejectedSaveKeepsContact() throws InterruptedException {
        // Registering this provider under ContactsContract.AUTHORITY replaces the fake one for
        // this test, so the save's batch fails.
        Robolectric.setupContentProvider(RejectingProvider.class, ContactsContract.AUTHORITY);
        saveFirstContact();
        assertTrue(PhoneHost.texts(activity).contains("Анна\n123-45-67"));
        assertEquals(activity.getString(R.string.changes_not_saved), toast());
    }

    /**
     * Queries still come from ContactsProvider, so contacts load normally; only applyBatch throws.
     */
    public static class RejectingProvider extends ContactsProvider {
        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
                throws OperationApplicationException {
            throw new OperationApplicationException("rejected");
        }
    }
}
