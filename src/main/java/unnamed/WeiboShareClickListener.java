/*
 * Click handler for the Weibo share button. It records the "event_sinaweibo_y" analytics event and
 * starts Weibo authorization with a WeiboLoginListener, which posts the share once login
 * completes.
 */
package unnamed;

import android.view.View;

import com.obmedor.yanji.activity.ShareDialogActivity;

public class WeiboShareClickListener implements View.OnClickListener{
	
	final ShareDialogActivity activity;
	
	public WeiboShareClickListener(final ShareDialogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		// Any exception is printed and the click then has no further effect.
		try {
			Analytics.getInstance(ShareDialogActivity.getContext(activity)).trackEvent(
					"event_sinaweibo_y");
			WeiboClient.getInstance("YOUR_WEIBO_APP_KEY", "http://www.sharehost.example").authorize(ShareDialogActivity.getContext(activity), new WeiboLoginListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
