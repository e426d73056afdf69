/*
 * Handles new-window requests and load progress for BaseRequestActivity. Each new window gets a
 * throwaway WebView whose PopupWebViewClient passes its URL to WebBrowserActivity. The progress
 * bar shows only between 1 and 99 percent.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BaseWebChromeClient extends WebChromeClient {

    final BaseRequestActivity activity;

    BaseWebChromeClient(BaseRequestActivity owner) {
        activity = owner;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        try {
            WebView wv = new WebView(view.getContext());
            // Handing wv back through the transport and sending the message lets the page's window
            // request load into wv.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(wv);
            wv.setWebViewClient(new PopupWebViewClient(this));
            resultMsg.sendToTarget();
            return true;
        } catch (Exception e) {
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        try {
            // Both 0 and 100 hide the bar, so it disappears once loading is complete.
            if (progress > 0 && progress < 100) {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(progress);
            } else {
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
