/*
 * Delivers one question with a countdown: the stem, type, subject, number and options, each option
 * with a code, content and right flag.
 */
package engine.android.framework.protocol.socket;

import java.util.List;

public class QuestionData {
	public Question question;
	public int countdown;

	public static class Question {
		public int id;
		public String stem;
		public int type; //单选 多选 判断
		public String answer;
		public String subject; // A1等内容
		public int subjectId;
		public int knId;
		public int number;
		public List<Option> options;

		public static class Option {
			public String opCode;
			public String content;
			public boolean right;
		}
	}
}
