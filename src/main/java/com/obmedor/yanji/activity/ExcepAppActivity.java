/*
 * Builds a three-tab pager screen for exception apps. Each tab's indicator is inflated from
 * fragment_indicator and registered with ExcepAppPagerAdapter together with its fragment class,
 * and that adapter ties the TabHost to the ViewPager. A LocalActivityManager is driven through
 * create, pause and resume so that the TabHost follows the activity's lifecycle. The current tab
 * tag is saved in onSaveInstanceState and restored in onCreate. Static fields give other code the
 * latest instance's tab scroller, its screen density and a network check, and onDestroy clears the
 * instance and the scroller.
 */
package com.obmedor.yanji.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.obmedor.yanji.R;

import unnamed.ExcepAppFragment;
import unnamed.Analytics;
import unnamed.BaseFragmentActivity;
import unnamed.ExcepAppCloseListener;
import unnamed.ExcepAppListFragment;
import unnamed.ExcepAppPagerAdapter;
import unnamed.ExceptionAppFragment;

public class ExcepAppActivity extends BaseFragmentActivity implements TabHost.OnTabChangeListener{
	private TabHost tabHost = null;
	/**
	 * Static state is overwritten by each onCreate, so it always refers to the most recently
	 * created instance, and cleared in onDestroy.
	 */
	private static HorizontalScrollView tabScroll = null;
	private ExcepAppPagerAdapter tabsAdapter;
	private ViewPager viewPager;
	private Button backButton;
	private LocalActivityManager localActivityManager;
	private static ExcepAppActivity instance = null;
	/**
	 * Holds the display density truncated to an int, and stays 0 until the first onCreate; for
	 * example, a density of 1.5 is stored as 1.
	 */
	private static int density = 0 ;
	public static HorizontalScrollView getTabScroll(){
		return tabScroll;
	}
	
	public static int getDensityPx(){
		return density;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.excep_app_tab);
		instance = this;
		Analytics.getInstance(instance).trackPage("_excepAppPage_y");
		tabScroll = (HorizontalScrollView) findViewById(R.id.tabScroll);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);  
		tabHost.setup();
		viewPager = (ViewPager)findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive, which covers all three
		// tabs, so switching tabs does not recreate their fragments.
		viewPager.setOffscreenPageLimit(3);
		backButton = (Button)findViewById(R.id.excep_app_backBT);
		density = (int) this.getResources().getDisplayMetrics().density;
		tabsAdapter = new ExcepAppPagerAdapter(this,tabHost,viewPager);
		tabsAdapter.addTab(tabHost.newTabSpec("FastPower").setIndicator(createTabIndicator(R.string.fast_power_app)), ExcepAppListFragment.class, null);
		tabsAdapter.addTab(tabHost.newTabSpec("ADApp").setIndicator(createTabIndicator(R.string.ad_app)), ExcepAppFragment.class, null);
		tabsAdapter.addTab(tabHost.newTabSpec("VirusApp").setIndicator(createTabIndicator(R.string.virus_app)), ExceptionAppFragment.class, null);
		// The manager receives the saved state through dispatchCreate before it is handed to the
		// TabHost; the onPause and onResume overrides then forward the lifecycle to it.
		localActivityManager = new LocalActivityManager(this, false);
		localActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(localActivityManager);
		// Restores the tab tag that onSaveInstanceState wrote under the key "tab".
		if(savedInstanceState!=null){
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		backButton.setOnClickListener(new ExcepAppCloseListener(this));
	}
	
	@Override  
	protected void onPause() {  
	    localActivityManager.dispatchPause(isFinishing());//handling the lifecycle correctly  
	    super.onPause();  
	}  
	@Override  
	protected void onResume() {  
	    localActivityManager.dispatchResume();  
	    super.onResume();  
	}  
	
	/**
	 * Returns true when no instance exists or the check throws; false when there is no active
	 * network.
	 */
	public static boolean isNetworkAvailable(){
		try {
			if (instance != null) {
				ConnectivityManager connectivity = (ConnectivityManager) instance
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
				return activeNetwork != null && activeNetwork.isConnected();
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Inflates a new indicator with no parent, so each tab gets its own view, and sets its text
	 * from the given string resource id.
	 */
	private LinearLayout createTabIndicator(int textId){
		LayoutInflater inflater = this.getLayoutInflater();
		LinearLayout layout=(LinearLayout) inflater.inflate(R.layout.fragment_indicator, null);
		TextView tabText = (TextView) layout.findViewById(R.id.tab_text);
		String text = getString(textId);
		tabText.setText(text);
		return layout;
	}
	@Override 
	protected void onSaveInstanceState(Bundle outState){  
	    super.onSaveInstanceState(outState);  
	    outState.putString("tab", tabHost.getCurrentTabTag());     
	} 
	
	@Override  
	public void onTabChanged(String tabId) { 
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Lets the adapter scroll to the selected tab again for the new configuration.
		tabsAdapter.scrollToCurrentTab(newConfig);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		instance = null;
		tabScroll = null;
	}
}
