/*
 * Weibo authorization callback. On completion it builds an access token from the returned bundle
 * and posts the share text as a status update. It passes itself to WeiboShareCallback so the
 * result can reach the activity's handler.
 */
package unnamed;

import android.os.Bundle;

import com.obmedor.yanji.activity.ShareDialogActivity;

public class WeiboLoginListener implements WeiboAuthCallback{

	final ShareDialogActivity activity;
	
	WeiboLoginListener(final ShareDialogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onComplete(Bundle values) {
		// If anything here throws, no result code is sent and the dialog stays open.
		try {
			String token = values.getString("access_token");
			String expires = values.getString("expires_in");
			WeiboAccessToken mAccessToken = new WeiboAccessToken(
					token, expires);
			WeiboStatusApi mWeiboAPI = new WeiboStatusApi(
					mAccessToken);
			mWeiboAPI
					.update(
							ShareDialogActivity.getShareContent(activity),
							"0.0",
							"0.0",
							new WeiboShareCallback(this));
		} catch (Exception e) {
		}
	}

	/**
	 * Auth errors, cancellation and API exceptions send no result code either.
	 */
	@Override
	public void onAuthError(WeiboAuthError e) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onApiException(WeiboApiException e) {
	}
}
