/*
 * Runs loadFetchedUrl when FetchThread reports success. The fragment is held weakly so a pending
 * message does not keep it alive; if it has been collected, the resulting exception is caught.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class LoadHandler extends Handler {

    WeakReference fragmentRef = null;

    LoadHandler(BaseRequestActivity fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            BaseRequestActivity activity = (BaseRequestActivity) fragmentRef.get();
            activity.loadFetchedUrl();
        } catch (Exception e) {
        }
    }
}
