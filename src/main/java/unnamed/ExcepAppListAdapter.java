package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ijinshan.cloudsdk.CloudApkInfo;
import com.obmedor.yanji.R;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Every flagged app of every category once, with the categories it is in: 1 virus, 2 ad app,
 * 3, 5 and 6 power.
 */
public class ExcepAppListAdapter extends ExcepAppAdapter {
    private static final int[] CATEGORY_NAMES = {0, R.string.virus_app, R.string.ad_app,
            R.string.fast_power_app, 0, R.string.fast_power_app, R.string.fast_power_app};
    private final Map<String, Set<String>> reasons = new LinkedHashMap<String, Set<String>>();

    public ExcepAppListAdapter(Context context, Map<Integer, Map<String, CloudApkInfo>> categories) {
        super(context, null);
        for (Map.Entry<Integer, Map<String, CloudApkInfo>> category : new TreeMap<Integer, Map<String, CloudApkInfo>>(categories).entrySet()) {
            int key = category.getKey();
            if (category.getValue() == null) continue;
            for (String packageName : category.getValue().keySet()) {
                if (!reasons.containsKey(packageName)) reasons.put(packageName, new LinkedHashSet<String>());
                if (key > 0 && key < CATEGORY_NAMES.length && CATEGORY_NAMES[key] != 0) {
                    reasons.get(packageName).add(context.getString(CATEGORY_NAMES[key]));
                }
            }
        }
        packages.addAll(reasons.keySet());
    }

    @Override
    String getReason(int position) {
        Set<String> names = reasons.get(getItem(position));
        return names.isEmpty() ? null : TextUtils.join(", ", names);
    }
}
