/*
 * Robolectric checks on the App class. App.getInstance and App.getAppContext must both return the
 * application Robolectric builds from the manifest. A font scale of 1.5 pushed through
 * updateConfiguration must come back as 1, so the app's text ignores the system scale.
 */
package com.belririo.smartbedsleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startsAsTheManifestsApplication() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertSame(App.getInstance(), App.getAppContext());
    }

    @Test
    public void keepsTextAtItsOwnSizeWhateverTheSystemFontScale() {
        App app = App.getAppContext();
        Configuration configuration = app.getResources().getConfiguration();
        configuration.fontScale = 1.5f;
        app.getResources().updateConfiguration(configuration, app.getResources().getDisplayMetrics());
        assertEquals(1f, app.getResources().getConfiguration().fontScale, 0f);
    }
}
