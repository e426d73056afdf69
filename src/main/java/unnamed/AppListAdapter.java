/*
 * Joins several sources into one list, with each source's rows after those of the sources added
 * before it. A global position is turned into a source position by subtracting the counts of
 * earlier sources. Counts are read again on each call, so a source that grows shifts the rows
 * after it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** The rows of its sources, one after another. */
final class AppListAdapter extends BaseAdapter {
    private final ArrayList<RecommendSourceBase> sources = new ArrayList<RecommendSourceBase>();

    void addSource(AppRecommendSource source) {
        sources.add(source);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (RecommendSourceBase source : sources) count += source.getCount();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With counts 3 and 5, position 4 is past the first source and becomes position 1 of the
        // second. A position past every source gives null.
        for (RecommendSourceBase source : sources) {
            if (position < source.getCount()) return source.getItem(position);
            position -= source.getCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the global position, so it changes when an earlier source changes size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (RecommendSourceBase source : sources) {
            if (position < source.getCount()) return source.getView(position, convertView, parent);
            position -= source.getCount();
        }
        return null;
    }
}
