/*
 * Extends the framework user data with display helpers: an avatar URL, a numeric level, role and
 * rank-title drawable ids, and a change notice for User observers. Each instance method passes an
 * inherited field to a static overload that can also be used on its own.
 */
package com.project.app.bean;

import com.project.app.MyContext;
import com.project.app.config.ImageTransformer;
import com.project.storage.MyDAOManager;
import com.project.storage.db.User;
import com.lorlenia.tongxue.R;

import engine.android.framework.protocol.http.GameUserData;
import engine.android.util.image.AsyncImageLoader;

/**
 * 角色信息
 * 
 */
public class GameData extends GameUserData {

	public AsyncImageLoader.ImageUrl getAvatarUrl() {
		return ImageTransformer.getAvatarUrl(this.imgPath);
	}

	public int getLevel() {
		return getLevel(this.level);
	}

	static public int getLevel(String level) {
		try {
			// Strips "level" and "LV." before parsing, so "LV.12" gives 12; null or non-numeric
			// text is caught and gives 0.
			return Integer.parseInt(level.replace("level", "").replace("LV.", ""));
		} catch(Exception ex) {
			return 0;
		}
	}

	public int getRoleResId() {
		return getRoleResId(this.defPetId);
	}

	static public int getRoleResId(int role_id) {
		// Builds a name such as "role_3" and looks it up by name among drawables.
		return MyContext.getResourceIdentifier("role_"+role_id, "drawable");
	}

	public int getLevelIcon() {
		return getLevelIcon(this.frontTitle);
	}

	static public int getLevelIcon(String frontTitle) {
		if ("青铜".equals(frontTitle)) return R.drawable.level_qingtong;
		if ("白银".equals(frontTitle)) return R.drawable.level_baiyin;
		if ("黄金".equals(frontTitle)) return R.drawable.level_huangjin;
		if ("钻石".equals(frontTitle)) return R.drawable.level_zuanshi;
		if ("星耀".equals(frontTitle)) return R.drawable.level_xingyao;
		if ("王者".equals(frontTitle)) return R.drawable.level_wangzhe;
		return 0;
	}

	public void update() {
		MyDAOManager.getDAO().notifyChange(User.class);
	}
}
