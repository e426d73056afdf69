/*
 * Looks up the app's own resources by name and type through getIdentifier in the context's package
 * name, so every typed getter differs only in the type string it passes.
 */
package unnamed;

import android.content.Context;

/**
 * The app's resources looked up by name; 0 for a missing name.
 */
public class ResourceStrings {
    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return id(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }

    /**
     * A missing name gives id 0, and getString then throws Resources.NotFoundException instead of
     * returning null.
     */
    public static String getString(Context context, String name) {
        return context.getString(id(context, name, "string"));
    }
}
