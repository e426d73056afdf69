// Stand-in for the support library's ViewPager: a small paging ViewGroup that takes the app's
// TabFragmentPagerAdapter and TabChangeListener, shows the current page and pages on a fling.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import unnamed.TabChangeListener;
import unnamed.TabFragmentPagerAdapter;

public class ViewPager extends FrameLayout {
    private TabFragmentPagerAdapter adapter;
    private TabChangeListener listener;
    private final Map<Integer, Object> pages = new HashMap<Integer, Object>();
    private int current;
    private int offscreenLimit = 1;
    private final GestureDetector flings;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) return false;
                setCurrentItem(current + (vx < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public void setAdapter(TabFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
        populate();
    }

    public void setOnPageChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    /** Moves to the page and tells the listener, only when the page changes. */
    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == current) return;
        current = item;
        populate();
        if (listener != null) {
            listener.onPageScrollStateChanged(0);
            listener.onPageSelected(item);
        }
    }

    private void populate() {
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            boolean keep = Math.abs(i - current) <= offscreenLimit;
            if (keep && !pages.containsKey(i)) {
                pages.put(i, adapter.instantiateItem(this, i));
            } else if (!keep && pages.containsKey(i)) {
                adapter.destroyItem(this, i, pages.remove(i));
            }
        }
        adapter.finishUpdate(this);
        showCurrent();
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object page = pages.get(current);
            child.setVisibility(page != null && adapter.isViewFromObject(child, page) ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) showCurrent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return flings.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        flings.onTouchEvent(event);
        return true;
    }
}
