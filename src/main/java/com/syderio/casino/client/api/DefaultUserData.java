/*
 * Holds the logged-in user as a JSON object and reads and writes its fields. Each getter falls
 * back to a default (null, 0 or false) when there is no user, the key is missing or parsing throws
 * JSONException. Setters do nothing when no user is held. Many settings here (passwords, tokens,
 * chat blocking, sound) are fixed values or empty setters. Gift data and the online count are kept
 * in separate fields that `clearSession` does not reset.
 */
package com.syderio.casino.client.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class DefaultUserData implements IUserData{
    private JSONObject user;
    private JSONObject giftData;
    /**
     * -1 marks a count not yet received.
     */
    private long onlineCount = -1;

    public long getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(long onlineCount) {
        this.onlineCount = onlineCount;
    }

    public JSONObject getGiftData() {
        return giftData;
    }

    public void setGiftData(JSONObject giftData) {
        this.giftData = giftData;
    }

    /**
     * The guest flag and uid are read before the swap. If the new object has the same uid, the old
     * guest flag is written into it, overriding whatever it carried. For example, old uid 42 with
     * guest true and new uid 42 with guest false leaves guest true. A null or missing uid counts
     * as 0, so two such objects also match.
     */
    public void setUser(JSONObject user) {
        boolean oldGuest = isGuest();
        long oldUserId = getUid();
        this.user = user;
        long userId = getUid();
        if (oldUserId == userId) {
            setGuest(oldGuest);
        }
        setGuestLogin(isGuest());
    }

    public void setGuestLogin(boolean login) {

    }

    /**
     * Requires a user to be held, since it writes to it directly. It clears the guest flag and
     * copies the name into screenName. Only when the uid differs are uid, sessid, level, giftid
     * and coin copied as well.
     */
    public void updateForBind(JSONObject user) {
        setGuest(false);
        this.user.put("screenName", user.getString("name"));
        if (getUid() != user.getLongValue("uid")) {
            this.user.put("uid", user.getLongValue("uid"));
            this.user.put("sessid", user.getString("sessid"));
            this.user.put("level", user.getFloatValue("level"));
            this.user.put("giftid", user.getIntValue("giftid"));
            this.user.put("coin", user.getLongValue("coin"));
        }
        setGuestLogin(isGuest());
    }

    private boolean notHasKey(String key) {
        // True when no user is held or the key is absent; it lets the getters return their default
        // before reading.
        return user == null || !user.containsKey(key);
    }
    public JSONArray getMessages() {
        try {
            if (notHasKey("messages")) return null;
            return user.getJSONArray("messages");
        }catch (JSONException e) {
            return null;
        }
    }

    public void setBlockSpecator(boolean blockSpecator) {
    }

    public boolean getBlockSpecator() {
        return false;
    }

    public void setBlockAllChat(boolean blockAllChat) {
    }

    public boolean getBlockAllChat() {
        return false;
    }

    public boolean getVerbit() {
        return true;
    }

    public void setVerbit(boolean verbit) {
    }

    public boolean getShowSnapButton() {
        return true;
    }

    public void setShowSnapButton(boolean showSnapButton) {
    }

    public void removeDailyMessage() {
        if (user != null) user.remove("messages");
    }

    public String getScreenName(){
        try {
            if (notHasKey("screenName")) return null;
            return user.getString("screenName");
        }catch (JSONException e) {
            return null;
        }
    }
    public void setScreenName(String screenName) {
        if (user != null) {
            user.put("screenName", screenName);
        }
    }


    public String getHeadImageServer() {
        try {
            String url = user == null ? null : user.getString("headImageServer");
            // Only an "o/" found after the first character triggers stripping, and `replace` then
            // removes every occurrence. For example, "srv/o/x" becomes "srv/x", while "o/x" is
            // returned unchanged.
            if (url != null && url.indexOf("o/") > 0) {
                return url.replace("o/", "");
            }
            return url;
        }catch (JSONException e) {
            return null;
        }
    }

    public String getGiftImageServer() {
        try {
            return user == null ? null : user.getString("giftImageServer");
        }catch (JSONException e) {
            return null;
        }
    }

    public String getUploadHeadUrl(){
        try {
            String url = notHasKey("upavatar") ? "upload_image.php" : user.getString("upavatar");
            return url.replace("http://", "https://");
        }catch (JSONException e) {
            return "upload_image.php";
        }
    }

    public boolean isVip(){
        try {
            if (notHasKey("vip")) return false;
            return user.getBooleanValue("vip");
        } catch (JSONException e){
            return false;
        }
    }

    public long getCoin(){
        try {
            if (notHasKey("coin")) return 0;
            return user.getLong("coin");
        } catch (JSONException e){
            return 0;
        }
    }

    public void setCoin(long coin){
        if (user != null){
            user.put("coin", coin);
        }
    }

    /**
     * Unlike `getUid`, this returns a boxed value, so a missing user gives null rather than 0.
     */
    public Long getUserId() {
        try {
            return user == null ? null : user.getLong("uid");
        } catch (JSONException e) {
            return null;
        }
    }

    public long getUid() {
        try {
            return user == null ? 0 : user.getLongValue("uid");
        } catch (JSONException e) {
            return 0;
        }
    }
    public String getSessid() {
        try {
            return user == null ? null : user.getString("sessid");
        } catch (JSONException e) {
            return null;
        }

    }

    public boolean isLogin() {
        // Logged in means a session id is present, so `clearSession` makes this false.
        return getSessid() != null;
    }

    public boolean isGuest() {
        try {
            if (notHasKey("guest")) return false;
            return user.getBooleanValue("guest");
        } catch (JSONException e) {
            return false;
        }

    }

    public void setGuest(boolean isGuest) {
        if (user != null) {
            user.put("guest", isGuest);
        }
    }

    public String getPasswd() {
        return null;
    }

    public void setPasswd(String passwd){
    }

    public String getEmail() {
        return null;
    }

    public void setEmail(String email){
    }

    public String getAccessToken() {
        return null;
    }

    public void setAccessToken(String accessToken){
    }

    public JSONArray getSitNGoTypes() {
        try {
            return user == null ? null:  user.getJSONArray("sitNGoTypes");
        }catch (JSONException e) {
            return null;
        }
    }

    public boolean isGuestLogin() {
        // Always false, whatever was passed to `setGuestLogin`.
        return false;
    }

    public int getGifId(){
        try {
            return user == null ? 0 : user.getIntValue("giftid");
        } catch (JSONException e) {
            return 0;
        }
    }

    public void setGifId(int gifId) {
        if (user != null) {
            user.put("giftid", gifId);
        }
    }

    public double getLevel(){
        try {
            return user == null ? 0 : user.getDoubleValue("level");
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Returns the first digit after the decimal point of the level. For example, 5.75 gives
     * (int)(0.75 * 10) = 7, and 5.3 (held as 5.2999...) gives 3.
     */
    public int getUpLevel() {
        double level = getLevel();
        double integer = (int)level;
        return (int) ((level - integer) * 10 + 1e-9);
    }

    public void setLevel(double level){
        if (user != null) {
            user.put("level", level);
        }
    }

    public String getServerId() {
        return null;
    }

    public void removeCookieKey(String key) {
    }

    public Long getAccessExpires() {
        return -1L;
    }

    public void setAccessExpires(Long accessExpires) {
    }

    public boolean getPlayingSound() {
        return true;
    }

    public void setPlayingSound(boolean isPlaying) {
    }

    public void setServerId(String serverId) {
    }

    /**
     * Drops the whole user object, so every getter returns its default. `giftData` and
     * `onlineCount` stay as they were.
     */
    public void clearSession() { // 退出
        user = null;
    }

    public void addPlayCount() {
    }
}
