/*
 * Keeps running slot-machine totals (lost, win, jackpot and spin counts) in a versioned JSON
 * object and reports them with device and network details. Each change goes through saveData,
 * which raises the version and writes an encoded copy to shared preferences and another to a file
 * on external storage. On load, whichever copy has the higher version wins. initAndTestPushData
 * must run first: init fills the static device fields that the report uses, and loadData fills the
 * counters. putDataToServer posts the totals and resets them at once; if the post fails, the
 * callback adds the sent amounts back through spin.
 */
package com.syderio.pokerking.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.syderio.common.CrashHandler;
import com.syderio.common.PKApplication;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.common.http.QHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

public class SlotsStaticsUtil {
	/**
	 * Evaluated when the class first loads, so PKApplication.app must already be set; for a
	 * package named com.syderio.slots this is the external storage root plus
	 * /Android/data/com.syderio/slots.
	 */
	public static final String ROOT_PATH =               		 Environment.getExternalStorageDirectory().getAbsolutePath() +"/Android/data/com.syderio/"+ PKApplication.app.getPackageName().replace("com.syderio.","");
	public static final Context CONTEXT = PKApplication.app;
	/**
	 * Holds the counters lost, win, jackpot and spin plus the save version ver; its size stays 0
	 * only until loadData or firstInitData fills it.
	 */
	private static JSONObject Data = new JSONObject(); //初始化一个空的对象....
	private static String androidID="";             //Android Secure ID
	private static String deviceID="";				//Device ID
	private static String macAddress = "";
	private static String sha1MacAddress = "";
	private static String serialID = "";			//Device Serial Number
	private static String deviceModel="";			//Build.Model in Android SDK
	private static String deviceManufacturer="";		//Build.MANUFACTURER in Android SDK  ex: asus
	private static String deviceType="";				//always "android"
	private static String deviceOSVersion="";			//Build.VERSION.RELEASE in Android SDK 
	private static String deviceCountryCode="";		//Locale.getDefault().getCountry();
	private static String deviceLanguage="";			//Locale.getDefault().getLanguage();			
	
	private static String appVersion="";				//android:versionName in AndroidManifest
	private static String libraryVersion="";			//version of library	
	
	private static String deviceScreenDensityDPI="";
	private static String deviceScreenLayoutSize="";
	
	
	private static String userID="";
	private static String platformName="";			//always "android"
	
	private static String carrierName = "";			//telephone service provider name  (ANDROID)
	private static String carrierCountryCode = ""; //network country ISO
	
	private static String mobileCountryCode = "";//MCC
	private static String mobileNetworkCode = "";//MNC
	
	private static String connectionType = "";			//"wifi" or "mobile"
	
	public static final String PK_PREFERENCE = "pkPrefrences";
	public static String postUrl = "http://192.168.11.5:8888/poker/slots/stat";
	public static final String SHARED_KEY = "slots_stat";
	
	/**
	 * Receives as its data the same parameter map that was posted, so on failure the amounts that
	 * were sent can be added back into Data.
	 */
	private static final QAsyncStringHandler dataCallback = new QAsyncStringHandler() {
		@Override
		public void onThrowable(Throwable t, Object data) {
			// 上报失败时把数据加回本地统计
			Map<String, String> params = (Map<String, String>) data;
			// Reads the keys that putDataToServer wrote (lost, win, jp, spin) and adds them back,
			// which also triggers a save.
			spin(Integer.parseInt(params.get("lost")), Integer.parseInt(params.get("win")), Integer.parseInt(params.get("jp")), Integer.parseInt(params.get("spin")));
		}

		@Override
		public void onCompleted(int resultCode, String responseBody,
				final Object obj) {
			// Any status other than 200 counts as a failure, so the totals are restored exactly as
			// for an exception.
			if (resultCode != 200) {
				onThrowable(null, obj);
				return;
			}
		}
	};
	
	public static synchronized void initAndTestPushData(){
		try {
			// An empty Data means this process has not loaded yet; after the first call loadData
			// always fills it, so later calls do nothing.
			if(Data.size()==0){
				init();
				loadData();
				putDataToServer();
			}
		} catch (Throwable e) {
			CrashHandler.getInstance().logException(e);
		}
	}
	
	public static synchronized void loadData(){
		SharedPreferences settings = CONTEXT.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE);
		String data = settings.getString("data", null);
		String fileString = loadDataFromFile();

		// Returns null only when neither stored copy could be decoded into an object with a usable
		// version.
		JSONObject obj = toJson(data, fileString);
		if (obj == null) {
			// With nothing stored, all counters start at zero at version 1; the saveData below
			// raises that to 2.
			firstInitData(1);
		} else {
			Data = obj;
		}
		saveData();
	}
	
	public static synchronized void saveData(){
		// Data without ver is treated as version 1 before the increment, matching getVer.
		if (!Data.containsKey("ver")) {
			Data.put("ver", 1);
		}
		int ver = Data.getIntValue("ver");
		// The version rises on every save, e.g. 4 becomes 5, so the copy written last always
		// carries the higher number that toJson prefers.
		ver++;
		Data.put("ver", ver);
		String dataStr = Utils.encode(Data.toJSONString());
		SharedPreferences settings = CONTEXT.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("data", Utils.encode(Data.toJSONString()));
		editor.commit();	
		// The file receives the same encoded text as the preference entry, so both copies carry
		// the same version.
		saveDataToFile(dataStr);
	}
	
	/*
	 * @param jsonStr 本地存储的数据
	 * @param dataStr 文件中存储的数据  两份数据中版本号较高的为有效数据
	 */
	private static JSONObject toJson(String jsonStr, String dataStr){
		// ver1 stays 0 when the preference copy is missing, undecodable or has a version of 0 or
		// less, so any file copy with version 1 or more replaces it.
		int ver1 = 0;
		JSONObject obj = null;
		if (jsonStr != null) {
			String str = Utils.decode(jsonStr);
			if (str != null) {
				obj = JSONObject.parseObject(str);
				ver1 = getVer(obj);
				if (ver1 <= 0) {
					obj = null;
					ver1 = 0;
				}
			}
		}
		int ver2 = 0;
		if (dataStr != null) {
			String str = Utils.decode(dataStr);
			if (str != null) {
				JSONObject obj2 = JSONObject.parseObject(str);
				ver2 = getVer(obj2);
				// A tie keeps the preference copy; e.g. preference version 5 and file version 7
				// selects the file.
				if (ver2 > ver1) {
					obj = obj2;
				}
			}
		}
		return obj;
	}
	
	private static int getVer(JSONObject obj) {
		if (obj.containsKey("ver")) {
			return obj.getIntValue("ver");
		} else {
			// Data saved without a ver key is treated as version 1, not as invalid.
			return 1;
		}
	}

	public static String loadDataFromFile(){
		try {
			File theFile = new File(ROOT_PATH + "/slots.gg");
			if (theFile.exists()) {
				FileInputStream inputStream = new FileInputStream(theFile);
				// Reads the whole file in one call, sized by available(); a missing file or any
				// error gives null, which toJson treats as no file copy.
				int size = inputStream.available();
				byte[] buffer = new byte[size];
				inputStream.read(buffer);
				inputStream.close();
				return new String(buffer);
			}
		} catch (Throwable ex) {
		}
		return null;
	}
	
	public static void firstInitData(int ver){
		//local封包初始化
		Data = new JSONObject();
		// Resets all four counters to zero but keeps the caller's version, so a reset still saves
		// with a newer version than before.
		Data.put("lost", 0);	Data.put("win", 0);
		Data.put("jackpot", 0);	Data.put("spin", 0);
		Data.put("ver", ver);	//版本号,每次存档+1//
	}

	/**
	 * 将本地统计到的lost/win/jackpot资料，同步到服务器
	 */ 
	public static synchronized void putDataToServer(){
		if(Data==null) return;
		// Nothing is sent when lost, win and jackpot are all zero, even if spins were counted.
		if(Data.getIntValue("lost")==0 && Data.getIntValue("win")==0 && Data.getIntValue("jackpot")==0) return;
		Map<String, String> params = QHttpUtil.query2Map(getParamsWithoutAppID());
		params.put("lost", Data.getIntValue("lost") + "");
		params.put("win", Data.getIntValue("win") + "");
		params.put("jp", Data.getIntValue("jackpot") + "");
		params.put("spin", Data.getIntValue("spin") + "");
		// The same map is passed as the callback data so the handler can restore these values if
		// the request fails.
		QHttpUtil.getAsycHttpClient().httpPost(postUrl, params, dataCallback, params, 1);

		// Clears the totals right after the request is queued, keeping the version; the following
		// save makes the reset persist, and a failed post restores the sent values through the
		// callback.
		firstInitData(getVer(Data));
		saveData();
	}
	
	/**
	 * 取得本次上報格式
	 */
	private static String getParamsWithoutAppID() {
		// Builds a query string for QHttpUtil.query2Map from the fields that init filled; empty
		// optional fields are left out.
		StringBuilder params = new StringBuilder();

		//		ANDROID ID
		params.append("android_id=").append(androidID).append("&");
		//		DEVICE ID
		params.append("udid=").append(Uri.encode(deviceID)).append("&");
		
		if(macAddress!=null && macAddress.length()>0){
			params.append("sha1_mac_address=").append(Uri.encode(sha1MacAddress)).append("&");
		}
		if(serialID!=null && serialID.length()>0){
			params.append("serial_id=").append(Uri.encode(serialID)).append("&");
		}
		params.append("device_name=").append(Uri.encode(deviceModel)).append("&");
		params.append("device_manufacturer=").append(Uri.encode(deviceManufacturer)).append("&");
		params.append("device_type=").append(Uri.encode(deviceType)).append("&");
		params.append("os_version=").append(Uri.encode(deviceOSVersion)).append("&");
		params.append("country_code=").append(Uri.encode(deviceCountryCode)).append("&");
		params.append("language_code=").append(Uri.encode(deviceLanguage)).append("&");
		
		params.append("app_version=").append(Uri.encode(appVersion)).append("&");
		params.append("library_version=").append(Uri.encode(libraryVersion)).append("&");
		
		params.append("platform=").append(Uri.encode(platformName)).append("&");
		if(carrierName.length()>0){
			params.append("&");
			params.append("carrier_name=").append(Uri.encode(carrierName));
		}
		if(carrierCountryCode.length()>0){
			params.append("&");
			params.append("carrier_country_code=").append(Uri.encode(carrierCountryCode));
		}	
		if(mobileCountryCode.length()>0){
			params.append("&");
			params.append("mobile_country_code=").append(Uri.encode(mobileCountryCode));
		}	
		if(mobileNetworkCode.length()>0){
			params.append("&");
			params.append("mobile_network_code=").append(Uri.encode(mobileNetworkCode));
		}
		// Screen values are added only as a pair, when both are non-empty.
		if(deviceScreenDensityDPI.length()>0 && deviceScreenLayoutSize.length()>0){
			params.append("&");
			params.append("screen_density=").append(Uri.encode(deviceScreenDensityDPI)).append("&");
			params.append("screen_layout_size=").append(Uri.encode(deviceScreenLayoutSize));
		}
		// The connection type is checked again for each report instead of being cached by init.
		connectionType = getConnectionType();
		if(connectionType.length()>0){
			params.append("&");
			params.append("connection_type=").append(Uri.encode(connectionType));
		}
		return params.toString();
	}

	public static void init() {
		try
		{
			//Obtain Android ID/DEVICE ID/SPCIAL PURPOSE FIELD
			androidID= Settings.Secure.getString(CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);

			PackageManager pm = CONTEXT.getPackageManager();	
			//Obtain Version information
			appVersion = pm.getPackageInfo(CONTEXT.getPackageName(),0).versionName;
			deviceType="android";
			platformName="android";
			deviceModel=Build.MODEL;
			deviceManufacturer=Build.MANUFACTURER;
			
			deviceOSVersion= Build.VERSION.RELEASE;
			deviceCountryCode = Locale.getDefault().getCountry();
			deviceLanguage = Locale.getDefault().getLanguage();
						
			boolean isEmulator = false;
			SharedPreferences prefs = CONTEXT.getSharedPreferences(PK_PREFERENCE, Context.MODE_PRIVATE);	
			try {
				TelephonyManager tm = (TelephonyManager) CONTEXT.getSystemService(Context.TELEPHONY_SERVICE);
				// Phone ID, carrier and MCC/MNC are read only when READ_PHONE_STATE has been
				// granted; otherwise they stay empty and the checks below fall back.
				if (tm != null && ActivityCompat.checkSelfPermission(CONTEXT, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					deviceID = tm.getDeviceId();
					carrierName = tm.getNetworkOperatorName();
					carrierCountryCode = tm.getNetworkCountryIso();
					// The network operator string is MCC followed by MNC; for a five-character
					// value such as 31026 this gives MCC 310 and MNC 26.
					if(tm.getNetworkOperator()!=null && (tm.getNetworkOperator().length()==5 || tm.getNetworkOperator().length()==6)){	
						mobileCountryCode = tm.getNetworkOperator().substring(0, 3);
						mobileNetworkCode = tm.getNetworkOperator().substring(3);
					}
				}

				// Missing, all-zero or "0" IDs count as unusable and start the fallback chain.
				if (deviceID == null || deviceID.length() == 0 ||deviceID.equals("000000000000000") || deviceID.equals("0")) {	//IF deviceID is not availiable 
					isEmulator = true;
				} else {
					deviceID = deviceID.toLowerCase();
				}
				
				if(Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD)
				{																						// GET SERIAL ID
					serialID = getSerial();
					// When the telephony ID is unusable, the hardware serial takes its place and
					// is then checked, also rejecting "unknown".
					if(isEmulator)	//IF deviceID is not avaliable
						deviceID = serialID;
					if (deviceID == null || deviceID.length() == 0 ||deviceID.equals("000000000000000") || deviceID.equals("0") || deviceID.equals("unknown")) {					//IF serial id is not avaliable 
						isEmulator = true;
					} else {
						deviceID = deviceID.toLowerCase();
						isEmulator = false;			//reset exception flag
					}
				}
				
				if(isEmulator)	//no usable device id: use a stored or newly generated one
				{
					// With no usable ID, a stored generated ID is reused; otherwise one is made
					// from "EMULATOR" plus 32 random characters and saved under emulatorDeviceId,
					// which keeps the ID the same across runs.
					StringBuffer sb = new StringBuffer();
					sb.append("EMULATOR");
					String emulatorDeviceID = prefs.getString("emulatorDeviceId", null);
					if (emulatorDeviceID == null || emulatorDeviceID.equals("")) {
						for (int i = 0; i < 32; i++) {
							// Math.random()*100 gives 0 to 99, and %30 maps that to an index from
							// 0 to 29 in the character string.
							sb.append("1234567890abcdefghijklmnopqrstuvw".charAt((int)(Math.random()*100)%30));
						}
						deviceID = sb.toString().toLowerCase();
						SharedPreferences.Editor edit = prefs.edit();
						edit.putString("emulatorDeviceId", deviceID);
						edit.commit();
					} else {
						deviceID = emulatorDeviceID;
					}
				}
								
				// userID is set once, from the first device ID found, and later init calls leave
				// it unchanged.
				if(userID.length()==0)
					userID=deviceID;
				

			} catch (Exception ex) {
				try {
					// Any failure above leaves deviceID null, so the report sends an empty udid.
					deviceID = null;
				} catch (Exception e) {
				}
				if(userID.length()==0)
					userID=deviceID;
			}
			
			try{
				if (Integer.parseInt(android.os.Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE) {	
				
					// Screen density and layout size are stored as strings so the report can check
					// them for length.
					DisplayMetricsUtil displaymetrics = new DisplayMetricsUtil(CONTEXT);
					deviceScreenDensityDPI = "" + displaymetrics.getScreenDensityDPI();
					deviceScreenLayoutSize = "" + displaymetrics.getScreenLayoutSize();
				}
			}
			catch(Exception ex)
			{
				
			}

			WifiManager wifiManager = (WifiManager) CONTEXT.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					//取得用戶 MAC Address & SHA1
					macAddress = wifiInfo.getMacAddress();
					if(macAddress!=null && macAddress.length()>0){
						// The MAC is upper-cased before hashing, so the SHA-1 value stays the same
						// whatever case the system returns; only the hash is sent.
						macAddress = macAddress.toUpperCase();				
						sha1MacAddress = Utils.SHA1(macAddress);
					}  
				}
			}
		}
		catch(Exception ex2)
		{
			
		}
	}
	

	public static String getSerial() {
		String serialId = null;
		try {
			// Reads Build.SERIAL through reflection and returns null on any failure, which the
			// caller treats as unusable.
			Class<?> c = Class.forName("android.os.Build");
			Field f = c.getDeclaredField("SERIAL");
			if (!f.isAccessible()) {
				f.setAccessible(true);
			}
			Object obj = f.get(Build.class);
			serialId = obj.toString();
		} catch (Exception e) {
		}
		return serialId;
	}

	public static String getConnectionType(){
		String typename = "";
		try {
			ConnectivityManager cm = (ConnectivityManager) CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
	        // No connectivity service or no active network leaves the result empty, so the report
	        // omits connection_type.
	        if (cm==null || cm.getActiveNetworkInfo() == null) {

	        } else {
	            int type = cm.getActiveNetworkInfo().getType();
	            switch(type){
	            	// Wi-Fi and WiMAX count as "wifi"; every other active network type counts as
	            	// "mobile".
	            	case ConnectivityManager.TYPE_WIFI:
	            	case ConnectivityManager.TYPE_WIMAX:
	            		typename = "wifi";
	            		break;
	            	default:
	            		typename = "mobile";
	            		break;
	            }
	        }
        }catch (Exception e) {
		}
		return typename;
    }

	/**
	 * 统计玩家押注slots的lost/win/jackpot资料...
	 * 
	 * @param bet		押注金额
	 * @param payout	赔率
	 * @param winjp		乐透中所有奖品总额
	 */
	public static synchronized void spin(int bet, int payout, int winjp, boolean jackpot) {
		int lost = 0;
		int win = 0;
		// Compares the amount bet with the amount paid out: bet 10 at payout 5 is 50, so winjp 20
		// records lost 30, winjp 80 records win 30, and 50 records a win of 0.
		int total = bet * payout;
		if (total > winjp) {
			lost = total - winjp;
		} else {
			win = winjp - total;
		}
		spin(lost, win, jackpot ? 1 : 0, 1);
	}
	
	public static synchronized void spin(int lostV, int winV, int jackpot, int spinV){
		// Adds the amounts to the running totals and saves immediately, so each spin raises the
		// version once.
		Data.put("lost", Data.getIntValue("lost") + lostV);
		Data.put("win", Data.getIntValue("win") + winV);
		Data.put("jackpot", Data.getIntValue("jackpot") + jackpot);
		Data.put("spin", Data.getIntValue("spin") + spinV);
		saveData();
	}
	
	//存档到文件
	public static void saveDataToFile(String dataStr){
		try{
			File theFile = new File(ROOT_PATH +"/slots.gg");
			File folder = theFile.getParentFile();
			// If the directory is missing and cannot be created, the file copy is silently skipped
			// and only the preference copy is updated.
			if(!folder.exists()  && !folder.mkdirs())
				return;
			OutputStream out = new FileOutputStream(theFile);
			try {
				// Writes the whole encoded string and overwrites any earlier file; the finally
				// block closes the stream even when the write fails.
				out.write(dataStr.getBytes());
				out.flush();
			} finally {
				out.close();
			}
		}catch (Throwable e)
		{
		
		}
	}
	
}
