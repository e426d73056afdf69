/*
 * Adds paging to AppRecommendFragment. bindEvents wires click and scroll listeners and loads the
 * first page. Each request runs in a LoadAppsTask, and loadNextPage cancels the previous one.
 * parseAds turns a reply into AppInfo items and a status code. A successful page goes through
 * showResults, which advances pageNumber and loadCount for the next request.
 */
package unnamed;

import com.ijinshan.kingmob.bean.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagedAppRecommendFragment extends AppRecommendFragment
{
    /**
     * When false, bindEvents does not fetch the first page.
     */
    protected boolean autoLoadEnabled;
    int startOffset;
    int loadCount;
    /**
     * Sent as the pg parameter; starts at 0 and grows by one per successful page.
     */
    int pageNumber;
    private LoadAppsTask loadTask;

    public PagedAppRecommendFragment()
    {
        autoLoadEnabled = true;
        startOffset = -1;
        loadCount = 0;
        pageNumber = 0;
    }

    protected final void loadIfEnabled()
    {
        if(autoLoadEnabled)
            loadNextPage();
    }


    final void loadNextPage()
    {
        // Only one task runs at a time; a newer request replaces the old one.
        if(loadTask != null)
            loadTask.cancel(true);
        loadTask = new LoadAppsTask(this);
        loadTask.start();
    }

    @Override
    protected final void bindEvents()
    {
        super.bindEvents();
        listView.setOnItemClickListener(new AppItemClickListener(this));
        listView.setOnScrollListener(new AppListScrollListener(this));
        loadIfEnabled();
    }

    // Sets status.code: 190 loaded, 191 no more apps, 193 bad response
    ArrayList parseAds(JSONObject reply, LoadStatus status)
    {
        ArrayList apps = null;
        try
        {
            // Reply codes: 1 becomes 191 and 0 goes on to parsing. Any other value, or a missing
            // or non-integer code, becomes 193.
            int code = reply.getInt("code");
            if(code == 1)
            {
                status.code = 191;
                return apps;
            }
            if(code != 0)
            {
                status.code = 193;
                return apps;
            }
        }
        catch(Exception e)
        {
            status.code = 193;
            return apps;
        }
        ArrayList parsed;
        try
        {
            JSONArray ads = reply.getJSONArray("ads");
            // A missing or empty "ads" array, or a parse failure, leaves parsed null and ends with
            // 193.
            if(ads != null && ads.length() > 0)
                parsed = AppInfoParser.parseList(ads);
            else
                parsed = null;
        }
        catch(Exception e)
        {
            parsed = null;
        }
        if(parsed != null && parsed.size() > 0)
        {
            apps = new ArrayList();
            AppInfo app;
            for(Iterator iterator = parsed.iterator(); iterator.hasNext(); apps.add(app)) {
                app = (AppInfo)iterator.next();
                // Each app's status is refreshed from the monitor before the installed check may
                // override it.
                statusMonitor.updateStatus(app);
                // Installed apps are marked with status 143 before they are added to the page.
                if(AppStatusMonitor.isInstalled(app.packageName))
                    app.status = 143;
            }

            status.code = 190;
            return apps;
        }
        status.code = 193;
        return apps;
    }

    @Override
    protected final void showResults()
    {
        super.showResults();
        // Example: after the first page, pageNumber becomes 1, so the next request uses pg=1.
        loadCount = loadCount + 1;
        pageNumber = pageNumber + 1;
    }

    @Override
    protected final void onReload()
    {
        super.onReload();
        loadNextPage();
    }

    @Override
    public void onDestroy()
    {
        // The running task is cancelled so it does not touch views after the fragment is
        // destroyed.
        if(loadTask != null)
            loadTask.cancel(true);
        super.onDestroy();
    }
}
