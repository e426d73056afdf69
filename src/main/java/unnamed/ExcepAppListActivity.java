/*
 * Hosts ExcepAppFragment in the container with id 1. It adds a fragment only when none is there
 * yet, so a recreated activity keeps the fragment the manager restored.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ExcepAppListActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentManager mgr = this.getSupportFragmentManager();
        Fragment fragment = mgr.findFragmentById(1);
        if (fragment == null) {
            fragment = new ExcepAppFragment();
            mgr.beginTransaction().add(1, fragment).commit();
        }
    }
}
