/*
 * onCreate builds the base request url, wires the list and the loading panel to this activity, and
 * registers with the shared image loader and status monitor; onDestroy undoes the registration.
 * loadPage adds the page number to the url and queries the server on a new thread, which leaves
 * the parsed apps in page and the end-of-list mark in ended. refreshData moves page into the shown
 * list, and the panel methods switch between progress, failure and empty text.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ijinshan.kingmob.bean.AppInfo;
import com.ijinshan.kingmob.recommend.AppDetailActivity;
import com.ijinshan.kingmob.recommend.RecommendManager;
import com.obmedor.yanji.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The recommended apps as a ranked list screen. Pages load on a worker thread, which reports
 * through UpdateHandler: 2 page loaded, 3 loading, 4 failed or no more, 5 nothing to show; the
 * download and install events come as 6. Scrolling to the end loads the next page; a tap on the
 * failure or empty text loads again.
 */
public class RecommendHost extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, AppStatusListener, ImageLoadListener {
    /**
     * A raw map from icon url to the row holder that shows that icon, read when a bitmap arrives.
     */
    final HashMap viewHolders = new HashMap();
    AppStatusMonitor statusMonitor;
    ImageLoader imageLoader;
    RecommendAdapter adapter;
    /**
     * Together with ended, this keeps loadPage to one request at a time; showEmpty clears it.
     */
    boolean loading;
    /** Pages loaded, so the index of the next one. */
    int refreshCount;
    /**
     * The adapter's list; each element is an AppInfo.
     */
    private final List apps = new ArrayList();
    private List page;
    private boolean ended;
    private String url;
    private UpdateHandler handler;
    private ListActionHandler actionHandler;
    private View loadingLayout, progress;
    private TextView loadingText;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kmob_fragment_base);
        loadingLayout = findViewById(R.id.kmob_app_loading_layout);
        progress = findViewById(R.id.kmob_loading_progressbar);
        loadingText = (TextView) findViewById(R.id.kmob_loading_progressbar_text);
        listView = (ListView) findViewById(R.id.kmob_listview);
        handler = new UpdateHandler(this);
        url = new UrlBuilder("http://api.example/b/?").add("cn", RecommendManager.sBId)
                .add("mid", RecommendManager.sAppId).add("uid", DeviceUtils.getDeviceId(this))
                .add("v", "1").add("nt", NetworkUtil.getNetworkType(this)).add("pl", "2")
                .add("ch", RecommendManager.sChannel).add("adn", "30").build();
        imageLoader = RecommendManager.getInstance(this).mImageCache;
        imageLoader.addListener(this);
        statusMonitor = AppStatusMonitor.getInstance(this);
        statusMonitor.addListener(this);
        adapter = new RecommendAdapter(this, apps);
        // The LoadState is created here and shared only by this list's handler.
        actionHandler = new ListActionHandler(this, new LoadState(), adapter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadingLayout.setOnClickListener(this);
        loadPage();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addListener calls in onCreate; both objects come from shared accessors
        // and can outlive this screen.
        statusMonitor.removeListener(this);
        imageLoader.removeListener(this);
        super.onDestroy();
    }

    private void loadPage() {
        // A second call while a request is running, or after the server has reported no more apps,
        // does nothing.
        if (loading || ended) return;
        loading = true;
        handler.sendEmptyMessage(3);
        // The url's page number is fixed here: with refreshCount 2 the worker asks for "...&pg=2".
        final String pageUrl = url + "&pg=" + refreshCount;
        new Thread() {
            @Override
            public void run() {
                JSONObject reply = new AdRequestClient(RecommendHost.this).request(RecommendHost.this, pageUrl,
                        RequestSettings.get(), -1, refreshCount, 0);
                // Stays 4 unless the reply parses: a null reply, a missing field, or a code other
                // than 0 or 1 all end as 4.
                int what = 4;
                try {
                    int code = reply.getInt("code");
                    if (code == 1) {
                        // Code 1 means there are no more pages; the result is 5 instead of 4 only
                        // when nothing has been shown yet.
                        ended = true;
                        if (apps.isEmpty()) what = 5;
                    } else if (code == 0) {
                        // The parsed apps are kept in page and not added to apps here, so the
                        // shown list changes only when refreshData runs.
                        page = AppInfoParser.parseList(reply.getJSONArray("ads"));
                        what = 2;
                    }
                } catch (Exception e) {
                    Logs.debug("RecommendHost", "page " + refreshCount + ": " + e);
                }
                handler.sendEmptyMessage(what);
            }
        }.start();
    }

    void refreshData() {
        // Precondition: page holds the apps from the last code-0 reply.
        apps.addAll(page);
    }

    /** After a page: the list, or the empty text when no app came. */
    static void onDataRefreshed(RecommendHost host) {
        if (host.apps.isEmpty()) {
            host.showEmpty();
        } else {
            host.loadingLayout.setVisibility(View.GONE);
            host.listView.setVisibility(View.VISIBLE);
        }
    }

    void showProgress() {
        // Acts only while the list is empty, so later pages load without covering the rows already
        // shown.
        if (!apps.isEmpty()) return;
        progress.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.kmob_loading_app);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        if (!apps.isEmpty()) return;
        progress.setVisibility(View.GONE);
        // The panel stays visible with the retry text, and a tap on it calls loadPage again
        // through onClick.
        loadingText.setText(R.string.kmob_app_connection_failed_try_again);
    }

    void showEmpty() {
        progress.setVisibility(View.GONE);
        loadingText.setText(R.string.kmob_no_app);
        loadingLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // Clears loading so that a tap on the empty text can start a new request.
        loading = false;
    }

    /** Brings each app's status up to date after a download or install event. */
    void refreshContent() {
        // Statuses are read back from the monitor for every app, not taken from the event that
        // triggered the refresh.
        for (Object app : apps) statusMonitor.updateStatus((AppInfo) app);
    }

    @Override
    public void onClick(View view) {
        if (view == loadingLayout) {
            // Clearing ended lets a retry pass the guard in loadPage even after a code-1 reply.
            ended = false;
            loadPage();
        } else {
            // Row buttons carry their ViewHolder as tag, and the holder's position indexes apps.
            ViewHolder holder = (ViewHolder) view.getTag();
            actionHandler.onActionClick((AppInfo) apps.get(holder.position), holder, AppStatusMonitor.forAppType(0));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo info = (AppInfo) apps.get(position);
        startActivity(new Intent(this, AppDetailActivity.class).putExtra("from", "from_list")
                .putExtra("appinfo", info).putExtra("type", 0));
        AppStatusManager.getInstance().recordClick(info);
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // With first 20, visible 10 and total 30 this loads the next page. total > 0 skips an
        // empty list, and the guard in loadPage stops the repeated calls a scroll makes.
        if (total > 0 && first + visible >= total) loadPage();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
    }

    @Override
    public void onBitmapLoaded(String url, BitmapDrawable drawable) {
        ViewHolder holder = (ViewHolder) viewHolders.get(url);
        // An icon whose url has no registered holder is ignored.
        if (holder != null) holder.icon.setImageDrawable(drawable);
    }

    @Override
    public void onPackageInstalled(String packageName) {
        // Every install and download event sends the same empty message 6; the task and the
        // success flag are not passed on.
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onDownloadStateChanged(DownloadTask task, boolean success) {
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onDownloadStarted(DownloadTask task) {
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onDownloadUpdated(DownloadTask task) {
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onDownloadFinished(DownloadTask task) {
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onDownloadFailed(DownloadTask task) {
        handler.sendEmptyMessage(6);
    }
}
