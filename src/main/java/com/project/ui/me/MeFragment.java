/*
 * Shows the signed-in user's profile screen: avatar, name, level, school, grade, school rank, a
 * row of three wallet items and a spider chart built from the myScores map. Views are injected,
 * then onViewCreated registers for User changes and fills them from MySession.getGameData(). Every
 * later change reruns setupUser on the UI thread until onDestroyView unregisters. The wallet row
 * is rebuilt from scratch on each refresh, and its items and the header each open a detail
 * fragment.
 */
package com.project.ui.me;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.app.util.MySoundPlayer;
import com.project.storage.MyDAOManager;
import com.project.storage.db.User;
import com.project.ui.me.info.UserInfoFragment;
import com.project.ui.setting.SettingFragment;
import com.project.util.AppUtil;
import com.project.widget.LevelStar;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.dao.DAOTemplate;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.widget.common.chart.SpiderChartView;
import engine.android.widget.common.layout.ActionContainer;
import engine.android.widget.component.TitleBar;

import java.util.Map;

public class MeFragment extends BaseFragment implements DAOTemplate.DAOListener {
    
    @InjectView(R.id.avatar)
    AvatarImageView avatar;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.level_title)
    ImageView level_title;
    @InjectView(R.id.level_star)
    LevelStar level_star;
    @InjectView(R.id.school)
    TextView school;
    @InjectView(R.id.grade)
    TextView grade;
    @InjectView(R.id.rank)
    TextView rank;
    @InjectView(R.id.frame)
    ActionContainer frame;
    @InjectView(R.id.spider)
    SpiderChartView spider;
    
    /**
     * Restyles the host activity, not just this fragment: its theme and window background are
     * replaced before the view is created.
     */
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setTheme(R.style.Theme_Me);
        getBaseActivity().getWindow().setBackgroundDrawableResource(R.drawable.me_bg);
        apply沉浸式状态栏();
    }
    
    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        // A transparent title bar lets the window background set in onCreate show through.
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar
            .setDisplayUpEnabled(true)
            .setTitle("我的")
            .addAction(newTextAction("设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MySoundPlayer.getInstance().soundClick();
                    startFragment(SettingFragment.class);
                }
            }))
            .show();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_fragment, container, false);
    }
    
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with the unregister in onDestroyView. setupUser runs right after,
        // so the screen is filled without waiting for a change.
        MyDAOManager.getDAO().registerListener(User.class, this, 4);
        setupUser();
    }
    
    @Override
    public void onChange() {
        // Posting through the view runs setupUser on the UI thread, whatever thread the DAO calls
        // onChange from.
        getView().post(new Runnable() {
            @Override
            public void run() {
                setupUser();
            }
        });
    }
    
    @Override
    public void onDestroyView() {
        MyDAOManager.getDAO().unregisterListener(User.class, this);
        super.onDestroyView();
    }
    
    @OnClick(R.id.header)
    void header() {
        MySoundPlayer.getInstance().soundClick();
        startFragment(UserInfoFragment.class);
    }
    
    /**
     * Reads the current GameData from the session on each call. If there is none, it returns and
     * leaves every view as it was.
     */
    void setupUser() {
        GameData user = MySession.getGameData();
        if (user == null) {
            return;
        }
        avatar.display(user.getAvatarUrl());
        name.setText(user.nickName);
        level_title.setImageResource(user.getLevelIcon());
        level_star.setStar(user.frontLevel);
        school.setText(user.schoolName);
        grade.setText(user.gradeName);
        // %d needs an integer value; with 12 the text reads 排名 12.
        rank.setText(String.format("排名 %d", user.userSortNumToSchool));
        // 钱包相关
        setupFrame(user);
        // 掌握情况相关
        setupScore(user.myScores);
    }
    
    private void setupFrame(GameData user) {
        // Clearing first keeps repeated refreshes from stacking duplicate wallet items.
        frame.removeAllViews();
        // Each title ends with a one-character unit, which addFrameItem shrinks. Gold is formatted
        // with %s but gift with %d, so gift must be an integer type.
        final View gold = addFrameItem(R.drawable.me_gold,
            String.format("%s个", user.gold),
            "金币");
        final View gift = addFrameItem(R.drawable.me_gift,
            String.format("%d个", user.gift),
            "红包");
        final View money = addFrameItem(R.drawable.me_money,
            String.format("%s元", AppUtil.formatMoney(user.money)),
            "零钱");
        // One listener serves all three items and picks the destination by comparing the clicked
        // view's identity with the captured gold, gift and money views.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == gold) {
                    startFragment(GoldDetailFragment.class);
                } else if (v == gift) {
                    startFragment(GiftDetailFragment.class);
                } else if (v == money) {
                    startFragment(MoneyDetailFragment.class);
                }
            }
        };
        gold.setOnClickListener(l);
        gift.setOnClickListener(l);
        money.setOnClickListener(l);
    }
    
    private View addFrameItem(int icon, String title, String desc) {
        View view = getBaseActivity().getLayoutInflater().inflate(R.layout.me_frame_item, frame, false);
        frame.addAction(view);
        JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(view);
        holder.setImageView(R.id.icon, icon);
        holder.setTextView(R.id.desc, desc);
        SpannableString span = new SpannableString(title);
        // Shrinks only the final character to 10 dip, because the true flag means dip units. For
        // the title 5个 the span covers index 1 to 2.
        span.setSpan(new AbsoluteSizeSpan(10, true), span.length() - 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setTextView(R.id.title, span);
        return view;
    }
    
    private void setupScore(Map<String, Float> score) {
        // A null map leaves the chart untouched.
        if (score == null) {
            return;
        }
        // Titles and values are both taken in keySet order, so index i pairs each label with its
        // score. For example, {A=0.8, B=0.6} iterated in that order gives titles [A, B] and data
        // [0.8, 0.6]. Each value is unboxed, so none may be null.
        String[] title = score.keySet().toArray(new String[score.size()]);
        float[] d = new float[score.size()];
        for (int i = 0; i < d.length; ++i) {
            d[i] = score.get(title[i]);
        }
        spider.setData(d);
        spider.setTitle(title);
    }

}
