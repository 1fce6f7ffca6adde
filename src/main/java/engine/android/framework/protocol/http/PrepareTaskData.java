/*
 * Holds what comes before joining a task: its TaskData, the fee, the player's money and the
 * available gift entries, each with its expiry and use state.
 */
package engine.android.framework.protocol.http;

import java.util.List;

public class PrepareTaskData {
	public TaskData taskData;
	public List<GiftInfo> gift;
	public float pay;
	public float myMoney;

	public static class GiftInfo {
		public String title;
		public String desc;
		public long expire;
		public boolean isExpire;
		public boolean isUsed;
		public int competitionType;
		public float money;
		public long usedTime;
		public boolean use;
		public int id;
	}
}
