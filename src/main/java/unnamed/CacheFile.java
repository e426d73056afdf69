/*
 * File subclass for the image disk cache whose listings yield CacheFile children, so delete and
 * length recurse through these overrides. On a directory, delete empties its contents but keeps
 * the directory, and length sums the sizes of all files below it. compareTo orders files by
 * last-modified time, oldest first, which is the order ImageLoader.trimDiskCache relies on when it
 * evicts. The time is read from disk once per object, and touch updates both the cached value and
 * the disk.
 */
package unnamed;

import java.io.File;

final class CacheFile extends File {

    /**
     * -1 means the time has not been read yet. The first lastModified call fills it and touch
     * overwrites it, so later changes made on disk by other code are not seen by this object.
     */
    private long cachedModified = -1;

    @Override
    public final File[] listFiles() {
        // Returns CacheFile objects so that callers recursing through children get the overrides
        // below.
        return listChildren();
    }

    private CacheFile(File parent, String name) {
        super(parent, name);
    }

    public CacheFile(String path) {
        super(path);
    }

    public CacheFile(String parent, String name) {
        super(parent, name);
    }

    public final CacheFile[] listChildren() {
        CacheFile[] children = null;
        String[] names = list();
        // list() returns null when this is not a directory or cannot be read, so the result is
        // null rather than an empty array.
        if (names != null) {
            int length = names.length;
            children = new CacheFile[length];
            for (int i = 0; i < length; i++) {
                children[i] = new CacheFile(this, names[i]);
            }
        }
        return children;
    }

    /**
     * 目录只删除其中的文件，目录本身保留
     */
    @Override
    public final boolean delete() {
        boolean deleted = false;
        if (exists()) {
            if (isDirectory()) {
                CacheFile[] children = listChildren();
                // An empty or unreadable directory returns false even though nothing remained to
                // delete.
                if (children != null && children.length > 0) {
                    deleted = true;
                    for (CacheFile cacheFile : children) {
                        // &= does not short-circuit, so every child is still attempted after a
                        // failure; the result is true only if every child delete succeeded.
                        deleted &= cacheFile != null && cacheFile.delete();
                    }
                }
            } else {
                deleted = super.delete();
            }
        }
        return deleted;
    }

    @Override
    public final long length() {
        long total = 0;
        if (exists()) {
            if (isDirectory()) {
                CacheFile[] children = listChildren();
                if (children != null && children.length > 0) {
                    for (CacheFile cacheFile : children) {
                        // Recurses into subdirectories through this same override.
                        total = cacheFile.length() + total;
                    }
                }
            } else {
                total = super.length();
            }
        }
        return total;
    }

    @Override
    public final int compareTo(File file) {
        if (file == null) {
            // With a null argument this file ranks first.
            return -1;
        }
        return Long.valueOf(lastModified()).compareTo(
                Long.valueOf(file.lastModified()));
    }

    public final boolean touch() {
        this.cachedModified = System.currentTimeMillis();
        // The cached time is updated even if setting it on disk fails; only the disk result is
        // returned.
        return setLastModified(this.cachedModified);
    }

    @Override
    public final long lastModified() {
        if (this.cachedModified < 0) {
            this.cachedModified = super.lastModified();
        }
        return this.cachedModified;
    }
}
