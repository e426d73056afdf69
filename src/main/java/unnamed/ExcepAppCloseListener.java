/*
 * Click listener that finishes the given activity when its view is tapped, closing that screen.
 */
package unnamed;

import android.view.View;

import com.obmedor.yanji.activity.ExcepAppActivity;

public class ExcepAppCloseListener implements View.OnClickListener {
  final ExcepAppActivity activity;

  public ExcepAppCloseListener(ExcepAppActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.finish();
  }
}
