// Stand-in for Mob's ShareSDK account store (cn.sharesdk.framework.PlatformDb): the signed-in
// user's id, name and avatar, filled by the stand-in Platform.showUser.
package cn.sharesdk.framework;

public class PlatformDb {

    String userId, userName, userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
