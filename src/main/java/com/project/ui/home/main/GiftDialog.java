/*
 * Full-screen gift dialog in two stages. First a popup layout bounces in with the caidai image;
 * then, after open, an open layout's list of gift rows slides up while a request to claim the
 * gifts is sent. Rows use the dialog itself as click listener and lead to the gift detail screen,
 * ok leads to the task screen, and either close view just dismisses. The dialog cannot be
 * cancelled with back, so one of these buttons ends it.
 */
package com.project.ui.home.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.project.app.MyApp;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.http.GainGift;
import com.project.ui.me.GiftDetailFragment;
import com.project.ui.task.TaskActivity;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.core.util.CalendarFormat;
import engine.android.framework.protocol.http.PrepareTaskData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.util.AndroidUtil;
import engine.android.util.anim.AnimatorBuilder;

import java.util.List;

public class GiftDialog extends Dialog implements View.OnClickListener {
	@InjectView(R.id.layout_popup) ViewGroup layout_popup;
	@InjectView(R.id.layout_open) ViewGroup layout_open;
	
	@InjectView(R.id.caidai) ImageView caidai;
	@InjectView(R.id.list) LinearLayout list;
	
	List<PrepareTaskData.GiftInfo> data;
	
	/**
	 * data is stored before setupView, which reads it. setupView must also follow injection
	 * because it fills the injected list, and popupAnim runs last, on the finished views. A null
	 * data leaves the list empty.
	 */
	public GiftDialog(Context context, List<PrepareTaskData.GiftInfo> data) {
		super(context, R.style.Theme_Dialog);
		setCancelable(false);
		
		this.data = data;
		
		setContentView(R.layout.gift_dialog);
		Injector.inject(this);
		
		setupView();
		setupAttributes();
		popupAnim();
	}
	
	/**
	 * Scales the popup from 0 to 1.2 over 200 ms, then back to 1 for a bounce. Only when the first
	 * half ends does the caidai image appear and scale in over 200 ms.
	 */
	private void popupAnim() {
		ObjectAnimator animator;
		animator = buildPopupAnim(0, 1.2f);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				buildPopupAnim(1.2f, 1f).start();
				
				caidai.setVisibility(View.VISIBLE);
				caidaiAnim(200);
			}
		});
		animator.start();
	}
	
	private void caidaiAnim(int duration) {
		new AnimatorBuilder(caidai, duration).scale(0, 1f).build().start();
	}
	
	private void listAnim() {
		float x = list.getTranslationX();
		float y = list.getTranslationY();
		// Slides the list up from 300 px below its current translation over 500 ms, keeping x
		// fixed.
		ObjectAnimator animator = new AnimatorBuilder(list, 500L).translate(x, x, y + 300, y).build();
		animator.start();
	}
	
	private ObjectAnimator buildPopupAnim(float start, float end) {
		return new AnimatorBuilder(layout_popup, 200).scale(start, end).build();
	}

	private void setupAttributes() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// Assigns rather than adds the flag, so the window keeps only FLAG_FULLSCREEN.
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}
	
	private void setupView() {
		if (data != null) {
			for (PrepareTaskData.GiftInfo item : data) {
				addItem(item);
			}
		}
	}
	
	private JavaBeanAdapter.ViewHolder addItem(PrepareTaskData.GiftInfo item) {
		View view = getLayoutInflater().inflate(R.layout.gift_dialog_item, list, false);
		list.addView(view);
		addDivider(AndroidUtil.dp2px(getContext(), 10));
		
		JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
		holder.setTextView(R.id.money, AppUtil.formatMoney(item.money));
		holder.setTextView(R.id.title, item.title);
		holder.setTextView(R.id.expire, String.format("%s到期", CalendarFormat.format(CalendarFormat.getCalendar(item.expire), "yyyy-MM-dd")));
		// Any row opens the detail screen through onClick(View).
		view.setOnClickListener(this);
		return holder;
	}
	
	private void addDivider(int height) {
		View view = new View(getContext());			
		// Zero width and 10 dp high: spacing between rows.
		view.setLayoutParams(new ViewGroup.LayoutParams(0, height));
		list.addView(view);
	}
	
	@OnClick(R.id.open) void open() {
		MySoundPlayer.getInstance().soundClick();
		
		// Needs the owner activity to be a BaseActivity. When the network check fails, nothing
		// changes and the popup stays.
		if (((BaseActivity) getOwnerActivity()).checkNetworkStatus(true)) {
			layout_popup.setVisibility(View.INVISIBLE);
			layout_open.setVisibility(View.VISIBLE);
			
			listAnim();
			caidai.setVisibility(View.GONE);
			
			if (data != null) {
				// All gifts are claimed in one request carrying the full list.
				MyApp.global().getHttpManager().sendHttpRequest(new GainGift(data));
			}
		}
	}
	
	@OnClick(R.id.ok) void ok() {
		MySoundPlayer.getInstance().soundClick();
		
		getContext().startActivity(new Intent(getContext(), TaskActivity.class));
		dismiss();
	}
	
	@OnClick({R.id.popup_close, R.id.open_close}) void close() {
		MySoundPlayer.getInstance().soundClick();
		dismiss();
	}

	@Override
	public void onClick(View v) {
		MySoundPlayer.getInstance().soundClick();
		
		// Opens GiftDetailFragment in a single-pane activity with no arguments, whichever row was
		// tapped.
		getContext().startActivity(SinglePaneActivity.buildIntent(getContext(), GiftDetailFragment.class, null));
		dismiss();
	}
}
