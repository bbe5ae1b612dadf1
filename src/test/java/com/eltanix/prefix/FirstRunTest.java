package com.eltanix.prefix;

import static org.junit.Assert.assertTrue;

import com.eltanix.prefix.activities.LanguagesActivity;
import com.eltanix.prefix.host.PhoneHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void setUp() {
        PhoneHost.setUp();
    }

    @Test
    public void launcherShowsTheThreeLanguages() {
        LanguagesActivity activity = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        String screen = PhoneHost.texts(activity);
        System.out.println(screen);
        assertTrue(screen, screen.contains("Русский") && screen.contains("O'zbekcha") && screen.contains("English"));
    }
}
