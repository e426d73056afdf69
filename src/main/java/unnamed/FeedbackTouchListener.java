package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.obmedor.yanji.activity.FeedbackActivity;

/**
 * A touch on the feedback form hides the soft keyboard; scrolling and focus go on as usual.
 */
public class FeedbackTouchListener implements View.OnTouchListener {
    private FeedbackActivity activity;

    public FeedbackTouchListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void setActivity(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ToastUtils.hideKeyboard(activity, activity.getCurrentFocus());
        return false;
    }
}
