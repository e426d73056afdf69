/*
 * Runs on the looper passed at construction and completes loads. For message 1024 it stores the
 * drawable in the memory cache under its URL, tells every registered listener, then returns the
 * ImageResult to its pool. ImageLoader builds it with Looper.myLooper(), so listeners run on the
 * thread that created the loader.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

final class ImageHandler extends Handler {
    final ImageLoader loader;

    ImageHandler(ImageLoader imageLoader, Looper looper) {
        super(looper);
        this.loader = imageLoader;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1024:
                ImageResult imageResult = (ImageResult) message.obj;
                if (imageResult != null) {
                    if (imageResult.url != null
                            && imageResult.drawable != null) {
                        // The image is cached before listeners are told, so a listener that calls
                        // load for the same URL gets the drawable at once.
                        this.loader.memoryCache.put(imageResult.url,
                                imageResult.drawable);
                        for (ImageLoadListener listener
                                : (ArrayList<ImageLoadListener>) this.loader.listeners) {
                            listener.onBitmapLoaded(
                                    imageResult.url, imageResult.drawable);
                        }
                    }
                    // Recycled even when url or drawable is null, but only after the listeners are
                    // done with its fields.
                    imageResult.recycle();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
