/*
 * Runs the room screen where a team gathers before a match: members sit in fixed seats, and the
 * screen has a chat list, an input bar and an emoji/more grid, and reacts to socket and HTTP
 * events. onCreate parses PrepareParams, and onActivityCreated then either shows the member list
 * passed in by an invite or sends CreateRoom and waits for the create_room event. Each member list
 * goes through setMemberList, which rebuilds the seats, title and tip and records teamId, which
 * invites and chat messages use. Tapping a seat requests member info, and the reply is shown in a
 * popup only if it matches the last tapped seat.
 */
package com.project.ui.home.prepare;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.app.config.ImageTransformer;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.http.GetMemberInfo;
import com.project.network.action.socket.req.CreateRoom;
import com.project.network.action.socket.req.LeaveRoom;
import com.project.ui.home.invite.AddFriendDialog;
import com.project.ui.home.invite.InviteActivity;
import com.project.ui.home.match.MatchFragment;
import com.project.ui.home.subject.SubjectActivity;
import com.project.widget.LevelStar;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.MessageData;
import engine.android.framework.protocol.socket.RoomMember;
import engine.android.framework.protocol.socket.SelectSubjectData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.framework.ui.presenter.PhotoPresenter;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.AndroidUtil;
import engine.android.util.Util;
import engine.android.util.os.WindowUtil;
import engine.android.util.ui.FastClickUtil;
import engine.android.util.ui.MyPopupWindow;
import engine.android.util.ui.UIUtil;
import engine.android.widget.common.BadgeView;
import engine.android.widget.common.layout.FlowLayout;
import engine.android.widget.common.layout.KeyboardLayout;

import java.util.List;

public class PrepareFragment extends BaseFragment implements SinglePaneActivity.OnBackListener {
    /**
     * Also set as the activity title, so popupActivitiesUntil can close every page stacked above
     * this screen.
     */
    private static final String TITLE = PrepareFragment.class.getName();
    @InjectView(R.id.focus)
    Button focus;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.flow)
    FlowLayout flow;
    @InjectView(R.id.match)
    View match;
    @InjectView(R.id.tip)
    TextView tip;
    @InjectView(R.id.chat_list)
    ListView chat_list;
    @InjectView(R.id.message)
    ImageView message;
    @InjectView(R.id.input)
    EditText input;
    @InjectView(R.id.send)
    Button send;
    @InjectView(R.id.grid)
    GridView grid;
    /**
     * Owns chatAdapter and sends chat. It is created in onCreate, so the view setup that runs
     * later can use it.
     */
    PreparePresenter presenter;
    /**
     * Current room members, null until the first list arrives. Index 0 is compared as the owner
     * when a new list comes in, and it supplies the teamId used when leaving.
     */
    List<RoomMember> list;
    /**
     * Popup built on the first showMemberInfo call and reused afterwards.
     */
    MyPopupWindow member_info;
    /**
     * Seat view tapped last. Its tag holds the user id that the get_member_info reply must match.
     */
    View memberInfoAnchor;
    PrepareParams params;
    /**
     * Taken from the first non-empty member list; null means no such list has been seen yet.
     */
    String teamId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setFullScreenMode(getBaseActivity().getWindow(), false);
        getBaseActivity().getWindow().setBackgroundDrawableResource(R.drawable.prepare_bg);
        getBaseActivity().setTitle(TITLE);
        // PhotoPresenter gets this presenter as its callback, so captured photos reach
        // PreparePresenter.onPhotoCapture.
        presenter = addPresenter(PreparePresenter.class);
        addPresenter(new PhotoPresenter(presenter));
        // params is needed in onActivityCreated to choose between showing an invited list and
        // creating a room.
        params = ParamsBuilder.parse(getArguments(), PrepareParams.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The session flag is true only while this screen is started; onStop clears it.
        MySession.setPreparing(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        MySession.setPreparing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prepare_fragment, container, false);
        // The inflated layout is wrapped in a KeyboardLayout, so the returned root is that wrapper
        // and not the layout itself.
        KeyboardLayout root = new KeyboardLayout(getContext());
        root.addView(view);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setKeepScreenOn(true);
        super.onViewCreated(view, savedInstanceState);
        // These setup calls use the tip, chat_list and input fields, so they run after
        // super.onViewCreated.
        setupTip(tip);
        setupChatList(chat_list);
        setupInput(input);
    }

    private void setupTip(TextView tip) {
        // A 100dp corner radius on a small text view gives a fully rounded pill shape.
        Drawable bg = UIUtil.getRoundDrawable(Color.parseColor("#FFD874"), AndroidUtil.dp2px(getContext(), 100));
        tip.setBackgroundDrawable(bg);
    }

    private void setupChatList(ListView chat_list) {
        chat_list.setAdapter(presenter.chatAdapter);
    }

    private void setupInput(final EditText input) {
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action, whatever its actionId, sends the current text and consumes
                // the event.
                send();
                return true;
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus closes the grid so it does not stay open under the keyboard.
                // Losing focus hides the keyboard, and PreparePresenter.showGrid relies on this
                // when it clears focus.
                if (hasFocus) {
                    grid.setVisibility(View.GONE);
                } else {
                    UIUtil.hideSoftInput(input);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An invited user already has the member list. Otherwise a room is created, and its list
        // arrives later through the create_room event, which calls setMemberList.
        if (params.isInvited())
            setMemberList(params.list);
        else
            getBaseActivity().sendSocketRequest(new CreateRoom(params.teamType));
        if (params.openSubject)
            startActivity(new Intent(getContext(), SubjectActivity.class)
                    .putExtra("type", 1)
                    .putExtras(ParamsBuilder.build(new SubjectActivity.SubjectParams(list))));
    }

    @Override
    public boolean onBackPressed() {
        // Returning true stops the default back handling, so leaving always goes through back()
        // and its LeaveRoom request.
        back();
        return true;
    }

    @OnClick(R.id.content)
    void content() {
        // Clearing focus hides the keyboard through the focus listener, so a tap on the background
        // closes both the keyboard and the grid.
        input.clearFocus();
        grid.setVisibility(View.GONE);
    }

    @OnClick(R.id.back)
    void back() {
        MySoundPlayer.getInstance().soundClick();
        // LeaveRoom is sent only when a member list exists, and the first member's teamId names
        // the room. The screen finishes either way.
        if (list != null && !list.isEmpty())
            MyApp.global().getSocketManager().sendSocketRequest(new LeaveRoom(list.get(0).teamId));
        finish();
    }

    @OnClick(R.id.match)
    void match() {
        FastClickUtil.click(match);
        MySoundPlayer.getInstance().soundClick();
        // Until the first member list arrives there is nothing to pick subjects for, so the tap
        // only plays the sound.
        if (list == null) return;
        startActivity(new Intent(getContext(), SubjectActivity.class)
                .putExtra("type", 1)
                .putExtras(ParamsBuilder.build(new SubjectActivity.SubjectParams(list))));
    }

    @OnClick(R.id.send)
    void send() {
        FastClickUtil.click(send);
        MySoundPlayer.getInstance().soundClick();
        String text = input.getText().toString();
        // Empty input sends nothing and leaves the keyboard as it is. Otherwise the text is sent,
        // the field is cleared and the keyboard is hidden.
        if (TextUtils.isEmpty(text))
            return;
        presenter.sendMessage(text);
        input.setText(null);
        UIUtil.hideSoftInput(input);
    }

    @OnClick(R.id.emotion)
    void emotion() {
        MySoundPlayer.getInstance().soundClick();
        // The second argument picks the grid content: false for emoji here, true for the more
        // actions in more().
        presenter.showGrid(true, false);
    }

    @OnClick(R.id.more)
    void more() {
        MySoundPlayer.getInstance().soundClick();
        presenter.showGrid(true, true);
    }

    void setMemberList(List<RoomMember> list) {
        this.list = list;
        // A null list counts as zero members for the title and leaves every seat empty.
        setupTitle(list == null ? 0 : list.size());
        setupMember();
        // The tip names the last member in the list.
        if (list != null && !list.isEmpty())
            tip.setText(String.format("%s 进入了教室", list.get(list.size() - 1).nickName));
        // A null teamId marks the first list, and every later list plays the entry sound instead.
        // An empty first list leaves teamId null, so the next list still counts as the first.
        if (teamId == null) {
            //  第一次进入
            if (list != null && !list.isEmpty())
                this.teamId = Util.getString(list.get(0).teamId, "");
        } else {
            MySoundPlayer.getInstance().play(R.raw.in_room);
        }
    }

    private void setupMember() {
        // The last child of flow is the invite slot and is never filled. With 4 children, seats 0
        // to 2 are updated.
        int size = flow.getChildCount() - 1;  //  留一个邀请
        for (int i = 0; i < size; i++) {
            View item = flow.getChildAt(i);
            // Each seat caches its ViewHolder in its tag, created the first time the seat is
            // visited.
            JavaBeanAdapter.ViewHolder holder = (JavaBeanAdapter.ViewHolder) item.getTag();
            if (holder == null)
                item.setTag(holder = new JavaBeanAdapter.ViewHolder(item));
            // Seats past the end of the list, or every seat when list is null, are shown empty
            // with an invite button.
            RoomMember member = list == null || list.size() <= i ? null : list.get(i);
            boolean has = member != null;
            holder.setVisible(R.id.role, has);
            holder.setVisible(R.id.invite, !has);
            holder.setVisibility(R.id.info, has ? View.VISIBLE : View.INVISIBLE);
            holder.setVisible(R.id.owner, has);
            ImageView desk = (ImageView) holder.getView(R.id.desk);
            // An occupied seat uses its index as the drawable level and an empty one uses size.
            // With 3 seats, an empty desk gets level 3 and seat 1 with a member gets level 1.
            desk.setImageLevel(has ? i : size);
            if (has) {
                boolean isOwer = member.isOwer == 1;
                // The match button is shown when the current user owns the room, and nothing in
                // this method hides it again.
                if (isOwer && member.userId == MySession.getUser().id) {
                    match.setVisibility(View.VISIBLE);
                }
                // Any gender value other than 1 is shown as female.
                boolean female = member.gender != 1;
                AvatarImageView avatar = (AvatarImageView) holder.getView(R.id.avatar);
                avatar.getBackground().setLevel(female ? 1 : 0);
                avatar.display(ImageTransformer.getAvatarUrl(member.imgPath));
                holder.setImageView(R.id.gender, female ? R.drawable.icon_female : R.drawable.icon_male);
                holder.setTextView(R.id.name, member.nickName);
                holder.setImageView(R.id.role, GameData.getRoleResId(member.petId));
                final RoomMember m = member;
                holder.getView(R.id.role).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped view is remembered and tagged with the member's user id, so
                        // the get_member_info reply can be matched to the latest tap and replies
                        // to earlier taps are dropped.
                        memberInfoAnchor = v;
                        v.setTag(m.userId);
                        getBaseActivity().sendHttpRequest(new GetMemberInfo(m));
                    }
                });
                // Overrides the owner visibility set above, so the owner mark shows only for the
                // member whose isOwer is 1.
                holder.setVisible(R.id.owner, isOwer);
            } else {
                holder.getView(R.id.invite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FastClickUtil.click(v);
                        invite();
                    }
                });
            }
        }
    }

    private void setupTitle(int size) {
        // The member count fills both sides, so 3 members give 3V3.
        title.setText(String.format("%dV%d 组队", size, size));
    }

    private void showChatList(boolean show) {
        chat_list.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            showMessageNotify(false);
            // Selecting the count jumps to the last row, and showing the list also clears the
            // unread badge.
            chat_list.setSelection(chat_list.getCount());
        } else {
            UIUtil.hideSoftInput(input);
        }
    }

    private boolean isChatListShown() {
        return chat_list.getVisibility() == View.VISIBLE;
    }

    void invite() {
        MySoundPlayer.getInstance().soundClick();
        // Without a teamId no room is known yet, so no invite can be made.
        if (TextUtils.isEmpty(teamId))
            return;
        startActivity(new Intent(getContext(), InviteActivity.class)
                .putExtras(ParamsBuilder.build(new InviteActivity.InviteParams(teamId))));
    }

    void showMemberInfo(View anchor, RoomMember member) {
        // The popup and its ViewHolder are built once. On reuse the popup is dismissed only when a
        // different seat was tapped, so a repeat tap on the same seat just refreshes it.
        if (member_info == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.prepare_member_info, null);
            view.setTag(new JavaBeanAdapter.ViewHolder(view));
            member_info = new MyPopupWindow(view);
        } else {
            if (member_info.getAnchor() != anchor)
                member_info.dismiss();
        }
        member_info.setAnchor(anchor, 0);
        View panel = member_info.getContentView();
        JavaBeanAdapter.ViewHolder holder = (JavaBeanAdapter.ViewHolder) panel.getTag();
        setupMemberInfo(holder, member);
        // Placement starts from the anchor's center in window coordinates.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + anchor.getWidth() / 2;
        int y = location[1] + anchor.getHeight() / 2;
        // measure(0, 0) is an unspecified measure spec, so w is the panel's natural width, and the
        // arrow gets a measured width too.
        panel.measure(0, 0);
        int w = panel.getMeasuredWidth();
        View arrow = holder.getView(R.id.arrow);
        // ax is where the arrow's left edge must sit to point at the anchor center. It is computed
        // before x is shifted to the popup's left edge.
        int ax = x - arrow.getMeasuredWidth() / 2;
        x = x - w / 2;
        // The popup's top sits 22dp below the anchor's center.
        y += AndroidUtil.dp2px(getContext(), 22);
        // x is clamped so the popup stays on screen, and the arrow is offset by the clamp.
        // Example: center 140, w 300 and arrow width 20 give x = -10, clamped to 0, and ax = 130,
        // so leftMargin is 130.
        x = Math.max(x, 0);
        x = Math.min(x, getResources().getDisplayMetrics().widthPixels - w);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        params.leftMargin = ax - x;
        member_info.showAtLocation(x, y, 2000);
    }

    private void setupMemberInfo(JavaBeanAdapter.ViewHolder holder, final RoomMember member) {
        holder.setTextView(R.id.name, member.nickName);
        holder.setImageView(R.id.level_title, GameData.getLevelIcon(member.frontTitle));
        LevelStar level_star = (LevelStar) holder.getView(R.id.level_star);
        level_star.setStar(member.frontLevel);
        holder.setTextView(R.id.school, member.schoolName);
        holder.setTextView(R.id.grade, member.gradeName);
        boolean isFriend = member.isFriend;
        // The add-friend button is hidden for friends and for the user's own profile, which the
        // event handler marks as a friend. Its listener is set only when the button is visible.
        holder.setVisible(R.id.friend, !isFriend);
        if (!isFriend) {
            holder.getView(R.id.friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new AddFriendDialog(getContext(), member);
                    getBaseActivity().showDialog("add_friend", dialog);
                }
            });
        }
    }

    void showMessageNotify(boolean show) {
        // The badge is created on first use and kept in the message icon's tag, so later calls
        // toggle the same badge.
        BadgeView badge = (BadgeView) message.getTag();
        if (badge == null) {
            message.setTag(badge = new BadgeView(getContext(), message));
            badge.setBackgroundResource(R.drawable.prepare_message_notify);
            badge.setBadgePosition(Gravity.TOP | Gravity.RIGHT);
        }
        if (show)
            badge.show();
        else
            badge.hide();
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new PrepareFragment.EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            // Only events with these names reach onReceiveSuccess below.
            super("create_room", "be_select_subject",
                    "start_match", "message", "error",
                    "add_friend", "get_member_info");
        }

        @Override
        protected void onReceiveSuccess(String name, Object params) {
            if ("create_room".equals(name)) {
                //  房主变更时,关闭本界面之上的页面
                List<RoomMember> list = (List<RoomMember>) params;
                // A different userId at index 0 of the old and new lists means the owner changed.
                // With no previous list, or an empty new one, nothing is popped.
                if (PrepareFragment.this.list != null && !PrepareFragment.this.list.isEmpty() && !list.isEmpty()) {
                    RoomMember src = PrepareFragment.this.list.get(0);
                    RoomMember des = list.get(0);
                    if (src.userId != des.userId)
                        MyApp.getApp().getActivityStack().popupActivitiesUntil(TITLE);
                }
                setMemberList(list);
            } else if ("be_select_subject".equals(name)) {
                // If the subject screen is already on top the event is ignored, so that screen is
                // not opened twice.
                if (MyApp.getApp().currentActivity() instanceof SubjectActivity)
                    return;
                SelectSubjectData data = (SelectSubjectData) params;
                startActivity(new Intent(getContext(), SubjectActivity.class)
                        .putExtra("type", 2)
                        .putExtras(ParamsBuilder.build(new SubjectActivity.BeSubjectParams(data))));
            } else if ("start_match".equals(name)) {
                // Pages above this screen are closed first. The match screen then gets the current
                // members, the teams from the event and the stored teamId.
                MyApp.getApp().getActivityStack().popupActivitiesUntil(TITLE);
                MatchFragment.MatchParams p = new MatchFragment.MatchParams();
                p.memberList = list;
                p.teamList = (List) params;
                p.teamId = teamId;
                startFragment(MatchFragment.class, ParamsBuilder.build(p));
            } else if ("message".equals(name)) {
                MessageData data = (MessageData) params;
                presenter.chatAdapter.add(data);
                // The scroll waits 80ms so the list can lay out the new row before moving to it.
                chat_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chat_list.smoothScrollToPosition(chat_list.getCount());
                    }
                }, 80);
            } else if ("error".equals(name)) {
                // Errors and add-friend replies both just show their payload as a message.
                MyApp.showMessage(params);
            } else if ("add_friend".equals(name)) {
                MyApp.showMessage(params);
            } else if ("get_member_info".equals(name)) {
                RoomMember info = (RoomMember) params;
                // Only the reply for the most recently tapped seat is shown; that seat's tag was
                // set to the member's userId when it was tapped.
                if (memberInfoAnchor != null && (int) memberInfoAnchor.getTag() == info.userId) {
                    if (info.userId == MySession.getUser().id)
                        info.isFriend = true;
                    showMemberInfo(memberInfoAnchor, info);
                }
            }
        }
    }


    /**
     * Arguments for opening this screen. The teamType constructor creates a new room of that type,
     * and the list constructor joins an existing room as an invitee.
     */
    public static class PrepareParams {
        /**
         * Public team types for the teamType constructor; TYPE_NONE marks the invited case.
         */
        public static final int TYPE_FUN = 1;
        public static final int TYPE_RACE = 2;
        private static final int TYPE_NONE = -1;
        final int teamType;
        List<RoomMember> list;
        /**
         * When true, the subject screen opens right after onActivityCreated starts or joins the
         * room.
         */
        public boolean openSubject;

        public PrepareParams(int teamType) {
            this.teamType = teamType;
        }

        public PrepareParams(List<RoomMember> list) {
            this.teamType = TYPE_NONE;
            this.list = list;
        }

        boolean isInvited() {
            return teamType == TYPE_NONE;
        }
    }
}
