/*
 * Fragment that inflates the exception app list layout and fills it from entry 5 of
 * HomeNewActivity.getExceptionMaps(): an empty map shows a note, otherwise ExcepAppAdapter lists
 * its entries.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obmedor.yanji.R;
import com.obmedor.yanji.activity.HomeNewActivity;

import java.util.Map;

public class ExcepAppListFragment extends Fragment {
  private TextView emptyNoteView;
  private ListView appListView = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.excep_app, container, false);
    this.appListView = ((ListView) view.findViewById(R.id.power_appLV));
    // Lets focusable views inside rows take focus rather than only the row itself.
    this.appListView.setItemsCanFocus(true);
    this.emptyNoteView = ((TextView) view.findViewById(R.id.no_excepapp_noteTV));
    Map appMap = HomeNewActivity.getExceptionMaps().get(5);
    // The note view is made visible only here; with entries, its layout visibility is kept.
    if (appMap.size() == 0) {
      this.emptyNoteView.setVisibility(View.VISIBLE);
      this.emptyNoteView.setText(getString(R.string.no_fastpowerapp_note));
    } else {
      ExcepAppAdapter adapter = new ExcepAppAdapter(getActivity(), appMap);
      this.appListView.setAdapter(adapter);
    }
    return view;
  }
}
