package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** A run of rows in an AppListAdapter, positions counted from the source's first row. */
interface RecommendSourceBase {
    int getCount();

    Object getItem(int position);

    View getView(int position, View convertView, ViewGroup parent);
}
