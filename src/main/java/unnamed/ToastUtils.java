/*
 * Small static helpers: a toast whose length is picked from milliseconds, string preferences read
 * and written through Preferences.of, and hiding the soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, int resId, int durationMs) {
        // Only two lengths exist, so 2000 gives LENGTH_SHORT and 2001 or more gives LENGTH_LONG.
        Toast.makeText(context, resId, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static String getStringPref(Context context, String key, String def) {
        return Preferences.of(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        Preferences.of(context).edit().putString(key, value).apply();
    }

    public static void hideKeyboard(Context context, View focus) {
        // With no focused view there is no window token to pass, so nothing is done.
        if (focus == null) return;
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
