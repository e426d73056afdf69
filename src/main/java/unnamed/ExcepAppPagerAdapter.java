/*
 * Keeps a TabHost and a ViewPager in step: each tab added also becomes a pager page whose fragment
 * is built from the stored class and arguments. Selecting a tab moves the pager, and swiping the
 * pager selects the tab and scrolls the activity's tab strip so the selected tab stays in view.
 * Tabs and pages share indexes through the tabs list, so tabs are meant to be added through
 * addTab.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.obmedor.yanji.activity.ExcepAppActivity;

import java.util.ArrayList;

public class ExcepAppPagerAdapter extends FragmentPagerAdapter
    implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
  private final Context context;
  private final TabHost tabHost;
  private final ViewPager viewPager;
  private final ArrayList tabs = new ArrayList();

  public ExcepAppPagerAdapter(BaseFragmentActivity activity,
      TabHost tabHost, ViewPager viewPager) {
    super(activity.getSupportFragmentManager());
    this.context = activity;
    this.tabHost = tabHost;
    this.viewPager = viewPager;
    this.tabHost.setOnTabChangedListener(this);
    this.viewPager.setAdapter(this);
    this.viewPager.setOnPageChangeListener(this);
  }

  public void addTab(TabHost.TabSpec tabSpec, Class fragmentClass, Bundle args) {
    tabSpec.setContent(new DummyTabContentFactory(this.context));
    String tag = tabSpec.getTag();
    TabInfo tabInfo = new TabInfo(tag, fragmentClass, args);
    this.tabs.add(tabInfo);
    this.tabHost.addTab(tabSpec);
    // Tells the pager its count grew so the new page appears.
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return this.tabs.size();
  }

  @Override
  public Fragment getItem(int position) {
    TabInfo tabInfo = (TabInfo) this.tabs.get(position);
    // Creates a fresh fragment instance by class name, passing the tab's arguments, whenever the
    // pager asks for this position.
    return Fragment.instantiate(this.context, tabInfo.fragmentClass.getName(), tabInfo.args);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
  }

  @Override
  public void onTabChanged(String tabId) {
    this.viewPager.setCurrentItem(this.tabHost.getCurrentTab());
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Tabs 0 and 1 leave the strip at the start; later tabs shift it one density-based step per
    // tab, e.g. position 3 with getDensityPx 80 scrolls to x=160.
    if (position > 1)
      ExcepAppActivity.getTabScroll().scrollTo(ExcepAppActivity.getDensityPx() * (position - 1), 0);
    else
      ExcepAppActivity.getTabScroll().scrollTo(0, 0);
    TabWidget tabWidget = this.tabHost.getTabWidget();
    int focusability = tabWidget.getDescendantFocusability();
    // block focus moves while the tab is switched programmatically
    tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    this.tabHost.setCurrentTab(position);
    // Restores the focus setting read before the switch.
    tabWidget.setDescendantFocusability(focusability);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  /**
   * Reapplies the scroll rule of onPageSelected to whichever tab is current now.
   */
  public void scrollToCurrentTab(Configuration configuration) {
    int currentTab = this.tabHost.getCurrentTab();
    if (currentTab > 1) {
      ExcepAppActivity.getTabScroll().scrollTo(ExcepAppActivity.getDensityPx() * (currentTab - 1), 0);
    } else {
      ExcepAppActivity.getTabScroll().scrollTo(0, 0);
    }
  }
}
