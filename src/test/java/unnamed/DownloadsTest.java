package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    static final String FILES = "http://api.example/download/";
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    final ShadowNotificationManager notes = shadowOf(nm);
    final List<String> heard = new ArrayList<>();
    DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DownloadManager.tasksByUrl.clear();
        manager = DownloadManager.getInstance(app);
        manager.addListener(new DownloadListener() {
            public void onProgress(String url, long current, long total) {
                heard.add("progress " + current + "/" + total);
            }

            public void onFinish(String url, boolean success) {
                heard.add("finish");
            }

            public void onError(String url, Exception e, long current, long total) {
                heard.add("error");
            }
        });
    }

    DownloadRequest request(String url, int type, AppInfo tag) {
        DownloadRequest request = new DownloadRequest();
        request.url = url;
        request.label = "App";
        request.name = url.substring(url.lastIndexOf('/') + 1);
        request.directory = CacheDirs.getDir(app, "apps");
        request.fileName = request.name;
        request.type = type;
        request.tag = tag;
        return request;
    }

    /** Runs the main looper until no download is left. */
    void waitForDownloads() throws InterruptedException {
        for (int i = 0; i < 100 && !DownloadManager.tasksByUrl.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(DownloadManager.tasksByUrl.isEmpty());
    }

    /** The file a viewer was started on, checked to be an apk. */
    File opened() {
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(FileUtils.APK_TYPE, view.getType());
        return new File(view.getData().getPath());
    }

    @Test
    public void appDownloadsWithProgressAndOpens() throws Exception {
        AppInfo info = new AppInfo();
        manager.start(request(FILES + "app1.apk", 4097, info));
        assertEquals(1, notes.size());
        assertTrue((notes.getAllNotifications().get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        waitForDownloads();
        long size = Files.size(Paths.get("stubs/backend/data/download/app1.apk"));
        assertEquals(List.of("progress " + size + "/" + size, "finish"), heard);
        assertEquals(100, info.progress);
        File file = opened();
        assertEquals("app1.apk", file.getName());
        assertEquals(size, file.length());
        assertEquals(1, notes.size()); // progress gone, completed shown
        assertEquals(app.getString(R.string.kmob_down_complete),
                notes.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // cancel and cancelAll stop the tasks and their notifications.
        nm.cancelAll();
        manager.start(request(FILES + "app1.apk", 4097, null));
        assertTrue(manager.cancel(FILES + "app1.apk"));
        manager.start(request(FILES + "app2.apk", 4097, null));
        manager.start(request(FILES + "app1.apk", 4097, null));
        assertEquals(2, notes.size());
        manager.cancelAll();
        assertEquals(0, notes.size());
        heard.clear();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), heard);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
