/*
 * Background job that ImageLoader.load queues on a memory miss. It tries the disk cache first,
 * otherwise downloads with a single attempt, and posts the drawable as message 1024 to the
 * loader's handler. Only bitmaps that were downloaded are written to disk, and only after the
 * message has been sent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

/**
 * 加载任务
 */
final class ImageLoadTask extends LoadTask {

    final ImageLoader loader;

    private final boolean forceDecode;

    /**
     * Decides whether a downloaded image gets rounded corners. Disk hits are used exactly as they
     * were stored.
     */
    private final boolean keepRounded;

    ImageLoadTask(ImageLoader imageLoader, String url, boolean taskFlag, boolean rounded) {
        super(url, taskFlag);
        this.loader = imageLoader;
        this.forceDecode = false;
        this.keepRounded = rounded;
    }

    @Override
    public final void execute() {
        BitmapDrawable bitmapDrawable;
        // A disk hit skips the network and is not saved again; loadFromDisk also touches the file
        // so that it ages more slowly.
        Bitmap cachedBitmap = this.loader.loadFromDisk(this.url);
        if (cachedBitmap != null) {
            bitmapDrawable = new BitmapDrawable(this.loader.resources,
                    cachedBitmap);
            ImageResult result = ImageResult.obtain(this.url, bitmapDrawable);
            Message message = Message.obtain(this.loader.handler);
            message.what = 1024;
            message.obj = result;
            message.sendToTarget();
        } else {
            // A times value of 1 allows one attempt: a failure recurses with 0, which returns
            // null.
            Bitmap downloaded = this.forceDecode ? this.loader
                    .downloadBitmap(this.url, 1, true, true)
                    : this.loader.downloadBitmap(this.url, 1, false,
                            this.keepRounded);
            if (downloaded != null) {
                bitmapDrawable = new BitmapDrawable(this.loader.resources,
                        downloaded);
                ImageResult result = ImageResult.obtain(this.url,
                        bitmapDrawable);
                Message message = Message.obtain(this.loader.handler);
                message.what = 1024;
                message.obj = result;
                message.sendToTarget();
                // The save runs after posting, so listeners may get the image before it is
                // written. The stored bitmap is the rounded one when rounding applied, and the
                // save may trigger trimDiskCache.
                this.loader.saveToDisk(this.url, downloaded);
            }
        }
    }
}
