// Stand-in for the Facebook SDK's client: sign-in through SocialSignIn and a feed post kept in
// memory (no network); the same message as the last accepted one is refused as a duplicate.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FacebookClient {
    private static String lastMessage;
    private static int posts;

    public void authorize(Activity activity, final FacebookDialogCallback callback) {
        try {
            SocialSignIn.ask(activity, "Facebook", new SocialSignIn.Answer() {
                public void allowed(String token) {
                    Bundle values = new Bundle();
                    values.putString("access_token", token);
                    callback.onComplete(values);
                }

                public void denied() {
                    callback.onRequestError(new FacebookRequestError("access_denied"));
                }

                public void cancelled() {
                    callback.onCancel();
                }
            });
        } catch (RuntimeException e) {
            callback.onDialogError(new FacebookDialogError(e.toString()));
        }
    }

    public synchronized String request(String graphPath, Bundle params, String httpMethod) throws IOException {
        String message = params.getString("message");
        if (message == null || message.isEmpty()) {
            throw new IOException("empty message");
        }
        if (message.equals(lastMessage)) {
            throw new FileNotFoundException("duplicate status");
        }
        lastMessage = message;
        return "{\"id\":\"" + ++posts + "\"}";
    }
}
