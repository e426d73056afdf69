/*
 * Checks that SystemInfoActivity's list shows device rows, with Model first and Up time last,
 * refreshes them every 5 s of looper time, and stops refreshing once paused.
 */
package com.obmedor.yanji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.widget.ListView;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(YanjiTestRunner.class)
public class SystemInfoActivityTest {
    private ListView list;

    private Map<?, ?> row(int i) {
        return (Map<?, ?>) list.getAdapter().getItem(i);
    }

    private String uptime() {
        // Null while the adapter is empty, so nextUptime keeps waiting until the first rows
        // arrive.
        return list.getAdapter().getCount() == 0 ? null : (String) row(list.getAdapter().getCount() - 1).get("CONTENT");
    }

    /** Lets the worker thread read the rows again and the handler show them. */
    private String nextUptime(String old) throws InterruptedException {
        // Polls for up to 1500 × 10 ms, about 15 s of real time. Each pass runs the main looper so
        // the rows that the worker hands to the handler reach the adapter.
        for (int i = 0; i < 1500 && (uptime() == null || uptime().equals(old)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return uptime();
    }

    @Test
    public void showsRowsAndRefreshesEvery5sWhileShown() throws Exception {
        ActivityController<SystemInfoActivity> controller = Robolectric.buildActivity(SystemInfoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        list = controller.get().findViewById(R.id.info_list);
        String up = nextUptime(null);
        assertEquals("Model", row(0).get("TITLE"));
        assertEquals(Build.MODEL, row(0).get("CONTENT"));
        assertEquals("Up time", row(list.getAdapter().getCount() - 1).get("TITLE"));
        // Advancing the paused clock by 5 s triggers one refresh, so the uptime shown becomes
        // 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        up = nextUptime(up);
        assertEquals("00:05", up);
        // Hidden: the refresh stops.
        controller.pause();
        // Ten looper seconds plus real time for the worker thread: if the refresh were still
        // scheduled, the uptime would have changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(up, uptime());
    }
}
