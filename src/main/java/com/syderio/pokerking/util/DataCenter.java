package com.syderio.pokerking.util;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Table state shared by the screens: the chat blocking choices, the avatar URL prefix and the
 * player's profile.
 */
public class DataCenter {
	public static JSONObject profile;
	public static List<Integer> blockList = new ArrayList<Integer>();
	public static boolean blockSpecator;
	public static boolean blockAllChat;
	public static String profileImageServer;
}
