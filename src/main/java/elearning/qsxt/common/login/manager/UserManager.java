/*
 * Holds the key names for saving user data and writes the raw user response and the login
 * credentials to the caches. The lookup methods return null for every input.
 */
package elearning.qsxt.common.login.manager;

import android.content.Context;

import elearning.common.utils.cache.GlobalCache;
import elearning.common.utils.cache.UserReqCache;
import elearning.qsxt.common.login.model.User;

public class UserManager {
	public static final String TAG_USER = "USER";
	public static final String TAG_LOGIN_ID = "LOGIN_ID";
	public static final String TAG_LOGIN_PWD = "LOGIN_PWD";
	public Context context;
	public UserManager(Context context) {
		this.context = context;
	}
	
	public String getResponseString(String userName,String password) {
	    return null;
	}

	public User getFromNetwork(String userName,String password) {
		 return null;
	}
	
	public User parseJson(String result){
		return null;
	}
	
	/**
	 * Stores the raw result string with TAG_USER used as both cache arguments.
	 */
	public void save(String result) {
		UserReqCache.put(TAG_USER, TAG_USER, result);
	}
	
	public User getFromLocal() {
		return null;
	}
	
	/**
	 * Saves the login id and password to GlobalCache. u must not be null.
	 */
	public void saveLoginInfo(User u) {
		GlobalCache.cacheString(TAG_LOGIN_ID, u.getLoginId());
		GlobalCache.cacheString(TAG_LOGIN_PWD, u.getPassword());
	}
}
