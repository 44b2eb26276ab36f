/*
 * Tests the splash screen: it copies general settings from the database into the GeneralData
 * preferences, starts MainFragActivity only after they are stored, and finishes.
 */
package com.elvarel.easyenglishlite;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends AppTest {

    @Test
    public void storesTheLastGeneralDataChildThenOpensTheMainScreen() throws Exception {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        shadowOf(getMainLooper()).idle();
        SharedPreferences stored = splash.getSharedPreferences("GeneralData", 0);
        // MyWeb holds the local feed server's address on AppTest's port.
        assertEquals("http://localhost:" + port, stored.getString("MyWeb", null));
        assertEquals("m p http://vocab/ http://localhost:" + port + "/cover.png", stored.getString("MainWeb", null) + " "
                + stored.getString("payWeb", null) + " " + stored.getString("vocabWeb", null) + " " + stored.getString("coverOne", null));
        // checkUpdate is stored as a long, so it must be read with getLong; getInt would throw on
        // it.
        assertEquals(3, stored.getLong("checkUpdate", 0));
        // Right after the data is stored, nothing has been started yet; the main screen opens
        // later.
        assertNull(next());

        waitFor(splash::isFinishing);
        assertEquals(MainFragActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void opensTheMainScreenOnlyOnceGeneralDataIsStored() throws Exception {
        // Only create runs, and the main looper is not idled during the 2.5-second sleep, so
        // nothing posted to it runs and no intent is started yet.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        Thread.sleep(2500);
        assertNull(next());
        // By the time the splash finishes, MyWeb is already stored.
        waitFor(splash::isFinishing);
        assertEquals("http://localhost:" + port, splash.getSharedPreferences("GeneralData", 0).getString("MyWeb", null));
        assertEquals(MainFragActivity.class.getName(), next().getComponent().getClassName());
    }
}
