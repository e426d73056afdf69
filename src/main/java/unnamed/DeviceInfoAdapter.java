/*
 * Lists one row per label, with the value at the same index beside it. A label without a value
 * shows empty text. setValues replaces the whole array and redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmedor.yanji.R;

/**
 * One section of the device info list: a row per label with its value (empty while unknown).
 */
public class DeviceInfoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] labels;
    /**
     * Starts empty, so the labels show before any data arrives.
     */
    private String[] values = new String[0];

    public DeviceInfoAdapter(Context context, String[] labels) {
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
    }

    public void setValues(String[] values) {
        // The array is kept as given and must not be null, since getItem reads its length.
        this.values = values;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count follows labels only. With 5 labels and 3 values, rows 3 and 4 are blank,
        // and any extra values are never shown.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return position < values.length ? values[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row shares one layout, so any recycled view can be reused.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.device_info_item, parent, false);
        Object value = getItem(position);
        ((TextView) view.findViewById(R.id.item_label)).setText(labels[position]);
        ((TextView) view.findViewById(R.id.item_value)).setText(value == null ? "" : value.toString());
        return view;
    }
}
