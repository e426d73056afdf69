package unnamed;

/** Time limits of the ad list and id requests. */
final class RequestSettings {
    private static final RequestSettings DEFAULTS = new RequestSettings(10000, 20000);
    final int connectTimeout;
    final int readTimeout;

    private RequestSettings(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    static RequestSettings get() {
        return DEFAULTS;
    }
}
