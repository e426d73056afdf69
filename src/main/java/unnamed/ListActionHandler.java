/*
 * Turns a row tap into a call on the shared AppStatusMonitor, and keeps each AppInfo's status in
 * step with download events. The whole adapter is redrawn after each change. The LoadState is
 * shared with the list and holds off reentry while an action runs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ijinshan.kingmob.bean.AppInfo;

import java.io.File;

/**
 * The row button of an app list, by the app's status: download (140, 144), cancel (141), install
 * the downloaded apk (142), open the app (143); and the rows' status as downloads move.
 */
final class ListActionHandler implements AppActionHandler {
    private final Context context;
    private final LoadState loadState;
    private final BaseAdapter adapter;

    ListActionHandler(Context context, LoadState loadState, BaseAdapter adapter) {
        this.context = context;
        this.loadState = loadState;
        this.adapter = adapter;
    }

    @Override
    public void onActionClick(AppInfo info, ViewHolder holder, int downloadType) {
        // A tap that comes while another action is still running is dropped, not queued.
        if (loadState.busy) return;
        loadState.busy = true;
        AppStatusMonitor monitor = AppStatusMonitor.getInstance(context);
        try {
            File apk = monitor.apkFile(info);
            if (info.status == 140 || info.status == 144) monitor.start(info, downloadType);
            else if (info.status == 141) {
                monitor.cancel(info);
                monitor.updateStatus(info);
                adapter.notifyDataSetChanged();
            } else if (info.status == 142 && apk.exists()) FileUtils.openFile(apk, context);
            else if (info.status == 142 || info.status == 143) {
                // Reached for 143, and for 142 when the apk is gone; a package with no launch
                // intent does nothing.
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(info.packageName);
                if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (DownloadException e) {
            // The exception's message becomes the toast, and the status is then read back from the
            // monitor so the row shows the real state.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            monitor.updateStatus(info);
            adapter.notifyDataSetChanged();
        } finally {
            // Cleared in finally, so a thrown exception still frees the next tap.
            loadState.busy = false;
        }
    }

    @Override
    public void onAppInstalled(AppInfo info) {
        show(info, 143);
    }

    @Override
    public void updateState(ViewHolder holder, AppInfo info, int state) {
        if (state == 3002) {
            show(info, 141);
        } else if (state == 3001) {
            // Rows are recycled, so the bar only moves when the holder still shows this app's icon
            // url.
            if (holder != null && holder.url != null && holder.url.equals(info.iconUrl))
                holder.progressBar.setProgress(info.progress);
        } else {
            // Any other state is recomputed by the monitor rather than set here.
            AppStatusMonitor.getInstance(context).updateStatus(info);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadComplete(ViewHolder holder, AppInfo info) {
        show(info, 142);
    }

    @Override
    public void onDownloadError(ViewHolder holder, AppInfo info) {
        if (info != null) show(info, 140);
    }

    private void show(AppInfo info, int status) {
        // Sets the status directly and redraws every row; the monitor isn't consulted.
        info.status = status;
        adapter.notifyDataSetChanged();
    }
}
