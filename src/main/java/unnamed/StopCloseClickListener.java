/*
 * Click handler that just closes the StopDownLoadActivity, leaving the download running, unlike
 * DownloadStopClickListener.
 */
package unnamed;

import android.view.View;

import com.obmedor.yanji.activity.StopDownLoadActivity;

public class StopCloseClickListener implements View.OnClickListener {

	final StopDownLoadActivity activity;
	
	public StopCloseClickListener(final StopDownLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();

	}

}
