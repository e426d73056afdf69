/*
 * Receives the device info response. Null means failure: the loading dialog is dismissed and a
 * toast is shown. Any other response is stored on DeviceInfoActivity and displayed.
 */
package unnamed;

import android.widget.Toast;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceInfoResponseHandler implements ResponseCallback {

    final DeviceInfoActivity activity;

    public DeviceInfoResponseHandler(DeviceInfoActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onResponse(ResponseData responseData) {
        if (responseData == null) {
            try {
                DeviceInfoActivity.getLoadingDialog(activity).dismiss();
                Toast.makeText(DeviceInfoActivity.getContext(activity), "request failed,try agin later.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (DeviceInfoActivity.getLoadingDialog(activity) != null)
                DeviceInfoActivity.getLoadingDialog(activity).dismiss();
            // Non-null responses must be DeviceInfoData, since the cast throws ClassCastException
            // for any other subtype.
            DeviceInfoActivity.setDeviceData(activity, (DeviceInfoData) responseData);
            DeviceInfoActivity.showDeviceData(activity);
        }
    }

}
