/*
 * Reads the active network from ConnectivityManager to report whether it is connected and what
 * kind it is.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    private static NetworkInfo active(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or there is no active network; both callers treat
        // null as offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** "wifi", the mobile subtype's name, or "" with no network. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) return "";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        String subtype = info.getSubtypeName();
        // A mobile subtype such as "LTE" becomes "lte"; a missing or empty name falls back to
        // "mobile".
        return subtype == null || subtype.isEmpty() ? "mobile" : subtype.toLowerCase();
    }
}
