/*
 * Runs the home screen against the local backend and checks its scan, its entries and its rescan.
 * Packages are installed from signed apks in test resources. StartHome keys its verdicts by each
 * apk's signer md5, so install must run before a verdict can be registered. The screen is built
 * with the ad URL it would get from the start screen. The test waits on the score text, reads the
 * static category maps, clicks each entry and checks what it starts, then changes the verdicts and
 * sends the finish broadcast to trigger a second scan.
 */
package com.obmedor.yanji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import backend.BackendServer;
import backend.StartHome;
import com.ijinshan.cloudsdk.CloudApkInfo;
import com.ijinshan.cloudsdk.MalwareCloudQuery;
import com.obmedor.yanji.R;
import com.obmedor.yanji.YanjiTestRunner;
import java.io.File;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(YanjiTestRunner.class)
public class HomeNewActivityTest {
    /** Installs a user app from a signed apk under test resources; returns its signer md5. */
    private String install(String packageName, String apk) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // publicSourceDir points at the real apk file, so the md5 below is computed from that
        // file's signature.
        info.applicationInfo.publicSourceDir = new File(getClass().getResource("/apks/" + apk).toURI()).getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return MalwareCloudQuery.CalcSignMd5(info.applicationInfo.publicSourceDir);
    }

    private void waitForScore(HomeNewActivity home, String score) throws Exception {
        TextView view = home.findViewById(R.id.home_score);
        // Polls for up to 200 × 50 ms = 10 s, idling the main looper each round, until the score
        // text matches.
        for (int i = 0; i < 200 && !view.getText().toString().equals(score); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(score, view.getText().toString());
    }

    @Test
    public void scoresFlaggedAppsShowsAdAndRescansOnDeviceCheck() throws Exception {
        BackendServer.start();
        // Alpha gets two verdicts and beta one. The maps below then hold alpha under keys 1 and 2
        // and beta under keys 3 and 5.
        StartHome.verdicts.put(install("com.example.alpha", "a.apk"), Set.of("IsVirus", "IsAdware"));
        String beta = install("com.example.beta", "b.apk");
        StartHome.verdicts.put(beta, Set.of("IsEvilPower"));
        String ad = StartHome.start.getProperty("adUrl");
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class,
                new Intent().putExtra("adUrl", ad)).setup().get();
        // Virus 4 + adware 2 for alpha, power 2 for beta.
        waitForScore(home, "8");
        Map<Integer, Map<String, CloudApkInfo>> maps = HomeNewActivity.getExceptionMaps();
        assertEquals(Set.of("com.example.alpha"), maps.get(1).keySet());
        assertEquals(Set.of("com.example.alpha"), maps.get(2).keySet());
        assertEquals(Set.of("com.example.beta"), maps.get(3).keySet());
        assertEquals(Set.of("com.example.beta"), maps.get(5).keySet());
        assertTrue(maps.get(4).isEmpty() && maps.get(6).isEmpty());
        // The summary counts flagged apps, 2 here, not verdicts.
        assertEquals(home.getString(R.string.home_flagged, 2),
                ((TextView) home.findViewById(R.id.home_summary)).getText().toString());
        assertEquals(ad, shadowOf((WebView) home.findViewById(R.id.home_ad)).getLastLoadedUrl());

        // An entry opens every screen.
        Object[] entries = {R.id.home_feedback, FeedbackActivity.class, R.id.home_excep_list, ExcepAppNewActivity.class,
                R.id.home_excep_tabs, ExcepAppActivity.class, R.id.home_fast_power, unnamed.ExcepAppHostActivity.class,
                R.id.home_ad_apps, unnamed.ExcepAppListActivity.class, R.id.home_virus, unnamed.ExceptionAppActivity.class,
                R.id.home_system_info, com.obmedor.yanji.SystemInfoActivity.class, R.id.home_device_info,
                DeviceInfoActivity.class, R.id.home_device_page, com.obmedor.yanji.DeviceInfoActivity.class,
                R.id.home_share, ShareDialogActivity.class, R.id.home_recommend, com.obmedor.yanji.AppRecommendActivity.class,
                R.id.home_ranked, unnamed.RecommendHost.class};
        // Entries hold id and class pairs. Each click must start exactly the class at i + 1, and
        // getNextStartedActivity consumes that intent, so the next click is checked on its own.
        for (int i = 0; i < entries.length; i += 2) {
            home.findViewById((Integer) entries[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entries[i + 1]).getName(), started.getComponent().getClassName());
            // The share screen must also get the share text as an extra.
            if (entries[i + 1] == ShareDialogActivity.class) {
                assertEquals(home.getString(R.string.share_content), started.getStringExtra(ShareDialogActivity.EXTRA_SHARE_CONTENT));
            }
        }

        // Dropping beta's verdict and sending the broadcast, limited to this package, makes the
        // screen scan again. The score falls from 8 by beta's 2 to 6, and key 5 empties.
        StartHome.verdicts.remove(beta);
        home.sendBroadcast(new Intent("com.obmedor.yanji.DEVICE_CHECK_FINISHED").setPackage(home.getPackageName()));
        waitForScore(home, "6");
        assertTrue(maps.get(5).isEmpty());
        // verdicts is static, so it is cleared for later tests.
        StartHome.verdicts.clear();
    }
}
