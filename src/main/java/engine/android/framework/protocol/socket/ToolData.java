package engine.android.framework.protocol.socket;

import java.util.List;

/**
 * A tool use; the role and toolId codes follow the lists on those fields.
 */
public class ToolData {
    public int role; // 0为我自己使用的道具 1为敌人使用道具  2为自己的队员使用的道具
    public int toolId; // 1为复活 2为回血 3为护盾 4为增伤 5为防御减少
    public State userState; // 当前使用道具的人的状态
    public List<State> otherUserStates; //  当前选择道具的人的属性状态信息 1为玩家 2为副将 3为将领 4为统帅

    public static class State {
        public float curHealth; // 当前血量
        public boolean isAlive; // 是否在游戏里
        public int userId;
        public float health; // 总血量
    }
}
