/*
 * Shows a dialog of bonus rows built from a BonusData. On a first share it lists rewards to claim
 * for free; otherwise it lists earned rewards followed by chances to share again. setData stores
 * the data and rebuilds the frame from scratch, and each row is a bonus_item view plus a 4 dp
 * spacer, wrapped in a ViewHolder. Every row button routes through the private onClick, which
 * plays the click sound and forwards the row to the listener given at construction; the dialog
 * does not act on a claim itself.
 */
package com.project.ui.home.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.app.util.MySoundPlayer;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.BonusData;
import engine.android.util.AndroidUtil;
import engine.android.util.Util;

import java.util.List;

public class BonusDialog extends Dialog {
	@InjectView(R.id.frame) LinearLayout frame;
	@InjectView(R.id.unfinish) TextView unfinish;
	
	/**
	 * Optional; row clicks are dropped when it is null.
	 */
	OnClickListener listener;
	BonusData data;
	
	public BonusDialog(Context context, OnClickListener listener) {
		super(context, R.style.Theme_Dialog);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.bonus_dialog);
		Injector.inject(this);
		
		this.listener = listener;
	}

	/**
	 * Rows are built only here, so the dialog is empty until this is called; data must not be
	 * null.
	 */
	public void setData(BonusData data) {
		this.data = data;
		
		setupView();
	}
	
	private void setupView() {
		// Clears every row, including the unfinish view, so a second setData replaces rows rather
		// than appending.
		frame.removeAllViews();
		
		// Value 1 selects the first-share rows; any other value shows rewards and then share-again
		// rows.
		if (data.isFirstShare == 1) {
			setupShareData(data.firstShare);
		} else {
			setupRewardData(data.reward);
			setupShareAgainDataData(data.shareInfo);
		}
	}
	
	private void setupShareData(List<BonusData.ShareData> list) {
		if (list == null || list.isEmpty()) return;
		
		for (final BonusData.ShareData item : list) {
			JavaBeanAdapter.ViewHolder holder = addItem(item);
			holder.setTextView(R.id.button, "免费领");
			holder.getView(R.id.button).setMinimumWidth(AndroidUtil.dp2px(getContext(), 66));
			holder.getView(R.id.button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Share rows pass no holder to the listener, unlike reward rows.
					BonusDialog.this.onClick(null, item);
				}
			});
		}
	}
	
	private void setupRewardData(List<BonusData.RewardData> list) {
		if (list == null || list.isEmpty()) return;
		
		for (final BonusData.RewardData item : list) {			
			final JavaBeanAdapter.ViewHolder holder = addItem(item);
			
			String text;
			SpannableStringBuilder span = new SpannableStringBuilder();
			// Tool id 9 is counted in hundredths and shown with up to two decimals, so
			// rewardToolNum 150 becomes " 1.5元" and 200 becomes " 2元". Other tools show a count
			// such as "    ×3".
			if (item.rewardToolId == 9) {
				text = String.format(" %s元", Util.formatNumber(item.rewardToolNum / 100f, "0.##"));
			} else {
				text = "    ×" + item.rewardToolNum;
			}
			AppUtil.appendSpan(span, text, new ForegroundColorSpan(Color.parseColor("#FADF4E")));
			
			((TextView) holder.getView(R.id.name)).append(span);
			
			// Status 1 marks a claimed reward: its button is disabled and gets no click handler.
			if (item.rewardToolStatus == 1) {
				holder.setTextView(R.id.button, "已领取");
				holder.getView(R.id.button).setEnabled(false);
				continue;
			}
			
			holder.setTextView(R.id.button, "领取");
			holder.getView(R.id.button).setEnabled(true);
			holder.getView(R.id.button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reward rows pass their holder so the listener can reach that row's views,
					// such as its icon.
					BonusDialog.this.onClick(holder, item);
				}
			});
		}
		
		// The unfinish view goes after the reward rows and before any share-again rows. It is
		// re-added only when the reward list is non-empty.
		frame.addView(unfinish);
	}
	
	private void setupShareAgainDataData(List<BonusData.ShareAgainData> list) {
		// With no share-again rows, the unfinish view is taken out again, leaving only the
		// rewards.
		if (list == null || list.isEmpty()) {
			frame.removeView(unfinish);
			return;
		}
		
		for (final BonusData.ShareAgainData item : list) {
			JavaBeanAdapter.ViewHolder holder = addItem(item);
			holder.setTextView(R.id.button, "再次分享");
			holder.getView(R.id.button).setMinimumWidth(AndroidUtil.dp2px(getContext(), 78));
			holder.getView(R.id.button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BonusDialog.this.onClick(null, item);
				}
			});
			
			holder.setVisible(R.id.desc, true);
			// Shows progress such as "3/5" from finishedQuestionNum and questionNum.
			holder.setTextView(R.id.desc, String.format("%d/%d 已答对", item.finishedQuestionNum, item.questionNum));
		}
	}
	
	/**
	 * Takes every row type, since RewardData and ShareAgainData rows are passed here as ShareData;
	 * the icon and name come from the tool id.
	 */
	private JavaBeanAdapter.ViewHolder addItem(BonusData.ShareData data) {
		View view = getLayoutInflater().inflate(R.layout.bonus_item, frame, false);
		frame.addView(view);
		addDivider(AndroidUtil.dp2px(getContext(), 4));
		
		JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
		holder.setImageView(R.id.icon, getToolIcon(data.rewardToolId));
		holder.setTextView(R.id.name, getToolName(data.rewardToolId));
		if (data.rewardToolId == 9) {
			holder.getView(R.id.icon).setBackgroundDrawable(null);
		}
		return holder;
	}
	
	private void addDivider(int height) {
		View view = new View(getContext());			
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		frame.addView(view);
	}
	
	private static int getToolIcon(int type) {
		int icon = AppUtil.ToolType.getToolIcon(type);
		// A result of 0 means no icon is known for the type, so a fallback is chosen: one drawable
		// for id 9 and another for every other id.
		if (icon == 0) {
			if (type == 9) {
				icon = R.drawable.bonus_task;
			} else {
				icon = R.drawable.bonus_gold;
			}
		}
		return icon;
	}
	
	private static String getToolName(int type) {
		String name = AppUtil.ToolType.getToolName(type);
		// A null name gets the same kind of fallback, split on id 9.
		if (name == null) {
			if (type == 9) {
				name = "奖学金";
			} else {
				name = "金币";
			}
		}
		return name;
	}
	
	@OnClick(R.id.close) void close() {
		MySoundPlayer.getInstance().soundClick();
		dismiss();
	}
	
	private void onClick(JavaBeanAdapter.ViewHolder holder, BonusData.ShareData item) {
		MySoundPlayer.getInstance().soundClick();
		
		if (listener != null) {
			listener.onClick(holder, item);
		}
	}
	
	public interface OnClickListener {
		void onClick(JavaBeanAdapter.ViewHolder holder, BonusData.ShareData item);
	}
}
