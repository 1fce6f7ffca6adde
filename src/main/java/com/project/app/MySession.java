/*
 * Static helpers over the app's shared Session that keep login state, game data, the bound game
 * service and timing values under fixed string keys. Getters fall back to null, false or 0 when a
 * key was never set. Server time is stored as an offset from the local clock, and heartbeat
 * timestamps feed a 20-second liveness check.
 */
package com.project.app;

import com.project.app.bean.GameData;
import com.project.app.service.GameService;
import com.project.storage.db.User;

import engine.android.core.Session;
import engine.android.util.service.LocalServiceBinder;

/**
 * Session管理类
 */
public class MySession {
    private static final String INITIALIZED = "INITIALIZED";
    private static final String TOKEN = "TOKEN";
    private static final String USER = "USER";
    private static final String GAME_DATA = "GAME_DATA";
    private static final String IS_PREPARING = "IS_PREPARING";
    private static final String SERVER_TIME = "SERVER_TIME";
    private static final String SERVICE = "SERVICE";
    private static final String HEART_TIME = "HEART_TIME";

	/**
	 * Fetched once when the class loads, so MyApp.getApp() must already return a usable app before
	 * any method here runs.
	 */
	private static final Session session = MyApp.getApp().getSession();

    /** 标识App已经被初始化 */
    public static void initialize() {
    	// Stores the key alone as a flag; initialized() tests presence, not a value.
    	session.putAttribute(INITIALIZED);
    }

    /** 判断App有没有被初始化过 */
    public static boolean initialized() {
    	return session.hasAttribute(INITIALIZED);
    }

    /** 设置身份标识 */
    public static void setToken(String token) {
        session.setAttribute(TOKEN, token);
    }

    /** 获取身份标识 */
    public static String getToken() {
        return session.getAttribute(TOKEN, null);
    }

    /** 登录用户信息 */
    public static void setUser(User user) {
    	session.setAttribute(USER, user);
    }

    /** 登录用户信息 */
    public static User getUser() {
        return session.getAttribute(USER, null);
    }

	/** 登录后游戏数据 */
	public static void setGameData(GameData gameData) {
		session.setAttribute(GAME_DATA, gameData);
	}

	/** 登录后游戏数据 */
	public static GameData getGameData() {
		return session.getAttribute(GAME_DATA, null);
	}

	/** 是否正在准备 */
	public static void setPreparing(boolean isPreparing) {
		session.setAttribute(IS_PREPARING, isPreparing);
	}

	/** 是否正在准备 */
	public static boolean isPreparing() {
		return session.getAttribute(IS_PREPARING, false);
	}

	/** 服务器参考时间，服务器时间减去本地时间 */
	public static void setServerTime(long serverTime) {
		// Keeps only the offset: a server time of 1000500 with a local clock of 1000000 stores
		// 500.
		session.setAttribute(SERVER_TIME, serverTime - System.currentTimeMillis());
	}

	/** 服务器当前时间 */
	public static long getServerTime() {
		// Adds the stored offset back to the current local clock: with 500 stored and a local
		// clock of 2000000 it returns 2000500. Before any setServerTime call it returns plain
		// local time.
		return session.getAttribute(SERVER_TIME, 0L) + System.currentTimeMillis();
	}

	/** 绑定的游戏服务 */
	public static void setService(LocalServiceBinder<GameService> service) {
		session.setAttribute(SERVICE, service);
	}

	/** 绑定的游戏服务 */
	public static LocalServiceBinder<GameService> getService() {
		return session.getAttribute(SERVICE, null);
	}

    /** 系统心跳 */
    public static void heartbeat() {
	    session.setAttribute(HEART_TIME, System.currentTimeMillis());
    }

    /** 20秒钟没有心跳 */
    public static boolean noHeartbeat() {
        // With no heartbeat yet, the default is the current time, so the gap is about zero and the
        // result is false. A last beat at 10000 with now at 31000 gives 21000 > 20000, so true.
        return (System.currentTimeMillis() - session.getAttribute(HEART_TIME, System.currentTimeMillis())) > 20 * 1000;
    }

	/** 是否有新用户注册红包 */
	public static boolean isRegisterGift() {
		GameData gameData = getGameData();
		// Missing game data counts as no gift.
		return gameData != null && gameData.creatRegisterRedPacket;
	}

}
