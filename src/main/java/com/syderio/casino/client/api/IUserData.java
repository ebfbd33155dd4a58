/*
 * The contract for the signed-in user's state. It covers identity, session and login flag, profile
 * data as JSON objects, coin and online counts, gift data, and server addresses for head uploads
 * and gift images. Storage is left to implementers.
 */
package com.syderio.casino.client.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The logged-in user as the socket client keeps it.
 */
public interface IUserData {

	Long getUserId();

	String getSessid();

	boolean isLogin();

	void setUser(JSONObject user);

	void updateForBind(JSONObject user);

	void setEmail(String email);

	void setPasswd(String passwd);

	void setAccessToken(String accessToken);

	void setAccessExpires(Long accessExpires);

	JSONArray getSitNGoTypes();

	void setOnlineCount(long onlineCount);

	void setCoin(long coin);

	JSONObject getGiftData();

	void setGiftData(JSONObject giftData);

	void setScreenName(String screenName);

	void setLevel(double level);

	String getUploadHeadUrl();

	String getGiftImageServer();

	void setGifId(int gifId);

	void clearSession();
}
