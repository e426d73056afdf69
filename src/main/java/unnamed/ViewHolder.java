package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The views of one app row, with the row's position and its key, the icon url. */
final class ViewHolder {
    ImageView icon;
    Object loadTask;
    int position;
    String url;
    TextView rank, title, description;
    View operatorLayout;
    TextView operatorButton;
    ProgressBar progressBar;
}
