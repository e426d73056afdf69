/*
 * Base list screen for recommended apps. onCreateView inflates the list, the loading panel and a
 * "more" footer. onActivityCreated registers the download listener and builds the request URL,
 * then calls bindEvents, which subclasses use to start loading. Loaders fill appList and call
 * showResults, showNetworkError or showAnalysisFailed to switch between the list and the loading
 * panel. The install and icon listeners read appList and iconViews through the package-private
 * fields and find helpers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ijinshan.kingmob.bean.AppInfo;
import com.ijinshan.kingmob.recommend.AppDetailActivity;
import com.ijinshan.kingmob.recommend.RecommendManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppRecommendFragment extends Fragment implements View.OnClickListener {
	private static final String osRelease = Build.VERSION.RELEASE;
	protected UrlBuilder requestUrlBuilder;
	private RecommendManager recommendManager;
	protected boolean showAdFlag;
	AppStatusManager adStore;
	protected AppStatusMonitor statusMonitor;
	protected AppActionHandler actionHandler;
	protected LoadState loadState;
	protected AppListAdapter adapter = null;
	/**
	 * Raw list that may hold entries other than AppInfo; every lookup here skips those.
	 */
	protected List appList = new ArrayList();
	protected int appType;
	protected ListView listView;
	TextView moreText;
	private TextView loadingText;
	ImageView moreArrow;
	ProgressBar moreProgress;
	private ProgressBar loadingProgress;
	private LinearLayout moreFooter,loadingLayout;
	private View rootView;
	/**
	 * Written by the scroll listener as firstVisible + visibleCount - 1.
	 */
	protected int lastVisibleIndex;
	/**
	 * True while a page request is in flight; set by the scroll listener and cleared when
	 * LoadAppsTask finishes.
	 */
	protected boolean loading;
	private String deviceId;
	/**
	 * Maps icon URL to the ViewHolder showing it, so icon and download callbacks can find the row
	 * to update.
	 */
	HashMap iconViews;
	ImageLoader imageCache;
	private boolean hasActionHandler() {
		return actionHandler != null;
	}
	private AppStatusListener downloadListener = new AppInstallListener(this);
	private ImageLoadListener iconLoadListener = new AppIconLoadListener(this);
	public AppRecommendFragment() {
		loading = false;
		deviceId = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		this.rootView = inflater.inflate(ResourceStrings.getLayoutId(getActivity(), "kmob_fragment_base"), group, false);
		View v = this.rootView;
		Activity activity = getActivity();
		this.loadingLayout = ((LinearLayout) v.findViewById(ResourceStrings.getId(activity, "kmob_app_loading_layout")));
		this.loadingProgress = ((ProgressBar) v.findViewById(ResourceStrings.getId(activity, "kmob_loading_progressbar")));
		this.listView = ((ListView) v.findViewById(ResourceStrings.getId(activity, "kmob_listview")));
		// The footer is inflated without a parent and attached as a list footer, which places it
		// after every app row.
		this.moreFooter = ((LinearLayout) LayoutInflater.from(getActivity()).inflate(ResourceStrings.getLayoutId(activity, "kmob_app_recommend_more"), null));
		this.listView.addFooterView(this.moreFooter);
		this.moreText = ((TextView) this.moreFooter.findViewById(ResourceStrings.getId(activity, "kmob_tv_recommend_more")));
		this.moreArrow = ((ImageView) this.moreFooter.findViewById(ResourceStrings.getId(activity, "kmob_img_recommend_more")));
		this.moreProgress = ((ProgressBar) this.moreFooter.findViewById(ResourceStrings.getId(activity, "kmob_footprogress")));
		this.loadingText = ((TextView) v.findViewById(ResourceStrings.getId(activity, "kmob_loading_progressbar_text")));
		return this.rootView;

	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		Context context = getActivity();
		this.adStore = AppStatusManager.getInstance();
		this.loadState = new LoadState();
		this.loadState.busy = false;
		this.recommendManager = RecommendManager.getInstance(context.getApplicationContext());
		this.statusMonitor = AppStatusMonitor.getInstance(context);
		// Removed again in onDestroy().
		this.statusMonitor.addListener(this.downloadListener);
		this.imageCache = this.recommendManager.mImageCache;
		this.iconViews = new HashMap();
		String model = Build.MODEL;
		try {
			// If encoding fails, the raw model string is used in the URL.
			model = URLEncoder.encode(model, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		this.requestUrlBuilder = (new UrlBuilder("http://api.example/b/?")
		.add("cn", RecommendManager.sBId)
		.add("mid", RecommendManager.sAppId)
		.add("uid", this.getDeviceId())
		.add("v", "1")
		.add("ov", osRelease)
		.add("nt", NetworkUtil.getNetworkType(this.getActivity()))
		.add("mv", model)
		.add("pl", "2")
		.add("ch", RecommendManager.sChannel)
		.add("mt", "8")
		.add("na", "1")
		.add("lan", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry())
		.add("sdkt", "0").add("adn", "30"));
		// Runs last because subclass overrides may start a request that needs requestUrlBuilder.
		bindEvents();
	}

	/**
	 * The device id is fetched once and cached; synchronized so concurrent callers get the same
	 * value.
	 */
	private synchronized String getDeviceId() {
		if (this.deviceId == null)
			this.deviceId = DeviceUtils.getDeviceId(this.getActivity());
		return this.deviceId;
	}

	protected void bindEvents() {
		this.loadingLayout.setOnClickListener(this);
	}

	protected final void openAppDetail(AppInfo appinfo) {
		if (appinfo != null) {
			Intent intent = new Intent(this.getActivity(), AppDetailActivity.class);
			intent.putExtra("from", "from_list");
			intent.putExtra("appinfo", appinfo);
			intent.putExtra("type", this.appType);
			this.getActivity().startActivity(intent);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with removeListener in onPause().
		if (this.imageCache != null)
			this.imageCache.addListener(this.iconLoadListener);
		// Redraws rows so statuses changed while paused are shown.
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		if (this.imageCache != null)
			this.imageCache.removeListener(this.iconLoadListener);

		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Nulled after removal, so a repeated onDestroy() skips this block.
		if (this.statusMonitor != null) {
			this.statusMonitor.removeListener(this.downloadListener);
			this.statusMonitor = null;
		}
		// Icons are detached from their views before the map is cleared.
		if (this.iconViews != null && this.iconViews.size() > 0) {
			Iterator iterator = this.iconViews.values().iterator();
			do {
				if (!iterator.hasNext())
					break;
				ViewHolder viewholder = (ViewHolder) iterator.next();
				if (viewholder != null)
					viewholder.icon.setImageDrawable(null);
			} while (true);
			this.iconViews.clear();
		}
		super.onDestroy();
	}

	/**
	 * Restores the footer to its idle state (arrow shown, spinner hidden) after a page arrives.
	 */
	protected void showResults() {
		this.listView.setVisibility(View.VISIBLE);
		if (this.getActivity() != null)
			this.moreText.setText(ResourceStrings.getString(this.getActivity(), "kmob_more_app"));
		this.moreArrow.setVisibility(View.VISIBLE);
		this.moreProgress.setVisibility(View.GONE);
		this.loadingLayout.setVisibility(View.GONE);
	}

	protected final void hideMoreFooter() {
		// Exceptions from removing the footer are ignored, so this can be called when the footer
		// is already gone.
		try {
			if (this.listView != null && this.moreFooter != null)
				this.listView.removeFooterView(this.moreFooter);
		} catch (Exception exception) {
		}
	}

	protected final void showNetworkError() {
		// With nothing loaded yet, the error goes in the full-screen loading panel, which is
		// clickable for retry. Otherwise the list stays and the footer text changes.
		if(appList.isEmpty())
		{
			loadingLayout.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			if(getActivity() != null)
			loadingText.setText(ResourceStrings.getString(getActivity(), "kmob_app_connection_failed_try_again"));
		} else
		{
			listView.setVisibility(View.VISIBLE);
			moreProgress.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
			moreArrow.setVisibility(View.VISIBLE);
			if(getActivity() != null)
				moreText.setText(ResourceStrings.getString(getActivity(), "kmob_reset_net"));
		}
	}

	protected final void showAnalysisFailed() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		if(getActivity() != null)
		loadingText.setText(ResourceStrings.getString(getActivity(), "kmob_app_recommend_analysis_fail"));
	}

	/**
	 * packageName must be non-null; the first matching entry wins.
	 */
	AppInfo findAppByPackage(String packageName) {
		for (Object obj : appList) {
			if (!(obj instanceof AppInfo))
				continue;
			AppInfo info = (AppInfo) obj;
			if (packageName.equals(info.packageName))
				return info;
		}
		return null;
	}

	@Override
	public void onClick(View view) {
		// A click on the error panel shows the loading spinner again and asks the subclass to
		// reload.
		if(view == loadingLayout)
		{
			loadingText.setText(ResourceStrings.getString(getActivity(), "kmob_loading_app"));
			loadingProgress.setVisibility(View.VISIBLE);
			onReload();
		} else
		if(view.getId() == ResourceStrings.getId(getActivity(), "kmob_recomm_app_opeartor_layout") && hasActionHandler())
		{
			// The operator view's tag must be a ViewHolder whose position indexes appList.
			ViewHolder viewHolder =  (ViewHolder)view.getTag();
			Object obj = appList.get(viewHolder.position);
			if(obj instanceof AppInfo)
			{
				AppInfo appInfo = (AppInfo)obj;
				actionHandler.onActionClick(appInfo, viewHolder, AppStatusMonitor.forAppType(appType));
			}
		}
	}

	/**
	 * Empty hook; PagedAppRecommendFragment overrides it to fetch the next page.
	 */
	protected void onReload() {		
	}

	/**
	 * Each AppInfo in appList needs a non-null id, because equals is called on it.
	 */
	AppInfo findAppById(String id) {
		for (Object obj : appList) {
			if (!(obj instanceof AppInfo))
				continue;
			AppInfo info = (AppInfo) obj;
			if (info.id.equals(id))
				return info;
		}
		return null;
	}
}
