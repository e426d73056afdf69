/*
 * Lists the apps in entry 2 of HomeNewActivity's exception maps through ExcepAppAdapter, or shows
 * a note when that map is empty.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ijinshan.cloudsdk.CloudApkInfo;
import com.obmedor.yanji.R;
import com.obmedor.yanji.activity.HomeNewActivity;

import java.util.Map;

public class ExcepAppFragment extends Fragment {
    private ListView listView = null;
    private TextView noteView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.excep_app, container, false);
        listView = (ListView) view.findViewById(R.id.power_appLV);
        // Lets focusable child views inside rows take focus, not only the row itself.
        listView.setItemsCanFocus(true);
        noteView = (TextView) view.findViewById(R.id.no_excepapp_noteTV);

        Map<String, CloudApkInfo> adwareApps = HomeNewActivity.getExceptionMaps().get(2);

        // With an empty map no adapter is set, so only the note is visible.
        if (adwareApps.size() == 0) {
            noteView.setVisibility(View.VISIBLE);
            noteView.setText(getString(R.string.no_adapp_note));
        } else {
            ExcepAppAdapter adapter = new ExcepAppAdapter(getActivity(), adwareApps);
            listView.setAdapter(adapter);
        }
        return view;
    }

}
