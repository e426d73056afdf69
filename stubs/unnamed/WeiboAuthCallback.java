// Stand-in for the Weibo SDK's sign-in listener.
package unnamed;

import android.os.Bundle;

public interface WeiboAuthCallback {
    void onComplete(Bundle values);

    void onAuthError(WeiboAuthError e);

    void onCancel();

    void onApiException(WeiboApiException e);
}
