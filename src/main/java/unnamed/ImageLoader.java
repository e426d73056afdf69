/*
 * Loads images by URL through three layers: a memory cache, PNG files in an app image directory,
 * and an HTTP download. load either answers from memory at once or returns null and hands an
 * ImageLoadTask to diskCache. That task reads the disk or downloads (optionally rounding corners),
 * posts the drawable to ImageHandler, which caches it in memory and notifies listeners, and then
 * saves it to disk. Each disk operation first calls prepareCacheDir, which recomputes cacheDir and
 * checks free space. Each successful save may trim the directory by age.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.ijinshan.kingmob.recommend.RecommendManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 图像加载器
 */
public final class ImageLoader {

    /**
     * Written by ImageHandler on the handler's thread and read by load.
     */
    LruMemoryCache memoryCache;

    /**
     * Queue for ImageLoadTask jobs. While it is null, load never starts background loads, and a
     * miss simply returns null.
     */
    public DiskCache diskCache;

    /**
     * Rewritten on every prepareCacheDir call; it always ends with a separator.
     */
    private String cacheDir;

    /**
     * Set for the length of a trim, so a save that arrives during a trim skips its own trim. It is
     * volatile so the flag is read fresh across threads.
     */
    private volatile boolean evicting;

    /**
     * Shared by disk and network decoding. Purgeable bitmaps let the platform reclaim their pixel
     * memory.
     */
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * Bound to the constructing thread's looper, so the loader has to be created on a thread that
     * has one.
     */
    Handler handler = new ImageHandler(this, Looper.myLooper());

    /**
     * Raw list of ImageLoadListener. addListener keeps duplicates out.
     */
    ArrayList listeners = new ArrayList();

    Resources resources;

    public ImageLoader(Context context) {
        this.decodeOptions.inJustDecodeBounds = false;
        this.decodeOptions.inPurgeable = true;
        this.resources = context.getResources();
        this.memoryCache = new BitmapCache(this);
        // Creates the image directory up front; the result is not used.
        prepareCacheDir();
    }

    /**
     * Returns the cached drawable or null; an empty URL gives null without any work. On a miss
     * with diskCache set, each call queues a new task, and the loaded image later reaches
     * listeners rather than this return value.
     */
    public final BitmapDrawable load(String url, boolean taskFlag, boolean rounded) {
        BitmapDrawable bitmapDrawable;
        if (TextUtils.isEmpty(url)) {
            bitmapDrawable = null;
        } else {
            BitmapDrawable cached = (BitmapDrawable) this.memoryCache
                    .get(url);
            if (cached == null && this.diskCache != null) {
                this.diskCache.submit(new ImageLoadTask(this, url, taskFlag, rounded));
                return cached;
            }
            bitmapDrawable = cached;
        }
        return bitmapDrawable;
    }

    public final void addListener(ImageLoadListener imageLoadListener) {
        // contains uses equals, so adding the same listener twice has no effect.
        if (this.listeners != null && !this.listeners.contains(imageLoadListener)) {
            this.listeners.add(imageLoadListener);
        }
    }

    public final void removeListener(ImageLoadListener imageLoadListener) {
        if (this.listeners != null) {
            this.listeners.remove(imageLoadListener);
        }
    }

    /**
     * 缓存超过10MB时按修改时间从旧到新删除，直到低于5MB
     */
    private boolean trimDiskCache() {
        // Returns true only when the sort-and-delete pass ran. A trim already running, a total
        // under the limit, an unusable directory or an unlistable directory all return false, and
        // each of these paths clears the flag.
        boolean trimmed = true;
        if (this.evicting) {
            trimmed = false;
        } else {
            this.evicting = true;
            long length = !prepareCacheDir() ? 0L : new CacheFile(this.cacheDir)
                    .length();
            // 10485760 is 10 × 1024 × 1024. For example, a 12 MiB directory goes on to trimming,
            // while a 9 MiB one returns false.
            if (length < 10485760) {
                this.evicting = false;
                trimmed = false;
            } else {
                if (!prepareCacheDir()) {
                    this.evicting = false;
                    trimmed = false;
                } else {
                    CacheFile[] children = new CacheFile(this.cacheDir)
                            .listChildren();
                    if (children == null) {
                        this.evicting = false;
                        trimmed = false;
                    } else {
                        // CacheFile.compareTo sorts by last-modified time ascending, so files that
                        // loadFromDisk has not touched recently come first.
                        Arrays.sort(children);
                        long remaining = length;
                        for (CacheFile cacheFile : children) {
                            // Checked before each delete. Example: a 12 MiB total with the oldest
                            // files at 3, 2 and 4 MiB goes 12 → 9 → 7 → 3, then stops before the
                            // fourth file.
                            if (remaining < 5242880) {
                                break;
                            }
                            // The size is read before deleting, because afterwards the file no
                            // longer exists and reports 0.
                            long fileLength = cacheFile.length();
                            if (cacheFile.delete()) {
                                remaining -= fileLength;
                            } else if (cacheFile.isDirectory()) {
                                // On a directory, delete may remove some children and still return
                                // false. The drop in recursive length counts what was actually
                                // freed, which is 0 for an empty directory.
                                remaining -= fileLength - cacheFile.length();
                            }
                        }
                        this.evicting = false;
                    }
                }
            }
        }
        return trimmed;
    }

    /**
     * times counts attempts: any Exception retries with times - 1, so 1 allows one attempt and 0
     * returns null at once. An Error such as running out of memory returns null without a retry.
     * forceDecode and rounded pass unchanged to each retry.
     */
    final Bitmap downloadBitmap(String url, int times, boolean forceDecode, boolean rounded) {
        Bitmap bitmap;
        if (TextUtils.isEmpty(url)) {
            bitmap = null;
        } else if (times <= 0) {
            bitmap = null;
        } else {
            BufferedInputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(url)
                        .openConnection();
                // Allows 5 s to connect and 20 s for each read.
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setReadTimeout(20000);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(false);
                httpURLConnection.connect();
                int responseCode = httpURLConnection.getResponseCode();
                // Any status from 200 to 207 is accepted. Other statuses give null without a
                // retry.
                if (responseCode < 200 || responseCode > 207) {
                    bitmap = null;
                } else {
                    inputStream = new BufferedInputStream(
                            httpURLConnection.getInputStream(), 10240);
                    // decodeStream returns null for data it cannot decode; that result is not
                    // retried.
                    bitmap = BitmapFactory.decodeStream(inputStream,
                            null, this.decodeOptions);
                    if (bitmap != null && rounded) {
                        int width = bitmap.getWidth();
                        Bitmap roundedBitmap = Bitmap.createBitmap(width,
                                bitmap.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(roundedBitmap);
                        Paint paint = new Paint();
                        // Clears the canvas to transparent, so pixels outside the rounded shape
                        // stay transparent.
                        canvas.drawARGB(0, 0, 0, 0);
                        paint.setColor(Color.BLACK);
                        paint.setAntiAlias(true);
                        // Wider images get the smaller radius: a 200 px wide icon gets 6, a 120 px
                        // one gets 14.
                        int radius = width > 150 ? 6 : 14;
                        Rect rect = new Rect(0, 0, bitmap.getWidth(),
                                bitmap.getHeight());
                        canvas.drawRoundRect(
                                new RectF(0.0f, 0.0f, bitmap
                                        .getWidth(), bitmap
                                        .getHeight()), radius, radius, paint);
                        // SRC_IN keeps source pixels only where the black rounded shape was drawn,
                        // which clips the bitmap to it.
                        paint.setXfermode(new PorterDuffXfermode(
                                PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(bitmap, rect, rect, paint);
                        // The original is freed once it has been copied, and the rounded copy
                        // takes its place.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        bitmap = roundedBitmap;
                    }
                }
            } catch (Exception e) {
                // Closes the stream and connection before the recursive retry, so an attempt does
                // not hold open the earlier attempt's connection. Setting them to null stops
                // finally from closing them again.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                        inputStream = null;
                    } catch (Exception e2) {
                    }
                }
                if (httpURLConnection != null) {
                    try {
                        httpURLConnection.disconnect();
                        httpURLConnection = null;
                    } catch (Exception e2) {
                    }
                }
                // 失败后减少次数重试
                if (forceDecode) {
                    bitmap = downloadBitmap(url, times - 1,
                            true, rounded);
                } else {
                    bitmap = downloadBitmap(url, times - 1,
                            false, rounded);
                }
            } catch (Error e) {
                bitmap = null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
                if (httpURLConnection != null) {
                    try {
                        httpURLConnection.disconnect();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG into cacheDir under the URL's hash, replacing any earlier file,
     * then may trim. Returns false for a null bitmap, an empty URL, an unusable directory or an
     * Exception while writing. Other Throwables propagate after the stream is closed.
     */
    final boolean saveToDisk(String url, Bitmap bitmap) {
        boolean done;
        if (bitmap == null || TextUtils.isEmpty(url) || !prepareCacheDir()) {
            done = false;
        } else {
            BufferedOutputStream bufferedOutputStream = null;
            try {
                String hash = UrlHasher.hash(url);
                bufferedOutputStream = new BufferedOutputStream(
                        new FileOutputStream(new File(this.cacheDir, hash)),
                        10240);
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        bufferedOutputStream);
                bufferedOutputStream.flush();
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e2) {
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception e3) {
                    }
                }
                return false;
            } catch (Throwable th) {
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception e4) {
                    }
                }
                throw th;
            }
            // Trimming runs only after a write that succeeded.
            trimDiskCache();
            done = true;
        }
        return done;
    }

    /**
     * Decodes the file cacheDir/hash(url) with the shared options. A missing file, an unusable
     * directory or a failed decode gives null. A successful read touches the file, so the
     * oldest-first trim keeps recently used images longer.
     */
    final Bitmap loadFromDisk(String url) {
        Bitmap bitmap;
        if (TextUtils.isEmpty(url) || !prepareCacheDir()) {
            bitmap = null;
        } else {
            String hash = UrlHasher.hash(url);
            CacheFile cacheFile = new CacheFile(this.cacheDir, hash);
            if (cacheFile.exists()) {
                BufferedInputStream inputStream = null;
                try {
                    inputStream = new BufferedInputStream(new FileInputStream(
                            cacheFile), 10240);
                    bitmap = BitmapFactory.decodeStream(inputStream,
                            null, this.decodeOptions);
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e2) {
                    bitmap = null;
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e3) {
                        }
                    }
                } catch (Throwable th) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e4) {
                        }
                    }
                    throw th;
                }
                if (bitmap != null) {
                    cacheFile.touch();
                }
            } else {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Recomputes cacheDir and reports whether it can be used. Free space is measured on the
     * external storage root and must be at least 10 MiB. A regular file at the directory path is
     * deleted and replaced by a directory. Returns true only for an existing directory that can be
     * read and written.
     */
    private boolean prepareCacheDir() {
        long availableBytes;
        boolean ready = false;
        this.cacheDir = CacheDirs.getDir(RecommendManager.mContext, "images")
                + File.separator;
        if (this.cacheDir != null) {
            File externalStorageDirectory = Environment
                    .getExternalStorageDirectory();
            if (externalStorageDirectory == null || !externalStorageDirectory.exists()) {
                availableBytes = 0;
            } else {
                StatFs statFs = new StatFs(Environment
                        .getExternalStorageDirectory().getPath());
                // Casts to long before multiplying so the product does not overflow int. For
                // example, 4096-byte blocks × 1,000,000 blocks is 4,096,000,000, which is past
                // int's maximum.
                availableBytes = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
            }
            if (availableBytes >= 10485760) {
                File file = new File(this.cacheDir);
                if (file.exists()) {
                    // mkdirs is tried only if deleting the file worked; otherwise the checks below
                    // fail and false is returned.
                    if (file.isFile() && file.delete()) {
                        file.mkdirs();
                    }
                } else {
                    file.mkdirs();
                }
                if (file.exists() && file.isDirectory() && file.canWrite()
                        && file.canRead()) {
                    ready = true;
                }
            }
        }
        return ready;
    }

}
