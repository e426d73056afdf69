/*
 * Tests the recommendation lists, the icon loader with its memory and disk caches, and the user-id
 * store against the local backend and Robolectric shadows. setUp restarts the backend, mounts
 * storage and clears three private static fields and the stored user id, so singletons are rebuilt
 * with each test's application. tearDown puts back the app id and the server, because tests change
 * sAppId or stop the server. The helpers read views from activity: row lays the list out so child
 * views exist, and tap and button use a row's operator layout and label. waitFor polls a condition
 * while idling the main looper, so that background replies reach the UI.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendServer;
import backend.Recommend;
import com.ijinshan.kingmob.bean.AppInfo;
import com.ijinshan.kingmob.recommend.AppDetailActivity;
import com.ijinshan.kingmob.recommend.RecommendManager;
import com.obmedor.yanji.AppRecommendActivity;
import com.obmedor.yanji.R;
import com.obmedor.yanji.YanjiTestRunner;
import com.obmedor.yanji.activity.StopDownLoadActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(YanjiTestRunner.class)
public class RecommendTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app's singletons keep the first test's application; each test has its own.
        for (Field field : new Field[] {DownloadManager.class.getDeclaredField("instance"),
                AppStatusMonitor.class.getDeclaredField("instance"), UserIdStore.class.getDeclaredField("fetcher")}) {
            // The fields are private, so each needs setAccessible before it can be set to null.
            field.setAccessible(true);
            field.set(null, null);
        }
        UserIdStore.userId = null;
    }

    @After
    public void tearDown() throws Exception {
        // Tests set sAppId to "1002" or "9999" to get other replies, and stop the server.
        // Restoring both keeps the next test from inheriting them; start returns at once if the
        // server is already up.
        RecommendManager.sAppId = "1001";
        BackendServer.start();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds of 25 ms, about 15 s; the final assert reports a timeout.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    ListView list() {
        return (ListView) activity.findViewById(R.id.kmob_listview);
    }

    /** Row i's view, laid out. */
    View row(int i) {
        // populateItems makes the list create its child views. getChildAt counts from the first
        // visible position, so adapter position i is shifted by it: i = 1 with first visible 0
        // gives child 1.
        shadowOf(list()).populateItems();
        return list().getChildAt(i - list().getFirstVisiblePosition());
    }

    String rowText(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    String button(int i) {
        return rowText(i, R.id.kmob_recomm_app_opeartor);
    }

    void tap(int i) {
        row(i).findViewById(R.id.kmob_recomm_app_opeartor_layout).performClick();
    }

    /** Installs pkg at versionCode and tells the app. */
    void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    static String lastAdRequest(String key) {
        return Recommend.adRequests.get(Recommend.adRequests.size() - 1).get(key);
    }

    PagedAppRecommendFragment paged() {
        activity = Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
        // The paged fragment sits in the R.id.layout container; the cast assumes the activity is a
        // BaseFragmentActivity.
        return (PagedAppRecommendFragment) ((BaseFragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.layout);
    }

    void scrollToEnd(PagedAppRecommendFragment fragment) {
        // Reports a scroll whose visible range reaches the end, then the idle state; the counts
        // include one for the footer. For 30 rows this is onScroll(list, 0, 31, 31).
        AbsListView.OnScrollListener scroll = shadowOf(list()).getOnScrollListener();
        int count = fragment.adapter.getCount();
        scroll.onScroll(list(), 0, count + 1, count + 1);
        scroll.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pagedListLoadsPageByPageUntilTheLast() throws Exception {
        PagedAppRecommendFragment fragment = paged();
        waitFor(() -> list().getVisibility() == View.VISIBLE);
        // The first page fills 30 rows. The next scroll to the end adds 2 more, and the one after
        // removes the footer, so no page is left.
        assertEquals(30, fragment.adapter.getCount());
        assertEquals("Quick Notes", rowText(0, R.id.kmob_recomm_app_title));
        assertEquals("Download", button(0));
        waitFor(() -> ((ImageView) row(0).findViewById(R.id.kmob_recomm_app_icon)).getDrawable() != null);
        // The uid sent with the ad request must be the device id.
        assertEquals(DeviceUtils.getDeviceId(activity), lastAdRequest("uid"));
        assertEquals(1, list().getFooterViewsCount());
        scrollToEnd(fragment);
        waitFor(() -> fragment.adapter.getCount() == 32);
        scrollToEnd(fragment);
        waitFor(() -> list().getFooterViewsCount() == 0);
        assertEquals("2", lastAdRequest("pg"));
    }

    @Test
    public void pagedListRetriesAfterAFailureAndReportsABadReply() throws Exception {
        // With the server down, the loading text asks to try again. After a restart, tapping the
        // loading layout loads the list. App id "9999" gets a reply the screen treats as an
        // analysis failure, and the list stays hidden.
        BackendServer.stop();
        paged();
        waitFor(() -> text(R.id.kmob_loading_progressbar_text).equals(activity.getString(R.string.kmob_app_connection_failed_try_again)));
        BackendServer.start();
        activity.findViewById(R.id.kmob_app_loading_layout).performClick();
        waitFor(() -> list().getVisibility() == View.VISIBLE);
        RecommendManager.sAppId = "9999";
        paged();
        waitFor(() -> text(R.id.kmob_loading_progressbar_text).equals(activity.getString(R.string.kmob_app_recommend_analysis_fail)));
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void pagedListRowsOpenDetailDownloadCancelInstall() throws Exception {
        paged();
        waitFor(() -> list().getVisibility() == View.VISIBLE);
        shadowOf(list()).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", ((AppInfo) detail.getSerializableExtra("appinfo")).id);
        // Opening row 0's detail also logs, under AppStatusManager, a line naming its package.
        assertTrue(ShadowLog.getLogsForTag("AppStatusManager").get(0).msg.contains("org.example.notes"));

        // Each tap on row 1 flips the label between Download and Cancel.
        tap(1);
        assertEquals("Cancel", button(1));
        tap(1);
        assertEquals("Download", button(1));
        // Stopped from its notification, the row's next tap shows Download, and the one after starts anew.
        tap(1);
        assertEquals("Cancel", button(1));
        NotificationManager notes = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent stop = shadowOf(shadowOf(notes).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(StopDownLoadActivity.class, stop).create().get().findViewById(R.id.stop_download_btn).performClick();
        tap(1);
        assertEquals("Download", button(1));
        tap(1);
        assertEquals("Cancel", button(1));
        // Cancels row 1 again, so only row 0's download runs below.
        tap(1);

        tap(0);
        // Row 0 shows its progress bar while downloading. When the button reads Install, a viewer
        // has been started, and tapping Install starts another one on the apk.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.kmob_app_down_progressbar).getVisibility());
        waitFor(() -> button(0).equals("Install"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        tap(0);
        assertEquals(FileUtils.APK_TYPE, shadowOf(activity.getApplication()).getNextStartedActivity().getType());

        // Version 12 is the ad's version, so the package-added broadcast turns row 1 to Installed.
        install("org.example.weather", 12);
        waitFor(() -> button(1).equals("Installed"));
    }

    @Test
    public void rankedListShowsRanksAndItsStates() throws Exception {
        // App id "1002" gets a reply with no apps. Switching back to "1001" and tapping the
        // loading layout starts a reload.
        RecommendManager.sAppId = "1002";
        activity = Robolectric.buildActivity(RecommendHost.class).setup().get();
        waitFor(() -> text(R.id.kmob_loading_progressbar_text).equals(activity.getString(R.string.kmob_no_app)));
        RecommendManager.sAppId = "1001";
        activity.findViewById(R.id.kmob_app_loading_layout).performClick();
        // Runs single tasks instead of idling, so the check sees the loading state before the
        // reply replaces it; nine tasks at most.
        for (int i = 0; i < 9 && activity.findViewById(R.id.kmob_loading_progressbar).getVisibility() != View.VISIBLE; i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(activity.getString(R.string.kmob_loading_app), text(R.id.kmob_loading_progressbar_text));
        // A new activity is needed for the list with app id "1001" to load fully.
        activity = Robolectric.buildActivity(RecommendHost.class).setup().get();
        waitFor(() -> list().getVisibility() == View.VISIBLE);
        assertEquals("2.", rowText(1, R.id.kmob_recomm_app_rank));
        assertEquals("Sky Today", rowText(1, R.id.kmob_recomm_app_title));
        // An older version: the row offers the update; then the ad's version: installed.
        install("org.example.weather", 11);
        waitFor(() -> button(1).equals("Update"));
        install("org.example.weather", 12);
        waitFor(() -> button(1).equals("Installed"));
    }

    /** Loads url through a new loader (an empty memory cache) and returns what its listener got. */
    static BitmapDrawable load(String url) throws Exception {
        // A new loader gets an empty memory cache and a new DiskCache. The first load returns null
        // and fetches in the background; the listener stores the result by url. A second load must
        // then return that same drawable from memory.
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        loader.diskCache = new DiskCache();
        Map<String, BitmapDrawable> got = new HashMap<>();
        loader.addListener(got::put);
        assertNull(loader.load(url, true, true));
        waitFor(() -> got.containsKey(url));
        assertSame(got.get(url), loader.load(url, true, true));
        return got.get(url);
    }

    @Test
    public void iconsComeFromMemoryDiskOrServerRoundedAndTheDiskCacheIsTrimmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        RecommendManager.getInstance(app);
        File dir = new File(CacheDirs.getDir(app, "images"));
        String url = "http://api.example/icon/7.png";
        // Legacy graphics keep no pixels: the description shows the copy into the rounded bitmap.
        assertTrue(shadowOf(load(url).getBitmap()).getDescription().contains("taken from Rect(0, 0 - 48, 48)"));
        // The icon is saved on disk under UrlHasher.hash(url).
        assertTrue(new File(dir, UrlHasher.hash(url)).exists());
        // Server down, so from disk; legacy graphics save a description, not PNG data.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        BackendServer.stop();
        load(url);
        BackendServer.start();
        // Writes eleven 1 MB files with modification times 0 to 10 s, oldest first: 11 MB plus the
        // icons. Loading icon 8 triggers a trim below 5 << 20 = 5242880 bytes. Removing the 7
        // oldest leaves 4 MB, and with the two icons that makes 6 entries.
        for (int i = 0; i < 11; i++) {
            File old = new File(dir, "old" + i);
            Files.write(old.toPath(), new byte[1 << 20]);
            old.setLastModified(i * 1000L);
        }
        load("http://api.example/icon/8.png");
        waitFor(() -> new CacheFile(dir.getPath()).length() < 5 << 20);
        // The oldest go first: 7 of the 1 MB files; the icons stay.
        assertEquals(6, dir.list().length);
        assertTrue(new File(dir, UrlHasher.hash(url)).exists());
    }

    @Test
    public void userIdIsFetchedAndStoredElseTheDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver settings = app.getContentResolver();
        // A device id is set, so with nothing stored the store's default is the device id, while
        // the fetcher asks the id server in the background.
        Settings.Secure.putString(settings, Settings.Secure.ANDROID_ID, "a1b2c3");
        UserIdStore store = new UserIdStore(app);
        // None stored: the default goes out while the id server is asked.
        assertEquals(store.defaultUserId, DeviceUtils.getDeviceId(app));
        waitFor(() -> Settings.System.getString(settings, "King_Msg_User_Id") != null);
        String id = Settings.System.getString(settings, "King_Msg_User_Id");
        // The fetched id is 40 lowercase hex characters and becomes the device id from then on.
        assertTrue(id.matches("[0-9a-f]{40}"));
        assertEquals(id, DeviceUtils.getDeviceId(app));
        // No device id, no server id: the default is stored.
        Settings.Secure.putString(settings, Settings.Secure.ANDROID_ID, "");
        store = new UserIdStore(app);
        // run() is called directly on this thread, so the stored default can be read without
        // waitFor.
        new UserIdFetcher(store).run();
        assertEquals(store.defaultUserId, Settings.System.getString(settings, "King_Msg_User_Id"));
    }
}
