/*
 * Extends MatchData's two teams with the current question, a team id and answers keyed by string.
 */
package engine.android.framework.protocol.socket;

import java.util.HashMap;
import java.util.List;

public class ResumeData extends MatchData {
	public QuestionData problemModel;
	public String teamId;
	public HashMap<String,List<SelectAnswerData>> answersModel;
}
