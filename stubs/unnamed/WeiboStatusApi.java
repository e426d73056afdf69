// Stand-in for the Weibo SDK's status API: a status post kept in memory (no network), answered at
// once on the caller's thread; empty or over 140 characters fails, the same text as the last
// accepted one is refused as a duplicate. The reply's user has an empty name: no accounts here.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboStatusApi {
    private static String lastStatus;
    private static long posts;
    private final WeiboAccessToken token;

    public WeiboStatusApi(WeiboAccessToken token) {
        this.token = token;
    }

    public void update(String status, String lat, String lon, WeiboRequestCallback callback) {
        String error = null;
        long id = 0;
        synchronized (WeiboStatusApi.class) {
            if (status == null || status.isEmpty() || status.length() > 140) {
                error = "text too long or empty";
            } else if (status.equals(lastStatus)) {
                error = "repeat content!";
            } else {
                lastStatus = status;
                id = ++posts;
            }
        }
        if (error != null) {
            callback.onError(new WeiboApiException(error));
            return;
        }
        try {
            callback.onComplete(new JSONObject().put("id", id).put("text", status)
                    .put("user", new JSONObject().put("screen_name", "")).toString());
        } catch (JSONException e) {
            callback.onError(new WeiboApiException(e.toString()));
        }
    }
}
