package engine.android.framework.protocol.http;

/**
 * One selectable grade; gradeId identifies it and gradeLevel is kept separately.
 */
public class GradeListData {
	public String gradeName;
	public int gradeId;
	public int gradeLevel;
}
