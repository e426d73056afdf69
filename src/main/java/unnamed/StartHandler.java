/*
 * Handler for StartActivity that acts on codes from the start-up thread and callbacks. 113 and 118
 * both show the update dialog, with the first argument true only for 118. 115 hands off to
 * StartActivity.onInitFinished, and 114 opens HomeNewActivity and closes the start screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obmedor.yanji.activity.HomeNewActivity;
import com.obmedor.yanji.activity.StartActivity;

public class StartHandler extends Handler{
	
	final StartActivity activity;

	public StartHandler(final StartActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 113:// 弹出提示更新框
			StartActivity.showUpdateDialog(activity, false, true, false);
			break;
		case 114:// 进入主页
			Intent i = new Intent(activity.getApplication(),
					HomeNewActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Carries the value AdModelCallback last stored, which may still be null if the ad
			// response has not arrived.
			i.putExtra("adUrl", StartActivity.adUrl);
			activity.startActivity(i);
			activity.finish();
			break;
		case 115:
			StartActivity.onInitFinished(activity);
			break;
		case 118:// 弹出强制更新框
			StartActivity.showUpdateDialog(activity, true, true, false);
			break;
		}
	}
}
