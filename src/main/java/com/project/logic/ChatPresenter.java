/*
 * Drives a fragment's chat input panel: one grid below the text field shows either emotion images
 * or extra actions, and each choice becomes a SendWorldMessage sent over the activity's socket.
 * Photo picking and capture go through a PhotoPresenter registered in onCreate, whose callback
 * sends the photo and hides the grid. init must supply the views before showGrid is used.
 */
package com.project.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.project.app.MyContext;
import com.project.network.action.socket.req.SendWorldMessage;
import com.lorlenia.tongxue.R;

import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.presenter.PhotoPresenter;

public class ChatPresenter<C extends BaseFragment> extends engine.android.core.BaseFragment.Presenter<C> implements PhotoPresenter.PhotoCallback {

	EmotionAdapter emotionAdapter;
	MoreAdapter moreAdapter;
	GridView grid;
	EditText input;

	@Override protected void onCreate(Context context) {
		// Both adapters call back into this presenter from their click listeners, so each link is
		// set right after construction.
		emotionAdapter = new EmotionAdapter(context);
		emotionAdapter.presenter = this;

		moreAdapter = new MoreAdapter(context);
		moreAdapter.presenter = this;

		getCallbacks().addPresenter(new PhotoPresenter(this));
	}

	public void init(GridView grid, EditText input) {
		this.grid = grid;
		this.input = input;
	}

	public void showGrid(boolean show, boolean more) {
		if (show) {
			input.clearFocus();
			// One grid is reused for both panels by swapping its adapter; showing waits 80 ms
			// after input focus is cleared, while hiding is immediate.
			grid.setAdapter(more? moreAdapter: emotionAdapter);
			grid.postDelayed(new Runnable() {

				@Override public void run() {
					grid.setVisibility(View.VISIBLE);
				}
			}, 80);
		} else {
			grid.setVisibility(View.GONE);
		}
	}

	public void sendMessage(String message) {
		SendWorldMessage action = new SendWorldMessage();
		action.setText(message);
		getCallbacks().getBaseActivity().sendSocketRequest(action);
	}

	public void sendEmotion(int emotion_id) {
		SendWorldMessage action = new SendWorldMessage();
		action.setEmotion(emotion_id);
		getCallbacks().getBaseActivity().sendSocketRequest(action);
	}

	public void sendImage(Bitmap bitmap) {
		SendWorldMessage action = new SendWorldMessage();
		action.setIcon(bitmap);
		getCallbacks().getBaseActivity().sendSocketRequest(action);
	}

	public void clickMoreItem(MoreItem item) {
		// Items are told apart by their icon resource id; an icon matching neither case does
		// nothing.
		switch(item.icon) {
		case R.drawable.prepare_more_pick_photo:
			getCallbacks().getPresenter(PhotoPresenter.class).pickPhoto(null);
			break;
		case R.drawable.prepare_more_take_photo:
			getCallbacks().getPresenter(PhotoPresenter.class).takePhoto(true, null);
			break;
		}
	}

	@Override
	public void onPhotoCapture(PhotoPresenter.PhotoInfo info) {
		Bitmap bitmap = info.getPhoto(MyContext.getContentResolver(), 800, 800, false);
		sendImage(bitmap);
		showGrid(false, false);
	}

}
