package engine.android.framework.protocol.http;

import java.util.List;

/**
 * Holds the shop view: the player's gold and owned tools, plus a goods section of tools on sale
 * with start, end and time-limit values. ToolData serves both lists.
 */
public class MallData {
    public String gold;
    public List<ToolData> myTools;
    public GoodsData mallToolVO;

    public static class GoodsData {
        public String start;
        public String end;
        public List<ToolData> tools;
        public int timeLimit;
    }

    public static class ToolData {
        public int toolId;
        public String toolName;
        public String imgUrl;
        public int price; //原价
        public int toolType; //1商品 2宠物
        public int balance; //拥有数量
        public String comment;
    }
}
