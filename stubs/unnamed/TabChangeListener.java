// Stand-in for the support library's ViewPager.OnPageChangeListener, under the app's name.
package unnamed;

public interface TabChangeListener {
    void onPageScrolled(int position, float offset, int offsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
