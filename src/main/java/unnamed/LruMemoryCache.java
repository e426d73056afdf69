package unnamed;

import android.util.LruCache;

/** The platform's LRU cache, sized by the subclass's sizeOf. */
class LruMemoryCache extends LruCache {
    LruMemoryCache(int maxSize) {
        super(maxSize);
    }
}
