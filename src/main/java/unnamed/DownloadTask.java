package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ijinshan.kingmob.bean.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP download of url into the temp file, on its own thread. The listener hears, on the main
 * thread, the progress and then onFinish (only for a whole file) or onError; after cancel(), nothing,
 * and the task neither deletes nor creates anything at its temp path.
 */
public class DownloadTask implements Runnable {
    private final Context context;
    private final String url;
    private final File tempFile;
    private final File targetFile;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String label;
    private DownloadListener listener;
    private int type;
    private int flag;
    private int id;
    private String extra;
    private Object tag;
    /** The tag, when it is an app from the ad list. */
    public AppInfo appInfo;
    private volatile boolean cancelled;
    private int progress;

    public DownloadTask(Context context, String url, String tempPath, String targetPath) {
        this.context = context;
        this.url = url;
        this.tempFile = new File(tempPath);
        this.targetFile = new File(targetPath);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTag(Object tag) {
        this.tag = tag;
        appInfo = tag instanceof AppInfo ? (AppInfo) tag : null;
    }

    public Object getTag() {
        return tag;
    }

    public File getTempFile() {
        return tempFile;
    }

    public File getTargetFile() {
        return targetFile;
    }

    /** 0-100; -1 while the size is unknown. */
    public int getProgress() {
        return progress;
    }

    public void execute(Object... params) {
        new Thread(this, "download " + id).start();
    }

    /** Stops the download and drops its temp file, with no callback. */
    public synchronized void cancel() {
        cancelled = true;
        tempFile.delete();
    }

    /** The temp file's stream, or null once cancelled; locked with cancel(), which drops it. */
    private synchronized OutputStream open() throws IOException {
        return cancelled ? null : new FileOutputStream(tempFile);
    }

    @Override
    public void run() {
        long current = 0, total = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code / 100 != 2)
                throw new IOException("HTTP " + code + " for " + url);
            total = connection.getContentLength();
            byte[] buffer = new byte[8192];
            int lastPercent = -2;
            try (InputStream in = connection.getInputStream(); OutputStream out = open()) {
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    int percent = total > 0 ? (int) (current * 100 / total) : -1;
                    if (percent != lastPercent || total <= 0)
                        post(0, null, current, total);
                    lastPercent = percent;
                }
            }
            if (!cancelled && total >= 0 && current != total)
                throw new IOException("got " + current + " of " + total + " bytes from " + url);
            post(1, null, current, total);
        } catch (Exception e) {
            post(2, e, current, total);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /** Hands progress (0), finish (1) or error (2) to the listener on the main thread. */
    private void post(final int what, final Exception e, final long current, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || listener == null)
                    return;
                progress = total > 0 ? (int) (current * 100 / total) : -1;
                if (appInfo != null) {
                    appInfo.progress = Math.max(progress, 0);
                    appInfo.fileSize = total;
                }
                if (what == 0)
                    listener.onProgress(url, current, total);
                else if (what == 1)
                    listener.onFinish(url, true);
                else
                    listener.onError(url, e, current, total);
            }
        });
    }
}
