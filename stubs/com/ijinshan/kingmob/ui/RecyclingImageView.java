// Stand-in for the ad SDK's RecyclingImageView: a plain ImageView.
package com.ijinshan.kingmob.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
