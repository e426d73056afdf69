/*
 * Callback for the Facebook login dialog. On success it posts the share text to the user's feed on
 * a new thread and reports the outcome to the activity's handler as code 116 or 117. Each error or
 * cancel path shows a toast and then sends 117.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.Toast;

import com.obmedor.yanji.activity.ShareDialogActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public final class FacebookLoginListener implements FacebookDialogCallback {

	final ShareDialogActivity activity;
	
	public FacebookLoginListener(final ShareDialogActivity activity){
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		Logs.debug(ShareDialogActivity.getTag(activity)
				+ "-LoginDialogListener",
				"Login success");
		// The thread policy is opened up (at SDK 9 and below it is left as is); the feed post, a
		// blocking request, runs on its own thread so that this one is not held up.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		new Thread() {
			@Override
			public void run() {
				postToFacebookFeed();
			}
		}.start();
	}

	@Override
	public void onRequestError(FacebookRequestError e) {
		Toast.makeText(ShareDialogActivity.getContext(activity), "error:" + e.getMessage(),
				Toast.LENGTH_LONG).show();
		// ShareResultHandler only finishes the activity on 117, so each failure closes the share
		// dialog after the toast.
		activity.handler.sendEmptyMessage(117);
	}

	@Override
	public void onDialogError(FacebookDialogError e) {
		Toast.makeText(ShareDialogActivity.getContext(activity), "error:" + e.getMessage(),
				Toast.LENGTH_LONG).show();
		activity.handler.sendEmptyMessage(117);
	}

	@Override
	public void onCancel() {
		Toast.makeText(ShareDialogActivity.getContext(activity),
				"operation cancelled", Toast.LENGTH_LONG).show();
		activity.handler.sendEmptyMessage(117);
	}

	/**
	 * Runs on the worker thread started in onComplete. It reports back through the handler and
	 * never touches views directly.
	 */
	private void postToFacebookFeed() {
		String response = null;
		Bundle params = new Bundle();
		try {
			params.putString("message", ShareDialogActivity.getShareContent(activity));
			params.putString("url",
					"cn.sharehost.example");
			// The request call blocks until the server replies. A POST to "me/feed" publishes the
			// message and url parameters to the logged-in user's feed.
			response = ShareDialogActivity.getFacebook(activity).request("me/feed",
					params, "POST");
			Logs.debug(ShareDialogActivity.getTag(activity)
					+ "-LoginDialogListener",
					"facebook request return:" + response);
			// Success is judged only by request returning without an exception; the response body
			// is just logged.
			activity.handler.sendEmptyMessage(116);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(117);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(117);
		} catch (IOException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(117);
		}
	}
}
