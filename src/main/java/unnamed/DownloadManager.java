/*
 * Runs downloads through one shared manager: start validates a request, builds a DownloadTask that
 * writes to a temp file, registers it under its URL and receives that task's progress, finish and
 * error callbacks as its listener. Those callbacks are forwarded to listeners, then drive
 * notifications for type 4097 tasks, the final rename and file opening, or failure feedback. The
 * static tasksByUrl map is the shared state: a URL stays in it from a successful start until
 * finish, error, cancel or cancelAll removes it, and start rejects any URL still in it.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ijinshan.kingmob.bean.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DownloadManager implements DownloadListener {
  private static DownloadManager instance;
  private Context context;
  private DownloadListener progressListener;
  private ArrayList listeners;
  /**
   * Running tasks keyed by URL; startDownload also uses it as its duplicate check.
   */
  public static Map tasksByUrl = new HashMap();
  /**
   * Maps each started request's name to its task id; this class only adds entries.
   */
  public static Map taskIdsByName = new HashMap();
  /**
   * Incremented before each use, so the first task gets id 11, the next 12.
   */
  public static int nextTaskId = 10;

  private DownloadManager(Context context) {
    this.context = context;
    this.listeners = new ArrayList();
  }

  /**
   * Synchronized lazy creation; the context from the first call is kept for every later caller.
   */
  public static synchronized DownloadManager getInstance(Context context) {
    if (instance == null)
      instance = new DownloadManager(context);
    return instance;
  }

  public synchronized void start(DownloadRequest request) throws DownloadException {
    startDownload(request.url, request.label, request.name,
        request.directory, request.fileName, request.extra,
        request.type, request.flag, request.tag);
  }

  /**
   * A non-null tag must be an AppInfo. Each rejection records a status code on the tag, reports
   * it, then throws DownloadException with a localized message. Checks run in order: required
   * parameters, network URL, duplicate URL, network available, SD card present, external storage
   * mounted and writable.
   */
  private synchronized void startDownload(String url, String label,
      String name, String directory, String fileName, String extra,
      int type, int flag, Object tag) throws DownloadException {
    if ((TextUtils.isEmpty(url)) || (TextUtils.isEmpty(name))
        || (TextUtils.isEmpty(fileName))) {
      if (tag != null) {
        ((AppInfo) tag).status = 41;
        AppInfoReporter.getInstance().report((AppInfo) tag, true);
      }
      throw new DownloadException(ResourceStrings.getString(this.context, "kmob_down_no_params"));
    }
    if (!URLUtil.isNetworkUrl(url)) {
      if (tag != null) {
        ((AppInfo) tag).status = 46;
        AppInfoReporter.getInstance().report((AppInfo) tag, true);
      }
      throw new DownloadException(ResourceStrings.getString(this.context, "kmob_down_url_illegal"));
    }
    // A duplicate URL is still rejected, but first the running task takes the new type; if it was
    // type 4097, its notification is dismissed before the switch.
    if (this.tasksByUrl.keySet().contains(url)) {
      DownloadTask existingTask = (DownloadTask) this.tasksByUrl.get(url);
      if ((existingTask != null) && (type != existingTask.getType())) {
        if (existingTask.getType() == 4097)
          DownloadNotifier.dismiss(existingTask, this.context);
        existingTask.setType(type);
      }
      if (tag != null) {
        ((AppInfo) tag).status = 42;
        AppInfoReporter.getInstance().report((AppInfo) tag, true);
      }
      throw new DownloadException(ResourceStrings.getString(this.context, "kmob_down_duplicate"));
    }
    File dir = new File(directory);
    if (dir.exists()) {
      // a plain file in the way of the download directory is replaced by the directory
      if (dir.isFile() && dir.delete())
        dir.mkdirs();
    } else {
      dir.mkdirs();
    }
    // With directory /sdcard/d, name app and fileName app.apk, data goes to /sdcard/d/app.tmp and
    // onFinish renames it to /sdcard/d/app.apk.
    String tempPath = directory + File.separator + name + ".tmp";
    String targetPath = directory + File.separator + fileName;
    // The task is built and numbered before the environment checks but executed only if all pass;
    // nextTaskId advances even when a later check throws.
    DownloadTask task = new DownloadTask(this.context, url, tempPath, targetPath);
    task.setLabel(label);
    task.setListener(this);
    task.setType(type);
    task.setFlag(flag);
    nextTaskId += 1;
    task.setId(nextTaskId);
    if (!TextUtils.isEmpty(extra))
      task.setExtra(extra);
    if (tag != null)
      task.setTag(tag);
    if (!CacheDirs.isNetworkAvailable(this.context)) {
      if (tag != null) {
        ((AppInfo) tag).status = 40;
        AppInfoReporter.getInstance().report((AppInfo) tag, true);
      }
      throw new DownloadException(ResourceStrings.getString(this.context, "kmob_net_bad"));
    }
    if (!CacheDirs.isSdCardPresent()) {
      if (tag != null) {
        ((AppInfo) tag).status = 43;
        AppInfoReporter.getInstance().report((AppInfo) tag, true);
      }
      throw new DownloadException(ResourceStrings.getString(this.context, "kmob_down_sd_not_exist"));
    }
    if (!("mounted".equals(Environment.getExternalStorageState()))
        || !(Environment.getExternalStorageDirectory().canWrite())) {
      if (tag != null) {
        ((AppInfo) tag).status = 44;
        AppInfoReporter.getInstance().report((AppInfo) tag, true);
      }
      throw new DownloadException(ResourceStrings.getString(this.context,
          "kmob_down_sd_not_write"));
    }
    // Type 4097 tasks show a progress notification from the start; other types run without one.
    switch (type) {
    case 4097:
      DownloadNotifier.showProgress(task, this.context);
      break;
    default:
      break;
    }
    // Removing an older file at the target path leaves only this download's result there after the
    // rename.
    File targetFile = new File(targetPath);
    if (targetFile.exists())
      targetFile.delete();
    // The URL and name are recorded only once the task is running, so rejected requests leave both
    // maps unchanged.
    task.execute();
    this.tasksByUrl.put(url, task);
    this.taskIdsByName.put(name, nextTaskId);
  }

  /**
   * Stops the task and drops its notification if it has one; returns true only when a task was
   * registered under the URL.
   */
  public final boolean cancel(String url) {
    DownloadTask task = (DownloadTask) this.tasksByUrl.get(url);
    if (task != null) {
      task.cancel();
      switch (task.getType()) {
      case 4097:
        DownloadNotifier.dismiss(task, this.context);
        break;
      default:
        break;
      }
    }
    return this.tasksByUrl.remove(url) != null;
  }

  @Override
  public final void onProgress(String url, long current, long total) {
    DownloadTask task = (DownloadTask) this.tasksByUrl.get(url);
    if (task == null)
      return;
    switch (task.getType()) {
    case 4097:
      DownloadNotifier.showProgress(task, this.context);
      break;
    default:
      break;
    }
    if (this.progressListener != null)
      this.progressListener.onProgress(url, current, total);
    if (this.listeners != null) {
      int i = this.listeners.size();
      if (i > 0)
        for (int j = i - 1; j >= 0; j--) {
          DownloadListener listener = (DownloadListener) this.listeners.get(j);
          if (listener != null)
            listener.onProgress(url, current, total);
        }
    }
  }

  @Override
  public final void onFinish(String url, boolean success) {
    DownloadTask task = (DownloadTask) this.tasksByUrl.get(url);
    if (task != null)
      task.getTempFile().renameTo(task.getTargetFile());
    if (this.progressListener != null)
      this.progressListener.onFinish(url, success);
    if (this.listeners != null) {
      int i = this.listeners.size();
      if (i > 0)
        for (int k = i - 1; k >= 0; k--) {
          DownloadListener listener = (DownloadListener) this.listeners.get(k);
          if (listener != null)
            listener.onFinish(url, success);
        }
    }
    if (task == null)
      return;
    this.tasksByUrl.remove(url);
    File targetFile = task.getTargetFile();
    switch (task.getType()) {
    case 4097:
      DownloadNotifier.dismiss(task, this.context);
      DownloadNotifier.showCompleted(this.context, targetFile, task.getLabel(),
          task.getTag());
      break;
    case 4099:
      return;
    default:
      break;
    }
    FileUtils.openFile(targetFile, this.context);
  }

  @Override
  public final void onError(String url, Exception exception, long current,
      long total) {
    if (this.progressListener != null)
      this.progressListener.onError(url, exception, current, total);
    if (this.listeners != null) {
      int i = this.listeners.size();
      if (i > 0)
        for (int j = i - 1; j >= 0; j--) {
          DownloadListener listener = (DownloadListener) this.listeners.get(j);
          if (listener != null)
            listener.onError(url, exception, current, total);
        }
    }
    DownloadTask task = (DownloadTask) this.tasksByUrl.get(url);
    if (task != null) {
      cancel(url);
      switch (task.getType()) {
      case 4097:
        DownloadNotifier.showFailed(task, this.context);
        break;
      case 4099:
        break;
      default:
        Toast.makeText(this.context, ResourceStrings.getString(this.context, "kmob_down_err"), Toast.LENGTH_SHORT).show();
        break;
      }
    }
  }

  /**
   * Cancels every running task and dismisses type 4097 notifications; the map is emptied once
   * after the loop, since removing entries while iterating its key set would break the iteration.
   */
  public final void cancelAll() {
    for (String url : (Set<String>) this.tasksByUrl.keySet()) {
      DownloadTask task = (DownloadTask) this.tasksByUrl.get(url);
      ((DownloadTask) this.tasksByUrl.get(url)).cancel();
      switch (task.getType()) {
      case 4097:
        DownloadNotifier.dismiss(task, this.context);
        break;
      default:
        break;
      }
    }
    this.tasksByUrl.clear();
  }

  /**
   * Returns false for null or an already added listener, so each listener is notified at most once
   * per event.
   */
  public final boolean addListener(DownloadListener listener) {
    if ((listener == null) || (this.listeners.contains(listener)))
      return false;
    return this.listeners.add(listener);
  }
}
