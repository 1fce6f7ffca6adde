/*
 * Application subclass that exposes itself and its global managers through static accessors and,
 * on start, runs setup in a fixed order: database and sound initialisation, network and image
 * configuration, push registration, then a shake listener.
 */
package com.project.app;

import android.widget.Toast;

import com.project.app.config.AppConfig;

import engine.android.core.ApplicationManager;
import engine.android.framework.app.AppGlobal;
import engine.android.library.push.UmengPush;
import engine.android.util.manager.MySensorManager;

/**
 * 应用程序
 */
public class MyApp extends ApplicationManager {

    public static MyApp getApp() {
        // Casts whatever getMainApplication returns, so a ClassCastException follows if that
        // object is not a MyApp.
        return (MyApp) getMainApplication();
    }

    /** 全局管理器(HTTP/Socket/图片) */
    public static AppGlobal global() {
        return AppGlobal.get(getApp());
    }

    public static void showMessage(Object message) {
        // String.valueOf turns a null message into the text "null" rather than throwing.
        Toast.makeText(getApp(), String.valueOf(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化数据库和声音
        MyInitial.init();
        // 配置网络和图片管理器
        AppConfig.configure(global());
        // 推送
        UmengPush.init(this);
        // 摇一摇上传日志
        new MySensorManager(this).register(new ShakeSensorListener());
    }
}
