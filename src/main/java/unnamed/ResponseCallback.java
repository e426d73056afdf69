package unnamed;

/**
 * Gets a request's parsed reply on the main thread; null means the request failed.
 */
public interface ResponseCallback {
    void onResponse(ResponseData data);
}
