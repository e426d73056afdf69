/*
 * Static, process-wide values. load() records the display size and launches GLInfoActivity while
 * vendor or renderer is still null. The setters fill the GL fields, and the getters return null
 * until then.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.obmedor.yanji.GLInfoActivity;

/**
 * What the GL probe found, and the screen's resolution. Written on the GL thread, read elsewhere.
 */
public class GlInfoHolder {
    /**
     * Volatile, so a value written on one thread is seen by readers on others without locking.
     */
    private static volatile String vendor;
    private static volatile String renderer;
    private static volatile String version;
    private static volatile boolean supportsGles2;
    private static volatile String resolution;

    /** Notes the resolution and, while the GL fields are unknown, starts the probe. */
    public static void load(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        if (isMissing()) {
            Intent intent = new Intent(context, GLInfoActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // the platform throws.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isMissing() {
        // Version and the GLES2 flag are not checked, so a probe that set only vendor and renderer
        // counts as complete.
        return vendor == null || renderer == null;
    }

    public static void setVendor(String value) {
        vendor = value;
    }

    public static void setRenderer(String value) {
        renderer = value;
    }

    public static void setVersion(String value) {
        version = value;
    }

    public static void setSupportsGles2(boolean value) {
        supportsGles2 = value;
    }

    public static String getVendor() {
        return vendor;
    }

    public static String getRenderer() {
        return renderer;
    }

    public static String getVersion() {
        return version;
    }

    public static String getResolution() {
        return resolution;
    }
}
