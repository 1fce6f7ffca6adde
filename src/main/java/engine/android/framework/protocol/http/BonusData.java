/*
 * Holds a share-bonus reply: a first-share flag and its rewards, repeat-share progress entries and
 * the reward list, with each entry being a tool id and count from ShareData.
 */
package engine.android.framework.protocol.http;

import java.util.List;

public class BonusData {

	public static final int TOOL_ID_TASK = 9;

	public int isFirstShare; //是否为首次分享
	public List<ShareData> firstShare; //首次分享信息
	/**
	 * This total arrives as sent and is not computed from the lists here.
	 */
	public int totalRewordToolNum;
	public List<ShareAgainData> shareInfo;
	public List<RewardData> reward;


	public static class ShareData {
		public int rewardToolId; //宠物id
		public int rewardToolNum; //数量
	}

	public static class RewardData extends ShareData{
		public int rewardToolStatus; //1已获得 0未获得
	}
	
	public static class ShareAgainData extends ShareData{
		public String shareUrl;
		public int questionNum; //当前answers长度
		public int finishedQuestionNum;
		public int shareId; //所分享题目id
	}
}
