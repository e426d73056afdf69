package unnamed;

/** Hears from AppStatusMonitor about installs and the app downloads, on the main thread. */
interface AppStatusListener {
    void onPackageInstalled(String packageName);

    /** A download was cancelled; success tells whether it was running. */
    void onDownloadStateChanged(DownloadTask task, boolean success);

    void onDownloadStarted(DownloadTask task);

    void onDownloadUpdated(DownloadTask task);

    void onDownloadFinished(DownloadTask task);

    void onDownloadFailed(DownloadTask task);
}
