// Stand-in for the Twitter SDK's client: sign-in through SocialSignIn, a session kept until
// reset(), and a status post kept in memory (no network): empty or over 140 characters fails,
// the same text as the last accepted one is refused as a duplicate.
package unnamed;

import android.app.Activity;

import java.io.IOException;

public class TwitterClient {
    private static String token;
    private static String lastStatus;

    public void authorize(Activity activity, final TwitterAuthCallback callback) {
        SocialSignIn.ask(activity, "Twitter", new SocialSignIn.Answer() {
            public void allowed(String newToken) {
                token = newToken;
                callback.onSuccess("twitter");
            }

            public void denied() {
                callback.onFailure("denied");
            }

            public void cancelled() {
                callback.onFailure("cancelled");
            }
        });
    }

    public void reset() {
        token = null;
    }

    public synchronized void updateStatus(String text) throws IOException {
        if (token == null) {
            throw new IOException("not signed in");
        }
        if (text == null || text.isEmpty() || text.length() > 140) {
            throw new IOException("status too long or empty");
        }
        if (text.equals(lastStatus)) {
            throw new IOException("Status is a duplicate.");
        }
        lastStatus = text;
    }
}
