/*
 * Plays the reward animation after a successful sign-in. A full-screen, dimmed floating window
 * lists the day's gold and any gift items, and each icon flips while its row fades in. A second
 * later, copies of the icons fly along curves to the dialog's gold icon and mall view.
 * Construction fills gold and gift, anim1 fills textList, and anim2 reads all three, so anim2 must
 * run after anim1. When the combined animator ends, the window hides, the dialog is dismissed 875
 * ms later, and user-info and bonus requests are sent.
 */
package com.project.ui.home.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.network.action.http.GetBonus;
import com.project.network.action.http.GetUserInfo;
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

/**
 * Reads the owning dialog's signIn entry, its layout inflater, and its gold_icon and mall views;
 * the dialog's init must have set those two views before anim2 builds moves toward them.
 */
class SignAnimation {
    private final SignDialog dialog;
    @InjectView(R.id.root)
    ViewGroup root;
    @InjectView(R.id.container)
    ViewGroup container;
    /**
     * Hosts the inflated sign_animation layout above the dialog.
     */
    FloatingWindow window;
    /**
     * Holder for the gold row, which is always created and always first in container.
     */
    JavaBeanAdapter.ViewHolder gold;
    /**
     * Left null when the day has no gifts, which is why anim1 and anim2 both check it for null.
     */
    List<JavaBeanAdapter.ViewHolder> gift;
    /**
     * Filled by anim1 with each row's count label, in row order, so anim2 can fade them out.
     */
    LinkedList<View> textList;

    public SignAnimation(SignDialog dialog) {
        this.dialog = dialog;
        init();
        setupView();
    }

    private void init() {
        // Inflated with no parent because it becomes the content of the floating window rather
        // than part of the dialog.
        View view = dialog.getLayoutInflater().inflate(R.layout.sign_animation, null);
        // Injection has to come before setupView, because setupView uses container, which is
        // assigned here.
        Injector.inject(this, view);
        setupView();

        window = new FloatingWindow(view);
        // Both -1 values equal MATCH_PARENT, so the window covers the screen; FLAG_DIM_BEHIND with
        // dimAmount 0.7 darkens whatever lies behind it.
        window.setSize(-1, -1);
        window.getLayoutParams().flags |= (WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getLayoutParams().dimAmount = 0.7f;
        window.show();
    }

    private void setupView() {
        // Clearing first makes each call rebuild the rows instead of appending to them.
        container.removeAllViewsInLayout();
        SignInfoData data = dialog.signIn;

        // Gold is shown as a synthetic item with toolId 0; unless findByToolId maps 0 to one of
        // the four tool types, getToolIcon gives it the gold drawable.
        SignInfoData.GiftItem item = new SignInfoData.GiftItem();
        item.toolId = 0;
        item.toolNum = data.gold;
        gold = addItem(container, item);

        List<SignInfoData.GiftItem> list = data.gift;
        if (null == list || list.isEmpty()) return;

        gift = new ArrayList<>(list.size());
        for (SignInfoData.GiftItem it : list) {
            gift.add(addItem(container, it));
        }
    }

    private JavaBeanAdapter.ViewHolder addItem(ViewGroup container, SignInfoData.GiftItem item) {
        // With attachToRoot false, inflate returns the item view itself, so it can be added and
        // wrapped in a holder.
        View view = dialog.getLayoutInflater().inflate(R.layout.sign_animation_item, container, false);
        container.addView(view);

        JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
        ImageView icon = holder.getView(R.id.icon);
        icon.setImageResource(getToolIcon(item.toolId));
        // For example, a toolNum of 50 is shown as "x50".
        holder.setTextView(R.id.text, String.format("x%d", item.toolNum));

        return holder;
    }

    /**
     * A null type, or any type outside the four cases, falls back to the gold drawable.
     */
    private static int getToolIcon(int toolId) {
        AppUtil.ToolType type = AppUtil.ToolType.findByToolId(toolId);
        if (null != type) {
            switch (type) {
                case Heiping:
                    return R.drawable.sign_animation_heiping;
                case Zhadan:
                    return R.drawable.sign_animation_zhadan;
                case Dangao:
                    return R.drawable.sign_animation_dangao;
                case Xiaochu:
                    return R.drawable.sign_animation_xiaochu;
            }
        }

        return R.drawable.sign_animation_gold;
    }

    /**
     * anim1 starts at once; anim2 is posted 1000 ms later, after the 350 ms flips and 175 ms fades
     * have finished.
     */
    public void start() {
        anim1();
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                anim2();
            }
        }, 1000);
    }

    private void anim1() {
        // Gold goes first and gifts follow, so textList matches the row order in container.
        LinkedList<JavaBeanAdapter.ViewHolder> list = new LinkedList<>();
        list.add(gold);
        if (null != gift) {
            list.addAll(gift);
        }

        textList = new LinkedList<>();

        for (JavaBeanAdapter.ViewHolder holder : list) {
            ImageView icon = holder.getView(R.id.icon);

            textList.add(holder.getView(R.id.text));

            // The icon turns 0 to 180 degrees about the Y axis over 350 ms, while its whole row
            // fades in over half that time.
            Animation anim = new RotateXYAnimation(0, 180).setRotateY(true);
            anim.setDuration(350);
            icon.startAnimation(anim);

            anim = new AlphaAnimation(0, 1);
            anim.setDuration(175);
            holder.getConvertView().startAnimation(anim);
        }
    }

    private void anim2() {
        // 移动
        AnimatorBuilder.AnimatorSetBuilder builder = new AnimatorBuilder.AnimatorSetBuilder();
        // The gold icon flies to the dialog's gold_icon, and every gift icon flies to its mall
        // view.
        ImageView sourceView = gold.getView(R.id.icon), targetView = dialog.gold_icon;

        builder.play(moveAnim(sourceView, targetView));

        for (View v : textList) {
            // Each count label fades from 1 to 0 over 175 ms.
            builder.play(new AnimatorBuilder(v, 175).alpha(1, 0).build());
        }

        if (null != gift) {
            for (JavaBeanAdapter.ViewHolder holder : gift) {
                sourceView = holder.getView(R.id.icon);
                builder.before(moveAnim(sourceView, dialog.mall));
            }
        }

        builder.before(210);
        // 消失
        builder.build().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The window hides as soon as all animators end; the dialog stays 875 ms longer,
                // the length of a single fly move.
                window.hide();

                root.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 875);

                // Requests fresh user info and bonus data so the rewards just granted are
                // reflected.
                MyApp.global().getHttpManager().sendHttpRequest(new GetUserInfo(MySession.getUser().id));
                MyApp.global().getHttpManager().sendHttpRequest(new GetBonus());
            }
        });
        builder.start();
    }

    /**
     * Builds a set of three staggered copies of the source icon that fly from the source to the
     * target's center and scale to the target's width.
     */
    private Animator moveAnim(ImageView sourceView, ImageView targetView) {
        AnimatorBuilder.AnimatorSetBuilder builder = new AnimatorBuilder.AnimatorSetBuilder();

        Rect to = new Rect();
        // The rect to is read afterwards for the target's size and center inside root.
        final ImageView targetAnim = AnimationUtil.makeAnimationView(targetView, root, to);
        targetAnim.setVisibility(View.GONE);

        Rect from = new Rect();
        Drawable drawable = sourceView.getDrawable();
        // The source drawable must be a BitmapDrawable or this cast throws; the mirrored image is
        // made once and shared by all three copies.
        Bitmap image = ImageUtil.mirror(((BitmapDrawable) drawable).getBitmap(), true); // 镜像
        Drawable mirrored = new BitmapDrawable(image);

        // Start delays of 0, 25 and 50 ms make the three copies trail one another.
        for (int i = 0; i < 3; ++i) {
            final ImageView sourceAnim = AnimationUtil.makeAnimationView(sourceView, root, from);

            // The start corner is saved here because moveToCenter next shifts from itself to its
            // end position.
            int fromX = from.left;
            int fromY = from.top;
            sourceAnim.setImageDrawable(mirrored);

            RectUtil.moveToCenter(from, to); // 转到终点位置动画
            ObjectAnimator anim = new AnimatorBuilder(sourceAnim, 875)
                    .bezier(fromX, from.left, fromY, from.top, null)
                    .scale(1f, to.width() * 1.0f / from.width())
                    .build();
            anim.setStartDelay(i * 25);
            AnimationUtil.disappearAfterAnim(anim);

            builder.play(anim);
        }

        AnimatorSet anim = builder.build();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                targetAnim.setVisibility(View.VISIBLE);

                // Clearing any leftover view animation from anim1 keeps it from drawing the icon
                // after it is made invisible.
                sourceView.clearAnimation();
                sourceView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The target copy is hidden again once the move ends.
                targetAnim.setVisibility(View.GONE);
            }
        });
        return anim;
    }
}
