// Stand-in for the Facebook SDK's login dialog listener.
package unnamed;

import android.os.Bundle;

public interface FacebookDialogCallback {
    void onComplete(Bundle values);

    void onRequestError(FacebookRequestError e);

    void onDialogError(FacebookDialogError e);

    void onCancel();
}
