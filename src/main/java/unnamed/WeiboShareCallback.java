/*
 * Receives the Weibo status-update result and reports it through the activity handler reached via
 * the login listener. It sends 107 on completion, 109 when the error text contains "repeat
 * content!", and 108 for other errors.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboShareCallback implements WeiboRequestCallback {

	final WeiboLoginListener loginListener;
	
	WeiboShareCallback(final WeiboLoginListener loginListener){
		this.loginListener = loginListener;
	}
	
	@Override
	public void onComplete(String response) {
		try {
			// The screen name is only logged. A response that fails to parse still reports 107,
			// because that send sits outside the try.
			JSONObject json = new JSONObject(response);
			JSONObject user = json.getJSONObject("user");
			String name = user.getString("screen_name");
			Logs.info("weibosharedresponse",
					"screenName=" + name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loginListener.activity.handler.sendEmptyMessage(107);
	}

	@Override
	public void onError(final WeiboApiException e) {
		try {
			String exception = e.toString();
			if (exception.contains("repeat content!")) {
				loginListener.activity.handler.sendEmptyMessage(109);
			} else {
				loginListener.activity.handler.sendEmptyMessage(108);
			}
		} catch (Exception es) {
			// If inspecting the error throws, it is reported as a plain failure.
			loginListener.activity.handler.sendEmptyMessage(108);
			e.printStackTrace();
		}
	}
}
