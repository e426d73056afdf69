/*
 * Activity that hosts ExceptionAppFragment in the container with id 1, adding the fragment only
 * when the fragment manager has none there yet.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public class ExceptionAppActivity extends BaseFragmentActivity {

	/**
	 * Called when the activity is first created.
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fm = getSupportFragmentManager();
		android.support.v4.app.Fragment fragment = fm.findFragmentById(1);
		
		// After a recreation the restored fragment is found here, so a second copy is not added.
		if (fragment == null) {
			fragment = new ExceptionAppFragment();
			fm.beginTransaction().add(1, fragment).commit();
		}

	}

}
