/*
 * Helpers for view animation: makeAnimationView lays a copy of an ImageView over a container at
 * the same on-screen spot so the copy can be animated freely, and disappearAfterAnim hides an
 * animator's target once it ends.
 */
package engine.android.util.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 动画辅助工具
 */
public final class AnimationUtil {

    /**
     * 在容器中创建一个与原图片相同的视图，位置和大小与原图片重合，用于做动画
     *
     * @param rect 返回新视图在容器中的位置
     */
    public static ImageView makeAnimationView(ImageView source, ViewGroup root, Rect rect) {
        int[] sourceLocation = new int[2];
        int[] rootLocation = new int[2];
        source.getLocationInWindow(sourceLocation);
        root.getLocationInWindow(rootLocation);

        // Subtracting the window positions gives the source's offset inside root; source at (120,
        // 300) and root at (0, 80) give left 120, top 220.
        int left = sourceLocation[0] - rootLocation[0];
        int top = sourceLocation[1] - rootLocation[1];
        rect.set(left, top, left + source.getWidth(), top + source.getHeight());

        ImageView view = new ImageView(source.getContext());
        // Drawable and scale type are taken from the source so the copy looks the same at the same
        // size.
        view.setImageDrawable(source.getDrawable());
        view.setScaleType(source.getScaleType());

        // The copy is placed by its left and top margins, which relies on root's layout honouring
        // margins; rect carries the same area back to the caller.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(rect.width(), rect.height());
        params.leftMargin = left;
        params.topMargin = top;
        root.addView(view, params);
        return view;
    }

    /**
     * 动画结束后隐藏其目标视图
     */
    public static void disappearAfterAnim(final ObjectAnimator anim) {
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The target is read when the animation ends, and targets that are not Views are
                // ignored.
                Object target = anim.getTarget();
                if (target instanceof View) {
                    ((View) target).setVisibility(View.GONE);
                }
            }
        });
    }
}
