/*
 * Fetches a remote configuration over HTTP and spreads its values into static flags across the
 * client. getConf tries confUrlA through getConfA and falls back to getConfB when that returns a
 * negative code. Both hand the downloaded text to parseContent, which stores a key=value map in
 * confMap and sets fields on HoldemServerApi, CMDManager, PopAdUtil, PKRemoteImageManager,
 * FacebookUtil and this class. getMapInfo is a separate key=value fetch from a path under
 * payConfiPrefix and leaves that shared state alone; the remaining helpers read what the last
 * parse stored.
 */
package com.syderio.pokerking.api;

import com.syderio.casino.client.api.CMDManager;
import com.syderio.common.PKApplication;
import com.syderio.common.PKRemoteImageManager;
import com.syderio.common.StringUtils;
import com.syderio.common.math.RandomUtils;
import com.syderio.pokerking.HoldemApplication;
import com.syderio.pokerking.util.PopAdUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ConfUtil {
	
	/**
	 * Map from the most recent parseContent run, replaced as a whole on each parse; it stays null
	 * until a configuration body has been parsed, which getDownNewVersionUrl relies on.
	 */
	public static Map<String,String> confMap;
	public static String confUrlA = "http://cnf.gamesite.example/pokerking.pk";
	public static String confUrlB = "http://cnf.mirrorsite.example/pokerking.pk";
	public static String payConfiPrefix = "http://cnf.gamesite.example/";
	public static String checkoutUrl = "http://pay.gamesite.example/checkout/verify2";
	public static boolean payToUpdate = false;
	public static boolean checkoutUrlAuto = false;
	public static final String packetToDown = "down_";
	/**
	 * Set only when the configuration carries a non-blank notify value; a later configuration
	 * without one leaves the earlier text in place.
	 */
	public static String notify;
	public static boolean maintenance = false;
	
	/**
	 * True once getConf has seen a positive elapsed time from either fetch; nothing in this class
	 * sets it back to false.
	 */
	public static boolean isConfOk(){
		return conf_ok;
	}
	
	
	
	/**
	 *  Gets key=value properties from payConfiPrefix + path.
	 */
	public static Map<String,String> getMapInfo(String path){
		HttpURLConnection conn = null;
		try {
			URL url = new URL(payConfiPrefix + path);
			
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent","Android Application:"+ HoldemServerApi.getInstance().getAppVersion());
			conn.setRequestProperty("Connection", "close");
			// Only the connect timeout is set; reading the body has no timeout here.
			conn.setConnectTimeout(60000);
			
			conn.connect();
			int code = conn.getResponseCode();
			if(code == 200){
				try{
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int len = -1;
					while((len = in.read(buf)) > 0){
						baos.write(buf, 0, len);
					}
					baos.close();
					// Decodes with the platform default charset, as the Java String constructor
					// does when none is given.
					String content = new String(baos.toByteArray());
					String[] lines = StringUtils.split(content, "\n");
					Map<String,String> confMap = new HashMap<String, String>();
					for(String line : lines){
						line = line.trim();
						if(StringUtils.isBlank(line)){
							continue;
						}
						String[] conf = StringUtils.split(line, "=");
						// A line that does not split into exactly two parts is skipped rather than
						// failing the whole map.
						if(conf.length != 2){
							continue;
						}
						String k = conf[0].trim();
						String v = conf[1].trim();
						confMap.put(k, v);
					}
					return confMap;
				}catch(Exception e){
				}
						
			}
		}catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(conn != null){
				conn.disconnect();
			}
		}
		return null;
	}

	private static boolean conf_ok = false;

	/**
	 * Returns the elapsed milliseconds of the fetch that succeeded, or a negative code. Example:
	 * getConfA gets a 503 and returns -2, getConfB then returns 350, so delay is 350, conf_ok
	 * becomes true and 350 is returned, unless no command servers are known, in which case it
	 * returns -2.
	 */
	public static long getConf(){
		long delay = 0;
		long delayA = ConfUtil.getConfA();
		// Any negative result from the primary fetch, whether a bad status or an I/O failure,
		// triggers the fallback.
		if(delayA < 0){
			delay = ConfUtil.getConfB();
		}else{
			delay = delayA;
		}
		// A fetch that completes within the same millisecond measures 0 and is not counted as a
		// success here.
		if(delay > 0){
			// Raises lastVersionCode to at least availableVersionCode, so the stored last version
			// is never below the available one after a good load.
			if(HoldemServerApi.lastVersionCode < HoldemServerApi.availableVersionCode){
				HoldemServerApi.lastVersionCode = HoldemServerApi.availableVersionCode;
			}
			conf_ok = true;
			// A configuration that loaded but left the server list empty is reported as -2.
			if(CMDManager.cmdServers.size() == 0){
				delay = -2;
			}
		}
		return delay;
	}
	/**
	 * Same flow as getConfA but against confUrlB; its I/O failure code is -3 instead of -2.
	 */
	public static long getConfB(){
		HttpURLConnection conn = null;
		try {
			URL url = new URL(confUrlB);
			
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent","Android Application:"+ HoldemServerApi.getInstance().getAppVersion());
			conn.setRequestProperty("Connection", "close");
			conn.setConnectTimeout(60000);
			// Timing starts just before connect, so the returned value covers connect, response
			// and body read.
			long time = System.currentTimeMillis();
			conn.connect();
			int code = conn.getResponseCode();
			if(code == 200){
				try{
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int len = -1;
					while((len = in.read(buf)) > 0){
						baos.write(buf, 0, len);
					}
					baos.close();
					String content = new String(baos.toByteArray());
					
					parseContent(content);
					
					
				}catch(Exception e){
					// A failed read or parse still counts as a timed success below; -1 here marks
					// the version data as unusable.
					HoldemServerApi.lastVersionCode = -1;
				}
				time = System.currentTimeMillis() - time;
				return time;
			}else{
				return -2;
			}
		}catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(conn != null){
				conn.disconnect();
			}
		}
		return -3;
	}
	public static long getConfA(){
		HttpURLConnection conn = null;
		try {
			URL url = new URL(confUrlA);
			
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent","Android Application:"+ HoldemServerApi.getInstance().getAppVersion());
			conn.setRequestProperty("Connection", "close");
			conn.setConnectTimeout(60000);
			long time = System.currentTimeMillis();
			conn.connect();
			int code = conn.getResponseCode();
			if(code == 200){
				try{
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int len = -1;
					while((len = in.read(buf)) > 0){
						baos.write(buf, 0, len);
					}
					baos.close();
					String content = new String(baos.toByteArray());
					
					parseContent(content);
					
					
				}catch(Exception e){
					HoldemServerApi.lastVersionCode = -1;
				}
				time = System.currentTimeMillis() - time;
				return time;
			}else{
				return -2;
			}
		}catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(conn != null){
				conn.disconnect();
			}
		}
		return -2;
	}
	
	/**
	 * Reads lines as key=value pairs. Lines before any [name] header apply to every build; after a
	 * header, lines count only while the header name equals this app's package (with .amazon added
	 * on that build).
	 */
	private static void parseContent(String content){
		Map<String, String> map = new HashMap<String, String>();
		String[] lines = StringUtils.split(content, "\n");
		String pkg = PKApplication.app.getPackageName();
		if(HoldemServerApi.amazon){
			pkg += ".amazon";
		}
		String tag = null;
		for(String line : lines){
			line = line.trim();
			// Blank lines and lines starting with # are ignored.
			if(StringUtils.isBlank(line) || line.startsWith("#")){
				continue;
			}
			// The header line itself falls through; without an = it fails the two-part check and
			// is not stored.
			if(line.startsWith("[") && line.endsWith("]")){
				tag = line.substring(1,line.indexOf("]")).trim();
			}
			// lines after a [package] header only apply to that package
			if(tag != null && !tag.equals(pkg)){
				continue;
			}
			String[] kv = StringUtils.split(line, "=");
			if(kv.length != 2){
				continue;
			}
			map.put(kv[0], kv[1]);
		}

		

		// Published before the fields below are applied, so readers of confMap see the new values
		// even if a later step throws.
		confMap = map;
		
		
		String last = (String)map.get("android_last");
		String available = (String)map.get("android_available");
		String play_min = map.get("play_min");
		String level_min = map.get("level_min");
		String slot = map.get("slot");
		String facebook_id = map.get("facebook_id");
		
		if(StringUtils.isNotBlank(facebook_id)){
			HoldemServerApi.FACEBOOK_API = facebook_id.trim();
		}
		
		if(StringUtils.isNumeric(last)){
			HoldemServerApi.lastVersionCode = Integer.parseInt(last);
		}
		if(StringUtils.isNumeric(available)){
			HoldemServerApi.availableVersionCode = Integer.parseInt(available);
		}
		// Unlike most flags, showSlots is set on every parse, so a missing slot key turns it off.
		HoldemServerApi.showSlots = "1".equals(slot);
		// The server list is cleared and refilled only when cmd_servers is present; otherwise the
		// earlier list is kept.
		if(map.containsKey("cmd_servers")){
			String[] cmdServers = StringUtils.split(map.get("cmd_servers"), ",");
			CMDManager.cmdServers.clear();
			for(String cmdServer : cmdServers){
				CMDManager.cmdServers.add(cmdServer.trim());
			}
		}
		
		if(StringUtils.isNumeric(play_min)){
			HoldemServerApi.minPlayCountToShowPaypal = Integer.parseInt(play_min);
		}
		if(StringUtils.isNotBlank(level_min)){
			try{
				HoldemServerApi.minLevelToShow = Float.parseFloat(level_min);
			}catch(Exception e){
			}
		}
		
		if(map.containsKey("pp_show")){
			HoldemServerApi.showPaypal = "1".equals(map.get("pp_show"));
		}
		if(map.containsKey("checkout_show")){
			HoldemServerApi.showCheckout = "1".equals(map.get("checkout_show"));
		}
		if(map.containsKey("pp_count_enable")){
			HoldemServerApi.enablePlayCountToShowPaypal = "1".equals(map.get("pp_count_enable"));
		}
		if(map.containsKey("mycard_show")){
			HoldemServerApi.showMyCard = "1".equals(map.get("mycard_show"));
		}
		if(map.containsKey("rate_chps")){
			PopAdUtil.RATE_CHPS = "1".equals(map.get("rate_chps"));
		}
		if(map.containsKey("fyber_show")){
			HoldemServerApi.showFyber = "1".equals(map.get("fyber_show"));
		}
		if(map.containsKey("pay_url")){
			checkoutUrl = map.get("pay_url");
		}
		
		if(map.containsKey("pay_to_update")){
			payToUpdate = "1".equals(map.get("pay_to_update"));
		}
		if(map.containsKey("img_cahce_expire")){
			String str = map.get("img_cahce_expire");
			if(StringUtils.isNotBlank(str) && StringUtils.isNumeric(str)){
				PKRemoteImageManager.ExpireCacheTime = Integer.parseInt(str);
				// Negative expiry values are clamped to 0.
				if(PKRemoteImageManager.ExpireCacheTime < 0){
					PKRemoteImageManager.ExpireCacheTime = 0;
				}
				
			}
		}
		// Defaults to enabled; once fyber_p is present it starts disabled and a non-numeric value
		// keeps it off.
		HoldemServerApi.fyberInit = true;
		if(map.containsKey("fyber_p")){
			String str = map.get("fyber_p");
			HoldemServerApi.fyberInit = false;
			if(StringUtils.isNumeric(str)){
				int p = Integer.parseInt(str);
				// A draw below p enables it, so a larger p enables it on more loads; a negative p
				// enables it with no draw.
				if(p < 0 || RandomUtils.nextInt(100) < p){
					HoldemServerApi.fyberInit = true;
				}
			}
		}
		// slot_with_friends and blackjack are reset to enabled on each parse and turned off only
		// by a value other than 1.
		HoldemServerApi.slot_with_friends = true;
		if(map.containsKey("slot_with_friends")){
			String str = map.get("slot_with_friends");
			HoldemServerApi.slot_with_friends = "1".equals(str);
		}
		

		HoldemServerApi.blackjack = true;
		if(map.containsKey("blackjack")){
			String str = map.get("blackjack");
			HoldemServerApi.blackjack = "1".equals(str);
		}
		// Unlike fyber_p, a missing flood_p leaves appFloodInit at its earlier value.
		if(map.containsKey("flood_p")){
			String str = map.get("flood_p");
			HoldemServerApi.appFloodInit = false;
			if(StringUtils.isNumeric(str)){
				int p = Integer.parseInt(str);
				if(p < 0 || RandomUtils.nextInt(100) < p){
					HoldemServerApi.appFloodInit = true;
				}
			}
		}		
		if(map.containsKey("supersonic_show")){
			String str = map.get("supersonic_show");
			HoldemServerApi.showSupersonic = "1".equals(str);
		}
		
		HoldemServerApi.enShowTapjoy = true;
		if(map.containsKey("tapjoy_show")){
			String str = map.get("tapjoy_show");
			HoldemServerApi.enShowTapjoy = "1".equals(str);
		}
		HoldemServerApi.showSupersonic = false;
		HoldemServerApi.tapjoyThreshold = -1;
		if(map.containsKey("tj_threshold")){
			String str = map.get("tj_threshold");
			if(StringUtils.isNumeric(str)){
				HoldemServerApi.tapjoyThreshold = Integer.parseInt(str);
			}
		}
		// With no tj_init key the init runs at once; with tj_init of 0 it runs when there is no
		// threshold, or when a draw falls below the threshold, which is then cleared to -1; any
		// other value skips it.
		if(map.containsKey("tj_init")){
			String str = map.get("tj_init");
			 if("0".equals(str)){
				if(HoldemServerApi.tapjoyThreshold == -1){
					HoldemApplication.initTapjoyOnce();
				}else if(RandomUtils.nextInt(100) < HoldemServerApi.tapjoyThreshold){
					HoldemServerApi.tapjoyThreshold = -1;
					HoldemApplication.initTapjoyOnce();
				}
			}
		}else{
			 HoldemApplication.initTapjoyOnce();
		}
		
		if(map.containsKey("ads")){
			String str = map.get("ads");
			if("1".equals(str)){
				HoldemServerApi.showMainAds = true;
			}else{
				HoldemServerApi.showMainAds = false;
			}
		}
		if(map.containsKey("guest_pop_rate")){
			String str = map.get("guest_pop_rate");
			if(StringUtils.isNumeric(str)){
				HoldemServerApi.guest_pop_rate = Integer.parseInt(str);
			}
		}
		if(map.containsKey("fb_permissions")){
			String str = map.get("fb_permissions");
			if(StringUtils.isNotBlank(str)){
				FacebookUtil.permissions = Arrays.asList(StringUtils.split(str, ","));
			}
		}
		if(map.containsKey("notify")){
			String str = StringUtils.trim(map.get("notify"));
			if(StringUtils.isNotBlank(str)){
				notify = str;
			}
		}
		// Reset each parse, then set when the value ends in 1, so both 1 and 01 turn it on.
		maintenance = false;
		if(map.containsKey("maintenance")){
			String str = map.get("maintenance");
			if(StringUtils.isNotBlank(str)){
				if(str.endsWith("1")){
					maintenance = true;
				}
			}
		}
	}
	/**
	 * Before any parse it links to this app's store page by package name; afterwards update_url
	 * wins when non-blank. A value starting with http is returned as is, anything else is treated
	 * as a package id for the store link.
	 */
	public static String getDownNewVersionUrl(){
		if(confMap == null){
			return "market://details?id="+PKApplication.app.getPackageName();
		}
		String update_url = PKApplication.app.getPackageName();
		if(confMap.containsKey("update_url")){
			update_url = confMap.get("update_url");
		}
		if(StringUtils.isBlank(update_url)){
			update_url = PKApplication.app.getPackageName();
		}
		if(StringUtils.startsWith(update_url, "http")){
			return update_url;
		}else{
			return "market://details?id="+update_url;
		}
	}
	/**
	 * Runs only the primary fetch and prints its elapsed time or error code.
	 */
	public static void main(String[] args) {
		System.out.println(getConfA());
	}
	/**
	 * Both feature checks need a server version above 2000 as well as the flag from the last
	 * parse.
	 */
	public static boolean isEnabledSlotWithFirends(){
		return HoldemServerApi.serverVersion > 2000 && HoldemServerApi.slot_with_friends;
	}
	public static boolean isEnabledBlackjack(){
		return HoldemServerApi.serverVersion > 2000 && HoldemServerApi.blackjack;
	}
}
