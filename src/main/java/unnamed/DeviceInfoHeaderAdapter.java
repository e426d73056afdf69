/*
 * Supplies section header views for DeviceInfoActivity's list. Each header is a TextView showing
 * the header string.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmedor.yanji.R;
import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceInfoHeaderAdapter extends SectionListAdapter {

    final DeviceInfoActivity activity;

    public DeviceInfoHeaderAdapter(DeviceInfoActivity owner) {
        this.activity = owner;
    }

    @Override
    protected View getHeaderView(String header, int position, View convertView, ViewGroup parent) {
        // A recycled view is reused when one is given. Otherwise list_header is inflated without a
        // parent, and its root must be a TextView for the cast.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) DeviceInfoActivity.getInflater(activity).inflate(R.layout.list_header, null);
        }
        view.setText(header);
        return view;
    }

}
