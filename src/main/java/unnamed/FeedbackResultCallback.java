/*
 * Handles the feedback reply: a response with code 1 shows a success toast, and any non-null
 * response then sends message 0 to the activity's handler; null is ignored.
 */
package unnamed;

import com.obmedor.yanji.R;
import com.obmedor.yanji.activity.FeedbackActivity;

public class FeedbackResultCallback implements ResponseCallback {
  final FeedbackActivity activity;

  public FeedbackResultCallback(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(ResponseData response) {
    if (response != null) {
      if (((ResultResponse) response).getCode() == 1)
        ToastUtils.show(this.activity, R.string.feedback_successful, 1000);
      FeedbackActivity.getHandler(this.activity).sendEmptyMessage(0);
    }
  }
}
