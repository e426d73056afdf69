/*
 * Runnable that closes the given GLInfoActivity when run, so finishing can be handed off as a
 * task.
 */
package unnamed;

import com.obmedor.yanji.GLInfoActivity;

public class ActivityFinisher implements Runnable {
    final GLInfoActivity activity;

    public ActivityFinisher(GLInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
