/*
 * Click handler for the Twitter share button. It records the "event_twitter_y" analytics event,
 * then starts the share through ShareDialogActivity.shareToTwitter.
 */
package unnamed;

import android.view.View;

import com.obmedor.yanji.activity.ShareDialogActivity;

public class TwitterShareClickListener implements View.OnClickListener{

	final ShareDialogActivity activity;
	
	public TwitterShareClickListener(final ShareDialogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Analytics
				.getInstance(ShareDialogActivity.getContext(activity))
				.trackEvent("event_twitter_y");
		ShareDialogActivity.shareToTwitter(activity);
	}
}
