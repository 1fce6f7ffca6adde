/*
 * Factory for this package's audio recorder and player: record() and play() each return a fresh
 * instance behind these interfaces, so separate calls share no state.
 */
package engine.android.util.os;

import android.media.MediaPlayer;

import java.io.File;

public class AudioUtil {
    public static AudioRecorder record() {
        return new engine.android.util.os.AudioRecorder();
    }

    public static AudioPlayer play() {
        return new engine.android.util.os.AudioPlayer();
    }

    public static interface AudioRecorder {
        public void start();
        public File stop();
    }

    public static interface AudioPlayer {
        public MediaPlayer start(File file);
        public void stop();
        public boolean isPlaying(File file);
    }
}
