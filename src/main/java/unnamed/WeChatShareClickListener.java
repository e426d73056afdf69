/*
 * Click handler that records the "event_wechat_y" analytics event, starts the WeChat share, and
 * closes the dialog at once without waiting for a result.
 */
package unnamed;

import android.view.View;

import com.obmedor.yanji.activity.ShareDialogActivity;

public class WeChatShareClickListener implements View.OnClickListener{

	final ShareDialogActivity activity;
	
	public WeChatShareClickListener(final ShareDialogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Analytics.getInstance(
				ShareDialogActivity.getContext(activity)).trackEvent("event_wechat_y");
		ShareDialogActivity.shareToWeChat(activity);
		activity.finish();
	}
	
}
