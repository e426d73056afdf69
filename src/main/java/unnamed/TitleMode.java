package unnamed;

import android.view.View;

/**
 * What a title bar shows: its title and what its back control does.
 */
public class TitleMode {
    public final String title;
    public final View.OnClickListener backListener;

    TitleMode(String title, View.OnClickListener backListener) {
        this.title = title;
        this.backListener = backListener;
    }
}
