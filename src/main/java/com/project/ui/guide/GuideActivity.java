/*
 * Runs a three-page guide that cannot be swiped. The pages reach the activity through
 * GuideCallbacks: getUser_2 gives them one shared User, and next() moves the pager forward. On the
 * last page, next() sends EditMeInfo with that User. The event handler then sends GetUserInfo, and
 * after that succeeds it opens MainFragment in a SinglePaneActivity and finishes. Back moves one
 * page left instead of leaving the activity.
 */
package com.project.ui.guide;

import android.os.Bundle;

import com.project.app.MySession;
import com.project.network.action.http.EditMeInfo;
import com.project.network.action.http.GetUserInfo;
import com.project.storage.db.User;
import com.project.ui.home.main.MainFragment;
import com.lorlenia.tongxue.R;

import engine.android.core.Forelet;
import engine.android.core.annotation.InjectView;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.util.Util;
import engine.android.widget.extra.ViewPager;

public class GuideActivity extends BaseActivity implements BaseGuideFragment.GuideCallbacks {

    @InjectView(R.id.pager)
    ViewPager pager;
    User user;

    private static final int GUIDE_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        setContentView(R.layout.guide_activity);
        // Every page edits this one object through getUser_2, and EditMeInfo later sends it. It
        // holds the result of Util.clone on the session user, not the session user itself.
        user = Util.clone(MySession.getUser());
        setupView();
    }

    private void setupView() {
        ViewPager.ViewPagerAdapter adapter = new ViewPager.ViewPagerAdapter(getFragmentManager(), GUIDE_COUNT);
        adapter.addPage(null, Guide1Fragment.class, null);
        adapter.addPage(null, Guide2Fragment.class, null);
        adapter.addPage(null, Guide4Fragment.class, null);
        pager.setSlidable(false);
        // count minus one is 2, so all three pages stay created and edits made on earlier pages
        // survive when the user moves between pages.
        pager.setOffscreenPageLimit(adapter.getCount() - 1);
        pager.setAdapter(adapter);
    }

    @Override
    public User getUser_2() {
        return user;
    }

    @Override
    public void next() {
        int index = pager.getCurrentItem();
        // GUIDE_COUNT must match the three addPage calls. With 3, index 2 submits, while index 0
        // or 1 moves forward one page.
        if (index == GUIDE_COUNT - 1) {
            showProgress(Forelet.ProgressSetting.getDefault().setMessage(getText(R.string.progress_waiting)));
            sendHttpRequest(new EditMeInfo(user));
        } else {
            pager.setCurrentItem(index + 1, true);
        }
    }

    @Override
    public void onBackPressed() {
        int index = pager.getCurrentItem();
        // super is never called, so on page 0 back does nothing and the activity stays open.
        if (index != 0) {
            pager.setCurrentItem(index - 1, true);
        }
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            super("edit_me_info", "get_user_info");
        }

        @Override
        protected void onReceiveSuccess(String action, Object data) {
            // A successful edit starts a fresh user fetch. MainFragment opens only after that
            // second request also succeeds.
            if ("edit_me_info".equals(action)) {
                sendHttpRequest(new GetUserInfo(user.id));
            } else if ("get_user_info".equals(action)) {
                // If the activity is already finishing, a late reply does not start MainFragment
                // again.
                if (isFinishing()) {
                    return;
                }
                startActivity(SinglePaneActivity.buildIntent(GuideActivity.this, MainFragment.class, null));
                finish();
            }
        }
    }

}
