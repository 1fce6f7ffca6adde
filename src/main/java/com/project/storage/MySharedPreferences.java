/*
 * Keeps login settings in the private "app" SharedPreferences file, behind a singleton created
 * lazily from the application context. Auto-login is stored as a serialized login action in JSON
 * plus a flag recording which action type it was, so getAutoLogin can rebuild the matching class.
 * clearUser drops only the JSON, while reset wipes every key.
 */
package com.project.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.project.app.MyContext;
import com.project.network.action.http.Login;
import com.project.network.action.http.ThirdLogin;

import engine.android.framework.network.http.HttpManager;
import engine.android.framework.util.GsonUtil;
import engine.android.util.extra.Singleton;

public class MySharedPreferences {
    public static final String SHARED_PREFERENCES_NAME = "app";


    /**
     * Type flag for AUTO_LOGIN, always written in the same edit as the JSON so the two agree.
     */
    private static final String THIRD_LOGIN = "THIRD_LOGIN";

    private static final String AUTO_LOGIN = "AUTO_LOGIN";
    private static final String FIRST_LOGIN = "FIRST_LOGIN";


    private static final Singleton<MySharedPreferences> instance = new Singleton<MySharedPreferences>() {
        @Override
        protected MySharedPreferences create() {
            return new MySharedPreferences(MyContext.getContext());
        }
    };
    private final SharedPreferences sp;

    public static final MySharedPreferences getInstance() {
        return instance.get();
    }

    private MySharedPreferences(Context context) {
        sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void reset() {
        // commit writes synchronously, unlike the apply calls in the other setters.
        sp.edit().clear().commit();
    }

    public void setAutoLogin(Login action) {
        sp.edit().putBoolean(THIRD_LOGIN, false).putString(AUTO_LOGIN, GsonUtil.toJson(action)).apply();
    }

    public void setAutoLogin(ThirdLogin action) {
        sp.edit().putBoolean(THIRD_LOGIN, true).putString(AUTO_LOGIN, GsonUtil.toJson(action)).apply();
    }

    public HttpManager.HttpBuilder getAutoLogin() {
        String json = sp.getString(AUTO_LOGIN, null);
        if (json == null) {
            return null;
        }
        // A flag left behind by clearUser is harmless, because the null check above returns first.
        boolean thirdLogin = sp.getBoolean(THIRD_LOGIN, false);
        return GsonUtil.parseJson(json, thirdLogin ? ThirdLogin.class : Login.class);
    }

    public void clearUser() {
        sp.edit().remove(AUTO_LOGIN).apply();
    }

	public void setFirstLogin(boolean isFirst){
		sp.edit().putBoolean(FIRST_LOGIN, isFirst).apply();
	}

	public boolean getFirstLogin(){
		// Defaults to true, so a setting that was never written reads as a first login.
		boolean isFirstLgoin = sp.getBoolean(FIRST_LOGIN,true);
		return isFirstLgoin;

	}



}
