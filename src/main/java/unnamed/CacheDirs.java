package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders and the checks a download needs before it starts.
 */
public class CacheDirs {
    /** The folder sub on external storage (internal while none is mounted), created; never null. */
    public static String getDir(Context context, String sub) {
        File dir = context.getExternalFilesDir(sub);
        if (dir == null)
            dir = new File(context.getFilesDir(), sub);
        dir.mkdirs();
        return dir.getPath();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isConnected(context);
    }

    /** A card is in, mounted or not. */
    public static boolean isSdCardPresent() {
        String state = Environment.getExternalStorageState();
        return !Environment.MEDIA_REMOVED.equals(state) && !Environment.MEDIA_BAD_REMOVAL.equals(state)
                && !Environment.MEDIA_UNKNOWN.equals(state);
    }
}
