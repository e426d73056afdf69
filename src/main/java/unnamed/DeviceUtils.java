package unnamed;

import android.content.Context;

final class DeviceUtils {
    /** The uid of the ad list: the stored user id, see UserIdStore. */
    static String getDeviceId(Context context) {
        return new UserIdStore(context).getUserId();
    }
}
