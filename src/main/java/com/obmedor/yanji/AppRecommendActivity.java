/*
 * Hosts a single PagedAppRecommendFragment in the R.id.layout container.
 */
package com.obmedor.yanji;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import unnamed.BaseFragmentActivity;
import unnamed.PagedAppRecommendFragment;

/** The recommended apps, page by page: hosts PagedAppRecommendFragment. */
public class AppRecommendActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragment, so a second
        // replace would throw away the restored instance.
        if (fm.findFragmentById(R.id.layout) == null) {
            fm.beginTransaction().replace(R.id.layout, new PagedAppRecommendFragment()).commit();
        }
    }
}
