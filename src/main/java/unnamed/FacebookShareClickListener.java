/*
 * Click handler for the Facebook share button. It records the "event_facebook_y" analytics event,
 * then starts the share through ShareDialogActivity.shareToFacebook.
 */
package unnamed;

import android.view.View;

import com.obmedor.yanji.activity.ShareDialogActivity;

public class FacebookShareClickListener implements View.OnClickListener{

	final ShareDialogActivity activity;
	
	public FacebookShareClickListener(final ShareDialogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Analytics.getInstance(
				ShareDialogActivity.getContext(activity)).trackEvent("event_facebook_y");
		ShareDialogActivity.shareToFacebook(activity);
	}
}
