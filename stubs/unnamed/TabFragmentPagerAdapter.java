// Stand-in for the support library's FragmentPagerAdapter, under the app's name: it adds each
// page's fragment to the pager under a tag, reusing one that is already there.
package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public abstract class TabFragmentPagerAdapter {
    private final FragmentManager manager;
    private final DataSetObservable observers = new DataSetObservable();
    private android.app.FragmentTransaction transaction;

    public TabFragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) transaction = manager.platform.beginTransaction();
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = manager.platform.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = manager.platform.beginTransaction();
        transaction.detach((android.app.Fragment) object);
    }

    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }

    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            manager.platform.executePendingTransactions();
        }
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    public void notifyDataSetChanged() {
        observers.notifyChanged();
    }
}
