/*
 * A process-wide singleton on the application context, whose constructor registers it for
 * DownloadManager events and PACKAGE_ADDED broadcasts. updateStatus sets an AppInfo's status from
 * DownloadManager.tasksByUrl, the installed PackageInfo and the apk in the "download" folder.
 * start and cancel go through DownloadManager and then tell the listeners. Manager callbacks are
 * passed on only for tasks that carry an appInfo. The static helpers read the instance, so
 * isInstalled answers false until getInstance has run.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.ijinshan.kingmob.bean.AppInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The recommended apps' state: gives each app its status (140 to 144) from the running downloads,
 * the installed packages and the downloaded apks; starts and cancels their downloads; and tells
 * its listeners about downloads (from DownloadManager) and installs (PACKAGE_ADDED).
 */
final class AppStatusMonitor implements DownloadListener {
    /**
     * Set once by getInstance and never cleared.
     */
    private static AppStatusMonitor instance;
    private final Context context;
    /**
     * Listeners in the order they were added, each at most once.
     */
    private final ArrayList<AppStatusListener> listeners = new ArrayList<AppStatusListener>();

    private AppStatusMonitor(Context context) {
        this.context = context;
        DownloadManager.getInstance(context).addListener(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The data is a package: Uri, so its scheme-specific part is the installed package
                // name.
                for (AppStatusListener listener : listeners)
                    listener.onPackageInstalled(intent.getData().getSchemeSpecificPart());
            }
        }, filter);
    }

    /** One per application. */
    static synchronized AppStatusMonitor getInstance(Context context) {
        // Synchronized, so the first caller creates the only instance. The application context
        // keeps the singleton from holding on to an Activity.
        if (instance == null) instance = new AppStatusMonitor(context.getApplicationContext());
        return instance;
    }

    void addListener(AppStatusListener listener) {
        // Adding the same listener twice does nothing.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    void removeListener(AppStatusListener listener) {
        listeners.remove(listener);
    }

    /** The DownloadManager type of a list's downloads: all show a status-bar notification. */
    static int forAppType(int appType) {
        // Every appType gets the same type.
        return 4097;
    }

    static boolean isInstalled(String packageName) {
        return packageInfo(packageName) != null;
    }

    /**
     * Any failure gives null: a missing package, a null name, or a null instance before
     * getInstance, whose NullPointerException the catch also takes.
     */
    private static PackageInfo packageInfo(String packageName) {
        try {
            return instance.context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** 141 downloading, 143 installed, 142 apk downloaded, 144 an older version installed, else 140. */
    void updateStatus(AppInfo info) {
        PackageInfo installed = packageInfo(info.packageName);
        // The order decides. A running download wins over everything, then an install at least as
        // new as the ad's vc, then a downloaded apk. For example, installed vc 4 against ad vc 5
        // gives 142 if the apk exists, or 144 if it does not.
        if (DownloadManager.tasksByUrl.containsKey(info.downloadUrl)) info.status = 141;
        else if (installed != null && installed.versionCode >= info.versionCode) info.status = 143;
        else if (apkFile(info).exists()) info.status = 142;
        else info.status = installed != null ? 144 : 140;
    }

    File apkFile(AppInfo info) {
        // The same folder and package-named file that start gives the download, so a finished apk
        // is found here.
        return new File(CacheDirs.getDir(context, "download"), info.packageName + ".apk");
    }

    void start(AppInfo info, int type) throws DownloadException {
        DownloadRequest request = new DownloadRequest();
        request.url = info.downloadUrl;
        request.label = info.title;
        request.name = info.id;
        request.directory = CacheDirs.getDir(context, "download");
        request.fileName = info.packageName + ".apk";
        request.type = type;
        request.tag = info;
        // If start throws DownloadException, the listeners are not told.
        DownloadManager.getInstance(context).start(request);
        DownloadTask task = (DownloadTask) DownloadManager.tasksByUrl.get(info.downloadUrl);
        for (AppStatusListener listener : listeners) listener.onDownloadStarted(task);
    }

    void cancel(AppInfo info) {
        // The task is read before cancel. Listeners hear only when a task existed, with the
        // manager's answer as success.
        DownloadTask task = (DownloadTask) DownloadManager.tasksByUrl.get(info.downloadUrl);
        boolean cancelled = DownloadManager.getInstance(context).cancel(info.downloadUrl);
        if (task != null)
            for (AppStatusListener listener : listeners) listener.onDownloadStateChanged(task, cancelled);
    }

    /** The app download of url, or null for another download. */
    private static DownloadTask task(String url) {
        DownloadTask task = (DownloadTask) DownloadManager.tasksByUrl.get(url);
        // Downloads whose task has no appInfo are not passed on.
        return task == null || task.appInfo == null ? null : task;
    }

    @Override
    public void onProgress(String url, long current, long total) {
        DownloadTask task = task(url);
        if (task != null) for (AppStatusListener listener : listeners) listener.onDownloadUpdated(task);
    }

    @Override
    public void onFinish(String url, boolean success) {
        // Listeners hear onDownloadFinished whatever the success flag is.
        DownloadTask task = task(url);
        if (task != null) for (AppStatusListener listener : listeners) listener.onDownloadFinished(task);
    }

    @Override
    public void onError(String url, Exception e, long current, long total) {
        DownloadTask task = task(url);
        if (task != null) for (AppStatusListener listener : listeners) listener.onDownloadFailed(task);
    }
}
