/*
 * Holds a player's game profile: identity, gold and gift counts, rankings, level, titles and a
 * score map. The default pet appears both as an id with a picture and as a full RoleData.
 */
package engine.android.framework.protocol.http;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GameUserData {
	public int userId;
	public String nickName;
	public String imgPath;
	public String gold;
	/**
	 * Gson's SerializedName reads the JSON key giftNum into gift.
	 */
	@SerializedName("giftNum")
	public int gift;
	public int hasCompetition; //0有比赛，1无比赛
	public RankingData myParade;
	public int defPetId;
	public String defPetPicUrl;
	public RoleListData.RoleData defPet;
	public boolean creatRegisterRedPacket; //是否刚注册
	public float money;
	public String lastLoginTime;
	public int userSortNumToSchool;
	public String level;
	public int frontLevel;
	public String frontTitle;
	public String schoolName;
	public String title;
	public String gradeName;
	public Map<String,Float> myScores;



	public static class RankingData {
		public int friend; //好友排行
		public int region; //地区排名
		public int country; //全国排名
	}
}
