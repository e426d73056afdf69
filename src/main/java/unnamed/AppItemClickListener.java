/*
 * Opens the detail screen for a tapped app row and records the click in the status store.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ijinshan.kingmob.bean.AppInfo;

final class AppItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final PagedAppRecommendFragment owner;

     AppItemClickListener(PagedAppRecommendFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The "more" footer sits at index appList.size(), so a tap on it ends here without being
        // treated as an app.
        if(position > owner.appList.size() - 1)
            return;
        
        Object obj = owner.appList.get(position);
        if(obj instanceof AppInfo)
        {
            AppInfo appItem = (AppInfo)obj;
            owner.openAppDetail(appItem);
            owner.adStore.recordClick(appItem);
        }
    }
}
