/*
 * Adapter that shows a list of maps as rows built from the info_item layout. Each row's title and
 * content text come from the map's TITLE and CONTENT entries, and item ids are just positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmedor.yanji.R;

import java.util.List;
import java.util.Map;

public class InfoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Each element must be a Map holding non-null TITLE and CONTENT values, or getView throws.
     */
    private List items;

    public InfoListAdapter(InfoFragment infofragment, Context context,List items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused, and a new one is inflated only when convertView is null.
        if (view == null) {
        	view = inflater.inflate(R.layout.info_item, null);
        }
        if (convertView == null){
        	view = inflater.inflate(R.layout.info_item, null);
        }
        TextView titleView = (TextView) view.findViewById(R.id.info_title);
        TextView contentView = (TextView) view.findViewById(R.id.info_content);
        // Both texts are set on every call, so a reused row shows the current item and not its old
        // one.
        titleView.setText(((Map) items.get(position)).get("TITLE").toString());
        contentView.setText(((Map) items.get(position)).get("CONTENT").toString());

        return view;
    }

}
