/*
 * Delivers FetchThread's result to the view update on the handler's thread: message 0 hides
 * loading, 1 also shows the fail view. The fragment is held weakly, so messages for a collected
 * one have no effect.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class VisibilityHandler extends Handler {

    WeakReference fragmentRef = null;

    VisibilityHandler(BaseRequestActivity fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            BaseRequestActivity.applyVisibility((BaseRequestActivity) fragmentRef.get(), msg.what);
        } catch (Exception e) {
        }
    }
}
