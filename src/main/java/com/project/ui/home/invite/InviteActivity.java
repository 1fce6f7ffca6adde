/*
 * Bottom sheet hosting InviteFragment: full width, content height, sliding up on open and down on
 * close. The intent extras pass straight through as the fragment's arguments, where InviteParams
 * carries the team id that invites go to.
 */
package com.project.ui.home.invite;

import android.app.Fragment;
import android.view.Gravity;
import android.view.WindowManager;

import com.lorlenia.tongxue.R;

import engine.android.framework.ui.activity.DialogActivity;

public class InviteActivity extends DialogActivity {

    @Override
    protected void setupParams(WindowManager.LayoutParams params) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        params.width = -1;
        params.height = -2;
        params.gravity = Gravity.BOTTOM;
        setAnimation(R.anim.slide_up_in, R.anim.slide_down_out);
    }

    @Override
    protected Fragment onCreateFragment() {
        InviteFragment fragment = new InviteFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class InviteParams {
        public final String teamId;

        public InviteParams(String teamId) {
            this.teamId = teamId;
        }
    }
}
