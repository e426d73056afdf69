package com.obmedor.yanji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the backend stand-in and the app's launcher activity under Robolectric, then
 * each activity that the shown one starts, and prints the visible views of each.
 * Run with: mvn -q test -Dtest=Launch   (surefire's default includes do not match this name,
 * so a plain "mvn test" leaves it out).
 */
@RunWith(YanjiTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, PackageManager.MATCH_ALL);
        if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest of " + pkg);
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        main.setClassName(pkg, name);

        BackendServer.start();
        Activity activity = show(cls, main);
        // The host's part: time passes, the main looper runs, and each activity that the shown
        // one starts is started in turn; it ends once nothing new starts for 10 s.
        for (int quiet = 0; quiet < 100; quiet++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) continue;
            activity = show(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            quiet = 0;
        }
        if (!activity.isFinishing()) {
            System.out.println("=== " + activity.getClass().getName() + " now");
            dump(activity.getWindow().getDecorView(), 0, activity.getResources());
        }
        System.out.println("=== end");
    }

    private static Activity show(Class<? extends Activity> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== started " + cls.getName() + " (title: " + activity.getTitle() + ")");
        dump(activity.getWindow().getDecorView(), 0, activity.getResources());
        return activity;
    }

    private static void dump(View v, int depth, Resources res) {
        if (!v.isShown()) return;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(res.getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, res);
        }
    }
}
