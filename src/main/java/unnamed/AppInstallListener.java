/*
 * Relays install and download events from the status monitor to the fragment's action handler.
 * Each callback maps the task's app id, or the package name, back to the matching entry in the
 * fragment's appList through the find helpers. It uses the icon URL to find the row's ViewHolder
 * when the handler needs one. Until LoadAppsTask creates actionHandler, every callback except
 * onDownloadFailed's ViewHolder lookup does nothing.
 */
package unnamed;

import com.ijinshan.kingmob.bean.AppInfo;

final class AppInstallListener implements AppStatusListener {

	final AppRecommendFragment owner;

	AppInstallListener(AppRecommendFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onPackageInstalled(String packageName) {
		if (owner.actionHandler != null) {
			AppInfo appinfo = owner.findAppByPackage(packageName);
			if (appinfo != null)
				owner.actionHandler.onAppInstalled(appinfo);
		}
	}

	@Override
	public final void onDownloadStateChanged(DownloadTask task, boolean success) {
		if (owner.actionHandler != null) {
			// The AppInfo in appList is looked up rather than using task.appInfo, so the handler
			// works on the object the adapter displays.
			AppInfo info = owner.findAppById(task.appInfo.id);
			if (info != null)
				if (success)
					owner.actionHandler.updateState(null, info, 3000);
				else
					owner.actionHandler.updateState(null, info, 3003);
		}
	}

	@Override
	public final void onDownloadStarted(DownloadTask task) {
		if (owner.actionHandler != null) {
			AppInfo info = owner.findAppById(task.appInfo.id);
			if (info != null)
				owner.actionHandler.updateState(null, info, 3002);
		}
	}

	@Override
	public final void onDownloadUpdated(DownloadTask task) {
		if (owner.actionHandler != null) {
			AppInfo info = owner.findAppById(task.appInfo.id);
			if (info != null) {
				// Progress and size are copied onto the listed AppInfo so a later redraw of that
				// row shows the same values as this update.
				info.progress = task.appInfo.progress;
				info.fileSize = task.appInfo.fileSize;
				ViewHolder viewholder = (ViewHolder) owner.iconViews.get(info.iconUrl);
				owner.actionHandler.updateState(viewholder, info, 3001);
			}
		}
	}

	@Override
	public final void onDownloadFinished(DownloadTask task) {
		if (owner.actionHandler != null) {
			AppInfo info = owner.findAppById(task.appInfo.id);
			if (info != null) {
				ViewHolder viewholder = (ViewHolder) owner.iconViews.get(info.iconUrl);
				owner.actionHandler.onDownloadComplete(viewholder, info);
			}
		}
	}

	@Override
	public final void onDownloadFailed(DownloadTask task) {
		// The ViewHolder lookup runs even when no handler exists.
		ViewHolder viewholder = (ViewHolder) owner.iconViews.get(task.appInfo.iconUrl);
		if (owner.actionHandler != null) {
			// Unlike the other callbacks, the error is forwarded even when findAppById returns
			// null.
			AppInfo info = owner.findAppById(task.appInfo.id);
			owner.actionHandler.onDownloadError(viewholder, info);
		}
	}
}
