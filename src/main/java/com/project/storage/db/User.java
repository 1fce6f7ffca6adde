/*
 * Maps the current account to the user table and builds it from one of two server messages. The
 * login message fills only identity, contact and school-name fields. The full user-data message
 * also fills password, payment flag, login time, region, school and grade ids, and a birthday
 * parsed into epoch millis. Display helpers turn the stored avatar path, gender code and birthday
 * into values the UI can show.
 */
package com.project.storage.db;

import com.project.app.MyContext;
import com.project.app.config.ImageTransformer;
import com.project.storage.provider.ProviderContract;
import com.lorlenia.tongxue.R;

import engine.android.core.util.CalendarFormat;
import engine.android.dao.annotation.DAOPrimaryKey;
import engine.android.dao.annotation.DAOProperty;
import engine.android.dao.annotation.DAOTable;
import engine.android.framework.protocol.http.LoginData;
import engine.android.framework.protocol.http.UserData;
import engine.android.util.image.AsyncImageLoader;

@DAOTable(name = "user")
public class User implements ProviderContract.UserColumns {

	@DAOPrimaryKey(column = "_id")
	public int id;

	@DAOProperty(column = "account")
	public String account;

	@DAOProperty(column = "password")
	public String password;
	
	@DAOProperty(column = "hasPayAccount")
	public boolean hasPayAccount;

	@DAOProperty(column = "nickname")
	public String nickname;

	@DAOProperty(column = "avatar_url")
	public String avatar_url;

	@DAOProperty(column = "gender")
	public int gender = 1; // 默认为男性

	@DAOProperty(column = "lastLoginTime")
	public String lastLoginTime;

	@DAOProperty(column = "mobile")
	public String mobile;

	@DAOProperty(column = "birthday")
	public long birthday;

	@DAOProperty(column = "region_code")
	public String regionCode;

	// 身份 Data
	@DAOProperty(column = "school_id")
	public int schoolId;

	@DAOProperty(column = "school_name")
	public String schoolName;

	@DAOProperty(column = "grade_id")
	public int gradeId;

	@DAOProperty(column = "grade_name")
	public String gradeName;

	@DAOProperty(column = "class_name")
	public String className;

	public User() {
	}

	/**
	 * Fields this method does not touch keep their current values, so a row being updated keeps
	 * data set earlier by the other overload.
	 */
	public User fromProtocol(LoginData data) {
		id = data.userId;
		account = data.userAccount;
		nickname = data.nickName;
		avatar_url = data.imgPath;
		// Any sex text other than the male character, including null, maps to 0; "男".equals avoids
		// calling equals on a null value.
		gender = "男".equals(data.sex) ? 1 : 0;

		mobile = data.mobile;

		schoolName = data.schoolName;
		gradeName = data.gradeName;
		className = data.className;
		return this;
	}

	/**
	 * Gender arrives here as an int and is stored as given, unlike the text mapping in the login
	 * overload.
	 */
	public User fromProtocol(UserData data) {
		id = data.userId;
		account = data.userAccount;
		password = data.userPassword;
		hasPayAccount = data.existPayAccount;
		nickname = data.nickName;
		avatar_url = data.imgPath;
		lastLoginTime = data.lastLoginTime;
		birthday = parseBirthday(data.birthday);
		// Gender is copied here as an int, with no mapping from text.
		gender = data.gender;

		mobile = data.mobile;
		regionCode = data.regionCode;

		schoolId = data.schoolId;
		schoolName = data.schoolName;
		gradeId = data.gradeId;
		gradeName = data.gradeName;
		className = data.className;
		return this;
	}

	/**
	 * Parses text in the form "yyyy-MM-dd HH:mm:ss" into millis. Any exception is logged, and 0 is
	 * returned instead.
	 */
	private long parseBirthday(String text) {
		long birthday = 0;
		try {
			birthday = CalendarFormat.parse(text, "yyyy-MM-dd HH:mm:ss")
					.getTimeInMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return birthday;
	}

	public AsyncImageLoader.ImageUrl getAvatarUrl() {
		return ImageTransformer.getAvatarUrl(avatar_url);
	}

	/**
	 * Only 1 shows the male string; every other value shows the female string.
	 */
	public String getGenderText() {
		return MyContext.getResources().getString(
				gender == 1 ? R.string.gender_male : R.string.gender_female);
	}

	public String getBirthdayText() {
		// 0 is the value used when there is no birthday, which includes a failed parse, so no date
		// is shown for it.
		if (birthday == 0) {
			return null;
		} else {
			return CalendarFormat.formatDateByLocale(birthday, 4);
		}
	}

}
