/*
 * Handles the server's version response at start-up and decides where StartActivity goes next: the
 * home screen (114), an optional update dialog (113) or a forced one (118).
 */
package unnamed;

import com.obmedor.yanji.activity.StartActivity;

public class VersionCheckCallback implements ResponseCallback{

	final StartActivity activity;
	
	public VersionCheckCallback(final StartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(final ResponseData data) {
		// EnterHomeTask uses the same flag, so a response that arrives after the countdown has
		// already entered home is ignored.
		if (!StartActivity.isUpdateMsgReceived(activity)) {
			StartActivity.setUpdateMsgReceived(activity, true);
			// A null response goes straight to the home screen.
			if (data == null) {
				StartActivity.getHandler(activity).sendEmptyMessage(114);
			} else {
				UpdateInfo updateInfo = (UpdateInfo) data;
				String serverVersionName = updateInfo.getVersionName();
				int serverCode = updateInfo.getVersionCode();
				int upgradeLimit = updateInfo.getUpgradeLimit();
				StartActivity.setDownloadUrl(activity, updateInfo.getDownloadUrl());
				AppVersionUtil
						.refresh(StartActivity.getContext(activity));
				int appVersionCode = AppVersionUtil
						.getVersionCode(StartActivity.getContext(activity));
				Logs.debug(StartActivity.getTag(activity)
						+ "-getVersionCodeFromServer-returnData", "serverversion="
						+ serverVersionName + "  downloadUrl="
						+ StartActivity.getDownloadUrl(activity));
				// Any difference counts, whether older or newer. For example, installed 12 and
				// server 13 with upgradeLimit 1 sends 118, and with any other limit sends 113.
				if (appVersionCode != serverCode) {
					if (upgradeLimit == 1) {// 需要强制更新
						StartActivity.getHandler(activity).sendEmptyMessage(118);
					} else {
						StartActivity.getHandler(activity).sendEmptyMessage(113);
					}
				} else {
					StartActivity.getHandler(activity).sendEmptyMessage(114);
				}
			}
		}
	}
}
