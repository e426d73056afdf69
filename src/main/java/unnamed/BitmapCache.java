/*
 * Memory cache of BitmapDrawables keyed by URL that weighs each entry by the pixel bytes of its
 * bitmap; ImageHandler fills it and ImageLoader.load reads it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 位图缓存
 */
final class BitmapCache extends LruMemoryCache {

    final ImageLoader loader;

    BitmapCache(ImageLoader imageLoader) {
        // 5242880 is 5 × 1024 × 1024.
        super(5242880);
        this.loader = imageLoader;
    }

    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue,
            Object newValue) {
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) value;
        if (bitmapDrawable == null) {
            return 0;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        // For example, a 100×100 ARGB_8888 bitmap has 400 row bytes, so it weighs 40000. A null
        // drawable weighs 0.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
