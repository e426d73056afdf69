/*
 * Handler for ShareDialogActivity that turns result codes from the share callbacks into a toast
 * and closes the dialog. Code 2, sent by TwitterLoginCallback, continues the Twitter flow without
 * closing. Codes 105 to 109 cover WeChat and Weibo success, failure and duplicate content. Code
 * 116 reports Facebook success, and 117 closes silently after failures already reported elsewhere.
 * Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obmedor.yanji.activity.ShareDialogActivity;

public class ShareResultHandler extends Handler{

	final ShareDialogActivity activity;
	
	public ShareResultHandler(final ShareDialogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		
		case 2:
			ShareDialogActivity.onTwitterLoggedIn(activity);
			break;

		case 105:
			Toast.makeText(activity.getApplicationContext(),
					"微信分享成功", Toast.LENGTH_SHORT).show();
			// Each toast branch also finishes the activity, so any reported result ends the share
			// dialog.
			activity.finish();
			break;
		case 106:
			Toast.makeText(activity.getApplicationContext(),
					"微信分享失败，请稍后再试！", Toast.LENGTH_SHORT)
					.show();
			activity.finish();
			break;
		case 107:
			Toast.makeText(activity.getApplicationContext(),
					"微博分享成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 108:
			Toast.makeText(activity.getApplicationContext(),
					"微博分享失败，请稍后再试！", Toast.LENGTH_SHORT)
					.show();
			activity.finish();
			break;
		case 109:
			Toast.makeText(activity.getApplicationContext(),
					"内容相同，请稍后再试！", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 116:
			Toast.makeText(ShareDialogActivity.getContext(activity),
					"Posted Successfully", Toast.LENGTH_LONG).show();
			activity.finish();
			break;
		case 117:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
