package unnamed;

/**
 * Hears one download's progress and its end: onFinish for a whole file, onError otherwise.
 */
public interface DownloadListener {
    void onProgress(String url, long current, long total);

    void onFinish(String url, boolean success);

    void onError(String url, Exception exception, long current, long total);
}
