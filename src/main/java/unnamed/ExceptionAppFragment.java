/*
 * Fragment that lists the apps flagged as viruses by the last scan. It reads key 1 of
 * HomeNewActivity.getExceptionMaps(), where InstalledAppScanThread stores its virus map. It then
 * either shows a no-virus note or binds the entries through ExcepAppAdapter.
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
import com.ijinshan.cloudsdk.CloudApkInfo;

import java.util.Map;

public class ExceptionAppFragment extends Fragment {

	private ListView excepListView = null;
	private TextView textView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.excep_app, container, false);

		excepListView = (ListView) v.findViewById(R.id.power_appLV);
		excepListView.setItemsCanFocus(true);
		textView = (TextView) v.findViewById(R.id.no_excepapp_noteTV);

		Map<Integer, Map<String, CloudApkInfo>> allExceptionMap = HomeNewActivity
				.getExceptionMaps();
		// Precondition: a scan must have stored key 1 before this view is built, or get returns
		// null here.
		Map<String, CloudApkInfo> virusExceptionInfoMap = allExceptionMap
				.get(1);
		// An empty map leaves the list without an adapter and shows the note. A non-empty map
		// fills the list and leaves the note untouched.
		if (virusExceptionInfoMap.size() == 0) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(getString(R.string.no_virus_note));
		} else {
			ExcepAppAdapter excepadapter = new ExcepAppAdapter(getActivity(),
					virusExceptionInfoMap);
			excepListView.setAdapter(excepadapter);
		}

		return v;
	}
}
