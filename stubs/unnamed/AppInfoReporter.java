// Stand-in for the ad SDK's event report: it only logs the app and its status.
package unnamed;

import com.ijinshan.kingmob.bean.AppInfo;

public class AppInfoReporter {
    private static final AppInfoReporter instance = new AppInfoReporter();

    public static AppInfoReporter getInstance() {
        return instance;
    }

    public void report(AppInfo info, boolean now) {
        Logs.debug("AppInfoReporter", "app " + info.id + " status " + info.status);
    }
}
