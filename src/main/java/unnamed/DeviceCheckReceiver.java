/*
 * Broadcast receiver that passes control to HomeNewActivity.onDeviceCheckFinished when the
 * device-check-finished action arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obmedor.yanji.activity.HomeNewActivity;

public class DeviceCheckReceiver extends BroadcastReceiver{

	final HomeNewActivity activity;
	
	public DeviceCheckReceiver(final HomeNewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception is swallowed, so the broadcast is simply ignored, for example when a null
		// action makes equals throw.
		try {
			if (intent.getAction().equals("com.obmedor.yanji.DEVICE_CHECK_FINISHED")) {
				HomeNewActivity.onDeviceCheckFinished(this.activity);
			}
		} catch (Exception e) {
		}

	}

}
