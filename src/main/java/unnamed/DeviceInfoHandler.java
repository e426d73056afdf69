/*
 * Handler that passes each message's what code to DeviceInfoActivity.onHandlerMessage, holding the
 * activity only weakly so queued messages do not keep it alive; any exception is swallowed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obmedor.yanji.activity.DeviceInfoActivity;

import java.lang.ref.WeakReference;

public class DeviceInfoHandler extends Handler {
  WeakReference activityRef;

  public DeviceInfoHandler(DeviceInfoActivity activity) {
    this.activityRef = new WeakReference(activity);
  }

  @Override
  public void handleMessage(Message message) {
    try {
      DeviceInfoActivity.onHandlerMessage((DeviceInfoActivity) this.activityRef.get(), message.what);
      return;
    } catch (Exception e) {
    }
  }
}
