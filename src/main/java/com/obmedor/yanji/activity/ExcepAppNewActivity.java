/*
 * Lists exception apps grouped by category. It reads the shared map from HomeNewActivity and shows
 * a note view when no category holds any app. The title bar gets a back listener, the list gets an
 * ExcepAppListAdapter over the same map, and the fix button gets a OneClickFixListener.
 */
package com.obmedor.yanji.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ijinshan.cloudsdk.CloudApkInfo;
import com.obmedor.Utility.widget.CommonTitleView;
import com.obmedor.yanji.R;

import java.util.Iterator;
import java.util.Map;

import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.Logs;
import unnamed.ExcepAppListAdapter;
import unnamed.OneClickFixListener;
import unnamed.TitleMode;
import unnamed.TitleModeBuilder;

public class ExcepAppNewActivity extends BaseActivity{
	private ListView listView;
	private Button fixButton;
	private CommonTitleView titleView;
	private Context context;
	public static Context getContext(ExcepAppNewActivity excepAppNewActivity){
		return excepAppNewActivity.context;
	}
	private TextView noteView;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.excep_app_new);
		// Kept in a field so that the static getContext accessor can return it.
		this.context = this;
		Analytics.getInstance(context).trackPage("_excepAppPage_y");
		bindViews();
		initData();
	}
	
	private void bindViews(){
		titleView = (CommonTitleView)findViewById(R.id.excep_title_layout);
		listView = (ListView)findViewById(R.id.excep_app_newLV);
		fixButton = (Button)findViewById(R.id.info_oneclick_fixBT);
		noteView = (TextView) findViewById(R.id.no_excepapp_note_newTV);
	}
	private void initData(){
		TitleMode excepAppTM = new TitleModeBuilder().setTitle(getString(R.string.excep_app_title)).setBackListener(backListener).build();
		titleView.setMode(excepAppTM);
		Map<Integer, Map<String, CloudApkInfo>> exceptionApkMaps = HomeNewActivity.getExceptionMaps();
		Logs.debug("ExcepAppNewActivity-initData-exceptionApkMaps-Size", "mapSize="+exceptionApkMaps.size());
		// The note is shown when the map is null, has no keys, or has no non-empty inner map among
		// the keys checked; the adapter is set in every case.
		if(exceptionApkMaps==null || exceptionApkMaps.isEmpty() || !hasAnyEntries(exceptionApkMaps)){
			noteView.setVisibility(View.VISIBLE);
		}
		ExcepAppListAdapter excepAppAdapter = new ExcepAppListAdapter(context, exceptionApkMaps);
		listView.setAdapter(excepAppAdapter);
		fixButton.setOnClickListener(new OneClickFixListener(this));
	}
	
	/**
	 * Looks up inner maps by key from 1 to size, the category numbers, and skips null ones; a
	 * single entry in any inner map is enough to return true.
	 */
	private boolean hasAnyEntries(Map<Integer, Map<String, CloudApkInfo>> exceptionApkMaps){
		boolean hasApps = false;
		// Only keys 1 through size are looked up; for example, with keys 1, 2 and 3 all are
		// visited, but with keys 2 and 5 only key 2 is.
		for (int i = 1; i <= exceptionApkMaps.size(); i++) {
			Map<String, CloudApkInfo> map = exceptionApkMaps.get(i);
			if(map!=null){
				Iterator<?> it = map.entrySet().iterator();
				// The loop exits on the first entry, so it only tests whether this inner map is
				// non-empty, while the outer scan carries on.
				while(it.hasNext()){
					hasApps = true;
					break;
				}
			}
		}
		return hasApps;
	}
}
