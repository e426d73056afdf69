package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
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
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(YanjiTestRunner.class)
public class RecommendTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // DownloadManager keeps the first test's application; each test has its own.
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        RecommendManager.sAppId = "1001";
        BackendServer.start();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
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
        shadowOf(list()).populateItems();
        return list().getChildAt(i - list().getFirstVisiblePosition());
    }

    String button(int i) {
        return ((TextView) row(i).findViewById(R.id.kmob_recomm_app_opeartor)).getText().toString();
    }

    PagedAppRecommendFragment paged() {
        activity = Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
        return (PagedAppRecommendFragment) ((BaseFragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.layout);
    }

    void scrollToEnd(PagedAppRecommendFragment fragment) {
        AbsListView.OnScrollListener scroll = shadowOf(list()).getOnScrollListener();
        int count = fragment.adapter.getCount();
        scroll.onScroll(list(), 0, count + 1, count + 1);
        scroll.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pagedListLoadsPageByPageUntilTheLast() throws Exception {
        PagedAppRecommendFragment fragment = paged();
        waitFor(() -> list().getVisibility() == View.VISIBLE);
        assertEquals(30, fragment.adapter.getCount());
        assertEquals("Quick Notes", ((TextView) row(0).findViewById(R.id.kmob_recomm_app_title)).getText().toString());
        assertEquals("Download", button(0));
        assertEquals(DeviceUtils.getDeviceId(activity), Recommend.adRequests.get(Recommend.adRequests.size() - 1).get("uid"));
        assertEquals(1, list().getFooterViewsCount());
        scrollToEnd(fragment);
        waitFor(() -> fragment.adapter.getCount() == 32);
        scrollToEnd(fragment);
        waitFor(() -> list().getFooterViewsCount() == 0);
        assertEquals("2", Recommend.adRequests.get(Recommend.adRequests.size() - 1).get("pg"));
    }

    @Test
    public void pagedListRetriesAfterAFailureAndReportsABadReply() throws Exception {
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
        PagedAppRecommendFragment fragment = paged();
        waitFor(() -> list().getVisibility() == View.VISIBLE);
        shadowOf(list()).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", ((AppInfo) detail.getSerializableExtra("appinfo")).id);
        assertTrue(ShadowLog.getLogsForTag("AppStatusManager").get(0).msg.contains("org.example.notes"));

        row(1).findViewById(R.id.kmob_recomm_app_opeartor_layout).performClick();
        assertEquals("Cancel", button(1));
        row(1).findViewById(R.id.kmob_recomm_app_opeartor_layout).performClick();
        assertEquals("Download", button(1));

        row(0).findViewById(R.id.kmob_recomm_app_opeartor_layout).performClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.kmob_app_down_progressbar).getVisibility());
        waitFor(() -> button(0).equals("Install"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        row(0).findViewById(R.id.kmob_recomm_app_opeartor_layout).performClick();
        assertEquals(FileUtils.APK_TYPE, shadowOf(activity.getApplication()).getNextStartedActivity().getType());

        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "org.example.weather";
        info.versionCode = 12;
        shadowOf(activity.getPackageManager()).installPackage(info);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.weather")));
        waitFor(() -> button(1).equals("Installed"));
    }
}
