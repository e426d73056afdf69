/*
 * Carries UI steps for RecommendHost on the thread that created it, chosen by message code. Code 2
 * refreshes data, counts the refresh, calls onDataRefreshed, redraws the list and clears loading.
 * Codes 3 and 4 show and hide progress, and 4 also clears loading. Code 5 shows the empty state,
 * and code 6 refreshes content and the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 更新处理器
 */
final class UpdateHandler extends Handler {
    final RecommendHost activity;

    /**
     * The no-argument Handler constructor binds to the current thread's looper, so this must be
     * created on a thread that has one.
     */
    UpdateHandler(RecommendHost listActivity) {
        this.activity = listActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                this.activity.refreshData();
                this.activity.refreshCount = this.activity.refreshCount + 1;
                RecommendHost.onDataRefreshed(this.activity);
                // The adapter may still be null; the redraw is then skipped.
                if (this.activity.adapter != null) {
                    this.activity.adapter.notifyDataSetChanged();
                }
                this.activity.loading = false;
                return;
            case 3:
                this.activity.showProgress();
                return;
            case 4:
                this.activity.hideProgress();
                this.activity.loading = false;
                return;
            case 5:
                this.activity.showEmpty();
                return;
            case 6:
                this.activity.refreshContent();
                if (this.activity.adapter != null) {
                    this.activity.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
