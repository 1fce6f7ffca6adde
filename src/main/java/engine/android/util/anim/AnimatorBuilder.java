/*
 * Builds property animations on one View by collecting PropertyValuesHolders from chained calls
 * and merging them into a single ObjectAnimator, so every added change runs together over one
 * duration. bezier moves the view's x and y along a quadratic curve through the POSITION property
 * and BezierEvaluator. AnimatorSetBuilder sequences animators in groups: play adds to the current
 * group, and before starts a new group once the current one has finished.
 */
package engine.android.util.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.util.Property;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性动画构造器：对一个View组合平移、缩放、旋转、透明度等变化，生成一个ObjectAnimator
 */
public class AnimatorBuilder {

    private final View target;
    private final long duration;
    /**
     * All holders run in parallel over the same duration, whatever order they were added in.
     * bezier sets x and y, which Android applies through translationX and translationY, so
     * combining it with translate drives the same values twice.
     */
    private final List<PropertyValuesHolder> values = new ArrayList<PropertyValuesHolder>();

    public AnimatorBuilder(View target, long duration) {
        this.target = target;
        this.duration = duration;
    }

    /**
     * 平移（translationX/translationY）
     */
    public AnimatorBuilder translate(float fromX, float toX, float fromY, float toY) {
        // Values are offsets from the view's layout position, not absolute coordinates.
        values.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, toX));
        values.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, toY));
        return this;
    }

    /**
     * 沿二次贝塞尔曲线移动（x/y坐标）
     *
     * @param control 控制点，为null时取(toX, fromY)
     */
    public AnimatorBuilder bezier(float fromX, float toX, float fromY, float toY, PointF control) {
        // The default control point bends the path so it leaves horizontally; (0,0) to (100,100)
        // uses control (100,0).
        if (control == null) control = new PointF(toX, fromY);
        // POSITION sets absolute x and y, unlike the offsets in translate.
        values.add(PropertyValuesHolder.ofObject(POSITION, new BezierEvaluator(control),
                new PointF(fromX, fromY), new PointF(toX, toY)));
        return this;
    }

    /**
     * 缩放（X和Y方向同比）
     */
    public AnimatorBuilder scale(float from, float to) {
        values.add(PropertyValuesHolder.ofFloat(View.SCALE_X, from, to));
        values.add(PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to));
        return this;
    }

    /**
     * 旋转（角度）
     */
    public AnimatorBuilder rotate(float fromDegrees, float toDegrees) {
        values.add(PropertyValuesHolder.ofFloat(View.ROTATION, fromDegrees, toDegrees));
        return this;
    }

    /**
     * 透明度
     */
    public AnimatorBuilder alpha(float from, float to) {
        values.add(PropertyValuesHolder.ofFloat(View.ALPHA, from, to));
        return this;
    }

    /**
     * 没有添加任何变化时，生成的动画只占用时间（可用作等待）
     */
    public ObjectAnimator build() {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target,
                values.toArray(new PropertyValuesHolder[values.size()]));
        anim.setDuration(duration);
        return anim;
    }

    /**
     * 左右摇晃一次
     */
    public static ObjectAnimator shake(View target, long duration) {
        // Keyframes in degrees are spread evenly over the duration; the swing shrinks from 15 to
        // 10 to 5 and ends at 0, so the view returns upright.
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, View.ROTATION,
                0, -15, 15, -10, 10, -5, 5, 0);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * Combines x and y into one PointF so a single holder with the evaluator drives both; get
     * supplies the current position when a start value is needed.
     */
    private static final Property<View, PointF> POSITION =
            new Property<View, PointF>(PointF.class, "position") {

        @Override
        public PointF get(View view) {
            return new PointF(view.getX(), view.getY());
        }

        @Override
        public void set(View view, PointF value) {
            view.setX(value.x);
            view.setY(value.y);
        }
    };

    private static class BezierEvaluator implements TypeEvaluator<PointF> {

        private final PointF control;

        BezierEvaluator(PointF control) {
            this.control = control;
        }

        @Override
        public PointF evaluate(float t, PointF start, PointF end) {
            // Quadratic Bezier with u = 1 - t; at t = 0.5 with start (0,0), control (100,0) and
            // end (100,100), x = 0 + 50 + 25 = 75 and y = 0 + 0 + 25 = 25.
            float u = 1 - t;
            return new PointF(
                    u * u * start.x + 2 * u * t * control.x + t * t * end.x,
                    u * u * start.y + 2 * u * t * control.y + t * t * end.y);
        }
    }

    /**
     * 动画集合构造器：play()加入的动画同时播放，before()加入的动画（或等待时间）在当前一组全部播完后播放，
     * 之后再play()的动画与它同时播放
     */
    public static class AnimatorSetBuilder {

        /**
         * Every relation is declared directly on this one set; build and start return the same
         * object.
         */
        private final AnimatorSet set = new AnimatorSet();
        /**
         * Animators that start together; the first element is the anchor that later play calls
         * link to.
         */
        private final List<Animator> group = new ArrayList<Animator>();

        public AnimatorSetBuilder play(Animator anim) {
            if (group.isEmpty()) {
                // The first animator of a group is only registered; later ones attach to it.
                set.play(anim);
            } else {
                // Linking to the anchor makes every group member start together.
                set.play(group.get(0)).with(anim);
            }

            group.add(anim);
            return this;
        }

        public AnimatorSetBuilder before(Animator anim) {
            if (group.isEmpty()) {
                set.play(anim);
            } else {
                // Every member must finish before anim, so anim waits for the longest one; group
                // durations 300 and 500 make anim start at 500.
                for (Animator a : group) {
                    set.play(a).before(anim);
                }
            }

            // anim becomes the only member and anchor of the new group, so a following play runs
            // alongside it.
            group.clear();
            group.add(anim);
            return this;
        }

        /**
         * 等待一段时间（毫秒）
         */
        public AnimatorSetBuilder before(long delay) {
            // A value animator with no target or listener only spends time, acting as a pause in
            // the sequence.
            return before(ValueAnimator.ofFloat(0, 1).setDuration(delay));
        }

        public AnimatorSet build() {
            return set;
        }

        public AnimatorSet start() {
            set.start();
            return set;
        }
    }

    /**
     * 补间动画监听适配器
     */
    public static class AnimationListenerAdapter implements Animation.AnimationListener {

        /**
         * Every callback is empty, so subclasses override only the events they need.
         */
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}
    }
}
