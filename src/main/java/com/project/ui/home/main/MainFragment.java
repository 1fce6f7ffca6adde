/*
 * Drives the home screen: it shows the signed-in user's profile, gold, pet role and badges, and
 * turns taps into screen changes or network requests. onCreate sets up the window, adds presenters
 * and binds the game service. onActivityCreated exits when no session user exists; otherwise it
 * configures the socket, takes a power lock, uploads location and requests either the register
 * gift or sign-in info. onResume refreshes user and bonus data on each pass. Results arrive as
 * named actions in the inner EventHandler, which fills the bonus badge and dialog, runs reward
 * animations and opens game, world, gift, sign and friend dialogs.
 */
package com.project.ui.home.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.app.service.GameService;
import com.project.app.util.MySoundPlayer;
import com.project.logic.GainBonusPresenter;
import com.project.network.action.http.GainBonus;
import com.project.network.action.http.GetBonus;
import com.project.network.action.http.GetShareUrl;
import com.project.network.action.http.GetSignInfo;
import com.project.network.action.http.GetUserInfo;
import com.project.network.action.http.RegisterGift;
import com.project.network.action.http.StatAnalysis;
import com.project.network.action.socket.req.CreateRoom;
import com.project.network.action.socket.req.ToWorld;
import com.project.storage.MyDAOManager;
import com.project.storage.MySharedPreferences;
import com.project.storage.dao.MessageDAO;
import com.project.storage.db.User;
import com.project.ui.conversation.ConversationActivity;
import com.project.ui.home.game.BeGameDialog;
import com.project.ui.home.game.GameActivity;
import com.project.ui.home.invite.BeFriendDialog;
import com.project.ui.home.mall.MallFragment;
import com.project.ui.home.rank.RankFragment;
import com.project.ui.home.role.RoleFragment;
import com.project.ui.home.share.ShareActivity;
import com.project.ui.home.sign.SignDialog;
import com.project.ui.job.GainBonusAnimation;
import com.project.ui.job.JobActivity;
import com.project.ui.me.GoldDetailFragment;
import com.project.ui.me.MeFragment;
import com.project.ui.task.TaskActivity;
import com.project.ui.world.WorldFragment;
import com.project.util.AppUtil;
import com.project.widget.LevelStar;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.core.util.LogFactory;
import engine.android.dao.DAOTemplate;
import engine.android.framework.network.socket.SocketManager;
import engine.android.framework.protocol.http.BonusData;
import engine.android.framework.protocol.http.RoleListData;
import engine.android.framework.protocol.http.SignInfoData;
import engine.android.framework.protocol.socket.FriendData;
import engine.android.framework.protocol.socket.ResumeData;
import engine.android.framework.protocol.socket.WorldData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.library.Library;
import engine.android.library.lbs.Location;
import engine.android.util.AndroidUtil;
import engine.android.util.manager.MyPowerManager;
import engine.android.util.os.WindowUtil;
import engine.android.util.service.LocalServiceBinder;
import engine.android.widget.common.BadgeView;

import java.util.List;

/**
 * As back listener it decides whether a back press is consumed; as DAO listener it re-renders the
 * profile when User rows change.
 */
public class MainFragment extends BaseFragment implements SinglePaneActivity.OnBackListener, DAOTemplate.DAOListener {

    /**
     * Serves both as the activity title and as the marker handed to popupActivitiesUntil when a
     * game invitation arrives.
     */
    public static final String TITLE = MainFragment.class.getName();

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
    @InjectView(R.id.gold_icon)
    ImageView gold_icon;
    @InjectView(R.id.gold)
    TextView gold;
    @InjectView(R.id.mall)
    ImageView mall;
    @InjectView(R.id.bonus)
    ImageView bonus;
    @InjectView(R.id.task)
    ImageView task;
    @InjectView(R.id.job)
    ImageView job;
    @InjectView(R.id.job_tip)
    View job_tip;
    @InjectView(R.id.role_name)
    TextView role_name;
    @InjectView(R.id.role_exp)
    ProgressBar role_exp;
    @InjectView(R.id.role_level)
    TextView role_level;
    @InjectView(R.id.role_icon)
    ImageView role_icon;
    @InjectView(R.id.role_small_icon_left)
    ImageView role_small_icon_left;
    @InjectView(R.id.role_small_icon_right)
    ImageView role_small_icon_right;
    @InjectView(R.id.conversation)
    View conversation;

    MainPresenter presenter;
    /**
     * Non-null while a reward claim is pending; it blocks further reward taps and carries the
     * tapped row and its data to the gain_bonus result.
     */
    BonusAnimation bonusAnimation;
    /**
     * Created on the first get_bonus result and reused afterwards; until then showBonusDialog does
     * nothing.
     */
    BonusDialog bonusDialog;
    /**
     * Set by the GainBonusPresenter callback so the dialog opens on the next onResume, and cleared
     * there after one use.
     */
    boolean showBonusDialogOnResume;
    boolean registerGiftNotShowBonusDialog;
    /**
     * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
     * always prompts.
     */
    private long backPressedTime;
    /**
     * Bound in onCreate and published through MySession, then unbound and cleared in onDestroy.
     */
    LocalServiceBinder<GameService> serviceBinder;
    MyPowerManager powerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen mode is turned off and a large image becomes the window background, so the
        // layout draws over it.
        WindowUtil.setFullScreenMode(getBaseActivity().getWindow(), false);
        getBaseActivity().getWindow().setBackgroundDrawable(new BitmapDrawable(AppUtil.getLargeBackground(getResources(), R.drawable.main_bg)));
        getBaseActivity().setTitle(TITLE);
        presenter = addPresenter(MainPresenter.class);
        // After a claim, bonus data is re-requested and the dialog is deferred to onResume, so it
        // opens when the user returns to this screen.
        addPresenter(GainBonusPresenter.class).setCallback(new GainBonusPresenter.Callback() {
            @Override
            public void callback() {
                sendBonusAction();
                showBonusDialogOnResume = true;
            }
        });

        // Binding and starting here pairs with unbindAndStopService in onDestroy; the binder is
        // exposed through MySession in between.
        serviceBinder = new LocalServiceBinder<>(getContext());
        serviceBinder.bindAndStartService(GameService.class);
        MySession.setService(serviceBinder);
        powerManager = new MyPowerManager(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and removed in onDestroyView, so onChange only fires while a view
        // exists; the third argument is passed through unchanged.
        MyDAOManager.getDAO().registerListener(User.class, this, 4);

        setupUser();
        setupJob(job);
        // The badge is seeded from the stored unread count; later changes arrive as the
        // main_conversation_badge action.
        setupConversationBadge(MessageDAO.getUnreadMessageCount(null) > 0);
        MySharedPreferences.getInstance().setFirstLogin(false);
    }

    @Override
    public void onChange() {
        // Posting to the view runs setupUser on the UI thread, whichever thread the DAO notifies
        // from.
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

    @Override
    public void onResume() {
        super.onResume();

        // Both requests run on every resume, so changes made on other screens appear when the user
        // comes back.
        sendUserInfoAction();
        sendBonusAction();
        if (showBonusDialogOnResume) {
            showBonusDialog();
            showBonusDialogOnResume = false;
        }
    }

    @Override
    public void onDestroy() {

        // Releases what onCreate acquired: the service binding, the session's reference to it and
        // the power lock.
        serviceBinder.unbindAndStopService();
        MySession.setService(null);
        powerManager.unlock();

        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no session user the app exits, and none of the socket, lock or request setup below
        // runs.
        if (MySession.getUser() == null) {
            MyApp.getApp().exit();
            return;
        }

        StatAnalysis.StatUtil.pageMain();

        SocketManager sm = MyApp.global().getSocketManager();
        // The user id and token are handed to the socket manager before setup is called.
        sm.setToken(MySession.getUser().id, MySession.getToken());
        sm.setup("203.0.113.10", 12001);

        // A power-manager lock is taken when the home screen starts and released in onDestroy.
        // The arguments are passed straight to MyPowerManager.
        powerManager.lock(1, -1L);

        uploadLocation();

        // When a register gift is pending, sign-in info is requested only after the gift dialog is
        // dismissed, so the two dialogs never appear together.
        if (MySession.isRegisterGift()) {
            registerGiftNotShowBonusDialog = true;
            getBaseActivity().sendHttpRequest(new RegisterGift());
        } else
            getBaseActivity().sendHttpRequest(new GetSignInfo());
    }

    /**
     * Asks for a single location fix; on success the coordinates go to the server, on failure the
     * error is only logged.
     */
    private void uploadLocation() {
        Location.IN params = new Location.IN();
        params.once = true;
        Library.callFunction(Location.FUNCTION(), params, new Library.Function.Callback<Location.OUT>() {
            @Override
            public void doResult(Location.OUT result) {
                // The fully qualified name is needed because the simple name Location already
                // refers to the imported library type.
                getBaseActivity().sendHttpRequest(new com.project.network.action.http.Location(result.longitude, result.latitude));
            }

            @Override
            public void doError(Throwable e) {
                LogFactory.LOG.log("location", e);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Example: with backPressedTime at 0, a press at 10000 ms shows the prompt, stores 10000
        // and returns true; a press at 11500 ms is within 2000 ms and returns false, leaving the
        // back press to the activity.
        if (System.currentTimeMillis() - backPressedTime > 2000) {
            MyApp.showMessage("再按一次退出程序");
            backPressedTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    private void setupUser() {
        // Returns early when no game data is in the session; the views keep their layout defaults
        // until onChange or the next call.
        GameData data = MySession.getGameData();
        if (data == null)
            return;
        avatar.display(data.getAvatarUrl());
        name.setText(data.nickName);
        level_title.setImageResource(data.getLevelIcon());
        level_star.setStar(data.frontLevel);
        school.setText(data.schoolName);
        grade.setText(data.gradeName);
        gold.setText(data.gold);
        // The task button is shown only when hasCompetition equals 1; any other value hides it and
        // frees its space.
        task.setVisibility(data.hasCompetition == 1 ? View.VISIBLE : View.GONE);

        RoleListData.RoleData roleData = data.defPet;
        // Profile fields above are still shown when there is no default pet; only the role section
        // is skipped.
        if (roleData == null)
            return;
        role_name.setText(roleData.petName);
        // The maximum is set before the progress because ProgressBar clamps progress to the
        // current max; reversing them could cut curExp short.
        role_exp.setMax(roleData.nextExp);
        role_exp.setProgress(roleData.curExp);
        role_level.setText(String.valueOf(GameData.getLevel(roleData.petLevel)));
        presenter.setRoleIcon(roleData.petId);
    }

    /**
     * Attaches a text-less badge to the job button; it is called from onViewCreated.
     */
    private void setupJob(ImageView job) {
        BadgeView badge = new BadgeView(getContext(), job);
        badge.setBackgroundResource(R.drawable.job_tab_badge);
        badge.show();
    }

    private void setupConversationBadge(boolean shown) {
        // The badge is cached in the view's tag, so repeated calls show or hide one badge instead
        // of stacking new ones.
        BadgeView badge = (BadgeView) conversation.getTag();
        if (badge == null) {
            badge = new BadgeView(getContext(), conversation);
            badge.setBackgroundResource(R.drawable.job_tab_badge);
            // Only the right margin is set, to 10 dp converted to pixels for this device.
            badge.setBadgeMargin(0, 0, AndroidUtil.dp2px(getContext(), 10), 0);
            conversation.setTag(badge);
        }
        if (shown)
            badge.show();
        else
            badge.hide();
    }

    @OnClick(R.id.user_info)
    void user_info() {
        MySoundPlayer.getInstance().soundClick();
        startFragment(MeFragment.class);
    }

    @OnClick(R.id.gold_container)
    void gold_container() {
        MySoundPlayer.getInstance().soundClick();
        startFragment(GoldDetailFragment.class);
    }

    @OnClick(R.id.bonus)
    void bonus() {
        MySoundPlayer.getInstance().soundClick();
        showBonusDialog();
    }

    @OnClick(R.id.mall)
    void mall() {
        MySoundPlayer.getInstance().soundClick();
        startFragment(MallFragment.class);
    }

    @OnClick(R.id.ranking)
    void ranking() {
        MySoundPlayer.getInstance().soundClick();
        startFragment(RankFragment.class);
    }

    @OnClick(R.id.task)
    void task() {
        MySoundPlayer.getInstance().soundClick();
        startActivity(new Intent(getContext(), TaskActivity.class));
    }

    @OnClick(R.id.job)
    void job() {
        MySoundPlayer.getInstance().soundClick();
        startActivity(new Intent(getContext(), JobActivity.class));
        // After the job screen is launched, false is passed to showTaskTip; the sign dialog's
        // dismiss passes true.
        presenter.showTaskTip(false);
    }

    @OnClick(R.id.role_icon)
    void role_icon() {
        MySoundPlayer.getInstance().soundClick();
        startFragment(RoleFragment.class);
    }

    @OnClick(R.id.conversation)
    void conversation() {
        MySoundPlayer.getInstance().soundClick();
        startActivity(new Intent(getContext(), ConversationActivity.class));
    }

    @OnClick(R.id.start)
    void start() {
        MySoundPlayer.getInstance().soundClick();
        // No socket request is sent when the network check fails.
        if (getBaseActivity().checkNetworkStatus(true))
            getBaseActivity().sendSocketRequest(new CreateRoom(2));
    }

    @OnClick(R.id.world)
    void world() {
        MySoundPlayer.getInstance().soundClick();
        if (getBaseActivity().checkNetworkStatus(true))
            getBaseActivity().sendSocketRequest(new ToWorld());
    }

    @OnClick(R.id.notice_btn)
    void notice_btn() {
        MySoundPlayer.getInstance().soundClick();
        // The claim result returns through the GainBonusPresenter callback set in onCreate, which
        // refreshes bonus data.
        getPresenter(GainBonusPresenter.class).gainBonus(1);
    }

    /**
     * Shows the count of unclaimed rewards on the bonus button, using a badge cached in its tag
     * and sized 14 dp square with text size 9. Example: totalRewordToolNum 3 shows "3", while 0
     * hides the badge.
     */
    void setupBonusCount(BonusData data) {
        BadgeView badge = (BadgeView) bonus.getTag();
        if (badge == null) {
            badge = new BadgeView(getContext(), bonus);
            bonus.setTag(badge);
            int size = AndroidUtil.dp2px(getContext(), 14);
            badge.setBadgeSize(size, size);
            badge.setTextSize(9);
        }
        int num = data.totalRewordToolNum;
        if (num == 0)
            badge.hide();
        else {
            badge.setText(String.valueOf(num));
            badge.show();
        }
    }

    /**
     * Builds the dialog once and refreshes its data on each call. A reward row starts a claim, a
     * share-again row opens sharing with its stored URL, and any other row opens sharing that
     * first fetches a URL.
     */
    void setupBonusDialog(BonusData data) {
        if (bonusDialog == null) {
            bonusDialog = new BonusDialog(getContext(), new BonusDialog.OnClickListener() {
                @Override
                public void onClick(JavaBeanAdapter.ViewHolder holder, BonusData.ShareData data) {
                    if (data instanceof BonusData.RewardData) {
                        // A second reward tap while one claim is pending is ignored.
                        if (bonusAnimation != null)
                            return;
                        // The animation keeps the tapped row's holder and data so the gain_bonus
                        // result can update that row and pick a target.
                        bonusAnimation = new BonusAnimation(getBaseActivity(), holder, data);
                        getBaseActivity().sendHttpRequest(new GainBonus(data));
                    } else if (data instanceof BonusData.ShareAgainData)
                        startActivity(ShareActivity.buildIntent(getContext(), new ShareActivity.ShareTool(((BonusData.ShareAgainData) data).shareUrl)));
                    else
                        startActivity(ShareActivity.buildIntent(getContext(), new ShareActivity.ShareTool(new GetShareUrl(data))));
                }
            });
            // Closing the dialog re-requests bonus data so the badge and rows match the server.
            bonusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    sendBonusAction();
                }
            });
        }
        bonusDialog.setData(data);
    }

    void showBonusDialog() {
        if (bonusDialog == null)
            return;
        bonusDialog.show();
    }

    private void sendBonusAction() {
        getBaseActivity().sendHttpRequest(new GetBonus());
    }

    private void sendUserInfoAction() {
        getBaseActivity().sendHttpRequest(new GetUserInfo(MySession.getUser().id));
    }

    void showBeFriendDialog(BaseActivity activity, FriendData data) {
        Dialog dialog = new BeFriendDialog(activity, data);
        activity.showDialog("friend_" + data.sendUserId, dialog);
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            super("resume_game", "get_bonus", "gain_bonus",
                    "kick_out", "be_game", "error", "register_gift", "gain_gift", "be_friend", "get_sign_info",
                    "gain_bonus_animation", "world", "main_conversation_badge");
        }

        @Override
        protected void onReceive(String action, int status, Object param) {
            super.onReceive(action, status, param);

            if ("gain_bonus".equals(action)) {
                // Cleared after the base handling for gain_bonus whatever the status, so a failed
                // claim does not block later reward taps.
                bonusAnimation = null;
            }
        }

        @Override
        protected void onReceiveSuccess(String action, Object param) {
            if ("resume_game".equals(action)) {
                ResumeData data = (ResumeData) param;
                GameActivity.GameParams params = new GameActivity.GameParams();
                params.data = data;
                params.question = data.problemModel;
                params.answersModel = data.answersModel;
                params.teamId = data.teamId;
                startActivity(GameActivity.buildIntent(getContext(), params));
            } else if ("get_bonus".equals(action)) {
                BonusData data = (BonusData) param;
                if (data == null)
                    return;
                setupBonusCount(data);
                setupBonusDialog(data);

            } else if ("gain_bonus".equals(action)) {
                // No pending claim means there is no row or badge to update.
                if (bonusAnimation == null)
                    return;
                bonusAnimation.holder.setTextView(R.id.button, "已领取");
                bonusAnimation.holder.getView(R.id.button).setEnabled(false);
                BonusData.ShareData data = bonusAnimation.data;
                int num;
                // rewardToolId 0 or 9 counts as one badge unit; any other id subtracts
                // rewardToolNum. Example: id 3 with rewardToolNum 5 takes a badge of 7 down to 2,
                // which stays visible, while 5 goes to 0 and is hidden.
                if (data.rewardToolId == 0 || data.rewardToolId == 9)
                    num = 1;
                else
                    num = data.rewardToolNum;
                // The tag is set, because get_bonus runs setupBonusCount before setupBonusDialog,
                // and a claim needs the dialog.
                BadgeView badge = (BadgeView) bonus.getTag();
                int value = badge.decrementAndGet(num);
                if (value <= 0)
                    badge.hide();

                Runnable endAnimation = new Runnable() {
                    @Override
                    public void run() {
                    }
                };

                // Id 0 flies to the gold icon and id 9 to the task button, both after refreshing
                // user info; every other id flies to the mall button.
                if (data.rewardToolId == 0) {
                    sendUserInfoAction();
                    bonusAnimation.start(gold_icon, true, endAnimation);
                } else if (data.rewardToolId == 9) {
                    sendUserInfoAction();
                    bonusAnimation.start(task, false, endAnimation);
                } else
                    bonusAnimation.start(mall, false, endAnimation);

            } else if ("kick_out".equals(action)) {
                AppUtil.logout(getContext());
                MyApp.showMessage("您的账号已在别处登录，请重新登录或修改密码");
            } else if ("be_game".equals(action)) {
                getBaseActivity().showDialog("game", new BeGameDialog(getContext()));
                // After the game dialog is shown, activities above the one titled TITLE are popped
                // off the stack.
                MyApp.getApp().getActivityStack().popupActivitiesUntil(TITLE);
            } else if ("error".equals(action))
                MyApp.showMessage(param);
            else if ("register_gift".equals(action)) {
                GiftDialog dialog = new GiftDialog(getContext(), (List) param);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getBaseActivity().sendHttpRequest(new GetSignInfo());
                    }
                });
                getBaseActivity().showDialog("gift", dialog);
            } else if ("gain_gift".equals(action))
                getBaseActivity().sendHttpRequest(new GetUserInfo(MySession.getUser().id));
            else if ("be_friend".equals(action)) {
                // During a game the friend dialog is attached to this fragment's activity; on any
                // other BaseActivity it opens there, and otherwise the invitation is dropped.
                Activity activity = MyApp.getApp().currentActivity();
                if (activity instanceof GameActivity)
                    showBeFriendDialog(getBaseActivity(), (FriendData) param);
                else if (activity instanceof BaseActivity)
                    showBeFriendDialog((BaseActivity) activity, (FriendData) param);
            } else if ("get_sign_info".equals(action)) {
                List<SignInfoData> list = (List) param;
                // A null or empty list shows no dialog, so showTaskTip(true) is not called either.
                if (list == null || list.isEmpty())
                    return;
                SignDialog dialog = new SignDialog(getContext(), list);
                // The gold icon and mall button are passed as the targets the sign dialog uses.
                dialog.init(gold_icon, mall);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        presenter.showTaskTip(true);
                    }
                });
                getBaseActivity().showDialog("sign", dialog);
            } else if ("gain_bonus_animation".equals(action)) {
                GainBonusAnimation.BonusData data = (GainBonusAnimation.BonusData) param;
                GainBonusAnimation anim = new GainBonusAnimation(gold_icon, mall, data);
                anim.start();
                // This refresh goes through the global HTTP manager instead of the activity.
                MyApp.global().getHttpManager().sendHttpRequest(new GetUserInfo(MySession.getUser().id));
            } else if ("world".equals(action)) {
                // The static inWorld flag is set before opening, so repeated world results do not
                // stack WorldFragment screens.
                if (!WorldFragment.inWorld) {
                    WorldFragment.inWorld = true;
                    WorldData data = (WorldData) param;
                    startFragment(WorldFragment.class, BaseFragment.ParamsBuilder.build(new WorldFragment.WorldParams(data)));
                }
            } else if ("main_conversation_badge".equals(action))
                setupConversationBadge((Boolean) param);
        }
    }
}
