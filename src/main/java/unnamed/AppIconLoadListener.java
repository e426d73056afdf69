/*
 * Puts a finished icon bitmap into the list row registered under that URL in the fragment's
 * iconViews map, then clears that row's pending loadTask.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

final class AppIconLoadListener implements ImageLoadListener {

	final AppRecommendFragment owner;

	AppIconLoadListener(AppRecommendFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onBitmapLoaded(String url, BitmapDrawable bitmapdrawable) {
		if (url != null) {
			ViewHolder viewholder = (ViewHolder) owner.iconViews.get(url);
			if (viewholder != null) {
				if (bitmapdrawable == null)
					viewholder.icon.setImageDrawable(null);
				else
					viewholder.icon.setImageDrawable(bitmapdrawable);
				viewholder.loadTask = null;
			}
		}
	}
}
