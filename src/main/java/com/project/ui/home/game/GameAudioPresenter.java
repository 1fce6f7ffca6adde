/*
 * Plays in-game breathing sounds on two channels: the base presenter is given R.raw.breath, and a
 * second MediaPlayer loops breath_2 beside it. Sound plays only while the screen is started and
 * breathing has been turned on through soundBreath. isStarted and playBreath record those two
 * conditions, so whichever of onStart or soundBreath(true) comes last starts both sounds.
 */
package com.project.ui.home.game;

import android.content.Context;
import android.media.MediaPlayer;

import com.project.app.util.MySoundPlayer;
import com.lorlenia.tongxue.R;

import engine.android.framework.ui.presenter.AudioPresenter;

class GameAudioPresenter extends AudioPresenter {
	private MediaPlayer mediaPlayer;
	private boolean isStarted;
	private boolean playBreath;
	
	public GameAudioPresenter() {
		super(R.raw.breath);
	}

	@Override
	protected void onCreate(Context context) {
		super.onCreate(context);
		mediaPlayer = MediaPlayer.create(context, R.raw.breath_2);
		mediaPlayer.setLooping(true);
		// Game sound resources loaded here are released again in onDestroy with
		// loadGameResource(false).
		MySoundPlayer.getInstance().loadGameResource(true);
	}

	@Override
	protected void onStart() {
		isStarted = true;
		if (playBreath) {
			super.onStart();
			mediaPlayer.start();
		}
	}

	@Override
	protected void onStop() {
		isStarted = false;
		super.onStop();
		// Pausing rather than stopping lets the same player resume on the next start; stop and
		// release happen only in onDestroy.
		mediaPlayer.pause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.stop();
		mediaPlayer.release();
		MySoundPlayer.getInstance().loadGameResource(false);
	}
	
	public void soundBreath(boolean sound) {
		playBreath = sound;
		
		if (sound) {
			if (isStarted) {
				super.onStart();
				mediaPlayer.start();
			}
		} else {
			// Turning breathing off silences both sounds even while started; isStarted is kept, so
			// a later soundBreath(true) resumes at once.
			super.onStop();
			mediaPlayer.pause();
		}
	}
}
