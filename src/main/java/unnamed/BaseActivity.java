package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Base of the screens with a title bar: backListener closes the screen.
 */
public class BaseActivity extends Activity {
    protected View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
}
