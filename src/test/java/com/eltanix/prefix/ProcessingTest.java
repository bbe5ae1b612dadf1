/*
 * Tests the processed-contacts screen: setUp adds three contacts, checks all three rows and
 * presses process, after which only 123-45-67 has a prefix applied. The tests then move between
 * the with-prefix and without-prefix tabs, drive the prefix dialog through pick, cancel, next,
 * previous and OK, and clear a prefix with a long press. tab clicks a tab and returns the list now
 * shown, click returns the dialog a row tap opened, and comment builds the expected summary line.
 */
package com.eltanix.prefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.eltanix.prefix.activities.MainActivity;
import com.eltanix.prefix.fragments.RegionsFragment;
import com.eltanix.prefix.host.PhoneHost;

import java.time.Duration;

import org.holoeverywhere.widget.ExpandableListView;
import org.holoeverywhere.widget.ListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProcessingTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ContactsProvider provider = PhoneHost.setUp();
        PrefixApplication.getRawContacts().clear();
        // The numbers differ only in their first three digits, so each start meets the prefix
        // lookup differently: after processing, 123 has its prefix applied while 300 and 999 stay
        // without one.
        provider.addContact("Аа", "123-45-67");
        provider.addContact("Аб", "300-45-67");
        provider.addContact("Ав", "999-45-67");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhoneHost.settle();
        // Rows 1 to 3, since row 0 is the "А" header that every name shares.
        for (int i = 1; i <= 3; i++) {
            click((ListView) activity.findViewById(R.id.list), i);
        }
        activity.findViewById(R.id.process_btn).performClick();
        PhoneHost.settle();
    }

    private static Dialog click(ListView list, int i) {
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        return ShadowDialog.getLatestDialog();
    }

    private ListView tab(int id) throws Exception {
        activity.findViewById(id).performClick();
        PhoneHost.settle();
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private String comment(int with, int without) {
        // The message takes the count with a prefix, the total of 3, then the count without; for
        // example comment(1, 2) after setUp.
        return activity.getString(R.string.contacts_processed_message, with, 3, without);
    }

    private static String number(Dialog d) {
        return ((TextView) d.findViewById(R.id.number)).getText().toString();
    }

    @Test
    public void oneMatchIsAppliedAndTabsSplitTheContacts() throws Exception {
        assertEquals(comment(1, 2), ((TextView) activity.findViewById(R.id.comment)).getText().toString());
        ListView list = tab(R.id.with_prefix);
        assertEquals(1, list.getCount());
        assertTrue(PhoneHost.texts(list).contains("+99890 123-45-67"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.logo).getVisibility());
        list = tab(R.id.without_prefix);
        assertEquals(2, list.getCount());
        // Of the two unprefixed rows, 300-45-67 at row 0 shows no warning and 999-45-67 at row 1
        // shows one.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.warning).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.warning).getVisibility());
    }

    @Test
    public void dialogPicksCancelsWalksAndApplies() throws Exception {
        ListView list = tab(R.id.without_prefix);
        Dialog d = click(list, 0);
        ExpandableListView prefixes = (ExpandableListView) d.findViewById(R.id.prefixes);
        // Expanding a group and idling the main looper lays out its children before they are read;
        // with group 0 collapsed, flat position 0 is group 0, 1 is group 1 and 2 is group 1's
        // first child.
        prefixes.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        prefixes.performItemClick(prefixes.getChildAt(2), 2, prefixes.getItemIdAtPosition(2));
        // The dialog shows the picked prefix, a space and the number.
        assertEquals("+99894 300-45-67", number(d));
        d.findViewById(R.id.cancel).performClick();
        d = click(list, 0);
        // Cancel dropped the pick, so reopening the same row shows the bare number.
        assertEquals("300-45-67", number(d));
        // Next and previous walk between the unprefixed contacts, each opening a new dialog that
        // has to be fetched again.
        d.findViewById(R.id.next).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals("999-45-67", number(d));
        d.findViewById(R.id.prev).performClick();
        d = ShadowDialog.getLatestDialog();
        prefixes = (ExpandableListView) d.findViewById(R.id.prefixes);
        prefixes.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        // With group 0 expanded, flat position 1 is its first child.
        prefixes.performItemClick(prefixes.getChildAt(1), 1, prefixes.getItemIdAtPosition(1));
        d.findViewById(R.id.ok).performClick();
        // Moves the main looper on by 700 ms so work posted with a delay after OK runs before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        PhoneHost.settle();
        assertEquals(comment(2, 1), ((TextView) activity.findViewById(R.id.comment)).getText().toString());
        // Still the without-prefix list: applying a prefix took the contact out of it, leaving one
        // row.
        assertEquals(1, list.getCount());
        click(list, 0).findViewById(R.id.regions_settings).performClick();
        PhoneHost.settle();
        // Opening the regions screen from the dialog pushes RegionsFragment onto the back stack,
        // so its save pops back here.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof RegionsFragment);
    }

    @Test
    public void longPressClearsThePrefix() throws Exception {
        ListView list = tab(R.id.with_prefix);
        // The long press must report itself handled; OK in the confirmation then clears the
        // prefix, moving the contact back, so the tabs count 0 and 3.
        assertTrue(list.performItemLongClick(list.getChildAt(0), 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        PhoneHost.settle();
        assertEquals(0, list.getCount());
        assertEquals(3, tab(R.id.without_prefix).getCount());
    }
}
