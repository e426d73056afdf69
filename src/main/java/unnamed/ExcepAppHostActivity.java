package unnamed;

import android.os.Bundle;

public class ExcepAppHostActivity extends BaseFragmentActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentManager fragmentManager = getSupportFragmentManager();
    // The list fragment is created and added only when this lookup returns null.
    if (fragmentManager.a(1) == null) {
      ExcepAppListFragment listFragment = new ExcepAppListFragment();
      fragmentManager.a().a(1, listFragment).a();
    }
  }
}
