/*
 * Overlays the game screen with a pickable emotion box and with per-player emotion bubbles. init
 * fills the box with four role icons (for role 1 or 2 only) and eight fixed phrases, and reports
 * each pick to an OnEmotionClickListener. showBox slides the box in or out, and any touch-down on
 * the layer closes it. showEmotion keeps one bubble per player userId, places it by that player's
 * avatar according to the 5v5 or 1v1 layout, and hides it after a timer. init must run after
 * inflation, because it uses the injected emotion_box.
 */
package com.project.ui.home.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.util.AndroidUtil;
import engine.android.widget.component.EmotionBox;

import java.util.ArrayList;
import java.util.List;

class EmotionLayer extends RelativeLayout {

    @InjectView(R.id.emotion_box_layout)
    FrameLayout emotion_box_layout;
    @InjectView(R.id.emotion_box)
    EmotionBox emotion_box;

    Animation showBox;
    Animation hideBox;
    boolean fivePerson;
    /**
     * Keys are member userIds, and each holder wraps that player's bubble. Once created, a bubble
     * is reused for every later emotion from the same player.
     */
    SparseArray<JavaBeanAdapter.ViewHolder> emotionMap = new SparseArray<>();

    public EmotionLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection waits until inflation finishes, because the child views do not exist before
        // this point.
        Injector.inject(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch-down on the layer outside the box closes it, and the event still goes to the
            // default handling.
            showBox(false);
        }
        return super.onTouchEvent(event);
    }

    public void init(GameFragment fragment, int role, OnEmotionClickListener listener) {
        // This flag picks the bubble placement rules in showEmotion: beside the avatar for 5v5,
        // below it otherwise.
        fivePerson = fragment instanceof Game5V5Fragment;

        // Room for 4 role icons plus 8 phrases. For a role other than 1 or 2, only the 8 phrases
        // are added.
        final List<EmotionBox.EmotionItem> list = new ArrayList<>(12);

        int[] icons = null;
        if (role == 1) {
            icons = new int[]{R.drawable.role_1_xi, R.drawable.role_1_nu, R.drawable.role_1_le, R.drawable.role_1_ai};
        } else if (role == 2) {
            icons = new int[]{R.drawable.role_2_xi, R.drawable.role_2_nu, R.drawable.role_2_le, R.drawable.role_2_ai};
        }
        if (icons != null) {
            for (int icon : icons) {
                list.add(new EmotionBox.EmotionItem(icon));
            }
        }
        list.add(new EmotionBox.EmotionItem("你选错了"));
        list.add(new EmotionBox.EmotionItem("选我这个~"));
        list.add(new EmotionBox.EmotionItem("你太棒了!"));
        list.add(new EmotionBox.EmotionItem("坑货!"));
        list.add(new EmotionBox.EmotionItem("认真一点~"));
        list.add(new EmotionBox.EmotionItem("加油!"));
        list.add(new EmotionBox.EmotionItem("傻了吧!"));
        list.add(new EmotionBox.EmotionItem("学渣渣"));

        emotion_box.setAdapter(new EmotionBox.EmotionAdapter(getContext(), list));
        emotion_box.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(list.get(position));
                }
                // The box closes after every pick, even when no listener is set.
                showBox(false);
            }
        });
    }

    public void showBox(boolean show) {
        // Calling with the state it already has does nothing, so the slide animation never replays
        // on a box that is already open or closed.
        if (isBoxShown() == show) {
            return;
        }
        emotion_box_layout.setVisibility(show ? VISIBLE : GONE);
        emotion_box_layout.startAnimation(loadBoxAnimation(show));

    }

    private Animation loadBoxAnimation(boolean show) {
        // Both animations load together on first use, so checking showBox alone covers hideBox as
        // well.
        if (showBox == null) {
            showBox = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_in_self);
            hideBox = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_out);
        }
        return show ? showBox : hideBox;
    }

    public boolean isBoxShown() {
        return emotion_box_layout.getVisibility() == VISIBLE;
    }

    public void showEmotion(GameFragment.PersonHolder person, EmotionBox.EmotionItem item) {
        JavaBeanAdapter.ViewHolder holder = emotionMap.get(person.member.userId);
        View cv;
        RelativeLayout.LayoutParams params;
        if (holder == null) {
            cv = LayoutInflater.from(getContext()).inflate(R.layout.emotion_layer_item, this, false);
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Index 0 puts the bubble beneath the layer's existing children, such as the emotion
            // box.
            addView(cv, 0, params);
            emotionMap.append(person.member.userId, holder = new JavaBeanAdapter.ViewHolder(cv));
            int[] xy = new int[2];
            View avatar_bg = person.getView(R.id.avatar_bg);
            avatar_bg.getLocationInWindow(xy);
            if (fivePerson) {
                if (person.isEnemy) {
                    params.addRule(ALIGN_PARENT_RIGHT);
                    // The bubble's right edge ends 4dp left of the enemy avatar. For example, with
                    // width 1080, avatar x 900 and 4dp equal to 12px, rightMargin is 192 and the
                    // right edge lands at 888.
                    params.rightMargin = getWidth() - xy[0] + AndroidUtil.dp2px(getContext(), 4);
                    holder.getView(com.airbnb.lottie.R.id.text).setBackgroundResource(R.drawable.emotion_right_text_bg_5v5);
                    holder.getView(com.airbnb.lottie.R.id.image).setBackgroundResource(R.drawable.emotion_right_image_bg_5v5);
                } else {
                    // The bubble starts 4dp right of the player's own avatar's right edge.
                    params.leftMargin = xy[0] + avatar_bg.getWidth() + AndroidUtil.dp2px(getContext(), 4);
                    holder.getView(com.airbnb.lottie.R.id.text).setBackgroundResource(R.drawable.emotion_left_text_bg_5v5);
                    holder.getView(com.airbnb.lottie.R.id.image).setBackgroundResource(R.drawable.emotion_left_image_bg_5v5);
                }
                params.topMargin = xy[1];
            } else {
                View v = holder.getView(com.airbnb.lottie.R.id.image);
                // In 1v1 the image gets 15dp of top padding and keeps its bottom padding.
                v.setPadding(0, AndroidUtil.dp2px(getContext(), 15), 0, v.getPaddingBottom());
                if (person.isEnemy) {
                    params.addRule(ALIGN_PARENT_RIGHT);
                    // The enemy bubble's right edge lines up with the avatar's right edge. The
                    // player's own bubble below lines up with the avatar's left edge.
                    params.rightMargin = getWidth() - xy[0] - avatar_bg.getWidth();
                    holder.getView(com.airbnb.lottie.R.id.text).setBackgroundResource(R.drawable.emotion_right_text_bg);
                    holder.getView(com.airbnb.lottie.R.id.image).setBackgroundResource(R.drawable.emotion_right_image_bg);
                } else {
                    params.leftMargin = xy[0];
                }
                // The 1v1 bubble sits 10dp below the avatar. This position is worked out only
                // once, when the bubble is first created.
                params.topMargin = xy[1] + avatar_bg.getHeight() + AndroidUtil.dp2px(getContext(), 10);
            }
            // The entry animation is stored on the view's plain tag: emotion_right for enemies,
            // emotion_left otherwise. It is replayed below each time a hidden bubble reappears.
            cv.setTag(AnimationUtils.loadAnimation(getContext(), person.isEnemy ? R.anim.emotion_right : R.anim.emotion_left));
        } else {
            cv = holder.getConvertView();
            params = (RelativeLayout.LayoutParams) cv.getLayoutParams();
        }

        // An empty text hides the text view, and an icon of 0 hides the image, so a bubble can
        // show text, an image or both.
        if (TextUtils.isEmpty(item.text)) {
            holder.setVisible(com.airbnb.lottie.R.id.text, false);
        } else {
            holder.setVisible(com.airbnb.lottie.R.id.text, true);
            holder.setTextView(com.airbnb.lottie.R.id.text, item.text);
        }

        if (item.icon == 0) {
            holder.setVisible(com.airbnb.lottie.R.id.image, false);
        } else {
            holder.setVisible(com.airbnb.lottie.R.id.image, true);
            holder.setImageView(com.airbnb.lottie.R.id.image, getRoleAnimGif(item.icon));
        }

        // In 5v5 the bubble is measured again on every call so it stays centred on the avatar as
        // its content changes. For example, avatar y 400, avatar height 120 and bubble height 80
        // give topMargin 420.
        if (fivePerson) {
            int[] xy = new int[2];
            View avatar_bg = person.getView(R.id.avatar_bg);
            avatar_bg.getLocationInWindow(xy);
            cv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            params.topMargin = xy[1] + (avatar_bg.getHeight() - cv.getMeasuredHeight()) / 2;
        }

        // The entry animation plays only when the bubble was hidden. A new emotion on a visible
        // bubble just swaps its content.
        if (cv.getVisibility() != View.VISIBLE) {
            cv.setVisibility(View.VISIBLE);
            cv.startAnimation((Animation) cv.getTag());
        }

        View view = cv;
        // Each bubble keeps one hide Runnable under the R.id.emotion tag, so removeCallbacks can
        // find and cancel the pending hide.
        Runnable run = (Runnable) cv.getTag(R.id.emotion);
        if (run == null) {
            cv.setTag(R.id.emotion, run = new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(GONE);
                }
            });
        }
        cv.removeCallbacks(run);
        // Reposting restarts the timer: 3000ms with an icon, 2000ms for text only. For example,
        // text at 0ms and more text at 1500ms hide the bubble at 3500ms.
        cv.postDelayed(run, (item.icon != 0) ? 3000 : 2000);
    }

    private int getRoleAnimGif(int roleId) {
        String name;
        name = getResources().getResourceName(roleId);
        name += "_anim";
        // Appends "_anim" to the icon's full resource name and looks that name up. Because the
        // name already includes its package and type, both arguments can be null. If no such
        // resource exists, the lookup returns 0.
        return getResources().getIdentifier(name, null, null);
    }

    public interface OnEmotionClickListener {
        void onClick(EmotionBox.EmotionItem item);
    }

}
