/*
 * Runs the launch screen. Once the activity exists, icon_1 and icon_2 slide into place, the end of
 * icon_2's slide starts icon_3's slide, and the end of that one decides where to go. If a saved
 * auto-login request exists, the fragment sends it and waits for the event handler; otherwise it
 * opens the login screen. The handler goes to the main screen on user info, to the guide activity
 * on empty own info, and back to login on any failure, finishing this fragment each time.
 */
package com.project.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.storage.MySharedPreferences;
import com.project.ui.guide.GuideActivity;
import com.project.ui.home.main.MainFragment;
import com.project.ui.login.LoginFragment;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;

public class SplashFragment extends BaseFragment {

    @InjectView(R.id.icon_1)
    ImageView icon_1;
    @InjectView(R.id.icon_2)
    ImageView icon_2;
    @InjectView(R.id.icon_3)
    ImageView icon_3;
    @InjectView(R.id.text_2)
    TextView  text_2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // text_2 is used right after the super call, so it relies on the @InjectView fields
        // already being filled by then.
        text_2.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        animate1();
    }

    private void animate1() {
        // Moves icon_1 down from a tenth of the parent's height above its place; with a 1000 px
        // parent it starts 100 px higher and ends at 0.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, -0.1f, Animation.ABSOLUTE, 0f);

        anim.setDuration(1500);
        icon_1.startAnimation(anim);

        // Mirror of the first slide: icon_2 rises from a tenth of the parent's height below its
        // place.
        anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0.1f, Animation.ABSOLUTE, 0f);
        anim.setDuration(1500);
        icon_2.startAnimation(anim);
        // The listener is attached after startAnimation but still fires at the end. Only this
        // slide chains onward, and both slides last 1500 ms, so they end together.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animate2();
            }
        });
    }

    private void animate2() {
        // Starts icon_3 half its own height below its place; a 200 px tall icon begins 100 px
        // lower.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0f);

        anim.setDuration(1500);
        icon_3.startAnimation(anim);
        icon_3.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                next();
            }
        });
    }

    private void next() {
        // A non-null builder is a stored auto-login request, and its results come back through the
        // EventHandler below.
        HttpManager.HttpBuilder httpBuilder = MySharedPreferences.getInstance().getAutoLogin();
        if (httpBuilder != null) {
            getBaseActivity().sendHttpRequest(httpBuilder);
        } else {
            startFragment(LoginFragment.class);
            finish();
        }
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            // Of the actions listed, only get_me_info and get_user_info are branched on for
            // success; a successful login or third_login does nothing here.
            super("login", "third_login", "get_me_info", "get_user_info");
        }

        @Override
        protected void onReceiveSuccess(String action, Object param) {
            if ("get_me_info".equals(action)) {
                // Only a null result leaves for the guide; a non-null result leaves the fragment
                // where it is.
                if (param == null) {
                    startActivity(new Intent(getContext(), GuideActivity.class));
                    finish();
                }
            } else if ("get_user_info".equals(action)) {
                // Skips navigation if the activity is already closing.
                if (getBaseActivity().isFinishing()) return;
                startFragment(MainFragment.class);
                finish();
            }
        }

        @Override
        protected void onReceiveFailure(String action, int status, Object param) {
            MyApp.showMessage(param);
            startFragment(LoginFragment.class);
            finish();
        }
    }
}
