/*
 * Controls the main WebView for BaseRequestActivity. Errors hide the page and show the fail view.
 * An error-free finish reveals the page and may set pageLoaded. After that, each new navigation
 * opens in WebBrowserActivity instead of this WebView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmedor.Utility.widget.WebBrowserActivity;

class PageWebViewClient extends WebViewClient {
    final BaseRequestActivity fragment;
    /**
     * Cleared at each page start and set on error, so onPageFinished reveals only pages with no
     * reported error.
     */
    boolean hasError = false;

    PageWebViewClient(BaseRequestActivity owner) {
        fragment = owner;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            hasError = true;
            fragment.loadingView.setVisibility(View.GONE);
            fragment.webView.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.failView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        hasError = false;
        try {
            // Catches loads that did not go through shouldOverrideUrlLoading. The URL is handed
            // off and this WebView stops loading it.
            if (fragment.pageLoaded) {
                WebBrowserActivity.start(fragment.getActivity(), url, "");
                view.stopLoading();
            }
        } catch (Exception e) {
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (fragment.pageLoaded) {
                WebBrowserActivity.start(fragment.getActivity(), url, "");
                return true;
            }
        } catch (Exception e) {
        }
        // False lets the WebView load the URL itself until the first page has finished.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            if (!hasError) {
                fragment.loadingView.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                view.requestFocus();
                if (fragment.markReadyOnFinish) {
                    fragment.pageLoaded = true;
                }
            }
        } catch (Exception e) {
        }
        Logs.debug("deviceInfoUrl", "deviceUrl--finished=" + url);
        super.onPageFinished(view, url);
    }

}
