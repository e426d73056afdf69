/*
 * Shows one row per package name, taken from the map's keys in the map's iteration order. Each row
 * gets the installed app's label and icon from the package manager. The item is the package name
 * and the id is the position itself.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ijinshan.cloudsdk.CloudApkInfo;
import com.obmedor.yanji.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of flagged apps, one per package name: the app's icon and label.
 */
public class ExcepAppAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Package-private so a subclass can pass null to super and fill the list itself.
     */
    final List<String> packages = new ArrayList<String>();

    public ExcepAppAdapter(Context context, Map<String, CloudApkInfo> apps) {
        this.context = context;
        if (apps != null) packages.addAll(apps.keySet());
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public String getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled row is reused when the list passes one; only a missing row is inflated.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.excep_app_item, parent, false);
        String packageName = getItem(position);
        PackageManager pm = context.getPackageManager();
        ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
        TextView name = (TextView) view.findViewById(R.id.app_name);
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            name.setText(pm.getApplicationLabel(info));
            icon.setImageDrawable(pm.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            name.setText(packageName);
            icon.setImageDrawable(pm.getDefaultActivityIcon());
        }
        return view;
    }
}
