/*
 * Shows four in-game tool buttons with owned counts and plays tool animations for server results.
 * setData copies mall data into each button's tag, recording the mall balance per toolId in
 * maxToolNum and replacing the tag's balance with the player's own count. onClick validates a
 * press and forwards a use request to the listener; handleTool later receives the server result,
 * drives the matching ToolAnimationHandler and decrements the count. The handlers call back
 * handleOver, handleTeamOver or handleEnemyOver, which apply cached health changes to the
 * fragment's person holders. init must run before any click or result, because fragment is used
 * without null checks; animateView and isUsingTool block repeat presses until reset and handleOver
 * clear them.
 */
package com.project.ui.home.game;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.project.app.MyApp;
import com.project.app.util.MySoundPlayer;
import com.project.ui.home.game.tool.DangaoAnimationHandler;
import com.project.ui.home.game.tool.HeipingAnimationHandler;
import com.project.ui.home.game.tool.ToolAnimationHandler;
import com.project.ui.home.game.tool.XiaochuAnimationHandler;
import com.project.ui.home.game.tool.ZhadanAnimationHandler;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter.ViewHolder;
import engine.android.framework.protocol.http.MallData;
import engine.android.framework.protocol.socket.QuestionData;
import engine.android.framework.protocol.socket.RoomMember;
import engine.android.framework.protocol.socket.ToolData;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏中道具相关
 */
class ToolLayer extends LinearLayout implements View.OnClickListener, ToolAnimationHandler.AnimationCallback {

    /**
     * Receives the toolId and, for xiaochu only, a wrong option's opCode.
     */
    OnToolClickListener listener;
    GameFragment fragment;
    /**
     * Bound in onFinishInflate, so they exist before init, setData or any result arrives.
     */
    ViewHolder heiping, zhadan, dangao, xiaochu;
    /**
     * The button currently zoomed in; while non-null every click is ignored until reset clears it.
     */
    View animateView;

    /**
     * Handlers created lazily and keyed by the button view's id, so each tool builds and attaches
     * its handler once.
     */
    SparseArray<ToolAnimationHandler> toolMap = new SparseArray<>();

    public ToolLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are inflated by this point, so findViewById can resolve the four tool views.
        setupToolView();
    }

    private void setupToolView() {
        heiping = new ViewHolder(findViewById(R.id.heiping));
        heiping.setImageView(R.id.icon, R.drawable.tool_heiping);

        zhadan = new ViewHolder(findViewById(R.id.zhadan));
        zhadan.setImageView(R.id.icon, R.drawable.tool_zhadan);

        dangao = new ViewHolder(findViewById(R.id.dangao));
        dangao.setImageView(R.id.icon, R.drawable.tool_dangao);

        xiaochu = new ViewHolder(findViewById(R.id.xiaochu));
        xiaochu.setImageView(R.id.icon, R.drawable.tool_xiaochu);
    }

    public void init(GameFragment fragment, OnToolClickListener listener) {
        this.fragment = fragment;
        this.listener = listener;

        // Every direct child gets this listener, not only the four tool views; children without a
        // ToolData tag are ignored in onClick.
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View child = getChildAt(i);
            child.setOnClickListener(this);
        }
    }

    /**
     * 数据初始化
     */
    SparseIntArray maxToolNum = new SparseIntArray();

    /**
     * Builds a toolId-to-owned-balance map from myTools, then for each mall tool stores the mall
     * balance in maxToolNum and overwrites balance with the owned count. A tool missing from
     * myTools gets 0 and shows the buy marker. Example: mall toolId 3 with balance 10 and myTools
     * toolId 3 with balance 2 give maxToolNum[3]=10 and a button showing 2. mallToolVO.tools is
     * iterated unchecked, so it must be non-null.
     */
    public void setData(MallData data) {
        SparseIntArray origin = new SparseIntArray();

        if (data.myTools != null) {
            for (MallData.ToolData toolData : data.myTools) {
                origin.append(toolData.toolId, toolData.balance);
            }
        }

        for (MallData.ToolData toolData : data.mallToolVO.tools) {

            maxToolNum.append(toolData.toolId, toolData.balance);
            // Mutates the mall object in place; this same object becomes the button's tag, so
            // later decrements in handleTool change it directly.
            toolData.balance = origin.get(toolData.toolId);
        }

        setData(data.mallToolVO.tools);
    }

    private void setData(List<MallData.ToolData> list) {
        if (list == null) {
            return;
        }

        for (MallData.ToolData data : list) {
            // Tools with an unknown id or no holder are skipped, leaving that button untagged.
            ViewHolder holder = findToolById(data.toolId);
            if (holder != null) {
                // The tag is how onClick and handleTool get this tool's data back from the view.
                holder.getConvertView().setTag(data);
                setupData(holder, data);
            }
        }
    }

    private ViewHolder findToolById(int toolId) {
        AppUtil.ToolType type = AppUtil.ToolType.findByToolId(toolId);
        if (type == null) {
            return null;
        }

        switch (type) {
            case Heiping: return heiping;
            case Zhadan: return zhadan;
            case Dangao: return dangao;
            case Xiaochu: return xiaochu;
        }

        return null;
    }

    private void setupData(ViewHolder holder, MallData.ToolData data) {
        // A positive balance shows the count and hides the buy marker; zero or negative shows only
        // the buy marker.
        int number = data.balance;
        if (number > 0) {
            holder.setVisible(R.id.buy, false);
            holder.setVisible(R.id.number, true);
            holder.setTextView(R.id.number, String.valueOf(number));
        }
        else {
            holder.setVisible(R.id.buy, true);
            holder.setVisible(R.id.number, false);
        }
    }

    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (animateView != null) {
            return;
        }

        // Untagged children, for example before setData runs, do nothing.
        MallData.ToolData data = (MallData.ToolData) v.getTag();
        if (data == null) {
            return;
        }

        // With no balance the press opens the purchase dialog instead, passing the mall balance
        // recorded in setData, or 0 if none was recorded; this runs before the isUsingTool check,
        // so buying stays possible during an animation.
        if (data.balance <= 0) {
            fragment.showBuyToolDialog(data, maxToolNum.get(data.toolId));
            return;
        }

        // 防止重复使用道具
        if(isUsingTool){
            MyApp.showMessage("正在使用道具，请稍后使用");
            return;
        }

        // dangao is refused when every team1 member is at full health; xiaochu is refused when an
        // answer exists or every option is right.
        if (v == dangao.getConvertView() && !canUseDangao()) {
            MyApp.showMessage("您当前血量已达到上限，无法使用该道具");
            return;
        }
        else if (v == xiaochu.getConvertView() && !canUseXiaochu()) {
            MyApp.showMessage("无可符合条件的答案");
            return;
        }

        // Marks the pending press before notifying the listener; it stays set until reset, which
        // handleTool calls.
        animateView = v;
        zoomView(v, true);

        if(listener != null) {
            listener.onClick(data.toolId, getXiaochuOption(v));
        }
    }

    private String getXiaochuOption(View v) {
        if (v == xiaochu.getConvertView()) {
            // The position comes from findWrongOption over the current adapter; canUseXiaochu has
            // just ensured a wrong option exists.
            int pos = XiaochuAnimationHandler.findWrongOption(fragment.optionAdapter);
            QuestionData.Question.Option option = fragment.optionAdapter.getItem(pos);
            return option.opCode;
        }

        return null;
    }

    private boolean canUseDangao() {
        // team1 成员血量均已满时无法使用蛋糕
        boolean canUse = false;

        // Turns true on the first member whose curHealth is below health; an empty team1 leaves it
        // false.
        List<RoomMember> members = fragment.params.data.team1;
        for (RoomMember member : members) {
            if (member.curHealth < member.health) {
                canUse = true;
                break;
            }
        }

        return canUse;
    }

    private boolean canUseXiaochu() {
        // 已有答案时无法使用
        if (fragment.optionAdapter.answer != null) {
            return false;
        }

        // 没有错误选项时无法使用
        List<QuestionData.Question.Option> options = fragment.optionAdapter.getItems();
        // Stays true only if every option is right, including an empty list, in which case the
        // tool is refused.
        boolean isRightClick = true;
        for (QuestionData.Question.Option option : options) {
            if (!option.right) {
                isRightClick = false;
                break;
            }
        }

        return !isRightClick;
    }

    /**
     * 道具选中动画
     */
    Animation tool_zoom_in, tool_zoom_out;

    /**
     * Starts the zoom on v and clears animations on all other children, so at most one button
     * appears enlarged.
     */
    private void zoomView(View v, boolean zoomIn) {
        final int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View child = getChildAt(i);
            if (child == v) {
                child.startAnimation(loadToolZoomAnimation(zoomIn));
            }
            else {
                child.clearAnimation();
            }
        }
    }

    /**
     * Each direction is built once and cached in tool_zoom_in or tool_zoom_out. It scales between
     * 1.00 and 1.15 around the view's centre over 200 ms, and fillAfter keeps the final scale, so
     * a selected button stays enlarged until the zoom-out runs.
     */
    private Animation loadToolZoomAnimation(boolean zoomIn) {
        Animation anim = zoomIn ? tool_zoom_in : tool_zoom_out;
        if (anim == null) {
            final float float_in = 1.15f;
            final float float_out = 1.00f;

            if (zoomIn) {
                anim = tool_zoom_in = new ScaleAnimation(
                        float_out, float_in, float_out, float_in,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }
            else {
                anim = tool_zoom_out = new ScaleAnimation(
                        float_in, float_out, float_in, float_out,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }

            anim.setFillAfter(true);
            anim.setDuration(200L);
        }

        return anim;
    }

    /**
     * Shrinks the pending button back and re-enables clicks; does nothing if no button was
     * selected.
     */
    public void reset() {
        if (animateView != null) {
            zoomView(animateView, false);
            animateView = null;
        }
    }

    /**
     * Interface:
     */

    public interface OnToolClickListener {
        void onClick(int toolId, String option);
    }

    /**
     * 使用道具 播放动画:
     */

    boolean isUsingTool;

    /**
     * Role 0 is the local player: it sets isUsingTool, plays the full animation and sound,
     * decrements the tagged balance and refreshes the button. Roles 1 and 2 play the team or enemy
     * variant on the acting user's head view, but only if no result for that role is already
     * pending on this handler. Once a handler exists, the result is stored under its role,
     * replacing any earlier one, so the matching completion callback can apply its health changes.
     */
    public void handleTool(ToolData result) {
        ViewHolder holder = findToolById(result.toolId);
        if (holder == null) {
            return;
        }

        // Releases the pending press whenever a known tool result arrives, including results for
        // other players.
        reset();

        // 获取处理者对象
        ToolAnimationHandler handler = findHandler(holder);
        if (handler == null) {
            return;
        }

        // Health values are saved in the fragment now but only applied to person holders when this
        // role's animation finishes.
        handleData(result);

        // 缓存数据
        final int role = result.role;
        SparseArray<ToolData> toolDataList = getDataByHandler(handler);

        // 处理动画
        if (role == 0) {
            isUsingTool = true;
            handler.handle();
            MySoundPlayer.getInstance().play(R.raw.use_tool);

            MallData.ToolData data = (MallData.ToolData) holder.getConvertView().getTag();
            data.balance--;

            setupData(holder, data);
        }
        else if (toolDataList.get(role) == null) {
            // The person is dereferenced directly, so userState and a matching person must exist
            // for roles 1 and 2.
            View headView = fragment.findPersonById(result.userState.userId).getConvertView();
            if (role == 1) {
                handler.handleTeam(headView);
            }
            else if (role == 2) {
                handler.handleEnemy(headView);
            }
        }

        toolDataList.append(role, result);
    }

    private ToolAnimationHandler findHandler(ViewHolder holder) {
        // Keyed by the button's view id, not the server toolId.
        final int toolId = holder.getConvertView().getId();
        ToolAnimationHandler handler = toolMap.get(toolId);
        if (handler == null) {
            View view = holder.getView(R.id.icon);

            if (holder == heiping) {
                handler = new HeipingAnimationHandler(view);

            }
            else if (holder == zhadan) {
                // The zhadan handler needs both team views and the fragment; the xiaochu handler
                // needs the option views and adapter.
                handler = new ZhadanAnimationHandler(view)
                        .set(fragment.team, fragment.enemy, fragment);
            }
            else if (holder == dangao) {
                handler = new DangaoAnimationHandler(view);

            }
            else if (holder == xiaochu) {
                handler = new XiaochuAnimationHandler(view)
                        .setOptions(fragment.options, fragment.optionAdapter);
            }
            // 未实现的 工具
            else {
                return null;
            }

            // 初始化
            fragment.tool_animation.addView(handler);
            handler.setCallback(this);
            handler.init(fragment.enemy);

            toolMap.append(toolId, handler);
        }

        return handler;
    }

    private SparseArray<ToolData> getDataByHandler(ToolAnimationHandler handler) {
        // A per-handler role-to-result cache kept in the handler's view tag, created on first use
        // with capacity 3 for roles 0 to 2.
        SparseArray<ToolData> list = (SparseArray<ToolData>) handler.getTag();
        if (list == null) {
            list = new SparseArray<>(3);
            handler.setTag(list);
        }

        return list;
    }

    /**
     * 动画处理回调:
     */

    @Override
    public void handleOver(ToolAnimationHandler handler) {
        animationOver(handler, 0);
        // Only the end of the local player's animation clears isUsingTool, allowing the next tool
        // use.
        isUsingTool = false;
    }

    @Override
    public void handleTeamOver(ToolAnimationHandler handler) {
        animationOver(handler, 1);
    }

    @Override
    public void handleEnemyOver(ToolAnimationHandler handler) {
        animationOver(handler, 2);
    }

    /**
     * Removes the cached result for the role and applies health to each affected person not yet
     * marked applyHealth; nothing happens if no result was cached.
     */
    private void animationOver(ToolAnimationHandler handler, int role) {
        SparseArray<ToolData> info = getDataByHandler(handler);
        ToolData item = info.get(role);

        if (item != null) {
            info.remove(role);

            List<ToolData.State> list = collectStateList(item);
            if (list != null) {
                for (ToolData.State state : list) {
                    GameFragment.PersonHolder person = fragment.findPersonById(state.userId);
                    if (person != null && !person.applyHealth) {
                        person.applyHealth();
                    }
                }
            }
        }
    }

    /**
     * 包含 炸弹可能伤害的队友
     */

    private void handleData(ToolData data) {
        // Saves each affected user's curHealth through saveUserHealth_zhadan, for every tool type
        // alike.
        List<ToolData.State> list = collectStateList(data);
        if (list != null) {
            for (ToolData.State state : list) {
                fragment.saveUserHealth_zhadan(state.userId, state.curHealth);
            }
        }
    }

    private static List<ToolData.State> collectStateList(ToolData data) {
        // Copies otherUserStates into a new list and appends userState last; either may be null,
        // and both null give an empty list.
        List<ToolData.State> out = data.otherUserStates == null ? new ArrayList<>() : new ArrayList<>(data.otherUserStates);
        if (data.userState != null) {
            out.add(data.userState);
        }

        return out;
    }

    /**
     * findHandler creates and attaches the heiping handler first if it was never used, so clear
     * always has a handler to clear.
     */
    public void clear() {
        fragment.tool_animation.setVisibility(GONE);
        findHandler(heiping).clear();
    }
}
