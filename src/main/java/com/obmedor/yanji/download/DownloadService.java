/*
 * Downloads the app update from the Intent's EXTRA_URL into the "download" folder as update.apk,
 * with type 4097. The static running set holds each url started and not yet ended. The shared
 * watcher, registered in onCreate, ends a url when DownloadManager reports its finish or error,
 * and stopDownload ends one on cancel. When the set empties, the live instance in current stops
 * itself.
 */
package com.obmedor.yanji.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.obmedor.yanji.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.CacheDirs;
import unnamed.DownloadException;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.DownloadRequest;
import unnamed.DownloadTask;

/**
 * Downloads the app's update apk (the Intent's EXTRA_URL) through DownloadManager, with its
 * progress notification; the finished apk opens for install. Runs until its downloads end.
 */
public class DownloadService extends Service {
    /** The apk's URL (String). */
    public static final String EXTRA_URL = "url";
    /**
     * Static, so the static listener and stopDownload reach it with no service instance.
     */
    private static final Set<String> running = new HashSet<String>();
    /**
     * Set in onCreate and cleared in onDestroy; while null, ended only updates the set.
     */
    private static DownloadService current;
    /**
     * Progress is ignored, and both a finish and an error count as the download's end.
     */
    private static final DownloadListener watcher = new DownloadListener() {
        @Override
        public void onProgress(String url, long current, long total) {
        }

        @Override
        public void onFinish(String url, boolean success) {
            ended(url);
        }

        @Override
        public void onError(String url, Exception exception, long current, long total) {
            ended(url);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
        DownloadManager.getInstance(getApplicationContext()).addListener(watcher);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadRequest request = new DownloadRequest();
        // A null intent gives a null url instead of throwing here.
        request.url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        request.label = getString(R.string.update_download_label);
        request.name = "update";
        request.directory = CacheDirs.getDir(this, "download");
        request.fileName = "update.apk";
        // The same type that AppStatusMonitor.forAppType returns, which DownloadNotifier's
        // notifications cover.
        request.type = 4097;
        try {
            DownloadManager.getInstance(getApplicationContext()).start(request);
            // The url is added only when start returns without throwing, so a refused download is
            // never waited on.
            running.add(request.url);
        } catch (DownloadException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // If nothing is running, for example because the only start was refused, the service
        // stops. With startId, a start that arrived later keeps it alive.
        if (running.isEmpty())
            stopSelf(startId);
        // The system does not restart the service after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        current = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Cancels the download with this id, its temp file and its notification. */
    public static void stopDownload(Context context, int downloadId) {
        // Finds the url whose task has this id, then cancels and ends it. If no task matches,
        // nothing happens.
        for (Object entry : DownloadManager.tasksByUrl.entrySet()) {
            Map.Entry<String, DownloadTask> taskEntry = (Map.Entry<String, DownloadTask>) entry;
            if (taskEntry.getValue().getId() == downloadId) {
                DownloadManager.getInstance(context.getApplicationContext()).cancel(taskEntry.getKey());
                // The url is ended here as well. If the watcher also reports it, remove then
                // returns false, so nothing happens twice.
                ended(taskEntry.getKey());
                return;
            }
        }
    }

    private static void ended(String url) {
        // Stops only when this url was present and was the last one. For example, with {a, b},
        // ended(a) leaves {b}, and ended(b) stops the service. An unknown or repeated url does
        // nothing.
        if (running.remove(url) && running.isEmpty() && current != null)
            current.stopSelf();
    }
}
