/*
 * Runs the download manager end to end against the local HTTP server that BackendServer starts,
 * and reads the results through Robolectric's notification, toast, activity and looper shadows.
 * Before each test, setUp clears the manager's static singleton and task map so the test gets a
 * new manager. That manager has a listener that appends each callback to heard as a string. Tests
 * start requests built by request, poll with waitForDownloads until the static task map is empty,
 * and then check heard, the notifications and any viewer intent. Two cases use a raw loopback
 * ServerSocket, one to make a download hang and one to end it early.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import backend.BackendServer;
import com.ijinshan.kingmob.bean.AppInfo;
import com.obmedor.yanji.R;
import com.obmedor.yanji.YanjiTestRunner;
import com.obmedor.yanji.activity.StopDownLoadActivity;
import com.obmedor.yanji.download.DownloadService;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(YanjiTestRunner.class)
public class DownloadsTest {
    /**
     * The base URL is served by BackendServer's /download/ context, which answers files under
     * stubs/backend/data/download and gives 404 for any other name.
     */
    static final String FILES = "http://api.example/download/";
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    final ShadowNotificationManager notes = shadowOf(nm);
    /**
     * Records callbacks in order; tests compare the whole list with equals, so an extra or missing
     * progress call fails them. For example, an n-byte file that finishes gives "progress n/n"
     * then "finish".
     */
    final List<String> heard = new ArrayList<>();
    DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The private static instance is nulled by reflection and the static task map is emptied
        // before getInstance, so this test's manager and listener do not meet those of an earlier
        // test.
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DownloadManager.tasksByUrl.clear();
        manager = DownloadManager.getInstance(app);
        manager.addListener(new DownloadListener() {
            public void onProgress(String url, long cur, long total) {
                heard.add("progress " + cur + "/" + total);
            }

            public void onFinish(String url, boolean success) {
                heard.add("finish");
            }

            public void onError(String url, Exception e, long cur, long total) {
                heard.add("error");
            }
        });
    }

    DownloadRequest request(String url, int type, AppInfo tag) {
        DownloadRequest request = new DownloadRequest();
        request.url = url;
        request.label = "App";
        // The name is the last path segment: FILES + "app1.apk" gives "app1.apk". An empty url
        // gives "", since lastIndexOf returns -1 and substring starts at 0.
        request.name = url.substring(url.lastIndexOf('/') + 1);
        request.directory = CacheDirs.getDir(app, "apps");
        request.fileName = request.name;
        request.type = type;
        request.tag = tag;
        return request;
    }

    /** Runs the main looper until no download is left. */
    void waitForDownloads() throws InterruptedException {
        // Polls at most 300 times at 50 ms, about 15 s in all. The main looper is idled each round
        // so callbacks posted to it run; the assertion fails if any task is still left.
        for (int i = 0; i < 300 && !DownloadManager.tasksByUrl.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(DownloadManager.tasksByUrl.isEmpty());
    }

    String noteText() {
        // Reads only the first notification, so callers make sure exactly one exists.
        return notes.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    /** The file a viewer was started on, checked to be an apk. */
    File opened() {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // start; it returns null when there is none, which the later assertNull checks rely on.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(FileUtils.APK_TYPE, view.getType());
        return new File(view.getData().getPath());
    }

    @Test
    public void appDownloadsWithProgressAndOpens() throws Exception {
        AppInfo info = new AppInfo();
        // With type 4097, start posts one ongoing notification at once, before any bytes arrive.
        manager.start(request(FILES + "app1.apk", 4097, info));
        assertEquals(1, notes.size());
        assertTrue((notes.getAllNotifications().get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        waitForDownloads();
        // The expected size comes from the very file the server sends, so the one progress event
        // reports full length over full length.
        long size = Files.size(Paths.get("stubs/backend/data/download/app1.apk"));
        assertEquals(List.of("progress " + size + "/" + size, "finish"), heard);
        assertEquals(100, info.progress);
        File file = opened();
        assertEquals("app1.apk", file.getName());
        assertEquals(size, file.length());
        assertEquals(1, notes.size()); // progress gone, completed shown
        assertEquals(app.getString(R.string.kmob_down_complete), noteText());

        // cancel and cancelAll stop the tasks and their notifications.
        nm.cancelAll();
        manager.start(request(FILES + "app1.apk", 4097, null));
        // cancel returns true for the running task. Starting app2 and app1 again then gives two
        // tasks and two notifications, and cancelAll removes both.
        assertTrue(manager.cancel(FILES + "app1.apk"));
        manager.start(request(FILES + "app2.apk", 4097, null));
        manager.start(request(FILES + "app1.apk", 4097, null));
        assertEquals(2, notes.size());
        manager.cancelAll();
        assertEquals(0, notes.size());
        heard.clear();
        // Sleeps and idles the looper to show that the cancelled tasks post no late callbacks and
        // open no viewer.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), heard);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A URL on this test's own server. */
    String url(ServerSocket server) {
        return "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/u.apk";
    }

    StopDownLoadActivity stopScreen() {
        // The notification's content intent has to target StopDownLoadActivity; setup then runs
        // the activity's lifecycle up to resumed with that intent.
        Intent tap = shadowOf(notes.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(StopDownLoadActivity.class.getName(), tap.getComponent().getClassName());
        return Robolectric.buildActivity(StopDownLoadActivity.class, tap).setup().get();
    }

    DownloadService startService(String url) {
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1 on the new service.
        return Robolectric.buildService(DownloadService.class,
                new Intent().putExtra(DownloadService.EXTRA_URL, url)).create().startCommand(0, 1).get();
    }

    @Test
    public void updateDownloadStopsOrClosesFromItsNotificationAndOpens() throws Exception {
        DownloadService service;
        // The exact text of data/download/yanji-update.apk, compared byte for byte with the file
        // that is opened at the end.
        String apk = "placeholder apk: Yanji update\n";
        // Backlog 1 and no accept, so the request gets no answer and its task stays running until
        // it is stopped.
        try (ServerSocket hang = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            service = startService(url(hang));
            StopDownLoadActivity screen = stopScreen();
            // The close button only finishes the screen and leaves the task. The stop button then
            // removes the task, clears its notification and stops the service.
            screen.findViewById(R.id.stop_close_btn).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(1, DownloadManager.tasksByUrl.size());
            screen = stopScreen();
            screen.findViewById(R.id.stop_download_btn).performClick();
            assertTrue(screen.isFinishing());
            assertTrue(DownloadManager.tasksByUrl.isEmpty());
            assertEquals(0, notes.size());
            assertTrue(shadowOf(service).isStoppedBySelf());
            // Started again while the stopped line hangs, which ends only after the new download
            // has written update.tmp (its rename waits on the main looper).
            service = startService(FILES + "yanji-update.apk");
            File temp = new File(CacheDirs.getDir(app, "download"), "update.tmp");
            // Waits up to about 15 s for update.tmp to reach the expected length before the try
            // block closes the hanging socket.
            for (int i = 0; i < 300 && temp.length() < apk.length(); i++)
                Thread.sleep(50);
        }
        // Closing the socket ends the stopped thread; waitForDownloads then idles the looper,
        // which runs the rename and opens the file.
        Thread.sleep(500); // the stopped thread ends
        waitForDownloads();
        assertEquals(apk, new String(Files.readAllBytes(opened().toPath())));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Expects start to throw DownloadException with the given string and to set the given status
     * on the request's AppInfo tag. fail() throws an AssertionError, which this catch does not
     * take, so a normal return fails the test.
     */
    void refused(DownloadRequest request, int status, int message) {
        try {
            manager.start(request);
            fail();
        } catch (DownloadException e) {
            assertEquals(app.getString(message), e.getMessage());
            assertEquals(status, ((AppInfo) request.tag).status);
        }
    }

    @Test
    public void refusalsAndFailures() throws Exception {
        // An empty url and a non-http scheme are refused at start, so no task is made.
        refused(request("", 0, new AppInfo()), 41, R.string.kmob_down_no_params);
        refused(request("ftp://api.example/download/app1.apk", 0, new AppInfo()), 46, R.string.kmob_down_url_illegal);
        manager.start(request(FILES + "app1.apk", 4097, null));
        refused(request(FILES + "app1.apk", 4099, new AppInfo()), 42, R.string.kmob_down_duplicate);
        assertEquals(0, notes.size()); // the running task took the silent type
        waitForDownloads();
        assertNull(shadowOf(app).getNextStartedActivity()); // 4099 opens nothing

        // A failure drops the task and shows: nothing for 4099, a toast, a notification for 4097.
        heard.clear();
        // The missing file gets a 404. Types 4099, 0 and 4097 in turn show nothing, then a toast,
        // then a failure notification, and each adds "error" to heard.
        manager.start(request(FILES + "missing.apk", 4099, null));
        waitForDownloads();
        assertEquals(0, ShadowToast.shownToastCount());
        manager.start(request(FILES + "missing.apk", 0, null));
        waitForDownloads();
        assertEquals(app.getString(R.string.kmob_down_err), ShadowToast.getTextOfLatestToast());
        manager.start(request(FILES + "missing.apk", 4097, null));
        waitForDownloads();
        assertEquals(app.getString(R.string.kmob_down_failed), noteText());
        // A file that ends short of its length is a failure, not a finish.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The thread reads the request and then sends Content-Length 100 with only 3 bytes
            // before closing, so the listener hears "progress 3/100" and then "error".
            new Thread(() -> {
                try (java.net.Socket s = cut.accept()) {
                    s.getInputStream().read(new byte[1000]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nabc".getBytes());
                } catch (Exception ignored) {
                }
            }).start();
            manager.start(request(url(cut), 0, null));
            waitForDownloads();
        }
        // Three errors from missing.apk, then the short file's progress and its error; no "finish"
        // appears.
        assertEquals(List.of("error", "error", "error", "progress 3/100", "error"), heard);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        refused(request(FILES + "app2.apk", 0, new AppInfo()), 43, R.string.kmob_down_sd_not_exist);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        refused(request(FILES + "app2.apk", 0, new AppInfo()), 44, R.string.kmob_down_sd_not_write);
        // Storage is still read-only here, yet the expected refusal is the network one, so the
        // network check must come before the write check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refused(request(FILES + "app2.apk", 0, new AppInfo()), 40, R.string.kmob_net_bad);
    }
}
