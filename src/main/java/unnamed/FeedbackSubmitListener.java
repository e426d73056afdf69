/*
 * Submit listener for feedback: it records an analytics event on every tap, stops with a toast
 * when offline, and otherwise trims both inputs, validates them, shows a spinner dialog and
 * submits.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import com.obmedor.yanji.R;
import com.obmedor.yanji.activity.FeedbackActivity;

public class FeedbackSubmitListener implements View.OnClickListener {
  final FeedbackActivity activity;

  public FeedbackSubmitListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Analytics.getInstance(FeedbackActivity.getContext(this.activity)).trackEvent("event_feedback_summit_y");
    if (!NetworkUtil.isConnected(FeedbackActivity.getContext(this.activity))) {
      ToastUtils.show(this.activity, R.string.prompt_net, 1000);
    } else {
      String content = FeedbackActivity.getFeedbackContent(this.activity).getEditableText().toString()
          .trim();
      String contact = FeedbackActivity.getContactEdit(this.activity).getEditableText().toString()
          .trim();
      if (FeedbackActivity.isInputValid(this.activity, contact, content)) {
        // The dialog is stored on the activity so FeedbackFinishHandler can find and dismiss it
        // after the reply.
        FeedbackActivity.setProgressDialog(this.activity, new ProgressDialog(this.activity));
        FeedbackActivity.getProgressDialog(this.activity).setProgressStyle(ProgressDialog.STYLE_SPINNER);
        FeedbackActivity.getProgressDialog(this.activity).setCancelable(true);
        FeedbackActivity.getProgressDialog(this.activity).show();
        // The trimmed contact is saved under last_feedback_contact before sending, so it is kept
        // even if the submission fails.
        ToastUtils.putString(FeedbackActivity.getContext(this.activity), "last_feedback_contact", contact);
        FeedbackActivity.submitFeedback(this.activity, contact, content);
      }
    }
  }
}
