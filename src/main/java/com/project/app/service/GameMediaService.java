package com.project.app.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.lorlenia.tongxue.R;

import engine.android.util.service.LocalServiceBinder;

/**
 * 背景音乐服务: loops the game music from start until the service stops; play(false) pauses it
 * (e.g. while the mall plays its own music) and play(true) resumes it.
 */
public class GameMediaService extends Service {

    /** null when the music could not be opened */
    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        // create() returns null when the resource cannot be prepared; play() then does nothing.
        player = MediaPlayer.create(this, R.raw.game_bg);
        if (player != null) {
            player.setLooping(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        play(true);
        // Not restarted after the process is killed; the music runs again only when the service is
        // started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalServiceBinder.LocalBinder(this);
    }

    /**
     * 播放/暂停背景音乐
     */
    public void play(boolean play) {
        if (player == null) return;
        if (play) {
            // The isPlaying checks make repeated calls harmless: starting twice, or pausing while
            // paused, does nothing.
            if (!player.isPlaying()) player.start();
        } else if (player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.stop();
            // Cleared after release, so a later play() does nothing instead of touching a freed
            // player.
            player.release();
            player = null;
        }

        super.onDestroy();
    }
}
