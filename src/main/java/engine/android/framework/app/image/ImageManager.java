/*
 * Loads bitmaps from http or https URLs, other URIs or plain file paths through a background
 * loader, optionally transforms them, and shows them in ImageViews. display asks AsyncImageLoader
 * for a cached bitmap first. On a miss it stores the URL as the view's latest request and shows
 * the placeholder, and the loader's callback applies the result only if that request still
 * matches. The downloader joins decode and the transformer, and decode chooses the source by the
 * URL's form.
 */
package engine.android.framework.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import engine.android.framework.app.AppGlobal;
import engine.android.util.image.AsyncImageLoader;
import engine.android.util.image.AsyncImageLoader.ImageUrl;
import engine.android.util.io.IOUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.WeakHashMap;

/**
 * 图片管理：在后台加载网络（http/https）或本地图片，缓存后显示到ImageView上
 */
public class ImageManager {

    /**
     * Connect and read timeouts in milliseconds, 15 seconds each.
     */
    private static final int TIMEOUT = 15 * 1000;

    private final Context context;
    private final AsyncImageLoader loader = new AsyncImageLoader();

    /**
     * 每个ImageView最后一次请求显示的图片
     */
    private final WeakHashMap<ImageView, ImageUrl> requests = new WeakHashMap<ImageView, ImageUrl>();

    private final AsyncImageLoader.ImageDownloader downloader = new AsyncImageLoader.ImageDownloader() {
        @Override
        public Bitmap download(ImageUrl url) throws Exception {
            Bitmap image = decode(url.getUrl());
            // Read once into a local so that a concurrent setTransformer cannot change it between
            // the null check and the call.
            Transformer transformer = ImageManager.this.transformer;
            if (image != null && transformer != null) {
                image = transformer.transform(url, image);
            }

            return image;
        }
    };

    private volatile Transformer transformer;

    public ImageManager(Context context) {
        // Keeps the application context when there is one, so this long-lived object does not hold
        // an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    public AsyncImageLoader getLoader() {
        return loader;
    }

    /**
     * 显示图片（在主线程调用）
     *
     * @param url 为null时取消该视图之前的请求并显示占位图
     * @param placeholder 图片加载完成前显示的占位图，可为null
     */
    public void display(final ImageView view, ImageUrl url, Drawable placeholder) {
        if (url == null || TextUtils.isEmpty(url.getUrl())) {
            // Dropping the pending request makes a late callback for an earlier URL find no match,
            // so the placeholder stays.
            requests.remove(view);
            view.setImageDrawable(placeholder);
            return;
        }

        Bitmap image = loader.loadImage(url, downloader, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(ImageUrl url, Bitmap image) {
                // 视图已显示其它图片时放弃
                if (url.equals(requests.get(view))) {
                    // Reached only while url is still this view's latest request, so a reused view
                    // asked for URL B discards a late result for URL A.
                    requests.remove(view);
                    if (image != null) {
                        view.setImageBitmap(image);
                    }
                }
            }
        });

        // A non-null result is shown at once and clears any older pending request, so that
        // request's callback is ignored.
        if (image != null) {
            requests.remove(view);
            view.setImageBitmap(image);
        } else {
            // Recorded so that the callback can tell whether this view still wants url.
            requests.put(view, url);
            view.setImageDrawable(placeholder);
        }
    }

    /**
     * 加载图片（不在缓存中时异步加载并在主线程回调）
     */
    public Bitmap load(ImageUrl url, AsyncImageLoader.ImageCallback callback) {
        return loader.loadImage(url, downloader, callback);
    }

    private Bitmap decode(String url) throws Exception {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(AppGlobal.get(context).getHttpManager().resolveUrl(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            try {
                // Any status other than 200, redirects included, yields null instead of a bitmap.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }

                return decode(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        }

        // Other URLs with a scheme are opened through the ContentResolver; strings without a
        // scheme are treated as file paths below.
        if (url.contains("://")) {
            // file://、content://、android.resource://
            return decode(context.getContentResolver().openInputStream(Uri.parse(url)));
        }

        return BitmapFactory.decodeFile(url);
    }

    private static Bitmap decode(InputStream in) throws Exception {
        try {
            byte[] data = IOUtil.readStream(in);
            // All bytes are read first and then decoded from memory; BitmapFactory returns null
            // for data it cannot decode.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } finally {
            IOUtil.closeSilently(in);
        }
    }

    /**
     * 图片加载后的处理（如头像切圆），在后台线程调用
     */
    public interface Transformer {

        Bitmap transform(ImageUrl url, Bitmap bitmap);
    }
}
