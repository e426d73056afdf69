package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.obmedor.yanji.R;

/**
 * Base of the screens that host fragments. Its content is a container under R.id.layout holding
 * one under the id 1; a screen with a layout of its own replaces both.
 */
public class BaseFragmentActivity extends Activity {
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.layout);
        FrameLayout inner = new FrameLayout(this);
        inner.setId(1);
        root.addView(inner, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) fragmentManager = new FragmentManager(getFragmentManager());
        return fragmentManager;
    }
}
