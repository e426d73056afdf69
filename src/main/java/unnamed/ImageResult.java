/*
 * Pooled carrier for a URL and drawable passed in handler messages. obtain takes an instance from
 * a linked free list or creates one. recycle clears the fields and pushes the instance back while
 * the pool holds fewer than 50. Both run under one static lock.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

/**
 * 图像结果
 */
final class ImageResult {
    BitmapDrawable drawable;
    String url;

    private ImageResult nextInPool;

    /**
     * Zero-length array used only as the lock object.
     */
    private static byte[] sPoolLock = new byte[0];
    private static int sPoolSize = 0;
    private static ImageResult sPool;

    static ImageResult obtain(String url, BitmapDrawable bitmapDrawable) {
        ImageResult imageResult;
        synchronized (sPoolLock) {
            if (sPool != null) {
                imageResult = sPool;
                sPool = imageResult.nextInPool;
                imageResult.nextInPool = null;
                sPoolSize--;
                imageResult.url = url;
                imageResult.drawable = bitmapDrawable;
            } else {
                imageResult = new ImageResult(url, bitmapDrawable);
            }
        }
        return imageResult;
    }

    private ImageResult(String url, BitmapDrawable bitmapDrawable) {
        this.url = url;
        this.drawable = bitmapDrawable;
    }

    public final void recycle() {
        this.url = null;
        this.drawable = null;
        synchronized (sPoolLock) {
            // Once 50 instances are pooled, further recycled ones are left for the garbage
            // collector.
            if (sPoolSize < 50) {
                this.nextInPool = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

}
