/*
 * Background task that fetches one page of recommended apps for a PagedAppRecommendFragment.
 * doInBackground requests the URL with the page number appended and lets parseAds fill a status
 * code. On the main thread, onPostExecute appends the apps, updates the UI for that code and
 * creates the adapter and action handler on the first non-empty result.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;

final class LoadAppsTask extends CompatAsyncTask
{

    private LoadStatus result;
    final PagedAppRecommendFragment owner;

    @Override
    protected final Object doInBackground(Object params[])
    {
        ArrayList ads;
        if(isCancelled())
        {
            // A task cancelled before it starts leaves result null; onPostExecute checks
            // isCancelled before reading it.
            ads = null;
        } else
        {
            result = new LoadStatus();
            String url = owner.requestUrlBuilder.build();
            // Example: with pageNumber 2 the URL ends in "&pg=2".
            url = url + "&pg=" + owner.pageNumber;

            JSONObject reply = new AdRequestClient(owner.getActivity()).request(owner.getActivity(), url, RequestSettings.get(), owner.startOffset, owner.loadCount, owner.appType);
            if(reply == null)
            {
                // A null reply is reported as 192, the network-error code shown by
                // showNetworkError.
                result.code = 192;
                ads = null;
            } else
            {
                ads = owner.parseAds(reply, result);
            }
        }

        return ads;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        ArrayList ads = (ArrayList)obj;
        // If the activity is gone or the task was cancelled, nothing is applied and loading stays
        // true.
        if(owner.getActivity() != null && !owner.getActivity().isFinishing())
            if(!isCancelled())
            {
                if(ads != null && ads.size() > 0)
                    owner.appList.addAll(ads);
            
                switch(result.code)
                {
                case 190:
                    owner.showResults();
                    break;
                case 191:
                    owner.hideMoreFooter();
                    break;
                case 192:
                    owner.showNetworkError();
                    break;
                case 193:
                    owner.showAnalysisFailed();
                    break;
                default:
                    break;
                }
                if(!owner.appList.isEmpty())
                {
                    // The adapter and action handler are created together on the first non-empty
                    // list, which turns on AppInstallListener's callbacks.
                    if(owner.adapter == null)
                    {
                        owner.adapter = new AppListAdapter();
                        AppItemSource itemSource = new AppItemSource(owner, owner.appList, owner.showAdFlag);
                        owner.adapter.addSource(itemSource);
                        owner.listView.setAdapter(owner.adapter);
                        if(owner.getActivity() != null)
                            owner.actionHandler = new ListActionHandler(owner.getActivity(), owner.loadState, owner.adapter);
                    }
                    // Only code 190 adds rows, so only then is a redraw requested.
                    if(result.code == 190)
                        owner.adapter.notifyDataSetChanged();
                }
                owner.loading = false;
            }
    }

    LoadAppsTask(PagedAppRecommendFragment fragment)
    {
        owner = fragment;
    }
}
