// Stand-in for the ad SDK's app detail screen: the app's icon, title and description.
package com.ijinshan.kingmob.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ijinshan.kingmob.bean.AppInfo;

/**
 * Takes the AppInfo from the "appinfo" intent extra and gets its icon from RecommendManager's
 * shared ImageLoader.
 */
public class AppDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfo info = (AppInfo) getIntent().getSerializableExtra("appinfo");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(this);
        icon.setImageDrawable(RecommendManager.getInstance(this).mImageCache.load(info.iconUrl, true, true));
        layout.addView(icon);
        TextView title = new TextView(this);
        title.setText(info.title);
        layout.addView(title);
        TextView description = new TextView(this);
        description.setText(info.description);
        layout.addView(description);
        setContentView(layout);
        setTitle(info.title);
    }
}
