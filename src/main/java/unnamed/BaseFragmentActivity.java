package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.obmedor.yanji.R;

/**
 * Base of the screens that host fragments. Its content is a container under R.id.layout holding
 * one under the id 1; a screen with a layout of its own replaces both.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.layout);
        FrameLayout inner = new FrameLayout(this);
        inner.setId(1);
        root.addView(inner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }
}
