/*
 * Abstract callback; subclasses implement complete to handle a GameOverData.Result.
 */
package com.project.ui.home.game;

import engine.android.framework.protocol.socket.GameOverData;

abstract class TopDetailAnimationListener {

    public abstract void complete(GameOverData.Result result);
}
