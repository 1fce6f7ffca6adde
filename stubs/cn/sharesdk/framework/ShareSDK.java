// Stand-in for Mob's ShareSDK (cn.sharesdk.framework.ShareSDK), which no package registry serves.
// It only hands out Platform objects by name; see Platform for how sign-in and sharing are answered.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * The real SDK finds the application through its own start-up provider; the stand-in asks the
     * framework for the current application.
     */
    public static Platform getPlatform(String name) {
        return new Platform(currentApplication(), name);
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
