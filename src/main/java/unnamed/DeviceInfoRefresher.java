/*
 * Calls refreshInfo on DeviceInfoActivity every 5000 ms while auto refresh is on. Once it is off,
 * a run does nothing and stops rescheduling itself.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceInfoRefresher implements Runnable {

    final DeviceInfoActivity activity;

    public DeviceInfoRefresher(DeviceInfoActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        if (DeviceInfoActivity.isAutoRefresh(activity)) {
            activity.refreshInfo();
            DeviceInfoActivity.getHandler(activity).postDelayed(this, 5000);
        }
    }

}
