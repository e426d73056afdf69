/*
 * Twitter login callback. On success it posts code 2 so that ShareResultHandler calls
 * onTwitterLoggedIn. On failure it reports TWITTER_LOGIN with FAILED and resets the Twitter
 * client.
 */
package unnamed;

import android.os.Message;

import com.obmedor.yanji.activity.ShareDialogActivity;

public class TwitterLoginCallback implements TwitterAuthCallback{

	final ShareDialogActivity activity;
	
	public TwitterLoginCallback(final ShareDialogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(String result) {
		ShareDialogActivity.handleTwitterResult(activity, ShareAction.TWITTER_LOGIN,
				ShareResult.FAILED);
		ShareDialogActivity.getTwitter(activity).reset();
	}

	@Override
	public void onSuccess(String tag) {
		Message message = new Message();
		message.what = 2;
		activity.handler.sendMessage(message);
	}
}
