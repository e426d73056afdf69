package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * One-time work at start: gives the install its id ("nid", which feedback sends) once.
 */
public class StartupManager {
    private static StartupManager instance;

    public static synchronized StartupManager getInstance() {
        if (instance == null) instance = new StartupManager();
        return instance;
    }

    public synchronized void init(Context context) {
        if (TextUtils.isEmpty(Preferences.getString(context, "nid"))) {
            ToastUtils.putString(context, "nid", UUID.randomUUID().toString().replace("-", ""));
        }
    }
}
