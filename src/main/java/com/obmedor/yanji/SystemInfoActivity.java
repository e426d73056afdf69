/*
 * Hosts an InfoFragment in the R.id.layout container; the null check adds it only on first
 * creation and leaves a fragment restored after recreation in place.
 */
package com.obmedor.yanji;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import unnamed.BaseFragmentActivity;
import unnamed.InfoFragment;

public class SystemInfoActivity extends BaseFragmentActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentManager fm = getSupportFragmentManager();
		if(null == fm.findFragmentById(R.id.layout)){
			InfoFragment fragment = new InfoFragment();
			fm.beginTransaction().replace(R.id.layout , fragment).commit();
		}
	}
}
