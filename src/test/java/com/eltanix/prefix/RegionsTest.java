/*
 * Tests the regions screen and what it stores: the stored filter is the list of unchecked region
 * numbers, the first-run default leaves only Tashkent checked, and the filter narrows what
 * Database.getPossiblePrefixes offers for a number. The last test recreates the regions and
 * language screens, as a rotation would, and counts the fragments in the frame. PhoneHost.setUp
 * gives each test a fresh start.
 */
package com.eltanix.prefix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.eltanix.prefix.activities.LanguagesActivity;
import com.eltanix.prefix.activities.MainActivity;
import com.eltanix.prefix.activities.RegionsActivity;
import com.eltanix.prefix.data.Contact;
import com.eltanix.prefix.host.PhoneHost;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RegionsTest {

    @Before
    public void setUp() {
        PhoneHost.setUp();
    }

    /** First run: Tashkent alone is checked; checking Andijan and saving stores the filter and opens MainActivity. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void firstRunStoresFilterAndOpensMain() {
        RegionsActivity activity = Robolectric.buildActivity(RegionsActivity.class).setup().get();
        String screen = PhoneHost.texts(activity);
        String[] titles = activity.getResources().getStringArray(R.array.regions);
        assertTrue(screen, screen.contains(titles[0]) && screen.contains(titles[10]));
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Rows are region numbers less one: row 10 is region 11, Tashkent, checked by default,
        // while row 0, region 1, is not.
        assertTrue(((CheckBox) list.getChildAt(10).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        activity.findViewById(R.id.save_btn).performClick();
        // Checking row 0 leaves regions 1 and 11 checked, so the filter is every number from 1 to
        // 13 except those two.
        assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13),
                Preferences.newInstance(activity).getFilterRegions());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Start "200" has Tashkent (11) and Samarkand (7) rows: the default leaves out Samarkand, check all none. */
    @Test
    public void uncheckedRegionIsLeftOutOfPrefixes() {
        Contact contact = Contact.newInstance("Анна", "200-45-67", false);
        Preferences preferences = Preferences.newInstance(PrefixApplication.getContext());
        // Fills the contact's operators and prefix count under the given filter; the second call
        // on the same contact gives 2, not 1 + 2, so each call replaces the earlier result.
        Database.getInstance().getPossiblePrefixes(contact, preferences.getFilterRegions());
        assertEquals(1, contact.getPossiblePrefixesCount());
        assertEquals("Ташкент", contact.getOperators().get(0).getRegions().get(0).getTitle());
        RegionsActivity activity = Robolectric.buildActivity(RegionsActivity.class).setup().get();
        // The box starts unticked because the default filter is not empty; this click ticks every
        // row and the save stores an empty filter.
        activity.findViewById(R.id.check_all).performClick();
        activity.findViewById(R.id.save_btn).performClick();
        Database.getInstance().getPossiblePrefixes(contact, preferences.getFilterRegions());
        assertEquals(2, contact.getPossiblePrefixesCount());
    }

    /** Recreated, as on rotation, the regions and language screens each keep one fragment in the frame. */
    @Test
    public void recreatedScreenKeepsOneFragment() {
        ActivityController<?>[] screens = {Robolectric.buildActivity(RegionsActivity.class).setup(),
                Robolectric.buildActivity(LanguagesActivity.class).setup()};
        for (ActivityController<?> screen : screens) {
            // recreate destroys the activity and builds it again from saved state; a single child
            // in the frame shows the fragment is not added again on top of the restored one.
            screen.recreate();
            assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.frame)).getChildCount());
        }
    }
}
