/*
 * Tests DeviceInfoActivity under Robolectric while BackendServer runs or is stopped. The activity
 * posts device specs, which show up in Info.specs, and loads the page URL it gets back into the
 * webPage WebView, switching among the loading view, the fail view and the web view. The helpers
 * advance the main looper until loading ends, then read the WebView's last loaded URL. Info.specs
 * is static, so lastPage works from its newest entry and holds however many posts came before.
 */
package com.obmedor.yanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import backend.BackendServer;
import backend.Info;
import com.obmedor.ABenchMark.JNILIB;
import com.obmedor.Utility.widget.WebBrowserActivity;
import com.obmedor.yanji.activity.ExcepAppActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(YanjiTestRunner.class)
public class DeviceInfoActivityTest {
    private DeviceInfoActivity activity;

    private View view(int id) {
        return activity.findViewById(id);
    }

    private WebView web() {
        return (WebView) view(R.id.webPage);
    }

    /** Waits for the fetch thread: the page it loads, or the fail view. */
    private String loaded(String old) throws InterruptedException {
        // Polls for up to 750 × 20 ms, about 15 s, while the loading view shows. Each pass runs
        // the main looper so the result that the fetch thread posts is applied.
        for (int i = 0; i < 750 && view(R.id.linear_loading).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A null URL, or one equal to old, counts as no new page, which is how a failed fetch is
        // detected after an earlier success.
        String url = shadowOf(web()).getLastLoadedUrl();
        return url == null || url.equals(old) ? null : url;
    }

    private String lastPage() {
        // The page the server returns names the index of the newest recorded post, so this tracks
        // how many posts were made.
        return "http://benchmark.example/showdev.php?id=" + (Info.specs.size() - 1);
    }

    @Test
    public void postsTheSpecsLoadsTheReturnedPageAndOpensLaterLinksInTheBrowser() throws Exception {
        BackendServer.start();
        // A manufacturer name with non-ASCII characters checks that such text reaches the server
        // intact.
        ShadowBuild.setManufacturer("Se\u00f1or M\u00f3vil");
        activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        String url = loaded(null);
        assertEquals(lastPage(), url);
        Map<String, String> sent = Info.specs.get(Info.specs.size() - 1);
        assertEquals("0", sent.get("softid"));
        assertEquals("0", sent.get("oem"));
        assertEquals("en", sent.get("lan"));
        assertEquals(Build.MODEL, sent.get("model"));
        assertEquals(Build.BRAND, sent.get("brand"));
        assertEquals("Se\u00f1or M\u00f3vil", sent.get("manufacturer"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels + "", sent.get("w"));
        assertEquals(JNILIB.getCpuInfo(), sent.get("cpuinfo"));
        assertTrue(sent.containsKey("glRenderer"));
        // Once the first page has finished, the WebView is shown. Later links are overridden and
        // open WebBrowserActivity with the link as its "url" extra.
        WebViewClient client = shadowOf(web()).getWebViewClient();
        client.onPageFinished(web(), url);
        assertEquals(View.VISIBLE, web().getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(web(), "http://benchmark.example/more"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://benchmark.example/more", next.getStringExtra("url"));
    }

    @Test
    public void failureShowsTheFailViewWhoseReloadTriesAgain() throws Exception {
        // With the server down the fetch fails, so no URL loads and the fail view shows. The
        // reload button hides the fail view at once and fetches again.
        BackendServer.stop();
        activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        assertEquals(null, loaded(null));
        assertEquals(View.VISIBLE, view(R.id.linear_fail).getVisibility());
        BackendServer.start();
        view(R.id.button_reload).performClick();
        assertEquals(View.GONE, view(R.id.linear_fail).getVisibility());
        String url = loaded(null);
        assertEquals(lastPage(), url);
        // The page itself fails to load.
        shadowOf(web()).getWebViewClient().onReceivedError(web(), -2, "host lookup", url);
        assertEquals(View.VISIBLE, view(R.id.linear_fail).getVisibility());
        assertEquals(View.GONE, web().getVisibility());
        // This reload posts the specs again, so the page index rises and loaded(url) sees a new
        // URL.
        view(R.id.button_reload).performClick();
        url = loaded(url);
        assertEquals(lastPage(), url);
        shadowOf(web()).getWebViewClient().onPageStarted(web(), url, null);
        shadowOf(web()).getWebViewClient().onPageFinished(web(), url);
        assertEquals(View.VISIBLE, web().getVisibility());

        // No network, as the open tabs screen's check finds it: the fail view; once it is back,
        // resuming reloads.
        ActivityController<ExcepAppActivity> tabs = Robolectric.buildActivity(ExcepAppActivity.class).setup();
        // The active network info is kept so it can be restored once the offline check is done.
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // A null active network makes the activity's check see no connection before it fetches.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<DeviceInfoActivity> page = Robolectric.buildActivity(DeviceInfoActivity.class).setup();
        activity = page.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.linear_fail).getVisibility());
        shadowOf(network).setActiveNetworkInfo(connected);
        // After the network is restored, pausing and resuming makes the activity fetch again.
        page.pause().resume();
        url = loaded(null);
        assertEquals(lastPage(), url);
        tabs.destroy();
    }
}
