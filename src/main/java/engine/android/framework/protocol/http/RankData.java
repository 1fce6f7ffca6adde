/*
 * Holds leaderboards at school, city and country scope. Each scope has a RankInfo with the
 * player's own position and a list of RankItem rows.
 */
package engine.android.framework.protocol.http;

import java.util.List;

public class RankData {
	public RankInfo userRankingToSchool;
	public RankInfo userRankingToCountry;
	public RankInfo userRankingToCity;
	public List<RankItem> schoolRanking;
	public List<RankItem> countryRanking;
	public List<RankItem> cityRanking;

	/**
	 * Unlike RankItem, this also carries ids, level, grade and a show flag.
	 */
	public static class RankInfo {
		public int schoolId;
		public String schoolName;
		public int cityId;
		public String cityName;
		public String level;
		public int sortNum;
		public int gradeId;
		public String gradeName;
		public String userName;
		public float score;
		/**
		 * The score arrives both as a float and as a preformatted string.
		 */
		public String scoreString;
		public boolean show;
		public String imgPath;
	}

	public static class RankItem {
		public String userName;
		public String schoolName;
		public String imgPath;
		public int sortNum;
		public float score;
		public String scoreString;
		public String cityName;
		public int userId;
	}
}
