// Stand-in for the ad SDK's click report: it logs each recorded ad click.
package unnamed;

import com.ijinshan.kingmob.bean.AppInfo;

public class AppStatusManager {
    private static final AppStatusManager instance = new AppStatusManager();

    public static AppStatusManager getInstance() {
        return instance;
    }

    public void recordClick(AppInfo info) {
        Logs.info("AppStatusManager", "click " + info.id + " " + info.packageName);
    }
}
