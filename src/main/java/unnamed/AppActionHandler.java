package unnamed;

import com.ijinshan.kingmob.bean.AppInfo;

/** What an app list does on its row button and as the app's download and install state moves. */
interface AppActionHandler {
    /** The row button: downloadType is the DownloadManager type a new download gets. */
    void onActionClick(AppInfo info, ViewHolder holder, int downloadType);

    void onAppInstalled(AppInfo info);

    /** 3000 cancelled, 3001 progress (holder given when shown), 3002 started, 3003 cancel failed. */
    void updateState(ViewHolder holder, AppInfo info, int state);

    void onDownloadComplete(ViewHolder holder, AppInfo info);

    /** info is null when the failed app is not in the list. */
    void onDownloadError(ViewHolder holder, AppInfo info);
}
