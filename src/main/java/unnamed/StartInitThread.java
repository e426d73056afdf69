/*
 * Start-up worker thread that initialises StartupManager and loads GlInfoHolder. It waits for that
 * info to be present, then sends 115 to StartActivity's handler.
 */
package unnamed;

import com.obmedor.yanji.activity.StartActivity;

public class StartInitThread extends Thread{

	final StartActivity activity;
	
	public StartInitThread(final StartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			int checkNum = 0;
			StartupManager.getInstance().init(activity);
			GlInfoHolder.load(activity);
			// Polls every 200 ms and gives up after 26 checks, about 5.2 seconds, so start-up
			// continues even without the info.
			while (GlInfoHolder.isMissing()) {
				Logs.debug(StartActivity.getTag(activity)
						+ "-GLINfoisNull", "GLINfoIsNull!!!!");
				Thread.sleep(200);
				checkNum++;
				if (checkNum > 25) {
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This send sits outside the try, so it happens even after an exception or a timeout.
		StartActivity.getHandler(activity).sendEmptyMessage(115);
	}
}
