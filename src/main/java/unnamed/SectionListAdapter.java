package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of sections, each a header row with its caption followed by the rows of its own adapter.
 * Add every section before the list is set on a ListView: the view type count must not change.
 */
public abstract class SectionListAdapter extends BaseAdapter {
    private final List<String> captions = new ArrayList<String>();
    private final List<Adapter> sections = new ArrayList<Adapter>();

    public void addSection(String caption, Adapter adapter) {
        captions.add(caption);
        sections.add(adapter);
        notifyDataSetChanged();
    }

    public void setCaption(int section, String caption) {
        captions.set(section, caption);
        notifyDataSetChanged();
    }

    protected abstract View getHeaderView(String caption, int index, View convertView, ViewGroup parent);

    /** The section of the row at position and the row within it, -1 for its header. */
    private int[] locate(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int count = sections.get(i).getCount();
            if (position <= count) return new int[] { i, position - 1 };
            position -= count + 1;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter adapter : sections) count += 1 + adapter.getCount();
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? captions.get(at[0]) : sections.get(at[0]).getItem(at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int count = 1;
        for (Adapter adapter : sections) count += adapter.getViewTypeCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] < 0) return 0;
        int type = 1;
        for (int i = 0; i < at[0]; i++) type += sections.get(i).getViewTypeCount();
        return type + sections.get(at[0]).getItemViewType(at[1]);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at[1] < 0) return getHeaderView(captions.get(at[0]), at[0], convertView, parent);
        return sections.get(at[0]).getView(at[1], convertView, parent);
    }
}
