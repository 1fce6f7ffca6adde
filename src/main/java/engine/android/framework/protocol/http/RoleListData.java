/*
 * Holds the player's gold and pet list. Each RoleData has a level, experience toward the next
 * level, a default flag, a price and a free-form string map of params.
 */
package engine.android.framework.protocol.http;

import java.util.List;
import java.util.Map;

public class RoleListData {
    public String gold;
    public List<RoleData> myPets;

    public static class RoleData {
        public int petId;
        public String petName;
        public int exist;
        public String picUrl;
        public String petLevel; //宠物等级
        public int curExp; //当前经验值
        public int isDef; //是否被设定为默认
        public int nextExp; //下一等级所需经验值
        public String comment; //宠物说明。准备好后点击图标进行查看
        public int price;
        public String skillUrl;
        public Map<String, String> params;
    }
}
