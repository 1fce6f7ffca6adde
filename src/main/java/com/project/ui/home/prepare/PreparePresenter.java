/*
 * Handles the chat side of the prepare screen. It builds the chat, emoji and more adapters, each
 * with a back-reference to this presenter, and switches the fragment's single grid between emoji
 * and more. Text, emoji and images are sent as SendMessage socket requests keyed by the fragment's
 * teamId. Photos come back through onPhotoCapture, because PrepareFragment registered this
 * presenter as the PhotoPresenter callback.
 */
package com.project.ui.home.prepare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.project.app.MyContext;
import com.project.network.action.socket.req.SendMessage;
import com.lorlenia.tongxue.R;

import engine.android.core.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.ui.fragment.ViewImageFragment;
import engine.android.framework.ui.presenter.PhotoPresenter;

public class PreparePresenter extends BaseFragment.Presenter<PrepareFragment> implements PhotoPresenter.PhotoCallback {
    PrepareChatAdapter chatAdapter;
    EmotionAdapter emotionAdapter;
    MoreAdapter moreAdapter;

    @Override
    protected void onCreate(Context context) {
        chatAdapter = new PrepareChatAdapter(context);
        chatAdapter.presenter = this;
        emotionAdapter = new EmotionAdapter(context);
        emotionAdapter.presenter = this;
        moreAdapter = new MoreAdapter(context);
        moreAdapter.presenter = this;
    }

    public void showGrid(boolean show, boolean more) {
        // Clearing input focus first hides the keyboard through the fragment's focus listener. The
        // grid then appears 80ms later, while hiding it is immediate.
        final GridView grid = getCallbacks().grid;
        if (show) {
            getCallbacks().input.clearFocus();
            grid.setAdapter(more ? moreAdapter : emotionAdapter);
            grid.postDelayed(new Runnable() {
                @Override
                public void run() {
                    grid.setVisibility(View.VISIBLE);
                }
            }, 80);
        } else {
            grid.setVisibility(View.GONE);
        }
    }

    public void sendMessage(String text) {
        SendMessage action = new SendMessage(getCallbacks().teamId);
        action.setText(text);
        getCallbacks().getBaseActivity().sendSocketRequest(action);
    }

    /**
     * Emoji and image sends also close the grid; text sends leave it as it is.
     */
    public void sendEmotion(int icon) {
        SendMessage action = new SendMessage(getCallbacks().teamId);
        action.setEmotion(icon);
        getCallbacks().getBaseActivity().sendSocketRequest(action);
        showGrid(false, false);
    }

    public void sendImage(Bitmap bm) {
        SendMessage action = new SendMessage(getCallbacks().teamId);
        action.setIcon(bm);
        getCallbacks().getBaseActivity().sendSocketRequest(action);
        showGrid(false, false);
    }

    public void clickMoreItem(MoreItem item) {
        // Items are told apart by their icon resource id, and any other icon does nothing.
        switch (item.icon) {
            case R.drawable.prepare_more_take_photo:
                getCallbacks().getPresenter(PhotoPresenter.class).takePhoto(true, null);
                break;
            case R.drawable.prepare_more_pick_photo:
                getCallbacks().getPresenter(PhotoPresenter.class).pickPhoto(null);
                break;
        }
    }

    @Override
    public void onPhotoCapture(PhotoPresenter.PhotoInfo photo) {
        // The captured photo is loaded at 200 by 200 before it is sent.
        sendImage(photo.getPhoto(MyContext.getContentResolver(), 200, 200, false));
    }

    public void viewImage(Bitmap bm) {
        // Shows the bitmap full size by adding a viewer fragment to the host activity, which the
        // cast below requires to be a SinglePaneActivity.
        ViewImageFragment fragment = new ViewImageFragment();
        fragment.setImage(bm);
        ((SinglePaneActivity) getCallbacks().getBaseActivity()).addFragment(fragment);
    }
}
