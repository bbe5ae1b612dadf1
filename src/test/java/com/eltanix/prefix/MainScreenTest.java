/*
 * Robolectric tests of MainActivity's shell rather than its contact processing: the navigation
 * drawer, the manual pager, the about pages and the installed crash handler. MENU, LABELS and
 * EVENTS are parallel arrays giving, for entry i, its view id, its label string and the analytics
 * label expected after choosing it. Each test clears the raw contacts, starts the activity and
 * lets PhoneHost.settle finish loading; choose clicks a view and settles again, so the new screen
 * is in place before it is read.
 */
package com.eltanix.prefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.webkit.WebView;

import com.eltanix.prefix.activities.MainActivity;
import com.eltanix.prefix.host.PhoneHost;
import com.eltanix.prefix.utils.ExceptionHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.DrawerLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The three arrays must keep the same order and length, since drawerMenuAndExit indexes them
     * together.
     */
    private static final int[] MENU = {R.id.menu_language, R.id.menu_region, R.id.menu_manual,
            R.id.menu_project, R.id.menu_company, R.id.menu_prefix};
    private static final int[] LABELS = {R.string.menu_language, R.string.menu_region,
            R.string.menu_manual, R.string.menu_project, R.string.menu_company, R.string.menu_prefix};
    private static final String[] EVENTS = {"Выбор языка", "Выбор региона", "Руководство",
            "О проекте", "О компании", "Загрузка контактов"};

    private MainActivity activity;

    @Before
    public void setUp() {
        PhoneHost.setUp();
        PrefixApplication.getRawContacts().clear();
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhoneHost.settle();
    }

    private void choose(int id) throws Exception {
        activity.findViewById(id).performClick();
        PhoneHost.settle();
    }

    /** Runs the drawer's slide as drawing would. */
    private boolean drawerOpen() {
        DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Forty steps of 20 ms move the main looper on by 800 ms, calling computeScroll each step
        // so the drawer's slide advances as drawing would before its state is read.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            layout.computeScroll();
        }
        return layout.isDrawerOpen(activity.findViewById(R.id.drawer));
    }

    /** Drawer: six entries, each opens its screen, highlighted and reported; menu, MENU key, Back. */
    @Test
    public void drawerMenuAndExit() throws Exception {
        start();
        // Fetched once and read after each choice, so this list is expected to grow as events are
        // sent, with the newest last.
        List<Map<String, String>> sent = EasyTracker.getInstance(activity).getSent();
        RoboMenu menu = new RoboMenu(activity);
        // A RoboMenu filled through onCreatePanelMenu supplies the options item whose click opens
        // the drawer.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        shadowOf(activity).clickMenuItem(menu.findItem(R.id.action_menu).getItemId());
        assertTrue(drawerOpen());
        for (int i = 0; i < MENU.length; i++) {
            String label = activity.getString(LABELS[i]);
            assertEquals(label, ((TextView) activity.findViewById(MENU[i])).getText());
            choose(MENU[i]);
            assertEquals(EVENTS[i], sent.get(sent.size() - 1).get("label"));
            for (int id : MENU) {
                // Exactly one entry is selected at a time: the one just chosen, and none of the
                // other five.
                assertEquals(label, id == MENU[i], activity.findViewById(id).isSelected());
            }
            // Choosing an entry must also close the drawer, or the next round of the loop would
            // start with it open.
            assertFalse(drawerOpen());
        }
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
        // The MENU key toggles the drawer: the first key-up opens it and the second closes it.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, up);
        assertTrue(drawerOpen());
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, up);
        assertFalse(drawerOpen());
        // With the drawer closed, Back asks for confirmation; only the positive button finishes
        // the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = PhoneHost.texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains(activity.getString(R.string.exit_message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneHost.settle();
        assertTrue(activity.isFinishing());
    }

    /** Manual: six slides, each with its own text, and the dots in the app's colours. */
    @Test
    public void manualShowsSixSlides() throws Exception {
        start();
        choose(R.id.menu_manual);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        int[] titles = {R.string.manual_languages_title, R.string.manual_license_title,
                R.string.manual_region_title, R.string.manual_contacts_title,
                R.string.manual_dialog_title, R.string.manual_processed_title};
        for (int i = 0; i < 6; i++) {
            pager.setCurrentItem(i, false);
            PhoneHost.settle();
            String shown = "";
            // The pager keeps neighbouring pages as children too; only the page whose left edge
            // equals scrollX is the one on screen, so text from the others is skipped.
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                shown += page.getLeft() == pager.getScrollX() ? PhoneHost.texts(page) : "";
            }
            // Each slide's text must start with its own title followed by a newline.
            assertTrue(shown, shown.startsWith(activity.getString(titles[i]) + "\n"));
        }
        CirclePageIndicator dots = (CirclePageIndicator) activity.findViewById(R.id.indicator);
        assertEquals(activity.getResources().getColor(R.color.indicator), dots.getPageColor());
        assertEquals(activity.getResources().getColor(R.color.indicator_active), dots.getFillColor());
    }

    /** About: the project and company pages in the chosen language. */
    @Test
    public void aboutPagesFollowLanguage() throws Exception {
        Preferences.newInstance(RuntimeEnvironment.getApplication()).setLanguage(Preferences.LANGUAGE_ENGLISH);
        start();
        for (String page : new String[] {"project", "company"}) {
            choose(page.equals("project") ? R.id.menu_project : R.id.menu_company);
            WebView web = (WebView) activity.findViewById(R.id.web_view);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.endsWith("html/" + page + "_en.html"));
            // Opening the asset fails the test if the page the URL names is absent.
            activity.getAssets().open("html/" + page + "_en.html").close();
        }
    }

    /** Crash: the installed handler writes the day's report; the handler passes crashes on. */
    @Test
    public void crashIsReportedAndPassedOn() throws Exception {
        // Marks external storage as mounted, so the handler has a place to write its report.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // Relies on the application having installed ExceptionHandler as the default handler on
        // start.
        assertTrue(installed instanceof ExceptionHandler);
        installed.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        // The report sits under external storage at logs/<package>/ with the current date as
        // yy-MM-dd plus ".txt".
        File report = new File(Environment.getExternalStorageDirectory(), "logs/com.eltanix.prefix/"
                + new SimpleDateFormat("yy-MM-dd").format(new Date()) + ".txt");
        assertTrue(new String(Files.readAllBytes(report.toPath()), "UTF-8").contains("Message: boom"));
        final Throwable[] passed = new Throwable[1];
        // A recording handler becomes the default before the second ExceptionHandler is made, so
        // whatever it passes on lands in passed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed[0] = e);
        try {
            new ExceptionHandler(RuntimeEnvironment.getApplication())
                    .uncaughtException(Thread.currentThread(), new RuntimeException("bang"));
        } finally {
            // Restores the app's handler even if the call throws, so later tests see the normal
            // default.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
        assertEquals("bang", passed[0].getMessage());
    }
}
