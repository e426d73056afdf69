/*
 * Builds each row of an app list from the AppInfo at that position and reuses recycled views
 * through their ViewHolder tag. Before drawing, it has the fragment's statusMonitor recompute the
 * app's status. It then picks the button's background, text and text color from that status, and
 * shows the progress bar in place of the description while downloading. It keeps owner.iconViews
 * mapping each icon url to the holder now showing it, and the icon drawable comes from
 * owner.imageCache.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ijinshan.kingmob.bean.AppInfo;
import com.ijinshan.kingmob.ui.RecyclingImageView;

import java.util.List;

/**
 * The rows of a recommend fragment's app list. Rows are keyed by icon url in the fragment's
 * iconViews; the row button goes to the fragment's onClick.
 */
final class AppItemSource implements AppRecommendSource {
    /** Button names by status 140 to 144: the kmob_btn_rec_*_selector and kmob_btn_*_text. */
    private static final String[] BUTTONS = {"download", "cancel", "install", "installed", "update"};
    private final AppRecommendFragment owner;
    /**
     * The list itself is kept, not a copy, so changes to it show at the next getView.
     */
    private final List appList;
    /**
     * Whether each row shows its 1-based rank.
     */
    private final boolean showRank;

    AppItemSource(AppRecommendFragment owner, List appList, boolean showRank) {
        this.owner = owner;
        this.appList = appList;
        this.showRank = showRank;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Context context = owner.getActivity();
        AppInfo info = (AppInfo) appList.get(position);
        ViewHolder holder;
        if (view == null) {
            // New rows look up their layout and view ids by name through ResourceStrings.
            view = LayoutInflater.from(context).inflate(
                    ResourceStrings.getLayoutId(context, "kmob_app_recommend_list_item"), parent, false);
            holder = new ViewHolder();
            holder.rank = (TextView) view.findViewById(ResourceStrings.getId(context, "kmob_recomm_app_rank"));
            holder.title = (TextView) view.findViewById(ResourceStrings.getId(context, "kmob_recomm_app_title"));
            holder.icon = (RecyclingImageView) view.findViewById(ResourceStrings.getId(context, "kmob_recomm_app_icon"));
            holder.description = (TextView) view.findViewById(
                    ResourceStrings.getId(context, "kmob_recomm_app_description"));
            holder.operatorLayout = view.findViewById(ResourceStrings.getId(context, "kmob_recomm_app_opeartor_layout"));
            holder.operatorButton = (TextView) view.findViewById(ResourceStrings.getId(context, "kmob_recomm_app_opeartor"));
            holder.progressBar = (ProgressBar) view.findViewById(ResourceStrings.getId(context, "kmob_app_down_progressbar"));
            // The holder rides on the button area's tag, so owner's onClick can tell which row was
            // tapped.
            holder.operatorLayout.setTag(holder);
            holder.operatorLayout.setOnClickListener(owner);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A recycled row drops its old url only if the map still points at it, since another row
        // may have claimed that url since. When two rows share an icon url, the last one drawn
        // holds it.
        if (holder.url != null && owner.iconViews.get(holder.url) == holder) owner.iconViews.remove(holder.url);
        holder.url = info.iconUrl;
        holder.position = position;
        // Rows without an icon url are not tracked.
        if (holder.url != null) owner.iconViews.put(holder.url, holder);
        // The status is recomputed on every draw, so a finished download or a new install shows
        // the next time the row is drawn.
        owner.statusMonitor.updateStatus(info);
        // Maps statuses 140 to 144 onto BUTTONS. For example, 142 gives index 2, "install", which
        // picks kmob_btn_rec_install_selector and kmob_btn_install_text. A status outside that
        // range leaves the recycled row's button as it was.
        int state = info.status - 140;
        if (state >= 0 && state < BUTTONS.length) {
            boolean downloading = info.status == 141;
            holder.progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
            holder.description.setVisibility(downloading ? View.GONE : View.VISIBLE);
            // Installed (143) gets no background and its own text color. Every other status uses
            // its selector and the default color.
            holder.operatorButton.setBackgroundResource(info.status == 143 ? 0
                    : ResourceStrings.getDrawableId(context, "kmob_btn_rec_" + BUTTONS[state] + "_selector"));
            holder.operatorButton.setText(ResourceStrings.getString(context, "kmob_btn_" + BUTTONS[state] + "_text"));
            holder.operatorButton.setTextColor(context.getResources().getColor(ResourceStrings.getColorId(context,
                    info.status == 143 ? "kmob_btn_installed_text_color" : "kmob_btn_default_text_color")));
        }
        // Positions are 0-based, so position 0 shows "1.".
        holder.rank.setText((position + 1) + ".");
        holder.rank.setVisibility(showRank ? View.VISIBLE : View.GONE);
        holder.title.setText(info.title);
        holder.description.setText(info.description);
        // Progress is set even while the bar is hidden.
        holder.progressBar.setProgress(info.progress);
        holder.icon.setImageDrawable(owner.imageCache.load(info.iconUrl, true, true));
        return view;
    }
}
