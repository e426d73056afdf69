/*
 * Receives broadcasts for DeviceInfoActivity. Battery changes become a percentage and a Celsius
 * temperature in the activity's battery info, followed by a refresh. Connectivity changes become a
 * network type label.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.obmedor.yanji.activity.DeviceInfoActivity;

import java.text.DecimalFormat;

public class DeviceInfoReceiver extends BroadcastReceiver {

    final DeviceInfoActivity activity;

    public DeviceInfoReceiver(DeviceInfoActivity owner) {
        activity = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer division; level 45 with scale 200 gives 22, so the text is "22%".
            int percent = level * 100 / scale;
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            DeviceInfoActivity.getBatteryInfo(activity).level = String.valueOf(percent) + "%";

            // The extra is in tenths of a degree. 315 gives "31.5", and the #.# pattern drops a
            // trailing zero, so 300 gives "30".
            double celsius = temperature * 0.1;
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            DeviceInfoActivity.getBatteryInfo(activity).temperature = decimalFormat.format(celsius);
            DeviceInfoActivity.updateBatteryInfo(activity);
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            DeviceInfoActivity.refreshNetworkInfo(activity);
            // Missing or unavailable network info gives "No Access"; otherwise the label is the
            // type name, such as WIFI or MOBILE.
            String connectionType = DeviceInfoActivity.getNetworkInfo(activity) != null
                    && DeviceInfoActivity.getNetworkInfo(activity).isAvailable()
                    ? DeviceInfoActivity.getNetworkInfo(activity).getTypeName() : "No Access";
            DeviceInfoActivity.setNetworkType(activity, connectionType);
        }
    }
}
