package engine.android.framework.protocol.http;

/**
 * One selectable grade; gradeId identifies it and gradeLevel is kept separately. schoolId is the
 * school whose list it came in.
 */
public class GradeListData {
	public String gradeName;
	public int gradeId;
	public int gradeLevel;
	public int schoolId;
}
