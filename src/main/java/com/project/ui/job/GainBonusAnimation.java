/*
 * Shows the bonus just gained in a full-screen, dimmed floating window, with a gold row followed
 * by one row per gift, then animates the rewards flying to two icons on screen. The constructor
 * inflates the layout, binds root and container, builds the rows and shows the window right away.
 * After that, start() must be called to play the animation. anim1 flips each icon and fades its
 * row in. One second later, anim2 flies copies of the gold icon to main_gold and of each gift icon
 * to main_mall while the counts fade out. When the combined animator set ends, the window is
 * hidden and the optional EndListener is told.
 */
package com.project.ui.job;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.project.app.MyApp;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.SignInfoData;
import engine.android.util.anim.AnimationUtil;
import engine.android.util.anim.AnimatorBuilder;
import engine.android.util.anim.RotateXYAnimation;
import engine.android.util.api.RectUtil;
import engine.android.util.image.ImageUtil;
import engine.android.util.ui.FloatingWindow;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GainBonusAnimation {
    private final ImageView main_gold;
    private final ImageView main_mall;
    private final BonusData data;
    private final LayoutInflater inflater;
    /**
     * Created and shown in init, and hidden when the set built in anim2 ends.
     */
    FloatingWindow window;

    /**
     * Input for the animation: gold becomes the first row, and gift may be null or empty, in which
     * case only the gold row is built.
     */
    public static class BonusData{
        public int gold;
        public List<SignInfoData.GiftItem> gift;
    }
    public GainBonusAnimation(ImageView main_gold, ImageView main_mall, BonusData data) {
        this.main_gold = main_gold;
        this.main_mall = main_mall;
        this.data = data;
        // Needs MyApp to report a current activity, because every row and the window content are
        // inflated from it.
        this.inflater = LayoutInflater.from(MyApp.getApp().currentActivity());
        init();
        setupView();
    }

    @InjectView(R.id.root) ViewGroup root;
    @InjectView(R.id.container) ViewGroup container;

    JavaBeanAdapter.ViewHolder gold;
    List<JavaBeanAdapter.ViewHolder> gift;

    private void init() {
        // Inflated without a parent because the view becomes the content of the FloatingWindow
        // created below.
        View view = inflater.inflate(R.layout.sign_animation, null);
        // Injection must come before setupView, which reads container.
        Injector.inject(this, view);

        setupView();

        window = new FloatingWindow(view);
        // -1 is the value of WindowManager.LayoutParams.MATCH_PARENT, so both dimensions fill the
        // screen.
        window.setSize(-1, -1);

        // 全屏显示，背景变暗
        window.getLayoutParams().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dims what lies behind to 0.7 of full dimming; this only takes effect because
        // FLAG_DIM_BEHIND is set above.
        window.getLayoutParams().dimAmount = 0.7f;
        window.show();
    }

    private void setupView() {
        // setupView runs once from init and again from the constructor, so rows from the earlier
        // call are cleared here; without this the container would hold every row twice.
        container.removeAllViewsInLayout();
        // Gold goes through the same row builder as gifts, using toolId 0 and the gold amount as
        // its count.
        SignInfoData.GiftItem gold = new SignInfoData.GiftItem();
        gold.toolId = 0;
        gold.toolNum = data.gold;

        this.gold = addItem(container, gold);

        List<SignInfoData.GiftItem> gift = data.gift;
        if (gift != null && !gift.isEmpty()) {
            // this.gift stays null when there are no gifts, and anim1 and anim2 check for that.
            this.gift = new ArrayList<>(gift.size());
            for (SignInfoData.GiftItem item : gift) {
                this.gift.add(addItem(container, item));
            }
        }
    }

    private JavaBeanAdapter.ViewHolder addItem(ViewGroup container, SignInfoData.GiftItem item) {
        // The container is passed so the row gets its layout params, but attachment is done
        // explicitly on the next line.
        View view = inflater.inflate(R.layout.sign_animation_item, container, false);
        container.addView(view);
        JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        icon.setImageResource(getToolIcon(item.toolId));
        // Count label; for example, a toolNum of 5 gives "x5".
        holder.setTextView(R.id.text, String.format("x%d", item.toolNum));
        return holder;
    }

    /**
     * Any id for which findByToolId returns null, or a type with no case here, falls back to the
     * gold icon.
     */
    private static int getToolIcon(int toolId) {
        AppUtil.ToolType type = AppUtil.ToolType.findByToolId(toolId);
        if (type != null) {
            switch (type) {
            case Dangao:
                return R.drawable.sign_animation_dangao;
            case Zhadan:
                return R.drawable.sign_animation_zhadan;
            case Heiping:
                return R.drawable.sign_animation_heiping;
            case Xiaochu:
                return R.drawable.sign_animation_xiaochu;
            default:
                break;
            }
        }
        return R.drawable.sign_animation_gold;
    }

    public static interface EndListener {
        void onAnimationEnd();
    }

    private EndListener listener;
    public void setListener(EndListener listener) {
        this.listener = listener;
    }

    /**
     * anim2 is posted 1000 ms later, after anim1's 350 ms flip and 175 ms fade have finished.
     */
    public void start() {
        anim1();
        root.postDelayed(new Runnable() {
            public void run() {
                anim2();
            }
        }, 1000);
    }

    /**
     * Flips every icon 180 degrees about the Y axis over 350 ms while fading its whole row in over
     * 175 ms, and collects each row's text view for anim2 to fade out.
     */
    private void anim1() {
        LinkedList<JavaBeanAdapter.ViewHolder> all = new LinkedList<>();
        all.add(gold);
        if (gift != null) {
            all.addAll(gift);
        }
        // textList is only assigned here, so anim2 relies on start() having run anim1 first.
        textList = new LinkedList<>();
        for (JavaBeanAdapter.ViewHolder holder : all) {
            ImageView icon = (ImageView) holder.getView(R.id.icon);
            View text = holder.getView(R.id.text);
            textList.add(text);

            Animation rotate = new RotateXYAnimation(0, 180).setRotateY(true);
            rotate.setDuration(350);
            icon.startAnimation(rotate);

            Animation visible = new AlphaAnimation(0, 1);
            visible.setDuration(175);
            holder.getConvertView().startAnimation(visible);
        }
    }

    LinkedList<View> textList;

    /**
     * Builds one AnimatorSet. The gold flight and every 175 ms text fade are added with play(),
     * each gift flight is added with before(), and before(210) adds a 210 ms step at the end.
     */
    private void anim2() {
        AnimatorBuilder.AnimatorSetBuilder setBuilder = new AnimatorBuilder.AnimatorSetBuilder();
        ImageView icon = (ImageView) gold.getView(R.id.icon);
        setBuilder.play(moveAnim(icon, main_gold));

        for (View text : textList) {
            setBuilder.play(new AnimatorBuilder(text, 175).alpha(1f,0f).build());
        }

        if (gift != null) {
            for (JavaBeanAdapter.ViewHolder holder : gift) {
                icon = (ImageView) holder.getView(R.id.icon);
                setBuilder.before(moveAnim(icon, main_mall));
            }
        }

        setBuilder.before(210);

        AnimatorSet set = setBuilder.build();
        set.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                window.hide();
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        setBuilder.start();
    }

    /**
     * Builds three copies of source that each follow a bezier path from source's position to
     * centre on target over 875 ms, scaling down to target's width. The i * 25 start delay
     * staggers them by 0, 25 and 50 ms.
     */
    private Animator moveAnim(final ImageView source, final ImageView target) {
        AnimatorBuilder.AnimatorSetBuilder b = new AnimatorBuilder.AnimatorSetBuilder();
        Rect targetRect = new Rect();
        // A copy of target is drawn in root and kept hidden until the flight starts; targetRect is
        // filled with its bounds.
        final ImageView targetAnim = AnimationUtil.makeAnimationView(target, root, targetRect);
        targetAnim.setVisibility(View.GONE);

        Rect sourceRect = new Rect();
        Drawable sourceDraw = source.getDrawable();

        // 图标已翻转180度，使用镜像图片
        Bitmap bitmap = ImageUtil.mirror(((BitmapDrawable)sourceDraw).getBitmap(), true);
        sourceDraw = new BitmapDrawable(bitmap);

        int count = 3;
        for (int i = 0; i < count; i++) {
            ImageView sourceAnim = AnimationUtil.makeAnimationView(source, root, sourceRect);
            // The start point is read before moveToCenter overwrites sourceRect; makeAnimationView
            // refills sourceRect on each pass.
            float fromX = sourceRect.left;
            float fromY = sourceRect.top;
            sourceAnim.setImageDrawable(sourceDraw);

            // sourceRect is moved so its centre matches targetRect's, giving the end point; the
            // scale is the ratio of the widths, so a 96-wide icon flying to a 48-wide target ends
            // at 0.5.
            RectUtil.moveToCenter(sourceRect, targetRect);
            ObjectAnimator anim = new AnimatorBuilder(sourceAnim, 875)
                .bezier(fromX, sourceRect.left, fromY, sourceRect.top, null)
                .scale(1, targetRect.width() * 1f / sourceRect.width())
                .build();
            anim.setStartDelay(i * 25);
            AnimationUtil.disappearAfterAnim(anim);
            b.play(anim);
        }
        AnimatorSet anim = b.build();
        anim.addListener(new AnimatorListenerAdapter() {
            // As the flight begins, the target copy appears and the real source icon loses its
            // flip animation and is hidden, so only the flying copies are seen; the copy is hidden
            // again on end.
            public void onAnimationStart(Animator animation) {
                targetAnim.setVisibility(View.VISIBLE);
                source.clearAnimation();
                source.setVisibility(View.INVISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
                targetAnim.setVisibility(View.GONE);
            }
        });
        return anim;
    }
}
