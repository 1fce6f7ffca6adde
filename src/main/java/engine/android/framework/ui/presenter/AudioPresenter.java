/*
 * Loops one raw audio resource in step with the presenter's lifecycle: created in onCreate,
 * started in onStart, paused in onStop and released in onDestroy.
 */
package engine.android.framework.ui.presenter;

import android.content.Context;
import android.media.MediaPlayer;

import engine.android.core.BaseFragment;

/**
 * 页面可见时循环播放一段音频
 */
public class AudioPresenter extends BaseFragment.Presenter<BaseFragment> {

    private final int resId;

    private MediaPlayer player;

    /**
     * @param resId raw音频资源
     */
    public AudioPresenter(int resId) {
        this.resId = resId;
    }

    @Override
    protected void onCreate(Context context) {
        // MediaPlayer.create returns null when the resource cannot be played, so every later step
        // checks for null.
        player = MediaPlayer.create(context, resId);
        if (player != null) player.setLooping(true);
    }

    @Override
    protected void onStart() {
        if (player != null) player.start();
    }

    @Override
    protected void onStop() {
        // Pausing rather than stopping lets the next onStart resume from the same place.
        if (player != null && player.isPlaying()) player.pause();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
