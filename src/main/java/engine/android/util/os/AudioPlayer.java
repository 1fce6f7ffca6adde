/*
 * Plays one audio file at a time with a MediaPlayer and remembers which file it is. start stops
 * any current player first, and the completion listener releases the player when it finishes, so
 * isPlaying is true only for the file currently sounding.
 */
package engine.android.util.os;

import android.media.MediaPlayer;

import engine.android.core.util.LogFactory;

import java.io.File;

/**
 * 播放音频文件，同时只播放一个（开始新的播放会停止当前的）
 */
class AudioPlayer implements AudioUtil.AudioPlayer {

    private MediaPlayer mediaPlayer;
    private File playFile;

    /**
     * @return 播放失败时返回null
     */
    @Override
    public MediaPlayer start(File file) {
        // Stopping before creating keeps at most one MediaPlayer held.
        stop();

        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            // prepare blocks until the file is ready, so start does its work on the calling
            // thread.
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Comparing with the field ignores completions from a player that has already
                    // been replaced.
                    if (mp == mediaPlayer) {
                        stop();
                    }
                }
            });
            player.start();
        } catch (Exception e) {
            LogFactory.LOG.log(e);
            // The earlier player was already stopped above, so after a failure nothing is playing.
            player.release();
            return null;
        }

        mediaPlayer = player;
        playFile = file;
        return player;
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop throws in states where the player cannot stop; release still follows.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 未在播放
            }

            mediaPlayer.release();
            mediaPlayer = null;
            playFile = null;
        }
    }

    @Override
    public boolean isPlaying(File file) {
        return mediaPlayer != null && file != null && file.equals(playFile) && mediaPlayer.isPlaying();
    }
}
