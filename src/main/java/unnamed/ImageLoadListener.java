/*
 * Callback that receives each loaded drawable together with the URL it was requested by.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

/**
 * 图像加载监听器
 */
public interface ImageLoadListener {
    void onBitmapLoaded(String url, BitmapDrawable bitmapDrawable);
}
