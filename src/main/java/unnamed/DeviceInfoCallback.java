/*
 * Requests device info again when the network is connected and no data has arrived yet. Otherwise
 * it just dismisses the loading dialog.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceInfoCallback implements ActionListener {

    final DeviceInfoActivity activity;

    public DeviceInfoCallback(DeviceInfoActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onAction() {
        boolean connected = NetworkUtil.isConnected(DeviceInfoActivity.getContext(activity));
        if (connected && DeviceInfoActivity.getDeviceData(activity) == null) {
            activity.requestDeviceInfo();
        } else {
            DeviceInfoActivity.getLoadingDialog(activity).dismiss();
        }
    }

}
