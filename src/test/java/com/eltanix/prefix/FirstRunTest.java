/*
 * Walks the first-start flow across LanguagesActivity, LicenseActivity and RegionsActivity,
 * checking the Intent each screen starts through Robolectric's shadow and the flags it leaves in
 * Preferences. Each later screen is built from the Intent the previous one started, as the system
 * would start it. The helper in reads a string through a configuration context for a given locale,
 * so expected texts come in that language whatever the current one is. choose, started, url and
 * licenseButton hide the view lookups the tests repeat.
 */
package com.eltanix.prefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltanix.prefix.activities.LanguagesActivity;
import com.eltanix.prefix.activities.LicenseActivity;
import com.eltanix.prefix.activities.MainActivity;
import com.eltanix.prefix.activities.RegionsActivity;
import com.eltanix.prefix.host.PhoneHost;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private Context context;

    @Before
    public void setUp() {
        PhoneHost.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    /** Job 1: language choice, Select, license, Accept, regions; then the launcher goes to MainActivity. */
    @Test
    public void firstRunLeadsThroughLicenseToRegionsThenLauncherOpensMain() {
        LanguagesActivity launcher = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        String screen = PhoneHost.texts(launcher);
        assertTrue(screen, screen.contains("O'zbekcha") && screen.contains("English"));
        Intent next = choose(launcher, R.id.language_en);
        assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());
        // The launcher must finish itself once it has started the license screen.
        assertTrue(launcher.isFinishing());

        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, next).setup().get();
        assertEquals("file:///android_asset/html/license_en.html", url(license));
        // Index 0 of the button bar is Accept and index 1 is Decline.
        licenseButton(license, 0).performClick();
        assertTrue(Preferences.newInstance(context).isLicenseAccepted());
        assertEquals(RegionsActivity.class.getName(), started(license).getComponent().getClassName());

        // A second start of the launcher, now with the license accepted, goes straight to
        // MainActivity without asking for a language again.
        launcher = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /** Job 2: the license page and title come in the chosen language; every locale has its pages. */
    @Test
    public void licenseShowsThePageOfTheChosenLanguage() throws Exception {
        Preferences.newInstance(context).setLanguage(Preferences.LANGUAGE_UZBEK);
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        assertEquals("file:///android_asset/html/license_uz.html", url(license));
        assertEquals(in("uz", R.string.title_license), license.getTitle().toString());
        // Opening and closing each asset throws if the page is absent, so any locale in
        // R.array.locales missing any of the three pages fails the test.
        for (String locale : context.getResources().getStringArray(R.array.locales)) {
            for (String page : new String[] {"license", "project", "company"}) {
                context.getAssets().open("html/" + page + "_" + locale + ".html").close();
            }
        }
    }

    /** Job 2: Decline closes without accepting; the next start leads to the license again. */
    @Test
    public void declineClosesAndTheLicenseComesAgain() {
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        licenseButton(license, 1).performClick();
        assertTrue(license.isFinishing());
        assertNull(started(license));
        assertFalse(Preferences.newInstance(context).isLicenseAccepted());

        LanguagesActivity launcher = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        // Decline left the accepted flag false, so choosing a language leads to the license once
        // more.
        assertEquals(LicenseActivity.class.getName(), choose(launcher, R.id.language_ru).getComponent().getClassName());
    }

    /** Job 4: a language chosen from the drawer restarts MainActivity on the language screen, in that language. */
    @Test
    public void languageFromDrawerRestartsMainInThatLanguage() throws Exception {
        Preferences.newInstance(context).setLicenseAccepted(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhoneHost.settle();
        main.findViewById(R.id.menu_language).performClick();
        PhoneHost.settle();
        Intent next = choose(main, R.id.language_uz);
        // The current MainActivity finishes and the started Intent names MainActivity again;
        // building a new activity from it stands for the restart.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        PhoneHost.settle();
        String screen = PhoneHost.texts(main);
        assertTrue(screen, screen.contains(in("uz", R.string.choose_language)));
        assertEquals(in("uz", R.string.menu_region), ((TextView) main.findViewById(R.id.menu_region)).getText().toString());
        // Reads through the application context, which is in Uzbek only because BaseActivity also
        // updates the application's resources.
        assertEquals(in("uz", R.string.changes_saved), context.getString(R.string.changes_saved));
    }

    private Intent choose(Activity activity, int language) {
        activity.findViewById(language).performClick();
        activity.findViewById(R.id.select).performClick();
        // Returns the next Intent the activity started, or null when the clicks started nothing.
        return started(activity);
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String url(Activity license) {
        return shadowOf((WebView) license.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static View licenseButton(Activity license, int index) {
        ViewGroup root = (ViewGroup) license.findViewById(R.id.web_view).getParent();
        // Expects the web view's parent to hold the button bar as its second child; index then
        // picks a button inside that bar.
        return ((ViewGroup) root.getChildAt(1)).getChildAt(index);
    }

    private String in(String locale, int id) {
        Configuration config = new Configuration();
        config.setLocale(new Locale(locale));
        // createConfigurationContext gives a separate context, so the app's own locale is left as
        // it is.
        return context.createConfigurationContext(config).getString(id);
    }
}
