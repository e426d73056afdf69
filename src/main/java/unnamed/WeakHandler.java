/*
 * Handler that passes each message's what code to InfoFragment.handleMessage, holding the fragment
 * weakly.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakHandler extends Handler {

    WeakReference ref;

    WeakHandler(InfoFragment fragment) {
        ref = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // The fragment may be null after collection, and any exception is discarded.
            InfoFragment.handleMessage((InfoFragment) ref.get(), message.what);
        } catch (Exception e) {
        }
    }
}
