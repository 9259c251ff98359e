/*
 * Starts MainActivity under Robolectric, waits for its consent update and checks what that update
 * stores, how it configures ads and where the banner ends up. startAndWait() clears two static
 * flags of MainActivity, builds the activity, then polls until the consent information reports an
 * update and advances the main looper so posted work runs. One test starts the activity twice in
 * the same process, and one makes app.web.ConsentManager fail its updates; stop() clears that
 * switch after each test so later tests get working updates.
 */
package com.ralvalor.sudokusolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-port-xhdpi")
public class ConsentTest {

    /**
     * Reassigned by startAndWait() and by the second-start test; stop() pauses whichever activity
     * it holds last.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void stop() {
        app.web.ConsentManager.failUpdates = false;
        controller.pause();
    }

    /** Starts the activity and runs the consent checks for a few seconds of its clock. */
    private MainActivity startAndWait() throws InterruptedException {
        // These statics must start false so the asserts see only values set by this start, not by
        // an earlier test.
        MainActivity.notYetChangedModes = false;
        MainActivity.adsConfigured = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the messages posted during setup before the wait begins.
        ShadowLooper.idleMainLooper();
        // The update runs on the consent service's own thread; a failed one never marks it done.
        MainActivity activity = controller.get();
        // At most 50 polls of 100 ms, about five seconds; when updates fail the loop runs to its
        // end.
        for (int i = 0; i < 50 && !activity.consentInformation.consentInfoUpdated; i++)
            Thread.sleep(100);
        // Advances the looper clock three seconds so callbacks posted with delays up to that long
        // also run.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void consentUpdateStoresItsStatusAndTheBannerShows() throws Exception {
        MainActivity activity = startAndWait();
        // The default of 0 makes this fail when no status was written to the "consent"
        // preferences.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("consent", Context.MODE_PRIVATE)
                .getInt("consent_status", 0));
        assertEquals(1, MainActivity.consentStatus);
        adconfig.ConsentConfig config = ads.ConsentManager.getInstance().requestConfig;
        assertEquals("G", config.maxAdContentRating);
        assertEquals(1, config.childDirectedTag);
        assertTrue(MainActivity.adsConfigured);
        // The banner must hang in adContainer, which must itself hang in rootLayout.
        assertTrue(MainActivity.adView instanceof ads.AdBanner);
        assertEquals(MainActivity.adContainer, MainActivity.adView.getParent());
        assertEquals(MainActivity.rootLayout, MainActivity.adContainer.getParent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondStartInTheProcessShowsItsOwnBanner() throws Exception {
        startAndWait();
        // adView and adContainer are statics that the second activity replaces; the loop polls up
        // to 50 times, each time sleeping 100 ms and advancing the looper one second.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 50 && MainActivity.adView.getParent() != MainActivity.adContainer; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertEquals(MainActivity.adContainer, MainActivity.adView.getParent());
        assertEquals(MainActivity.rootLayout, MainActivity.adContainer.getParent());
    }

    @Test
    public void aFailedConsentUpdateLeavesAdsOffAndTheAppRunning() throws Exception {
        // Set before the start so the very first update fails.
        app.web.ConsentManager.failUpdates = true;
        MainActivity activity = startAndWait();
        assertFalse(activity.consentInformation.canRequestAds());
        assertFalse(MainActivity.adsConfigured);
        assertFalse(MainActivity.adsInitialized);
        // A toolbar tap still switches to state 3, so the app keeps working with ads off.
        Start.tapIcon(activity, 3);
        assertEquals(3, MainActivity.appState);
    }
}
