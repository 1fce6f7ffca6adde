/*
 * One selectable school with its id, name and region code.
 */
package engine.android.framework.protocol.http;

public class SchoolListData {
	public int schoolId;
	public String schoolName;
	public String regionCode;
}
