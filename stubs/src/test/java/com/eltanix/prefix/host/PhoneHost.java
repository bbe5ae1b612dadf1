// Stand-in for the phone: sets up Robolectric as the host of the app, with the contacts provider.
package com.eltanix.prefix.host;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.internal.ActionBarSherlockNative;
import com.android.providers.contacts.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** What a phone gives the app before its first screen, and a reading of what a screen shows. */
public class PhoneHost {

    /**
     * Defines the packages that HoloEverywhere's LayoutInflater looks up, puts a public action
     * bar implementation in place of HoloEverywhere's private one, and registers the contacts
     * provider, which it returns.
     */
    public static ContactsProvider setUp() {
        Class<?>[] packages = {android.webkit.WebView.class, View.class, TextView.class,
                android.support.v4.view.ViewPager.class, org.holoeverywhere.widget.TextView.class};
        ActionBarSherlock.registerImplementation(Native.class);
        // The contacts are read from an in-memory table that the caller fills, not from the
        // phone's contacts database.
        return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * Runs the main looper until it has stayed idle for a while, so that loaders and tasks on
     * background threads have finished and posted their results.
     */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        // A phone runs its main looper on its own; here it is run by hand until it is idle on ten
        // checks in a row, at least about 200 ms.
        for (int quiet = 0; quiet < 10; ) {
            quiet = looper.isIdle() ? quiet + 1 : 0;
            looper.idle();
            Thread.sleep(20);
        }
    }

    /** The texts shown in the view tree, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return activity.getTitle() + "\n" + texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** HoloEverywhere's native action bar, public so that ActionBarSherlock can create it. */
    @ActionBarSherlock.Implementation(api = 14)
    public static class Native extends ActionBarSherlockNative {
        public Native(android.app.Activity activity, int flags) {
            super(activity, flags);
        }

        @Override
        protected Context getThemedContext() {
            if (mActivity instanceof org.holoeverywhere.app.Activity) {
                return ((org.holoeverywhere.app.Activity) mActivity).getSupportActionBarContext();
            }
            return super.getThemedContext();
        }
    }
}
