/*
 * Opens the share screen as a dialog activity that fills the window and fades in and out.
 * ShareParams holds an integer type code that each subclass fixes to a distinct value from 1 to 6,
 * and subclasses add the fields their share needs. buildIntent packs the object into intent
 * extras, and onCreateFragment hands those extras on as the fragment's arguments, where the
 * fragment and its presenter parse them back.
 */
package com.project.ui.home.share;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.project.network.action.http.GetShareUrl;

import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.DialogActivity;

public class ShareActivity extends DialogActivity {
    public static class ShareParams {
        public final int type;

        /**
         * The share target picked in the grid, set by SharePresenter.share(int); share(String)
         * reads its platform from here.
         */
        SharePresenter.ShareItem item;

        public ShareParams(int type) {
            this.type = type;
        }

        /*
         * 是否分享图片
         */
        boolean shareImage() {
            // Codes 2, 3 and 5 share a drawn picture; the other codes share a title and text
            // instead.
            return type == 2 || type == 3 || type == 5;
        }
    }

    public static class ShareTool extends ShareParams {
        public GetShareUrl action;
        public String shareUrl;

        /**
         * Both constructors use code 1: either this request is sent when a target is picked, or
         * the given URL is shared directly.
         */
        public ShareTool(GetShareUrl action) {
            super(1);
            this.action = action;
        }

        public ShareTool(String shareUrl) {
            super(1);
            this.shareUrl = shareUrl;
        }
    }

    public static class ShareGold extends ShareParams {
        public ShareGold() {
            super(2);
        }
    }

    public static class ShareRank extends ShareParams {
        public int rank;
        public String city;
        public String grade;
        public String userName;

        public ShareRank() {
            super(3);
        }
    }

    public static class ShareApp extends ShareParams {
        public ShareApp() {
            super(4);
        }
    }

    public static class ShareTask extends ShareParams {
        public String userName;
        public long time;
        public int competitionType;
        public float money;

        public ShareTask() {
            super(5);
        }
    }

    public static class ShareWorld extends ShareParams {
        public ShareWorld() {
            super(6);
        }
    }

    public static final Intent buildIntent(Context context, ShareParams params) {
        return new Intent(context, ShareActivity.class)
                .putExtras(BaseFragment.ParamsBuilder.build(params));
    }

    @Override
    protected void setupParams(WindowManager.LayoutParams params) {
        // -1 is MATCH_PARENT, so the dialog window fills the screen.
        params.width = -1;
        params.height = -1;
        setAnimation(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected Fragment onCreateFragment() {
        ShareFragment f = new ShareFragment();
        // The extras from buildIntent become the arguments that ShareFragment and SharePresenter
        // parse.
        f.setArguments(getIntent().getExtras());
        return f;
    }
}
