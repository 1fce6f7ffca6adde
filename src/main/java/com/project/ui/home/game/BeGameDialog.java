/*
 * Shows a modal choice that cannot be cancelled, and each button sends a ReConnect socket request
 * before closing. Cancel sends ReConnect(true) and then cancels the dialog. Ok sends
 * ReConnect(false) and then dismisses it.
 */
package com.project.ui.home.game;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.project.app.MyApp;
import com.project.network.action.socket.req.ReConnect;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;

public class BeGameDialog extends Dialog {

    @InjectView(R.id.cancel)
    Button cancel;
    @InjectView(R.id.ok)
    Button ok;

    public BeGameDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        setCancelable(false);
        setContentView(R.layout.be_game_dialog);
        // Injection must come after setContentView, because the buttons are looked up in the
        // layout set there.
        Injector.inject(this);
    }

    @OnClick(R.id.cancel)
    void cancel_() {
        MyApp.global().getSocketManager().sendSocketRequest(new ReConnect(true));
        // cancel() runs any cancel listener before dismissing. ok() below only dismisses.
        cancel();
    }

    @OnClick(R.id.ok)
    void ok() {
        MyApp.global().getSocketManager().sendSocketRequest(new ReConnect(false));
        dismiss();
    }
}
