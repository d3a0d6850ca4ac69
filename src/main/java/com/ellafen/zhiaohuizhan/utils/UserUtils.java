/*
 * Keeps the signed-in user as a lazily cached UserInfo, backed by a JSON string in SPUtils under
 * USER_INFO. saveUser and clearUser update the cache and the storage together.
 */
package com.ellafen.zhiaohuizhan.utils;

import android.text.TextUtils;

import com.ellafen.zhiaohuizhan.bean.UserInfo;

public class UserUtils {

	public static final String USER_INFO = "user_info";

	private UserInfo userInfo;

	private UserUtils()
	{

	}

	private static class SingletonHolder
	{
		private static final UserUtils instance = new UserUtils();
	}

	public static UserUtils getInstance()
	{
		return SingletonHolder.instance;
	}

	public UserInfo getUserInfo()
	{
		if (userInfo != null)
			return userInfo;

		String data = SPUtils.getString(USER_INFO);

		// clearUser stores an empty string, so this branch makes a cleared user read back as null.
		if (TextUtils.isEmpty(data))
			return null;

		userInfo = JSONUtils.fromJson(data, UserInfo.class);

		return userInfo;
	}


	public UserInfo saveUser(UserInfo user)
	{
		this.userInfo = user;

		SPUtils.putString(USER_INFO, JSONUtils.toJson(user, false));

		return userInfo;

	}

	public void clearUser()
	{
		SPUtils.putString(USER_INFO, "");
		userInfo = null;

	}

	public boolean isLogin()
	{
		UserInfo user = getUserInfo();

		// Logged in means a stored user whose token is non-empty.
		return ((user != null) && !TextUtils.isEmpty(user.token));
	}
}
