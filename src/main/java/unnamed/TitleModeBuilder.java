/*
 * Chained setters collect a title and a back listener, and build passes them to a new TitleMode;
 * anything never set stays null.
 */
package unnamed;

import android.view.View;

public class TitleModeBuilder {
    private String title;
    private View.OnClickListener backListener;

    public TitleModeBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TitleModeBuilder setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
        return this;
    }

    public TitleMode build() {
        return new TitleMode(title, backListener);
    }
}
