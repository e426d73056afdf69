/*
 * Renders a list of AppInfo rows for RecommendHost. Views are inflated and found by resource name
 * through ResourceStrings and reused through a ViewHolder tag. Each item's status sets the
 * button's text, background and color and which of progress bar or description shows. The adapter
 * keeps host.viewHolders mapping each icon URL to the holder currently showing it, and takes icons
 * from host.imageLoader with rounding on.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ijinshan.kingmob.bean.AppInfo;
import com.ijinshan.kingmob.ui.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用列表适配器
 */
final class RecommendAdapter extends BaseAdapter {
    final RecommendHost host;

    /**
     * Replaced by the constructor's list, which is kept as given rather than copied, so changes to
     * that list show after notifyDataSetChanged.
     */
    private List items = new ArrayList();

    /**
     * Set false in the constructor; while it is false the rank number is hidden.
     */
    private boolean showRank;

    RecommendAdapter(RecommendHost recommendHost, List list) {
        this.host = recommendHost;
        this.items = list;
        this.showRank = false;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Uses the position as the id, so ids change when items move.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        AppInfo appInfo = (AppInfo) this.items.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout params on the XML root are not applied.
            itemView = LayoutInflater.from(host).inflate(
                    ResourceStrings.getLayoutId(host,
                            "kmob_app_recommend_list_item"), null);
            viewHolder.rank = (TextView) itemView.findViewById(ResourceStrings
                    .getId(host, "kmob_recomm_app_rank"));
            viewHolder.title = (TextView) itemView.findViewById(ResourceStrings
                    .getId(host, "kmob_recomm_app_title"));
            viewHolder.icon = (RecyclingImageView) itemView.findViewById(ResourceStrings
                    .getId(host, "kmob_recomm_app_icon"));
            viewHolder.description = (TextView) itemView.findViewById(ResourceStrings
                    .getId(host, "kmob_recomm_app_description"));
            viewHolder.operatorLayout = itemView.findViewById(ResourceStrings
                    .getId(host, "kmob_recomm_app_opeartor_layout"));
            viewHolder.operatorButton = (TextView) itemView.findViewById(ResourceStrings
                    .getId(host, "kmob_recomm_app_opeartor"));
            viewHolder.progressBar = (ProgressBar) itemView.findViewById(ResourceStrings
                    .getId(host,
                    "kmob_app_down_progressbar"));
            // The holder is also tagged on operatorLayout, so the host's click handler can get the
            // row's holder from the clicked view.
            viewHolder.operatorLayout.setTag(viewHolder);
            itemView.setTag(viewHolder);
            viewHolder.operatorLayout.setOnClickListener(this.host);
        } else {
            itemView = view;
            viewHolder = (ViewHolder) view.getTag();
        }
        // A reused view drops its old URL entry, but only if the map still points at this holder,
        // since another row may now own that URL.
        if (viewHolder.url != null
                && viewHolder == this.host.viewHolders.get(viewHolder.url)) {
            this.host.viewHolders.remove(viewHolder.url);
        }
        viewHolder.url = appInfo.iconUrl;
        viewHolder.position = position;
        if (viewHolder.url != null) {
            // Rows that share an icon URL overwrite each other, so the map holds the last row
            // bound for each URL.
            this.host.viewHolders.put(viewHolder.url, viewHolder);
        }
        // statusMonitor gets the item before its status is read below.
        this.host.statusMonitor.updateStatus(appInfo);
        // The default color is reset on every bind because status 143 changes it and the view may
        // be reused.
        viewHolder.operatorButton.setTextColor(host.getResources().getColor(
                ResourceStrings.getColorId(host,
                "kmob_btn_default_text_color")));
        // Status values other than 140–144 leave the button text, background and visibility as the
        // reused view last had them.
        if (appInfo.status == 140) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.operatorButton.setBackgroundResource(ResourceStrings
                    .getDrawableId(host,
                            "kmob_btn_rec_download_selector"));
            viewHolder.operatorButton
                    .setText(ResourceStrings.getString(host,
                            "kmob_btn_download_text"));
        } else if (appInfo.status == 144) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.operatorButton.setBackgroundResource(ResourceStrings
                    .getDrawableId(host,
                            "kmob_btn_rec_update_selector"));
            viewHolder.operatorButton
                    .setText(ResourceStrings.getString(host,
                            "kmob_btn_update_text"));
        } else if (appInfo.status == 141) {
            // Only status 141 shows the progress bar and hides the description.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.description.setVisibility(View.GONE);
            viewHolder.operatorButton.setBackgroundResource(ResourceStrings
                    .getDrawableId(host,
                            "kmob_btn_rec_cancel_selector"));
            viewHolder.operatorButton
                    .setText(ResourceStrings.getString(host,
                            "kmob_btn_cancel_text"));
        } else if (appInfo.status == 142) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.operatorButton.setBackgroundResource(ResourceStrings
                    .getDrawableId(host,
                            "kmob_btn_rec_install_selector"));
            viewHolder.operatorButton
                    .setText(ResourceStrings.getString(host,
                            "kmob_btn_install_text"));
        } else if (appInfo.status == 143) {
            viewHolder.operatorButton
                    .setText(ResourceStrings.getString(host,
                            "kmob_btn_installed_text"));
            viewHolder.operatorButton.setTextColor(this.host.getResources()
                    .getColor(ResourceStrings.getColorId(host,
                            "kmob_btn_installed_text_color")));
            // Resource id 0 clears the background.
            viewHolder.operatorButton.setBackgroundResource(0);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.description.setVisibility(View.VISIBLE);
        }
        // Rank is 1-based: position 0 shows "1.".
        viewHolder.rank.setText(String.valueOf(position + 1) + ".");
        if (this.showRank) {
            viewHolder.rank.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rank.setVisibility(View.GONE);
        }
        viewHolder.title.setText(appInfo.title);
        viewHolder.description.setText(appInfo.description);
        viewHolder.progressBar.setProgress(appInfo.progress);
        // On a memory miss this returns null and queues a background load. The icon is then
        // cleared so a reused row does not keep the previous item's image.
        BitmapDrawable iconDrawable = this.host.imageLoader.load(appInfo.iconUrl, true, true);
        if (iconDrawable == null) {
            viewHolder.icon.setImageDrawable(null);
        } else {
            viewHolder.icon.setImageDrawable(iconDrawable);
        }
        return itemView;
    }
}
