// Stand-in for the Weibo SDK's client: sign-in through SocialSignIn (no network, no accounts);
// Allow gives a token bundle, Deny an auth error, back a cancel.
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class WeiboClient {
    private static WeiboClient instance;

    public static synchronized WeiboClient getInstance(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new WeiboClient();
        }
        return instance;
    }

    public void authorize(Context context, final WeiboAuthCallback callback) {
        SocialSignIn.ask(context, "Weibo", new SocialSignIn.Answer() {
            public void allowed(String token) {
                Bundle values = new Bundle();
                values.putString("access_token", token);
                values.putString("expires_in", "86400");
                callback.onComplete(values);
            }

            public void denied() {
                callback.onAuthError(new WeiboAuthError("access_denied"));
            }

            public void cancelled() {
                callback.onCancel();
            }
        });
    }
}
