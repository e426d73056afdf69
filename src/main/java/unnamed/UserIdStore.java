package unnamed;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The user id sent with the ad list: the one UserIdFetcher stored in the system settings, or in
 * memory and the kingdid file. With none stored, the default id goes out while a fetcher asks the
 * id server.
 */
final class UserIdStore {
    static String userId;
    private static Thread fetcher;
    final Context context;
    /** Derived from the device id, in the server id's form (32 hex digits). */
    final String defaultUserId;

    UserIdStore(Context context) {
        this.context = context.getApplicationContext();
        this.defaultUserId = UrlHasher.hash(getDeviceId());
    }

    /** The device's ANDROID_ID, or "" without one. */
    String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    String getUserId() {
        String id = Settings.System.getString(context.getContentResolver(), "King_Msg_User_Id");
        if (TextUtils.isEmpty(id)) id = userId;
        if (TextUtils.isEmpty(id)) id = readFile();
        if (!TextUtils.isEmpty(id)) return id;
        synchronized (UserIdStore.class) {
            if (fetcher == null || !fetcher.isAlive()) {
                fetcher = new UserIdFetcher(this);
                fetcher.start();
            }
        }
        return defaultUserId;
    }

    private static String readFile() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File(
                    Environment.getExternalStorageDirectory(), "kingdid")));
            String id = reader.readLine();
            reader.close();
            return id;
        } catch (Exception e) {
            return null;
        }
    }
}
