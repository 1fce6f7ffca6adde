/*
 * Holds the task lists: daily jobs with an activity total and four reward chests, and achievement
 * jobs. The two JobItem types differ, since the achievement one adds an id and keeps finished as
 * an int.
 */
package engine.android.framework.protocol.http;

import java.util.List;

public class JobData {
	public DailyJob daily;
	public AchieveJob achievement;

	public static class DailyJob {
		public Box Box;
		public int activity;
		public List<JobItem> job;

		public static class Box {
			public BoxItem taskChestOne;
			public BoxItem taskChestTwo;
			public BoxItem taskChestThree;
			/**
			 * The four chests are fixed slots rather than a list, and each BoxItem carries its own
			 * gold, activity value and gift tools.
			 */
			public BoxItem taskChestFoue;

			public static class BoxItem {
				public int gold;
				public String chestType;
				public String opened;
				public int activity;
				public List<MallData.ToolData> gift;
			}
		}

		public static class JobItem {
			public String title;
			public String childType;
			public int progress;
			public int num;
			public boolean finished;
			public int activity;
		}
	}

	public static class AchieveJob {
		public boolean achieve;
		public List<JobItem> job;

		public static class JobItem {
			public int id;
			public String title;
			public int progress;
			public int num;
			public int finished;
			public int activity;
			public String childType;
		}
	}
}
