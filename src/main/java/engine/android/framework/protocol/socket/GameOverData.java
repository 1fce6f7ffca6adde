package engine.android.framework.protocol.socket;

import java.util.List;

/**
 * Carries the end-of-game result: teamType, the player's own Result, and a Detail holding both
 * teams' Result lists. A Result mixes match stats (right answers out of total, win, score, gold,
 * mvp) with experience and pet level. It also holds level-up display fields and ranking
 * percentages, with old and new values for school, city and country.
 */
public class GameOverData {
    public int teamType;
    public Detail detail;
    public Result result;

    public static class Detail {
        public List<Result> team1; //敌方数据
        public List<Result> team2; //自己数据
    }

    public static class Result {
        public int userId;
        public String headUrl;
        public String nickName;
        public String userLevel;
        public String gradeName;
        public String subjectName;
        /**
         * frontLevel is a String here, while FriendListData, GameUserData and RoomMember hold it
         * as an int.
         */
        public String frontLevel;
        public String frontTitle;
        public String editionName; //版本名称
        public int levelUp; //是否展示升级信息
        public int totalNum;
        public int rightNum;
        public int win; //1胜利
        public float score;
        public int gold;
        public float totalExp; //基数
        public float obtainExp;
        public float curExp; //在宠物上的经验
        public int levelUPMoney;
        public String petLevel; //宠物等级
        public int isonline;  //主队员是否在线： 0=在线，1=离线， 神秘： 主队员是自己， 校内排名:主队员是同校
        public float change; //价
        public float userRankingToCountryPercentage;
        public String curUserLevel; //当前等级，刚升级时展示
        public String curFrontLevel; //刚升级时展示
        public String curFrontTitle; //当前称号，刚升级时展示
        public int exp;
        public float userRankingToSchoolPercentage;
        public float userRankingToCityPercentage;
        public boolean mvp;
        /**
         * Each scope has an old and a new ranking value, so a change can be shown by comparing the
         * pair.
         */
        public float userRankingToCityOld;
        public float userRankingToCityNew;
        public float userRankingToSchoolNew;
        public float userRankingToSchoolOld;
        public float userRankingToCountryNew;
        public float userRankingToCountryOld;
    }
}
