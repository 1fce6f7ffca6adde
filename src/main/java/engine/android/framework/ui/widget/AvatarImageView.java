/*
 * Shows an avatar image through the app-wide image manager, with the default avatar drawable
 * handed over as the placeholder. The instance method and the ViewHolder variant both route into
 * the static display(ImageView, ImageUrl), so any ImageView can show an avatar, not only this
 * class.
 */
package engine.android.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.R;
import engine.android.framework.app.AppGlobal;
import engine.android.util.image.AsyncImageLoader;

/**
 * 头像，加载前和加载失败时显示默认头像
 */
public class AvatarImageView extends ImageView {

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void display(AsyncImageLoader.ImageUrl url) {
        display(this, url);
    }

    /**
     * 在任意ImageView上显示头像
     *
     * @return 显示头像的视图
     */
    public static ImageView display(ImageView view, AsyncImageLoader.ImageUrl url) {
        // The placeholder drawable is read from resources on every call and passed to the image
        // manager together with the view and the URL.
        AppGlobal.get(view.getContext()).getImageManager().display(view, url,
                view.getResources().getDrawable(R.drawable.avatar_default));
        return view;
    }

    public static ImageView display(JavaBeanAdapter.ViewHolder holder, int viewId, AsyncImageLoader.ImageUrl url) {
        // The view found under viewId must be an ImageView, otherwise the cast throws
        // ClassCastException.
        return display((ImageView) holder.getView(viewId), url);
    }
}
