/*
 * Opens one private SharedPreferences file; getString returns "" rather than null for a missing
 * key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one settings store.
 */
public class Preferences {
    static SharedPreferences of(Context context) {
        return context.getSharedPreferences("yanji", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return of(context).getString(key, "");
    }
}
