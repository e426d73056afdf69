/*
 * Drives the device-info screen under Robolectric against the local backend and checks its list. A
 * helper starts the screen for a faked model and pumps the main looper until the loading dialog
 * closes. Two more helpers read the list adapter's rows and cut out the values that follow a
 * caption. The tests compare those slices after the server answers or fails, after looper time
 * passes, and after battery and connectivity broadcasts. Each step idles the main looper first, so
 * that handlers and receivers have run before the rows are read.
 */
package com.obmedor.yanji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;
import backend.BackendServer;
import com.obmedor.yanji.R;
import com.obmedor.yanji.YanjiTestRunner;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(YanjiTestRunner.class)
public class DeviceInfoActivityTest {
    /**
     * Set by start; rows and after read the activity through it, so start must run before either
     * of them.
     */
    private ActivityController<DeviceInfoActivity> controller;

    /** Starts the screen for a model and waits for the server's answer to close the loading dialog. */
    private void start(String model) throws Exception {
        // Set before the activity is built, so the rows and the request reflect this model.
        ShadowBuild.setModel(model);
        BackendServer.start();
        controller = Robolectric.buildActivity(DeviceInfoActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        // Polls for up to 750 × 20 ms = 15 s of real time. Each round idles the main looper so the
        // answer posted from the request can dismiss the dialog, and the loop stops as soon as the
        // dialog is gone.
        for (int i = 0; i < 750 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
    }

    /** The list's rows: section captions, each followed by its values. */
    private List<Object> rows() {
        Adapter adapter = ((ListView) controller.get().findViewById(R.id.device_info_list)).getAdapter();
        List<Object> rows = new ArrayList<Object>();
        // Captions and values sit in one flat sequence of adapter items, so callers find and
        // compare them with equals.
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getItem(i));
        return rows;
    }

    private List<Object> after(String caption, int count) {
        List<Object> rows = rows();
        // Values start one past the caption. A caption that is not among the rows gives indexOf
        // -1, so at becomes 0 and the slice starts at the first row; a count past the end makes
        // subList throw.
        int at = rows.indexOf(caption) + 1;
        return rows.subList(at, at + count);
    }

    @Test
    public void showsSectionsAndTheModelsDataAndRefreshesEvery5s() throws Exception {
        start("Nexus 4");
        assertEquals(Arrays.asList("Nexus 4", Build.MANUFACTURER, Build.HARDWARE, Build.VERSION.RELEASE), after("Device", 4));
        assertEquals(Arrays.asList("Nexus 4", "google", "4.2", "Snapdragon S4 Pro, 4 x 1.5 GHz", "768x1280"),
                after("This model (online)", 5));
        // Idling 5 s of looper time must change the up-time row, which shows that the screen
        // refreshes it on that interval.
        Object up = after("Up time", 1).get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Java evaluates the first argument before the assignment, so the old value is compared
        // with the new one, and up then keeps the new one for the paused check below.
        assertNotEquals(up, up = after("Up time", 1).get(0));
        // After pause, 10 s of looper time must leave the row unchanged, so the refresh stops
        // while the screen is paused.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(up, after("Up time", 1).get(0));
    }

    @Test
    public void unknownModelClosesTheDialogWithAToast() throws Exception {
        start("no such phone");
        assertEquals("request failed,try agin later.", ShadowToast.getTextOfLatestToast());
        // When the request fails, the five online values stay null rather than taking any
        // placeholder text.
        assertEquals(Arrays.asList(null, null, null, null, null), after("This model (online)", 5));
    }

    @Test
    public void batteryAndNetworkFollowTheirBroadcasts() throws Exception {
        start("Nexus 4");
        Context app = RuntimeEnvironment.getApplication();
        // Sent sticky, as the platform sends this action. Level 50 of scale 200 gives 25%, and a
        // temperature of 315 in tenths of a degree shows in the caption as 31.5 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("25%", "Li-ion", "4100 mV"), after("Battery  31.5 °C", 3));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the third network row must read No Access. The broadcast is what
        // makes the screen read the manager again.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Access", after("Network", 3).get(2));
        // A connected Wi-Fi info; after the broadcast, the third row must show its type name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the platform names each type; the shadow does not
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WIFI", after("Network", 3).get(2));
    }
}
