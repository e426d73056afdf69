/*
 * Handler that, on any message, dismisses and clears the activity's stored progress dialog if one
 * exists, then finishes the activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obmedor.yanji.activity.FeedbackActivity;

public class FeedbackFinishHandler extends Handler {
  final FeedbackActivity activity;

  public FeedbackFinishHandler(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    if (FeedbackActivity.getProgressDialog(this.activity) != null) {
      FeedbackActivity.getProgressDialog(this.activity).dismiss();
      // Clearing the stored reference keeps a later message from dismissing the same dialog again.
      FeedbackActivity.setProgressDialog(this.activity, null);
    }
    this.activity.finish();
  }
}
