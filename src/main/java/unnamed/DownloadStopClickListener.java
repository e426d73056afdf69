/*
 * Click handler that asks DownloadService to stop the download with the id given at construction,
 * then closes the StopDownLoadActivity that owns the button.
 */
package unnamed;

import android.view.View;

import com.obmedor.yanji.activity.StopDownLoadActivity;
import com.obmedor.yanji.download.DownloadService;

public class DownloadStopClickListener implements View.OnClickListener {

	/**
	 * Download id passed to DownloadService.stopDownload; it is fixed when the listener is built.
	 */
	private final int downloadId;
	
	final StopDownLoadActivity activity;
	
	public DownloadStopClickListener(StopDownLoadActivity activity, final int downloadId) {
		this.activity = activity;
		this.downloadId = downloadId;
	}

	@Override
	public void onClick(View view) {
		DownloadService.stopDownload(view.getContext(),
				this.downloadId);
		activity.finish();
	}
}
