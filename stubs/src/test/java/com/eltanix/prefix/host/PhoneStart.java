// Stand-in for starting the app on a phone: Robolectric creates PrefixApplication, then the
// launcher activity of the manifest opens with the contacts of stubs/contacts.csv in the provider.
package com.eltanix.prefix.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Run by the README's start command; prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

    @Test
    public void start() throws Exception {
        PhoneHost.setUp().load(new FileInputStream("../stubs/contacts.csv"));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Robolectric's setup() creates, starts, resumes and shows the activity in one step,
        // without the system's launch.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("---- " + launcher.getSimpleName() + " ----\n" + PhoneHost.texts(activity));
    }
}
