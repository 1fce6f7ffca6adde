/*
 * Holds the account returned on login, with the session token beside the profile, school and class
 * fields.
 */
package engine.android.framework.protocol.http;

public class LoginData {
    public int userId;
    public String userAccount;
    public String email;
    public String mobile;
    public String sex;
    public String createTime;
    public String nickName;
    public String trueName;
    public String schoolName;
    public String className;
    public String imgPath;
    public String gradeName;
    public String token;
}
