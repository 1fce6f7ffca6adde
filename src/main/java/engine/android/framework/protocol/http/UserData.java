/*
 * Holds a full user profile with account, school, grade and class details. The socket classes
 * BeWorldData and WorldData also carry users in this shape.
 */
package engine.android.framework.protocol.http;

public class UserData {
	public int userId;
	public String userAccount;
    public String userPassword;
	public int gender;
	public String mobile;
	public int schoolId;
	public String schoolName;
	public String regionCode;
	public int gradeId;
	public String gradeName;
	public String className;
	public String birthday;
	public boolean existPayAccount;
	public String imgPath;
	public String lastLoginTime;
	public String nickName;
}
