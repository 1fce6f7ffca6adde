/*
 * Binds a question's answer options and tracks which ones the local player has picked. Picks are
 * kept as a string of option codes, toggled in multi-select mode and replaced in single-select
 * mode. setAnswer supplies, per option code, the players who chose it, drawn as avatars with a
 * progress value. showResult colors the right options green and wrongly picked ones red, with an
 * icon on the answering player's side. update clears both before new options are shown, and the
 * owning GameFragment supplies the inflater and the player lookup by id.
 */
package com.project.ui.home.game;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.app.config.ImageTransformer;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.AnswerResultData;
import engine.android.framework.protocol.socket.QuestionData;
import engine.android.framework.protocol.socket.SelectAnswerData;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.AndroidUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

class GameOptionAdapter extends JavaBeanAdapter<QuestionData.Question.Option> {
	/**
	 * Picked codes are concatenated, for example "AC"; removal deletes only the single character
	 * at the found index, so each code is handled as one character.
	 */
	private final StringBuilder selectOptions = new StringBuilder();
	private final LayoutInflater inflater;
	
	public HashMap<String, List<SelectAnswerData>> map;
	public AnswerResultData answer;
	public GameFragment fragment;
	
	private boolean multiSelect;

	public GameOptionAdapter(GameFragment context) {
		super(context.getContext(), R.layout.game_option_item);
		fragment = context;
		inflater = context.inflater;
	}
	
	public void setAnswer(HashMap<String, List<SelectAnswerData>> map) {
		this.map = map;
		notifyDataSetChanged();
	}
	
	public void showResult(AnswerResultData answer) {
		this.answer = answer;
		notifyDataSetChanged();
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
		// Switching mode drops all earlier picks, so selection starts empty.
		selectOptions.delete(0, selectOptions.length());
	}
	
	/**
	 * Returns the current pick string. In multi-select mode it toggles: with "A" held, select("C")
	 * gives "AC", then select("A") gives "C". In single-select mode the held string becomes just
	 * this option.
	 */
	public String select(String option) {
		if (multiSelect) {
			int index = selectOptions.indexOf(option);
			if (index > -1) {
				selectOptions.deleteCharAt(index);
			} else {
				selectOptions.append(option);
			}
			
			return selectOptions.toString();
		} else {
			selectOptions.delete(0, selectOptions.length()).append(option);
			return option;
		}
	}
	
	/**
	 * Removes one code without toggling, in either mode, and does nothing if the code is not held.
	 */
	public void clear(String option) {
		int index = selectOptions.indexOf(option);
		if (index > -1) {
			selectOptions.deleteCharAt(index);
		}
	}

	public boolean selectAnswer() {
		return selectOptions.length() > 0;
	}
	
	@Override
	public void update(Collection<? extends QuestionData.Question.Option> data) {
		// 清理map和答案
		map = null;
		// Both are cleared before the new data so the new options are not bound with the previous
		// question's choices or result.
		answer = null;
		
		super.update(data);
	}

	@Override
	protected void bindView(int positon, ViewHolder holder, QuestionData.Question.Option item) {
		View child = holder.getView(R.id.option);
		// Each bind starts from the default background, zero progress and no avatars, so nothing
		// from an earlier bind of this view carries over.
		child.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.game_option_item_bg));

		holder.setTextView(R.id.op, item.opCode + "、 ");
		TextView tv = (TextView) holder.getView(R.id.content);
		AppUtil.setHtml(tv, item.content);
		
		ProgressBar pb = (ProgressBar) holder.getView(android.R.id.progress);
		pb.setProgress(0);
		
		// 选项的分类统计点点
		LinearLayout container = (LinearLayout) holder.getView(R.id.avatar_container);
		container.removeAllViews();
		
		if (map != null) {
			List<SelectAnswerData> list = map.get(item.opCode);
			if (list != null && !list.isEmpty()) {
				// Progress equals the number of players who chose this code, for example 2
				// choosers set it to 2. Each chooser also gets an avatar whose background level is
				// that player's gender.
				pb.setProgress(list.size());
				for (SelectAnswerData answerData : list) {
					View view = inflater.inflate(R.layout.game_option_avatar_item, container, false);
					container.addView(view);
					setupAvatarBg((ImageView) view.findViewById(R.id.avatar_bg), answerData.userId);
					AvatarImageView.display(view.findViewById(R.id.avatar), 
							ImageTransformer.getAvatarUrl(answerData.imgPath));
				}
				
				// Blue marks any option someone has chosen; the result colors below override it.
				setBackgroundColor(child, Color.parseColor("#3498DB"));
			}
		}
		
		// Both side icons start hidden; only the answering player's pick in the result shows one.
		showAnswerIcon(holder, R.id.icon_self, null);
		showAnswerIcon(holder, R.id.icon_other, null);
		
		// 显示结果
		if (answer != null) {
			// Both rightAnswer and answer are matched with contains, so either may hold several
			// codes. With rightAnswer "AB" and answer "AC", A turns green with a right icon, B
			// turns green with no icon, and C turns red with a wrong icon.
			if (answer.rightAnswer.contains(item.opCode)) {
				setBackgroundColor(child, Color.parseColor("#20b99a"));
				
				if (!TextUtils.isEmpty(answer.answer) && answer.answer.contains(item.opCode)) {
					showAnswerIcon(holder, true, answer.answerUserId);
				}
			} else if (!TextUtils.isEmpty(answer.answer) && answer.answer.contains(item.opCode)) {
				setBackgroundColor(child, Color.parseColor("#f04844"));
				showAnswerIcon(holder, false, answer.answerUserId);
			}
		}
	}

	/**
	 * A player not found by id leaves the background image level unchanged.
	 */
	private void setupAvatarBg(ImageView bg, int userId) {
		GameFragment.PersonHolder ph = fragment.findPersonById(userId);
		if (ph != null) {
			bg.setImageLevel(ph.member.gender);
		}
	}
	
	private void setBackgroundColor(View child, int color) {
		PaintDrawable drawable = new PaintDrawable(color);
		drawable.setCornerRadius(AndroidUtil.dp2px(getContext(), 40));
		child.setBackgroundDrawable(drawable);
	}

	// 显示答案图标
	private void showAnswerIcon(ViewHolder holder, boolean right, int userId) {
		GameFragment.PersonHolder ph = fragment.findPersonById(userId);
		if (ph != null) {
			if (ph.isEnemy) {
				showAnswerIcon(holder, R.id.icon_other, right);
				showAnswerIcon(holder, R.id.icon_self, null);
			} else {
				showAnswerIcon(holder, R.id.icon_self, right);
				showAnswerIcon(holder, R.id.icon_other, null);
			}
		}
	}

	/**
	 * A null value hides the icon, while true or false shows the right or wrong drawable and makes
	 * it visible.
	 */
	private void showAnswerIcon(ViewHolder holder, int iconId, Boolean right) {
		if (right != null) {
			holder.setImageView(iconId, right ? R.drawable.game_option_right : R.drawable.game_option_wrong);
			holder.setVisible(iconId, true);
		} else {
			holder.setVisible(iconId, false);
		}
	}
}
