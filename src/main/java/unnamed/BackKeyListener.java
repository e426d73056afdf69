/*
 * Makes Back step back through the fragment's WebView history instead of leaving the screen, but
 * only while the WebView has a page to return to.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final BaseRequestActivity fragment;

    BackKeyListener(BaseRequestActivity owner) {
        fragment = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fragment.webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        fragment.webView.goBack();
                    }
                    // Both the down and up events are consumed, so Back is not passed on while
                    // history remains.
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

}
