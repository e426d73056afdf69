/*
 * Shows a server-chosen web page inside a fragment. It either loads baseUrl directly, loads a URL
 * built from settings and device details, or starts FetchThread to fetch a target URL and then
 * loads that. The WebView clients, FetchThread and the two handlers all work on this fragment's
 * shared fields: the views, pageContent, postParams and pageLoaded. Subclasses must set the
 * protected flags before onCreateView, which is where they are read. The reload button and
 * onResume call loadContent again after a failure.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obmedor.yanji.R;
import com.obmedor.yanji.activity.ExcepAppActivity;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public abstract class BaseRequestActivity extends Fragment implements View.OnClickListener {

    /**
     * Loaded as is when loadDirect is set; otherwise buildUrl uses it as the base and appends the
     * query.
     */
    protected String baseUrl = "http://autovote.example/info.php";
    /**
     * Added after the standard fields to the POST body in buildUrl; they are not used for GET.
     */
    protected List<NameValuePair> extraParams = new ArrayList<NameValuePair>();
    /**
     * Appended unchanged to the GET query, so for example "&x=1" adds one more pair.
     */
    protected String extraQuery = "";
    /**
     * When true, onCreateView loads baseUrl with no parameters and skips the network check.
     */
    protected boolean loadDirect = false;
    /**
     * When true, the built URL is loaded into the WebView itself instead of being fetched to learn
     * a target URL.
     */
    protected boolean useLocalUrl = false;
    /**
     * Selects POST in FetchThread; buildUrl then puts the parameters in postParams instead of the
     * query string.
     */
    protected boolean usePost = false;
    /**
     * When true, the first error-free page finish sets pageLoaded, and from then on
     * PageWebViewClient opens each navigation in WebBrowserActivity.
     */
    protected boolean markReadyOnFinish = true;
    protected boolean multipleWindows = true;
    protected boolean handleBackKey = false;

    /**
     * Refilled by every buildUrl call in POST mode; FetchThread reads it right after making that
     * call.
     */
    List<NameValuePair> postParams = new ArrayList<NameValuePair>();
    boolean pageLoaded = false;
    private final String settingTag = "setting";
    private final String oemAttr = "oemid";
    private final String softIdAttr = "softid";

    ProgressBar progressBar = null;
    WebView webView = null;

    View loadingView = null;
    View failView = null;

    /**
     * The URL returned by the server. FetchThread writes it on its own thread, and loadFetchedUrl
     * reads it on the handler's thread.
     */
    String pageContent = null;

    /**
     * Both handlers are tied to the Looper of the thread that creates the fragment, so FetchThread
     * can post to them to change views safely.
     */
    VisibilityHandler visibilityHandler = new VisibilityHandler(this);
    LoadHandler loadHandler = new LoadHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.webpage, container, false);
        v.findViewById(R.id.button_reload).setOnClickListener(this);

        loadingView = v.findViewById(R.id.linear_loading);
        failView = v.findViewById(R.id.linear_fail);
        webView = (WebView) v.findViewById(R.id.webPage);
        progressBar = (ProgressBar) v.findViewById(R.id.progressWeb);
        progressBar.setMax(100);
        // Reset so that the first load of a recreated view is not redirected to
        // WebBrowserActivity.
        pageLoaded = false;
        try {
            webView.setWebChromeClient(new BaseWebChromeClient(this));
            webView.setWebViewClient(new PageWebViewClient(this));

            if (handleBackKey) {
                webView.setOnKeyListener(new BackKeyListener(this));
            }

            if (multipleWindows) {
                webView.getSettings().setSupportMultipleWindows(true);
            }
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            if (loadDirect) {
                webView.loadUrl(baseUrl);
            } else {
                loadContent();
            }
        } catch (Exception e) {
        }
        return v;
    }

    // Lets the handler reach the private visibility update.
    static void applyVisibility(BaseRequestActivity fragment, int tag) {
        fragment.updateVisibility(tag);
    }

    /**
     * Tag 0 only hides the loading view; tag 1 also shows the fail view with its reload button.
     */
    private void updateVisibility(int tag) {
        try {
            loadingView.setVisibility(View.GONE);
            if (tag == 1) {
                failView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reached through loadHandler after FetchThread has stored pageContent, so the WebView is
     * touched on the handler's thread.
     */
    final void loadFetchedUrl() {
        webView.loadUrl(pageContent);
    }

    private void loadContent() {
        try {
            // With no network, the fail view is shown right away instead of waiting for a request
            // to time out.
            if (!ExcepAppActivity.isNetworkAvailable()) {
                visibilityHandler.sendEmptyMessage(1);
                return;
            }

        } catch (Exception e) {
        }
        try {
            if (useLocalUrl) {
                webView.loadUrl(buildUrl());
            } else {
                new FetchThread(this).start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Scans default_settings for oemid and softid on setting elements; a later element overwrites
     * earlier values. At end of document it either fills postParams and returns bare baseUrl, or
     * returns baseUrl with a query string. If an exception occurs before the end, the result is
     * "". It also clears pageLoaded.
     */
    final String buildUrl() {
        pageLoaded = false;
        String url = "";
        try {
            XmlResourceParser parser = getResources().getXml(R.xml.default_settings);
            String softid = "";
            String oemid = "";
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("setting")) {
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String attrName = parser.getAttributeName(i);
                            String attrValue = parser.getAttributeValue(i);
                            if (attrName.equals("oemid")) {
                                oemid = attrValue;
                            } else if (attrName.equals("softid")) {
                                softid = attrValue;
                            }
                        }
                    }

                } else if (eventType == XmlPullParser.END_DOCUMENT) {

                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    String lanString = getResources().getConfiguration().locale.getLanguage();
                    // Only Chinese adds the country, so zh-TW gives "zh_TW" while fr-CA stays
                    // "fr".
                    if (lanString == null) {
                        lanString = "en";
                    } else if (lanString.equals("zh")) {
                        lanString += "_" + getResources().getConfiguration().locale.getCountry();
                    }
                    url = baseUrl;
                    if (usePost) {
                        postParams.clear();
                        postParams.add(new BasicNameValuePair("softid", softid));
                        postParams.add(new BasicNameValuePair("oem", oemid));
                        postParams.add(new BasicNameValuePair("lan", lanString));
                        postParams.add(new BasicNameValuePair("w", dm.widthPixels + ""));
                        postParams.add(new BasicNameValuePair("h", dm.heightPixels + ""));
                        postParams.add(new BasicNameValuePair("model", Build.MODEL));
                        postParams.add(new BasicNameValuePair("device", Build.DEVICE));
                        postParams.add(new BasicNameValuePair("brand", Build.BRAND));
                        postParams.add(new BasicNameValuePair("product", Build.PRODUCT));
                        postParams.add(new BasicNameValuePair("manufacturer", Build.MANUFACTURER));

                        for (NameValuePair nvp : extraParams) {
                            postParams.add(nvp);
                        }

                    } else {
                        // softid, oem and lan are not URL-encoded, unlike the Build values below.
                        url += "?softid=" + softid;
                        url += "&oem=" + oemid;
                        url += "&lan=" + lanString;
                        url += "&w=" + dm.widthPixels;
                        url += "&h=" + dm.heightPixels;
                        // Encodes with the platform default charset, so a model "Pixel 7" becomes
                        // "Pixel+7".
                        url += "&model=" + URLEncoder.encode(Build.MODEL);
                        url += "&device=" + URLEncoder.encode(Build.DEVICE);
                        url += "&brand=" + URLEncoder.encode(Build.BRAND);
                        url += "&product=" + URLEncoder.encode(Build.PRODUCT);
                        url += "&manufacturer=" + URLEncoder.encode(Build.MANUFACTURER);
                        url += extraQuery;
                    }
                    parser.close();
                    break;
                }
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Returns null when buildUrl yields "" or text that is not a valid URL. FetchThread's
     * openConnection then throws, and the fail view is shown.
     */
    final URL toUrl() {
        URL result = null;
        try {
            result = new URL(buildUrl());
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.button_reload) {
                failView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // Shows loading before the retry, because updateVisibility only ever hides the
                // loading view.
                loadContent();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        try {
            // Retries only while the fail view is showing and an active network reports that it is
            // connected.
            if (failView.getVisibility() == View.VISIBLE) {
                ConnectivityManager connectManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnected()) {
                    failView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadContent();
                }
            }
        } catch (Exception e) {
        }
        super.onResume();
    }
}
