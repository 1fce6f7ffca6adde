/*
 * Dialog shown when another user invites this user to a team, built on the be_invite_dialog
 * layout. The constructor stores the InviteData and fills the profile card at once: avatar, gender
 * icon, name, level title icon and stars. Cancel plays a click sound and cancels; ok sends
 * AcceptInvite for data.teamId over the socket and dismisses. The friend dialogs subclass it to
 * reuse the card and override onCreate and ok.
 */
package com.project.ui.home.invite;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.bean.GameData;
import com.project.app.config.ImageTransformer;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.socket.req.AcceptInvite;
import com.project.widget.GameDialog;
import com.project.widget.LevelStar;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.socket.InviteData;
import engine.android.framework.ui.widget.AvatarImageView;

public class BeInviteDialog extends GameDialog {
    /**
     * setupView reads these right after the superclass constructor returns, so they must be bound
     * by then.
     */
    @InjectView(R.id.avatar)
    ImageView avatar;
    @InjectView(R.id.gender)
    ImageView gender;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.level_title)
    ImageView level_title;
    @InjectView(R.id.level_star)
    LevelStar level_star;
    @InjectView(R.id.tip)
    TextView tip;
    @InjectView(R.id.cancel)
    Button cancel;
    @InjectView(R.id.ok)
    Button ok;

    InviteData data;

    public BeInviteDialog(Context context, InviteData data) {
        super(context, R.layout.be_invite_dialog);
        // Back key and outside touches don't close it; only the two buttons do.
        setCancelable(false);
        this.data = data;
        setupView();
    }

    private void setupView() {
        // Any gender other than 1 counts as female, e.g. 0 or 2 picks the female icon and
        // background level 1.
        boolean female = (data.gender != 1);
        avatar.getBackground().setLevel(female ? 1 : 0);
        AvatarImageView.display(avatar, ImageTransformer.getAvatarUrl(data.imgPath));
        gender.setImageResource(female ? R.drawable.icon_female : R.drawable.icon_male);
        name.setText(data.sendUserName);
        level_title.setImageResource(GameData.getLevelIcon(data.frontTitle));
        level_star.setStar(data.frontLevel);
    }

    @Override
    @OnClick(R.id.cancel)
    public void cancel() {
        MySoundPlayer.getInstance().soundClick();
        super.cancel();
    }

    @OnClick(R.id.ok)
    void ok() {
        MySoundPlayer.getInstance().soundClick();
        // teamId comes from the received invite; the friend dialogs override ok, so their
        // converted data never needs one.
        MyApp.global().getSocketManager().sendSocketRequest(new AcceptInvite(data.teamId));
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses override onCreate without calling this, so only the team invite shows the
        // be_invite_ok background.
        ok.setBackgroundResource(R.drawable.be_invite_ok);
    }
}
