/*
 * Checks the screens that list apps flagged by the scan. Each test fills the static category maps
 * that HomeNewActivity exposes, installs matching packages in the shadow package manager, then
 * builds a screen and reads app names out of its list adapters. The tabbed screen is driven
 * through its TabHost and ViewPager, and its current page is found through the fragment manager.
 * The single-category screens and the list screen with its one-click fix are read directly.
 * Because the maps are static, a @Before step empties them so that flags from one test do not
 * reach the next.
 */
package com.obmedor.yanji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ijinshan.cloudsdk.CloudApkInfo;
import com.obmedor.yanji.R;
import com.obmedor.yanji.YanjiTestRunner;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.ExcepAppHostActivity;
import unnamed.ExcepAppListActivity;
import unnamed.ExceptionAppActivity;

@RunWith(YanjiTestRunner.class)
public class ExcepAppTest {
    @Before
    public void noneFlagged() {
        // Clears each category map but keeps the maps themselves, because flag and the screens
        // look them up by key.
        for (Map<String, CloudApkInfo> category : HomeNewActivity.getExceptionMaps().values()) category.clear();
    }

    /** Flags an installed app under the given categories, as the scan does. */
    private static void flag(String pkg, String label, int... keys) {
        // The name is set as nonLocalizedLabel, so the screens can show it without a string
        // resource.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Each key must already have a map, or get returns null and put throws. An app put under
        // several keys appears in each of those categories.
        for (int key : keys) HomeNewActivity.getExceptionMaps().get(key).put(pkg, new CloudApkInfo());
    }

    private static String row(ListAdapter adapter, int position, int id) {
        // Inflates a fresh row view on each call, with no convertView or parent, and reads the
        // text of the child with the given id.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    /** The page of the pager's current item: the fragment that its adapter added under that item's tag. */
    private static View visiblePage(ExcepAppActivity activity, ViewPager pager) {
        // FragmentPagerAdapter adds each page fragment under the tag android:switcher:<pager
        // id>:<position>, so this finds the page now on screen. Its view is null until the
        // fragment is created.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView();
    }

    @Test
    public void categoryTabsKeepInStepWithThePagerAndBackCloses() {
        // Power Hog sits under keys 3 and 5 and Trojan under 1. Tab 0 then lists Power Hog, tab 1
        // has no flagged app and shows its note, and tab 2 lists Trojan alone.
        flag("com.example.power", "Power Hog", 3, 5);
        flag("com.example.virus", "Trojan", 1);
        ActivityController<ExcepAppActivity> screen = Robolectric.buildActivity(ExcepAppActivity.class).setup();
        ExcepAppActivity activity = screen.get();
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        ViewPager pager = activity.findViewById(R.id.pager);
        ListView list = visiblePage(activity, pager).findViewById(R.id.power_appLV);
        assertEquals("Power Hog", row(list.getAdapter(), 0, R.id.app_name));
        // Robolectric's TabHost takes no clicks on its tabs; a click ends in setCurrentTab.
        tabs.setCurrentTab(1);
        // Setting the tab must also move the pager, since this page is read through the pager's
        // current item.
        TextView note = visiblePage(activity, pager).findViewById(R.id.no_excepapp_noteTV);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals(activity.getString(R.string.no_adapp_note), note.getText().toString());
        pager.setCurrentItem(2);
        // Moving the pager the other way must select the matching tab.
        assertEquals(2, tabs.getCurrentTab());
        list = visiblePage(activity, pager).findViewById(R.id.power_appLV);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Trojan", row(list.getAdapter(), 0, R.id.app_name));
        // Turned, the screen stays the same, on the same tab.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame passes only if the controller keeps the same instance. The activity must
        // handle the change itself rather than be recreated, and it must keep both its tab and its
        // page.
        screen.configurationChange(turned);
        assertSame(activity, screen.get());
        assertEquals(2, tabs.getCurrentTab());
        list = visiblePage(activity, pager).findViewById(R.id.power_appLV);
        assertEquals("Trojan", row(list.getAdapter(), 0, R.id.app_name));
        // The back button finishes the screen.
        activity.findViewById(R.id.excep_app_backBT).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneCategoryScreensShowTheirCategoryInContainer1() {
        // Each app sits under exactly one key. The three screens, in the order of screens, must
        // each show only the app of their own key: 5, then 2, then 1.
        flag("com.example.power", "Power Hog", 5);
        flag("com.example.ads", "Ad Pusher", 2);
        flag("com.example.virus", "Trojan", 1);
        List<Class<? extends Activity>> screens = List.of(ExcepAppHostActivity.class, ExcepAppListActivity.class, ExceptionAppActivity.class);
        String[] shown = {"Power Hog", "Ad Pusher", "Trojan"};
        for (int i = 0; i < 3; i++) {
            Activity activity = Robolectric.buildActivity(screens.get(i)).setup().get();
            // The list is looked up inside the view with id 1, so each of these screens must place
            // its page in that container.
            ListView list = activity.findViewById(1).findViewById(R.id.power_appLV);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(shown[i], row(list.getAdapter(), 0, R.id.app_name));
        }
    }

    @Test
    public void exceptionListWithOneClickFix() {
        // Built before any app is flagged, so the empty-list note must be visible.
        ExcepAppNewActivity empty = Robolectric.buildActivity(ExcepAppNewActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_excepapp_note_newTV).getVisibility());
        flag("com.example.virus", "Trojan", 1, 5);
        flag("com.example.ads", "Ad Pusher", 2);
        ExcepAppNewActivity activity = Robolectric.buildActivity(ExcepAppNewActivity.class).setup().get();
        ViewGroup title = activity.findViewById(R.id.excep_title_layout);
        // The title layout holds the back control at child 0 and the title text at child 1.
        assertEquals(activity.getString(R.string.excep_app_title), ((TextView) title.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_excepapp_note_newTV).getVisibility());
        ListAdapter rows = ((ListView) activity.findViewById(R.id.excep_app_newLV)).getAdapter();
        // Trojan sits under two keys yet forms one row, so the list has one row per app, with
        // Trojan ahead of Ad Pusher.
        assertEquals(2, rows.getCount());
        assertEquals("Trojan", row(rows, 0, R.id.app_name));
        assertEquals("Ad Pusher", row(rows, 1, R.id.app_name));

        // Without the security app: asked to install it, yes opens its store page.
        activity.findViewById(R.id.info_oneclick_fixBT).performClick();
        // With no launcher activity for the security package, the fix asks first. Its positive
        // button then opens the package's store page through a market URI.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.ijinshan.duba",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With it: it opens.
        ComponentName main = new ComponentName("com.ijinshan.duba", "com.ijinshan.duba.Main");
        // Registering a MAIN/LAUNCHER activity for the package lets the fix resolve it, so the
        // same click now starts that activity directly.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        activity.findViewById(R.id.info_oneclick_fixBT).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        // The back control at child 0 of the title finishes the screen.
        title.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
