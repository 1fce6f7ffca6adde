/*
 * Supplies drawables for img tags while Html renders text into a TextView. getDrawable returns an
 * empty LevelListDrawable at once; if the image manager returns the bitmap immediately it is
 * filled now, otherwise the callback fills it later and resets the text so the TextView lays out
 * again with the image's size.
 */
package engine.android.framework.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import engine.android.framework.app.AppGlobal;
import engine.android.util.image.AsyncImageLoader;
import engine.android.util.image.AsyncImageLoader.ImageUrl;

/**
 * 为Html中的图片（&lt;img src&gt;）异步加载图片，加载完成后刷新TextView
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView text;

    public HtmlImageGetter(TextView text) {
        this.text = text;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Final so the callback can fill it later; with no level added and zero bounds it takes no
        // space until an image arrives.
        final LevelListDrawable drawable = new LevelListDrawable();
        // A non-null return is used immediately below; the callback handles a bitmap that arrives
        // later.
        Bitmap image = AppGlobal.get(text.getContext()).getImageManager().load(
                new ImageUrl(0, source, null), new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(ImageUrl url, Bitmap image) {
                if (image != null) {
                    setImage(drawable, image);
                    // 重新设置文本以按图片大小重新排版
                    text.setText(text.getText());
                }
            }
        });

        if (image != null) {
            setImage(drawable, image);
        }

        return drawable;
    }

    private void setImage(LevelListDrawable drawable, Bitmap image) {
        Drawable d = new BitmapDrawable(text.getResources(), image);
        // Level 1 is added for the range 1 to 1 and then selected; before this the drawable sits
        // at level 0 with no child, so it draws nothing.
        drawable.addLevel(1, 1, d);
        drawable.setLevel(1);
        // Bounds must be set explicitly because the rendered text sizes the image from the
        // drawable's bounds; they follow the bitmap drawable's intrinsic, density-scaled size.
        drawable.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    }
}
