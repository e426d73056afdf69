/*
 * Merges several categories of flagged apps into one row list, walking the categories by ascending
 * integer key.
 */
package unnamed;

import android.content.Context;

import com.ijinshan.cloudsdk.CloudApkInfo;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Every flagged app of every category once, in the order of the categories.
 */
public class ExcepAppListAdapter extends ExcepAppAdapter {

    public ExcepAppListAdapter(Context context, Map<Integer, Map<String, CloudApkInfo>> categories) {
        super(context, null);
        // LinkedHashSet keeps a package at its first position when it appears in several
        // categories and drops later copies; null categories are skipped.
        Set<String> all = new LinkedHashSet<String>();
        for (Map<String, CloudApkInfo> category : new TreeMap<Integer, Map<String, CloudApkInfo>>(categories).values()) {
            if (category != null) all.addAll(category.keySet());
        }
        packages.addAll(all);
    }
}
