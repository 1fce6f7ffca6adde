/*
 * Loads bitmaps off the main thread and caches them in an LruCache sized to one eighth of the
 * maximum heap, counted in bytes. loadImage returns a cached bitmap at once; otherwise it records
 * the callback under the URL in loading and, only for the first request of that URL, submits a
 * download to a three-thread pool. load runs the downloader, caches any result, removes the URL's
 * callback list under the same lock, and posts every callback to the main thread with the bitmap
 * or null. release shuts the pool down, drops pending callbacks and empties the cache; the pool is
 * rebuilt on the next load.
 */
package engine.android.util.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步图片加载：在后台线程下载图片，结果保存在内存缓存中并在主线程回调
 */
public class AsyncImageLoader {

    private static final int THREAD_COUNT = 3;

    /**
     * Keyed by ImageUrl, so its equals and hashCode decide which requests share an entry.
     */
    private final LruCache<ImageUrl, Bitmap> cache;

    /**
     * 正在加载的图片及等待其结果的回调
     */
    private final Map<ImageUrl, List<ImageCallback>> loading = new HashMap<ImageUrl, List<ImageCallback>>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ExecutorService executor;

    public AsyncImageLoader() {
        // 使用最多1/8的可用内存
        int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        cache = new LruCache<ImageUrl, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(ImageUrl key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * 加载图片
     *
     * @param downloader 获取图片的方式，为null时只从缓存中取
     * @param callback 图片不在缓存中时，加载完成后（在主线程）回调，可为null
     * @return 缓存中的图片，没有时返回null并开始加载
     */
    public Bitmap loadImage(final ImageUrl url, final ImageDownloader downloader, ImageCallback callback) {
        Bitmap image = cache.get(url);
        // With no downloader a miss returns null and nothing is queued or called back.
        if (image != null || downloader == null) {
            return image;
        }

        synchronized (loading) {
            List<ImageCallback> callbacks = loading.get(url);
            if (callbacks == null) {
                // Registering and submitting inside the lock means two threads asking for the same
                // URL start one download.
                loading.put(url, callbacks = new ArrayList<ImageCallback>());
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        load(url, downloader);
                    }
                });
            }

            if (callback != null) {
                // A null callback still triggers the download, filling the cache for a later call.
                callbacks.add(callback);
            }
        }

        return null;
    }

    private void load(final ImageUrl url, ImageDownloader downloader) {
        Bitmap image = null;
        try {
            // Any exception counts as failure, giving a null result to every waiting callback.
            image = downloader.download(url);
        } catch (Exception e) {
            // 加载失败，回调null
        }

        if (image != null) {
            cache.put(url, image);
        }

        final List<ImageCallback> callbacks;
        synchronized (loading) {
            // After removal, a new request either hits the cache or, after a failed download,
            // starts a fresh one.
            callbacks = loading.remove(url);
        }

        // The list is missing when release cleared loading during the download, so those callbacks
        // are dropped.
        if (callbacks == null || callbacks.isEmpty()) return;

        final Bitmap result = image;
        // The list is no longer in the map, so no other thread adds to it while the main thread
        // iterates.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ImageCallback callback : callbacks) {
                    callback.imageLoaded(url, result);
                }
            }
        });
    }

    /**
     * Synchronized on this, the same lock release uses, so creating and shutting down the pool do
     * not interleave.
     */
    private synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(THREAD_COUNT, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "AsyncImageLoader");
                    // Daemon threads do not keep the process alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }

        return executor;
    }

    /**
     * 释放资源：清空缓存，放弃未完成的加载（之后仍可继续使用）
     */
    public void release() {
        synchronized (this) {
            if (executor != null) {
                // shutdownNow interrupts running downloads; one that still finishes finds its
                // callbacks cleared below.
                executor.shutdownNow();
                executor = null;
            }
        }

        synchronized (loading) {
            loading.clear();
        }

        cache.evictAll();
    }

    /**
     * 获取图片（在后台线程调用）
     */
    public interface ImageDownloader {

        Bitmap download(ImageUrl url) throws Exception;
    }

    public interface ImageCallback {

        /**
         * @param image 加载失败时为null
         */
        void imageLoaded(ImageUrl url, Bitmap image);
    }

    /**
     * 图片地址
     */
    public static class ImageUrl {

        private final int type;
        private final String url;
        private final String tag;

        /**
         * @param type 图片类型（由使用者定义，如头像）
         * @param url 网络地址或文件路径
         * @param tag 附加标识（如版本），参与区分不同的图片，可为null
         */
        public ImageUrl(int type, String url, String tag) {
            this.type = type;
            this.url = url;
            this.tag = tag;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ImageUrl)) return false;
            ImageUrl other = (ImageUrl) o;
            // type, url and tag all take part; two null strings count as equal.
            return type == other.type && equals(url, other.url) && equals(tag, other.tag);
        }

        @Override
        public int hashCode() {
            // Combines the same three fields as equals, so equal keys land in the same bucket of
            // the cache and the loading map.
            int hash = type;
            hash = 31 * hash + (url == null ? 0 : url.hashCode());
            hash = 31 * hash + (tag == null ? 0 : tag.hashCode());
            return hash;
        }

        private static boolean equals(String s1, String s2) {
            return s1 == null ? s2 == null : s1.equals(s2);
        }
    }
}
