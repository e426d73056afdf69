/*
 * Hosts the exception app list by placing an ExcepAppListFragment into container id 1 on creation.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public class ExcepAppHostActivity extends BaseFragmentActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentManager fragmentManager = getSupportFragmentManager();
    // After recreation the fragment manager restores the earlier fragment, so a new one is added
    // only when the container is empty.
    if (fragmentManager.findFragmentById(1) == null) {
      ExcepAppListFragment listFragment = new ExcepAppListFragment();
      fragmentManager.beginTransaction().add(1, listFragment).commit();
    }
  }
}
