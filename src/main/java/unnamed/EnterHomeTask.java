/*
 * Runnable that forces entry to the home screen when a countdown ends, unless an update response
 * has already been handled.
 */
package unnamed;

import com.obmedor.yanji.activity.StartActivity;

public class EnterHomeTask implements Runnable {

	final StartActivity activity;
	
	public EnterHomeTask(final StartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Logs.debug(StartActivity.getTag(activity)
				+ "-cutDownEnterHome", "It is time to cutdown enterHome receiveUpdateMsg="
				+ StartActivity.isUpdateMsgReceived(activity));
		// EnterHomeTask and VersionCheckCallback share this flag. Whichever sees it false first
		// sets it and sends its message, and the other then does nothing.
		if(!StartActivity.isUpdateMsgReceived(activity)){
			StartActivity.setUpdateMsgReceived(activity, true);
			StartActivity.getHandler(activity).sendEmptyMessage(114);
		}
	}

}
