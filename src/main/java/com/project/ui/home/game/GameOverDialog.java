/*
 * Shows the end-of-game dialog, which cannot be cancelled. The constructor sets the content view,
 * injects the annotated views, stores the result and then fills the views. The light image spins
 * once, the tip announces the new level in red at 16dp, and the role image level comes from the
 * current pet id, shifted when the game was lost. The button plays a click sound and closes the
 * dialog.
 */
package com.project.ui.home.game;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.app.util.MySoundPlayer;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.socket.GameOverData;

public class GameOverDialog extends Dialog {
	@InjectView(R.id.light)		ImageView	light;
	@InjectView(R.id.tip)		TextView	tip;
	@InjectView(R.id.role)		ImageView	role;
	
	GameOverData.Result result;
	boolean showLevel;

	public GameOverDialog(Context context, GameOverData.Result result) {
		super(context, R.style.Theme_Dialog);
		// Back and outside touches cannot close the dialog, so the button is the only way out.
		setCancelable(false);
		setContentView(R.layout.game_over_dialog);
        // Injection must come before setupView, which reads light, tip and role.
        Injector.inject(this);
        
        this.result = result;
		setupView();
	}

	private void setupView() {
		// The light makes one full turn over 500 ms and does not repeat.
		ObjectAnimator animator = ObjectAnimator.ofFloat(light, "rotation", 0, 360).setDuration(500);
		animator.start();
		
    	setupTip(tip);
    	setupRole(role, MySession.getGameData().defPetId);
	}

	// 设置提示
	private void setupTip(TextView tip) {
		final SpannableStringBuilder ssb = new SpannableStringBuilder("恭喜你，等级提升到 ");
		int start = ssb.length();
		ssb.append("LV." + GameData.getLevel(result.curUserLevel));
		// Both spans cover only the appended level text, from start to the end of the builder.
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#F04844")), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new AbsoluteSizeSpan(16, true), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tip.setText(ssb);
	}
	
	// 设置人物
	private void setupRole(ImageView role, int level) {
		// GamePresenter treats win value 2 as a loss; here it shifts the image level by 2, so pet
		// id 1 shows level 3.
		if (result.win == 2) {
			level += 2;
		}
		
		role.setImageLevel(level);
	}

	@OnClick(R.id.button)
	void button() {
		MySoundPlayer.getInstance().soundClick();
		dismiss();
	}
}
