/*
 * Shows the session user's profile: avatar, name, school, grade, gold, title, country ranking and
 * a spider chart of scores, all read from the session's game data. While its view exists, it
 * listens to User changes in the DAO and redraws on each one. The title bar action and a tap on
 * the avatar both open the user info page.
 */
package com.project.ui.home.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.app.util.MySoundPlayer;
import com.project.storage.MyDAOManager;
import com.project.storage.db.User;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.dao.DAOTemplate;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.widget.common.chart.SpiderChartView;
import engine.android.widget.component.TitleBar;

import java.util.Map;

public class PrivacyFragment extends BaseFragment implements DAOTemplate.DAOListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.privacy_fragment, container, false);
    }

    @InjectView(R.id.title_bar) TitleBar title_bar;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so changes arrive only while the views
        // this listener writes to exist.
        MyDAOManager.getDAO().registerListener(User.class, this, 4);
        this.setupTitleBar(title_bar);
        this.setupUser();
    }

    @Override
    public void onChange() {
        // View.post queues setupUser on the UI thread that owns these widgets, whichever thread
        // delivers the change.
        this.getView().post(new Runnable() {
            @Override
            public void run() {
                PrivacyFragment.this.setupUser();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the base teardown stops change callbacks for views that are going
        // away.
        MyDAOManager.getDAO().unregisterListener(User.class, this);
        super.onDestroyView();
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setDisplayUpEnabled(true).setUpListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySoundPlayer.getInstance().soundClick();
                finish();
            }
        }).setTitle("私密空间").addAction(R.drawable.privacy_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySoundPlayer.getInstance().soundClick();
                startFragment(UserInfoFragment.class);
            }
        }).setBackground(null);
    }


    @InjectView(R.id.avatar) AvatarImageView avatar;
    @InjectView(R.id.name) TextView name;
    @InjectView(R.id.school) TextView school;
    @InjectView(R.id.grade) TextView grade;
    @InjectView(R.id.gold) TextView gold;
    @InjectView(R.id.rank) TextView rank;
    @InjectView(R.id.paiming) TextView paiming;
    @InjectView(R.id.spider) SpiderChartView spider;
    @OnClick(R.id.avatar) void avatar() {
        MySoundPlayer.getInstance().soundClick();
        startFragment(UserInfoFragment.class);
    }

    private void setupUser() {
        // With no game data in the session nothing is written, and the fields keep what they
        // already show.
        GameData user = MySession.getGameData();
        if (user != null) {
            this.avatar.display(user.getAvatarUrl());
            this.name.setText(user.nickName);
            this.school.setText(user.schoolName);
            this.grade.setText(user.gradeName);

            this.gold.setText(user.gold);
            this.rank.setText(user.title);
            // The ranking is written only when parade data exists; otherwise the field keeps its
            // previous text.
            if (user.myParade != null) {
                this.paiming.setText(String.valueOf(user.myParade.country));
            }

            this.setupScore(user.myScores);
        }
    }

    /**
     * Titles and values must line up by index, so each value is looked up by the key at the same
     * position. For {math=80, art=60} in that iteration order, title is [math, art] and data is
     * [80, 60]. A null map leaves the chart unchanged.
     */
    private void setupScore(Map<String, Float> score) {
        if (score != null) {
            int size = score.size();
            String[] title = score.keySet().toArray(new String[size]);
            float[] data = new float[size];
            for (int i = 0; i < size; i++) {
                data[i] = score.get(title[i]);
            }
            this.spider.setData(data);
            this.spider.setTitle(title);
        }
    }
}
