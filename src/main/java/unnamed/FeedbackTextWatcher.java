/*
 * Updates the feedback counter view as text changes: it shows the current length against 200 and
 * turns red once the text is longer than 200.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.obmedor.yanji.activity.FeedbackActivity;

public class FeedbackTextWatcher implements TextWatcher {
  final FeedbackActivity activity;

  public FeedbackTextWatcher(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    if (FeedbackActivity.getCounterView(this.activity) != null) {
      // Exactly 200 characters stays gray; 201 turns the counter red.
      if (editable.length() > 200)
        FeedbackActivity.getCounterView(this.activity).setTextColor(Color.RED);
      else
        FeedbackActivity.getCounterView(this.activity).setTextColor(Color.GRAY);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count,
      int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before,
      int count) {
    // text is the whole content, so 205 characters show 205/200.
    if (FeedbackActivity.getCounterView(this.activity) != null)
      FeedbackActivity.getCounterView(this.activity)
          .setText(text.length() + "/" + 200);
  }
}
