/*
 * Home screen. onCreate starts an InstalledAppScanThread, and when the scan is done the thread
 * sends message 111 to the main-looper handler, which draws the score and the flagged apps. The
 * thread reads and writes this activity's lists, maps and score through the static accessors. The
 * DEVICE_CHECK_FINISHED receiver is registered in onCreate and unregistered in onDestroy; each
 * time it fires, scan runs again. The other buttons each open one screen.
 */
package com.obmedor.yanji.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ijinshan.cloudsdk.CloudApkInfo;
import com.obmedor.yanji.AppRecommendActivity;
import com.obmedor.yanji.R;
import com.obmedor.yanji.SystemInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceCheckReceiver;
import unnamed.ExcepAppHostActivity;
import unnamed.ExcepAppListActivity;
import unnamed.ExceptionAppActivity;
import unnamed.InstalledAppScanThread;
import unnamed.RecommendHost;

/**
 * Home: scans the user-installed apps against the malware cloud and shows the risk score and the
 * flagged apps, shows the ad at the "adUrl" extra, and holds one entry per screen. A
 * DEVICE_CHECK_FINISHED broadcast scans again.
 */
public class HomeNewActivity extends Activity {
    private static final String TAG = "HomeNewActivity";
    /** The last scan's flagged apps: category 1 to 6, then package name to verdict. */
    private static final Map<Integer, Map<String, CloudApkInfo>> exceptionMaps = new HashMap<Integer, Map<String, CloudApkInfo>>();

    static {
        // Keys 1 to 6 are filled here, so a lookup for any of them returns a map, never null.
        for (int i = 1; i <= 6; i++) exceptionMaps.put(i, new HashMap<String, CloudApkInfo>());
    }

    /** Gets 111 from InstalledAppScanThread when a scan is done. */
    public Handler handler;
    /**
     * Package names in the order showScanResult lists them, and their count drives the summary
     * text.
     */
    private final List<String> exceptionAppNames = new ArrayList<String>();
    private final Map<String, CloudApkInfo> exceptionApps = new HashMap<String, CloudApkInfo>();
    /**
     * Written by the scan through setExceptionScore and shown as the home score.
     */
    private int exceptionScore;
    private List<PackageInfo> installedPackages;
    private List<PackageInfo> userApps;
    private DeviceCheckReceiver receiver;

    public static Map<Integer, Map<String, CloudApkInfo>> getExceptionMaps() {
        return exceptionMaps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // Bound to the main looper, so showScanResult changes views on the UI thread even though
        // the scan thread sends the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 111) showScanResult();
            }
        };
        receiver = new DeviceCheckReceiver(this);
        IntentFilter filter = new IntentFilter("com.obmedor.yanji.DEVICE_CHECK_FINISHED");
        // From TIRAMISU onward an exported flag can be given, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);
        String adUrl = getIntent().getStringExtra("adUrl");
        // The ad WebView stays in its layout state unless a non-empty "adUrl" extra was passed.
        if (!TextUtils.isEmpty(adUrl)) {
            WebView ad = (WebView) findViewById(R.id.home_ad);
            ad.setVisibility(View.VISIBLE);
            ad.loadUrl(adUrl);
        }
        // One line per screen: its button in home.xml and the activity it opens.
        entry(R.id.home_feedback, FeedbackActivity.class);
        entry(R.id.home_excep_list, ExcepAppNewActivity.class);
        entry(R.id.home_excep_tabs, ExcepAppActivity.class);
        entry(R.id.home_fast_power, ExcepAppHostActivity.class);
        entry(R.id.home_ad_apps, ExcepAppListActivity.class);
        entry(R.id.home_virus, ExceptionAppActivity.class);
        entry(R.id.home_system_info, SystemInfoActivity.class);
        entry(R.id.home_device_info, DeviceInfoActivity.class);
        // Fully qualified because two classes named DeviceInfoActivity exist, one in this package
        // and one in com.obmedor.yanji.
        entry(R.id.home_device_page, com.obmedor.yanji.DeviceInfoActivity.class);
        findViewById(R.id.home_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share text goes under ShareDialogActivity's own extra key, which is the one
                // it reads back.
                startActivity(new Intent(HomeNewActivity.this, ShareDialogActivity.class)
                        .putExtra(ShareDialogActivity.EXTRA_SHARE_CONTENT, getString(R.string.share_content)));
            }
        });
        entry(R.id.home_recommend, AppRecommendActivity.class);
        entry(R.id.home_ranked, RecommendHost.class);
        scan();
    }

    /**
     * Each click starts a new Intent for the given class, with no extras.
     */
    private void entry(int buttonId, final Class<? extends Activity> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeNewActivity.this, screen));
            }
        });
    }

    private void scan() {
        ((TextView) findViewById(R.id.home_summary)).setText(R.string.home_scanning);
        new InstalledAppScanThread(this).start();
    }

    private void showScanResult() {
        ((TextView) findViewById(R.id.home_score)).setText(String.valueOf(exceptionScore));
        ((TextView) findViewById(R.id.home_summary)).setText(exceptionAppNames.isEmpty()
                ? getString(R.string.home_clean) : getString(R.string.home_flagged, exceptionAppNames.size()));
        StringBuilder names = new StringBuilder();
        PackageManager pm = getPackageManager();
        for (String packageName : exceptionAppNames) {
            CharSequence label = packageName;
            try {
                // Uses the app's label when the package is still installed. If it was removed
                // since the scan, the package name is shown instead.
                label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Puts a newline before every name but the first, so there is no leading blank line.
            names.append(names.length() > 0 ? "\n" : "").append(label);
        }
        ((TextView) findViewById(R.id.home_apps)).setText(names);
    }

    public static void onDeviceCheckFinished(HomeNewActivity activity) {
        activity.scan();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public static String getTag(HomeNewActivity activity) {
        return TAG;
    }

    public static Context getCloudQueryContext(HomeNewActivity activity) {
        // The application context, so the cloud query does not hold on to this activity.
        return activity.getApplicationContext();
    }

    public static List<String> getExceptionAppNames(HomeNewActivity activity) {
        return activity.exceptionAppNames;
    }

    public static Map<String, CloudApkInfo> getExceptionApps(HomeNewActivity activity) {
        return activity.exceptionApps;
    }

    public static void setExceptionScore(HomeNewActivity activity, int score) {
        activity.exceptionScore = score;
    }

    public static List<PackageInfo> getInstalledPackages(HomeNewActivity activity) {
        return activity.installedPackages;
    }

    public static void setInstalledPackages(HomeNewActivity activity, List<PackageInfo> packages) {
        activity.installedPackages = packages;
    }

    public static List<PackageInfo> getUserApps(HomeNewActivity activity) {
        return activity.userApps;
    }

    public static void setUserApps(HomeNewActivity activity, List<PackageInfo> apps) {
        activity.userApps = apps;
    }
}
