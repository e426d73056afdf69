// Stand-in for the ad SDK's RecommendManager: its publisher ids and the one ImageLoader (with its
// background loader) that the recommended-apps lists share.
package com.ijinshan.kingmob.recommend;

import android.content.Context;

import unnamed.DiskCache;
import unnamed.ImageLoader;

public class RecommendManager {
    /** The publisher's business id, app id and channel, sent with the ad list as cn, mid and ch. */
    public static String sBId = "yanji", sAppId = "1001", sChannel = "home";
    public static Context mContext;
    private static RecommendManager instance;
    public ImageLoader mImageCache;

    /** The first call must come from a thread with a Looper: the icons arrive on it. */
    public static synchronized RecommendManager getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (instance == null) {
            instance = new RecommendManager();
            instance.mImageCache = new ImageLoader(mContext);
            instance.mImageCache.diskCache = new DiskCache();
        }
        return instance;
    }
}
