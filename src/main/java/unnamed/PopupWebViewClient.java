/*
 * WebViewClient for the throwaway popup WebView. Each page start is passed to WebBrowserActivity
 * using the fragment's activity, and the popup stops loading, so its content is never shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmedor.Utility.widget.WebBrowserActivity;

class PopupWebViewClient extends WebViewClient {
    final BaseWebChromeClient chromeClient;

    PopupWebViewClient(BaseWebChromeClient client) {
        chromeClient = client;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            Logs.debug("deviceInfoUrl", "deviceUrl--started=" + url);
            WebBrowserActivity.start(chromeClient.activity.getActivity(), url, "");
        } catch (Exception e) {
        }
        view.stopLoading();
        super.onPageStarted(view, url, favicon);
    }
}
