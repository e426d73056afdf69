/*
 * Runs the splash screen through its start-up paths against the local backend. The backend's
 * delays and answers sit in static fields of StartHome and GlInfoHolder. Each test resets those
 * fields, builds the splash, answers the GL probe it launches, and follows the main looper until
 * home opens or an update dialog shows. The tests differ in the version answer, the forced-update
 * limit, a stopped server and a slow version check. The shared static state is reset both before
 * and after each test.
 */
package com.obmedor.yanji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import backend.BackendServer;
import java.time.Duration;
import backend.StartHome;
import com.obmedor.yanji.GLInfoActivity;
import com.obmedor.yanji.YanjiTestRunner;
import com.obmedor.yanji.download.DownloadService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.GlInfoHolder;

@RunWith(YanjiTestRunner.class)
public class StartActivityTest {
    private StartActivity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // adUrl is static and the slow-check test polls it, so it must start null.
        StartActivity.adUrl = null;
        // The ad model is asked first but answers late; the version check answers at once.
        StartHome.adDelay = 500;
        StartHome.versionDelay = 0;
        GlInfoHolder.setVendor(null);
        GlInfoHolder.setRenderer(null);
    }

    @After
    public void tearDown() throws Exception {
        // Reuses setUp to clear adUrl and the GL answers, then restores the server answers and the
        // ad delay that the tests change.
        setUp();
        StartHome.start.setProperty("versionCode", "1");
        StartHome.start.setProperty("upgradeLimit", "0");
        StartHome.adDelay = 0;
    }

    /** Runs the main looper until the next screen starts (returned) or a dialog shows (null). */
    private Intent next() throws Exception {
        // Polls for up to 200 × 50 ms = 10 s. A started screen wins over a dialog found in the
        // same round, and running out of rounds fails the test.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) return started;
            if (ShadowAlertDialog.getLatestAlertDialog() != null) return null;
        }
        throw new AssertionError("start went nowhere");
    }

    /** Shows the splash; its init thread starts the GL probe and waits for it, here answered. */
    private Intent start() throws Exception {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The init thread first opens the GL screen and waits. Setting vendor and renderer
        // afterwards lets it go on to the next step.
        assertEquals(GLInfoActivity.class.getName(), next().getComponent().getClassName());
        GlInfoHolder.setVendor("vendor");
        GlInfoHolder.setRenderer("renderer");
        return next();
    }

    private void assertHome(Intent intent, String adUrl) {
        assertEquals(HomeNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(adUrl, intent.getStringExtra("adUrl"));
        // Going home must also finish the splash.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sameVersionGoesHomeWithTheAd() throws Exception {
        assertHome(start(), StartHome.start.getProperty("adUrl"));
    }

    @Test
    public void otherVersionOffersUpdateOrLater() throws Exception {
        StartHome.start.setProperty("versionCode", "2");
        // Version 2 makes an update dialog show instead of home. Its negative button reads as
        // later, and clicking it still goes home with the ad.
        assertNull(start());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.obmedor.yanji.R.string.update_later),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertHome(next(), StartHome.start.getProperty("adUrl"));
    }

    @Test
    public void forcedUpdateOffersUpdateOrQuit() throws Exception {
        StartHome.start.setProperty("versionCode", "2");
        // With upgradeLimit 1 the negative button reads as quit. Accepting starts DownloadService
        // with the download URL, finishes the splash and opens no other screen.
        StartHome.start.setProperty("upgradeLimit", "1");
        assertNull(start());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.obmedor.yanji.R.string.update_quit),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), update.getComponent().getClassName());
        assertEquals(StartHome.start.getProperty("downloadUrl"), update.getStringExtra(DownloadService.EXTRA_URL));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void standInDownStillGoesHome() throws Exception {
        // With the server stopped, start still reaches home, with no ad URL.
        BackendServer.stop();
        assertHome(start(), null);
    }

    @Test
    public void slowVersionCheckGoesHomeWhenTheCountdownEnds() throws Exception {
        StartHome.start.setProperty("versionCode", "2");
        StartHome.versionDelay = 2000;
        // The GL answers are set before the splash is built, so this test does not answer the
        // probe step by step as start does.
        GlInfoHolder.setVendor("vendor");
        GlInfoHolder.setRenderer("renderer");
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits up to 100 × 50 ms = 5 s for the ad answer, set to arrive after 500 ms, while the
        // version check is held for 2000 ms.
        for (int i = 0; i < 100 && StartActivity.adUrl == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing 3 s of looper time ends the countdown, so home opens with the ad before the
        // late version answer can show its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertHome(next(), StartHome.start.getProperty("adUrl"));
    }
}
