/*
 * Builds status-bar notifications on one low-importance channel. The progress and failure
 * notifications share the task's id, so a failure replaces the progress notice and dismiss clears
 * either one. A completed file is posted under its path's hash instead. Each tap action is a
 * PendingIntent whose request code is that notification's id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obmedor.yanji.activity.StopDownLoadActivity;

import java.io.File;

/**
 * The status-bar notifications of type-4097 downloads, each under its task's id: the progress
 * (a tap opens StopDownLoadActivity for that download), the failure, and the finished file (a tap
 * opens it).
 */
public class DownloadNotifier {
    private static final String CHANNEL = "downloads";

    private static Notification.Builder builder(Context context, int icon, String title, String text) {
        NotificationManager manager = manager(context);
        Notification.Builder builder;
        // Android 8 and later need a channel. Creating one that already exists again, as every
        // call here does, leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    ResourceStrings.getString(context, "kmob_down_channel"), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(icon).setContentTitle(title).setContentText(text);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static PendingIntent activity(Context context, int id, Intent intent) {
        // Using the id as request code gives each notification its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras. FLAG_IMMUTABLE is added only from Android 6.
        return PendingIntent.getActivity(context, id, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
    }

    public static void showProgress(DownloadTask task, Context context) {
        // A negative progress means the size is unknown, so the bar is indeterminate and no
        // percent shows. For example, 42 shows " 42%" and a 42/100 bar, while -1 shows an
        // indeterminate bar at 0. A progress of 0 also shows no percent.
        int progress = task.getProgress();
        Intent stop = new Intent(context, StopDownLoadActivity.class)
                .putExtra(StopDownLoadActivity.EXTRA_DOWNLOAD_ID, task.getId());
        // Ongoing keeps the user from swiping it away, and alert-once keeps repeated updates
        // quiet.
        Notification notification = builder(context, android.R.drawable.stat_sys_download, task.getLabel(),
                ResourceStrings.getString(context, "kmob_down_progress") + (progress > 0 ? " " + progress + "%" : ""))
                .setProgress(100, Math.max(progress, 0), progress < 0).setOngoing(true).setOnlyAlertOnce(true)
                .setContentIntent(activity(context, task.getId(), stop)).build();
        manager(context).notify(task.getId(), notification);
    }

    public static void dismiss(DownloadTask task, Context context) {
        manager(context).cancel(task.getId());
    }

    public static void showCompleted(Context context, File target, String label, Object tag) {
        // The same file finished again replaces its earlier notification.
        int id = target.getAbsolutePath().hashCode();
        // The read grant lets the opening app read the file through DownloadFileProvider's content
        // Uri.
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(FileUtils.getUri(target), FileUtils.getMimeType(target))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        manager(context).notify(id, builder(context, android.R.drawable.stat_sys_download_done, label,
                ResourceStrings.getString(context, "kmob_down_complete")).setAutoCancel(true)
                .setContentIntent(activity(context, id, open)).build());
    }

    public static void showFailed(DownloadTask task, Context context) {
        // It closes when tapped but has no tap action.
        manager(context).notify(task.getId(), builder(context, android.R.drawable.stat_notify_error, task.getLabel(),
                ResourceStrings.getString(context, "kmob_down_failed")).setAutoCancel(true).build());
    }
}
