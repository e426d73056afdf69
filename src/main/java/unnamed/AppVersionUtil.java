package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The installed app's own version, read from the package manager and kept until refreshed.
 */
public class AppVersionUtil {
    private static PackageInfo info;

    public static synchronized void refresh(Context context) {
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            info = null;
        }
    }

    public static synchronized int getVersionCode(Context context) {
        if (info == null) refresh(context);
        return info == null ? 0 : info.versionCode;
    }
}
