/*
 * Callback that receives the game result once a level-change animation sequence finishes.
 */
package com.project.ui.home.game;

import engine.android.framework.protocol.socket.GameOverData;

abstract class LevelChangeAnimationListener {
    public abstract void complete(GameOverData.Result result);
}
