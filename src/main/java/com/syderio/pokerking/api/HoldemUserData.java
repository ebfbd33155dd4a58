/*
 * Each getter reads the preferences again and each setter writes one key with commit, so a value
 * is stored before the setter returns and nothing is cached in the object. The preferences come
 * from PKApplication.app, which must be set before any call. Absent keys give the getters'
 * defaults: null strings, and false flags except verbit, playing sound and the snap button, which
 * default to true.
 */
package com.syderio.pokerking.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.syderio.casino.client.holdem.AbstractHoldemUserData;
import com.syderio.common.PKApplication;

/**
 * The user data that outlives the process: the credentials for the next automatic login (email
 * and password, Facebook token and expiry, guest flag), the local table settings and the count of
 * hands played, in the preferences under HoldemServerApi.SHARED_KEY.
 */
public class HoldemUserData extends AbstractHoldemUserData {

	private SharedPreferences prefs() {
		return PKApplication.app.getSharedPreferences(HoldemServerApi.SHARED_KEY, Context.MODE_PRIVATE);
	}

	private void put(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	private void put(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	@Override
	public String getEmail() {
		return prefs().getString("email", null);
	}

	@Override
	public void setEmail(String email) {
		put("email", email);
	}

	@Override
	public String getPasswd() {
		return prefs().getString("passwd", null);
	}

	@Override
	public void setPasswd(String passwd) {
		put("passwd", passwd);
	}

	@Override
	public String getAccessToken() {
		return prefs().getString("access_token", null);
	}

	@Override
	public void setAccessToken(String accessToken) {
		put("access_token", accessToken);
	}

	@Override
	public Long getAccessExpires() {
		// -1 stands for no saved expiry. setAccessExpires stores null as -1 too, so a null that is
		// set reads back as -1.
		return prefs().getLong("access_expires", -1L);
	}

	@Override
	public void setAccessExpires(Long accessExpires) {
		prefs().edit().putLong("access_expires", accessExpires == null ? -1L : accessExpires).commit();
	}

	@Override
	public boolean isGuestLogin() {
		return prefs().getBoolean("guest_login", false);
	}

	@Override
	public void setGuestLogin(boolean login) {
		put("guest_login", login);
	}

	@Override
	public boolean getBlockAllChat() {
		return prefs().getBoolean("block_all_chat", false);
	}

	@Override
	public void setBlockAllChat(boolean blockAllChat) {
		put("block_all_chat", blockAllChat);
	}

	@Override
	public boolean getBlockSpecator() {
		return prefs().getBoolean("block_specator", false);
	}

	@Override
	public void setBlockSpecator(boolean blockSpecator) {
		put("block_specator", blockSpecator);
	}

	@Override
	public boolean getVerbit() {
		return prefs().getBoolean("verbit", true);
	}

	@Override
	public void setVerbit(boolean verbit) {
		put("verbit", verbit);
	}

	@Override
	public boolean getPlayingSound() {
		return prefs().getBoolean("playing_sound", true);
	}

	@Override
	public void setPlayingSound(boolean isPlaying) {
		put("playing_sound", isPlaying);
	}

	@Override
	public boolean getShowSnapButton() {
		return prefs().getBoolean("show_snap_button", true);
	}

	@Override
	public void setShowSnapButton(boolean showSnapButton) {
		put("show_snap_button", showSnapButton);
	}

	public int getPlayCount() {
		return prefs().getInt("play_count", 0);
	}

	@Override
	public void addPlayCount() {
		// Read, then write: two calls at once from different threads can both read 5 and both
		// store 6.
		prefs().edit().putInt("play_count", getPlayCount() + 1).commit();
	}
}
