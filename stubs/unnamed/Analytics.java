// Stand-in for the analytics service: it only logs the page or event name.
package unnamed;

import android.content.Context;

public class Analytics {
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance(Context context) {
        return instance;
    }

    public void trackPage(String page) {
        Logs.debug("Analytics", "page " + page);
    }

    public void trackEvent(String event) {
        Logs.debug("Analytics", "event " + event);
    }
}
