/*
 * Starts loading the next page when scrolling settles with the "more" footer as the last visible
 * row.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

final class AppListScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final PagedAppRecommendFragment owner;

     AppListScrollListener(PagedAppRecommendFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int scrollState)
    {
        // The footer's index equals the adapter's item count. With 20 apps, firstVisible 15 and
        // visibleCount 6 give 15+6-1 = 20, so a load starts. The loading flag blocks repeat
        // requests until LoadAppsTask clears it.
        if(owner.lastVisibleIndex == owner.adapter.getCount() && !owner.loading)
        {
            owner.loading = true;
            if(owner.getActivity() != null)
                owner.moreText.setText(ResourceStrings.getString(owner.getActivity(), "kmob_more_app"));
            owner.moreText.setVisibility(View.VISIBLE);
            owner.moreArrow.setVisibility(View.GONE);
            owner.moreProgress.setVisibility(View.VISIBLE);
            owner.loadNextPage();
        }
    }

    @Override
    public final void onScroll(AbsListView abslistview, int firstVisible, int visibleCount, int totalCount)
    {
        // Recomputed on every scroll so onScrollStateChanged sees the position of the latest
        // frame.
        owner.lastVisibleIndex = (firstVisible + visibleCount) - 1;
    }
}
