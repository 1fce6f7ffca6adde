/*
 * Static shortcuts to the application Context and its resources, assets, content resolver and main
 * looper, each fetched from MyApp on every call, plus a lookup of a resource id by name and type.
 */
package com.project.app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

/**
 * 全局Context(the application)
 */
public final class MyContext {

    public static Context getContext() {
        return MyApp.getApp();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static AssetManager getAssets() {
        return getContext().getAssets();
    }

    public static ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    public static Looper getMainLooper() {
        return getContext().getMainLooper();
    }

    /**
     * 根据资源名称获取资源ID
     *
     * @param name 资源名称(如"role_1")
     * @param type 资源类型(如"drawable")
     * @return 0 if there is no such resource
     */
    public static int getResourceIdentifier(String name, String type) {
        // Searches this app's own package name; callers such as MySoundPlayer.soundEmotion check
        // the 0 result before using the id.
        return getResources().getIdentifier(name, type, getContext().getPackageName());
    }
}
