/*
 * Extends the socket API with the app's account and settings handling. A lazily created singleton
 * holds the user data and runs the login flows: stored Facebook token, email and password, or
 * device-ID guest. It also handles logout, shows queued and inbox messages as chained dialogs,
 * loads head and gift images through one shared RemoteImageManager, and reads and writes UI
 * choices in a single private SharedPreferences file. Public static flags gate features, and
 * calShowPaypal recomputes two of them from the user's level and play count. The constructor
 * applies the stored table style, and logout clears the same preference file, so saved choices
 * reset along with the session.
 */
package com.syderio.pokerking.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.Session;
import com.syderio.casino.client.holdem.PKHoldemSocketApi;
import com.syderio.common.StringUtils;
import com.syderio.common.WrapHandler;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.HoldemApplication;
import com.syderio.pokerking.PKActivity;
import com.syderio.pokerking.PokerKingActivity;
import com.syderio.pokerking.api.dto.MessageInfo;
import com.syderio.pokerking.util.PopAdUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerking.widget.PaypalDialog;
import com.syderio.pokerking.widget.TableStyleSelector;
import com.syderio.pokerkingprovip.R;
import com.syderio.ui.HoldemUi;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.MalformedURLException;
import java.net.URL;

import javax.security.auth.login.LoginException;

public class HoldemServerApi extends PKHoldemSocketApi {
    /**
     * Shared by every image loader in this class. The constructor prunes its expired cache on a
     * background thread.
     */
    private RemoteImageManager imageManager =new RemoteImageManager();
    /**
     * Makes showDailyBonus show its messages at most once per login. It is set on the first call
     * and reset to false in finishLogin.
     */
    private boolean dailyBonusShow = false;
    private boolean needUpdateInfo = false;
    private static final String TAG="PKAPI";
    private boolean gameBackShowTable = false;

    /**
     * Assigned only by the synchronized getInstance, so concurrent first callers share one
     * instance.
     */
    protected static HoldemServerApi inst;

    private static String PayPal_url_sufix = "paypalbuy/";
    public static final String SHARED_KEY = "pokerKing";
    public static int serverVersion = -1;
    public static int lastVersionCode = -1;
    public static int availableVersionCode = -1;
    public static boolean showTapjoy = false;
    public static boolean enShowTapjoy = false;
    public static int tapjoyThreshold = -1;

    public static String chartboost_appId = "YOUR_CHARTBOOST_APP_ID";
    public static String chartboost_appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

    public static boolean showMyCard = false;
    /**
     * calShowPaypal compares with a strict greater-than, so a level of exactly 3 does not pass and
     * a level of 4 does.
     */
    public static float minLevelToShow = 3;
    public static boolean showPaypal = false;
    /**
     * Also a strict greater-than: 20 plays do not pass, 21 do. The same threshold is used when
     * recomputing showMyCard.
     */
    public static int minPlayCountToShowPaypal = 20;
    public static boolean enablePlayCountToShowPaypal = false;
    public static boolean showSponsor = false;
    public static boolean showSupersonic = false;
    public static boolean showFyber = false;
    public static boolean showMainAds = false;
    public static boolean fyberInit = false;
    public static boolean amazon= false;
    public static boolean needShowUpdate = true;
    public static boolean showForgot = true;
    public static boolean slot_with_friends = false;
    public static boolean showSlots = true;
    public static boolean appFloodInit = false;
    public static boolean showCheckout = false;
    public static boolean blackjack = false;
    /**
     * Default returned by getTableStyle when no table style has been stored.
     */
    public static int DEFAULT_TABLE_TYPE=0;
    //popup ad rate control
    public static int guest_pop_rate = 20;
    public static String tag = "";

    public static boolean develop = false;

    public static boolean DEBUG = false;

    public static String FACEBOOK_API = "YOUR_FACEBOOK_APP_ID";

    /**
     * The user data is installed first, because getUserData casts the base class's user data to
     * HoldemUserData. Cache pruning runs on its own thread so construction does not wait for it.
     * The stored table style is applied last.
     */
    protected HoldemServerApi() {

        super();

        setUserData(new HoldemUserData());
        new Thread(new Runnable() {
            @Override
            public void run() {
                imageManager.removeExpiredCache();
            }
        }).start();

        autoSetTableStyle();
    }

    public boolean isGameBackShowTable() {
        return gameBackShowTable;
    }

    public void setGameBackShowTable(boolean gameBackShowTable) {
        this.gameBackShowTable = gameBackShowTable;
    }

    public void setNeedUpdateInfo(boolean needUpdateInfo) {
        this.needUpdateInfo = needUpdateInfo;
    }

    public boolean isNeedUpdateInfo() {
        return needUpdateInfo;
    }

    /**
     * The first call creates a HoldemSocketApi, which must be a subclass of this class because it
     * is assigned to inst. Every later call returns that same object.
     */
    public static synchronized HoldemServerApi getInstance() {
        if (inst == null)
            inst = new HoldemSocketApi();
        return inst;
    }

    public final boolean post(Runnable r) {

        return Utils.post(r);

    }




    /**
     * The cast holds because the constructor installs a HoldemUserData.
     */
    public HoldemUserData getUserData() {
        return (HoldemUserData)super.getUserData();
    }

    /**
     * The flag is set before anything else, so a second call in the same login returns at once.
     * With null or empty messages, the rating prompt shows right away. Otherwise message 0 is
     * shown with next as its callback. With three messages, dismissing 0 runs next, which raises
     * index to 1 and shows message 1 with itself as the callback. Message 2 follows the same way,
     * and then index 3 >= size 3 posts the rating prompt.
     */
    public void showDailyBonus(final Activity activity) {
        if (!dailyBonusShow && getUserData().isLogin()) {
            dailyBonusShow = true;
        } else {
            return;
        }
        final JSONArray msgs = getUserData().getMessages();

        if (msgs == null || msgs.size() == 0) {
            PopAdUtil.showRate(activity);
            return;
        }
        Runnable next = new Runnable() {
            // The counter lives inside the runnable because the same instance is passed as the
            // callback of every dialog in the chain.
            private int index = 0;
            @Override
            public void run() {
                ++index;
                if (msgs.size() <= index) {
                    Utils.post(new Runnable() {
                        @Override
                        public void run() {
                            PopAdUtil.showRate(activity);
                        }
                    });
                }
                else {
                    JSONObject obj = msgs.getJSONObject(index);
                    Utils.showMessage(activity, obj.getString("title"), obj.getString("text"), null, null, this);
                }
            }
        };

        JSONObject obj = msgs.getJSONObject(0);

        Utils.showMessage(activity, obj.getString("title"), obj.getString("text"), null, null, next);
    }

    /**
     * Without a token or with an expiry of zero or less, the callback runs directly. Otherwise a
     * progress dialog is shown and a posted task closes the Facebook session, ignores any error,
     * dismisses the dialog and runs the callback. The preference wipe and clearSession run in this
     * method after either branch, so in the first branch they happen after the callback has run.
     */
    public void logout(final Activity activity, final Runnable callback) {
        if (getUserData().getAccessToken() == null || getUserData().getAccessExpires() <= 0) {
            if(callback != null)
                callback.run();
        } else {
            final ProgressDialog pd = new ProgressDialog(activity);
            pd.show();
            Utils.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Session.getActiveSession().closeAndClearTokenInformation();
                    } catch (Throwable ignored) {
                    }
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }

                    if(callback != null)
                        callback.run();
                }
            });
        }
        // Clears the whole SHARED_KEY file, including the saved table style, card style, tour type
        // and hide-full choices.
        SharedPreferences.Editor prefs = HoldemApplication.app.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).edit();
        prefs.clear();
        prefs.commit();
        getUserData().clearSession();

    }


    @Override
    protected void finishLogin(String response, String email, String pwd) throws Exception {
        // After the base class handles the response, dailyBonusShow is reset so the next
        // showDailyBonus call shows this login's messages. Analytics, when present, and crash
        // reports are then tagged with the user id.
        super.finishLogin(response, email, pwd);
        Object userObj = RefUtil.getFieldValue(getUserData(), "user");
        if(userObj != null) {
            JSONObject user = (JSONObject) userObj;
            String heads = getUserData().getHeadImageServer();
            String [] head = StringUtils.split(heads, "/");

        }

        dailyBonusShow = false;  //login dailyBonusShow

        if(Utils.firebaseAnalytics != null)
            Utils.firebaseAnalytics.setUserId(""+getUserData().getUserId());

        FirebaseCrashlytics.getInstance().setUserId(""+getUserData().getUserId());
    }


    /**
     * Delegates unchanged to autoLogin0.
     */
    public void autoLogin(PKActivity activity, final QAsyncHandler<String> handler) {
        autoLogin0(activity, handler);
    }

    public void autoGuest(PKActivity activity, final QAsyncHandler<String> handler) {
        TextView lb = (TextView) activity.findViewById(R.id.loading_lb);
        if (lb != null) {
            lb.setText(Utils.getString(R.string.login_as, "Guest"));
        }
        // Without a UDID the handler gets a failure at once.
        if(Utils.getUDID()==null){
            handler.onThrowable(null, null);
            return;
        }
        // The device UDID is the guest identity, and the device model is passed as the os
        // argument.
        loginGuest(Utils.getUDID(), Utils.getModel(), handler);
    }

    /**
     * Tries sources in a fixed order. A stored access token goes through Facebook. Failing that, a
     * non-blank email and password go to login. If neither is available, the handler gets a
     * LoginException without any request being made.
     */
    public void autoLogin0(PKActivity activity, final QAsyncHandler<String> handler) {

        String email = getUserData().getEmail();
        String passwd = getUserData().getPasswd();

        if (getUserData().getAccessToken() != null) {
            TextView lb = (TextView) activity.findViewById(R.id.loading_lb);
            if (lb != null) {
                lb.setText(Utils.getString(R.string.login_as, "Facebook Account"));
            }

            FacebookUtil.setFacebookId(activity, FACEBOOK_API);
            Session session = Session.getActiveSession();
            FacebookUtil.setSession(session);
            if (session == null || !session.isOpened()) {
                // A session is restored only when the activity has saved state. Otherwise the
                // current null or unopened session is handed to startFacebook.
                session = activity.savedInstanceState == null ? session : Session.restoreSession(activity,
                        null, new FacebookUtil.FBStatusLoginCallback(handler), activity.savedInstanceState);
                FacebookUtil.startFacebook(activity, session, handler, null);
            } else {
                // An already open session's token goes straight to the server without a new
                // Facebook login.
                loginFacebook(session.getAccessToken(), handler);
            }
        } else if (!StringUtils.isBlank(email) && !StringUtils.isBlank(passwd)) {
            TextView lb = (TextView) activity.findViewById(R.id.loading_lb);
            if (lb != null) {
                lb.setText(Utils.getString(R.string.login_as, email));
            }
            login(email, passwd, handler);
        } else
            handler.onThrowable(new LoginException(), null);

    }

    /**
     * A progress dialog is created only when the activity has no loading label. If creating or
     * showing it throws, pd stays null, so every later use checks for null. The dialog is handed
     * on to the callbacks, which dismiss it.
     */
    public void startFacebookLogin(final PKActivity activity, final QAsyncHandler<String> handler) {
        FacebookUtil.setFacebookId(activity, FACEBOOK_API);
        Session session = Session.getActiveSession();
        FacebookUtil.setSession(session);
        ProgressDialog pd = null;
        TextView lb = (TextView) activity.findViewById(R.id.loading_lb);

        if (lb != null) {
            lb.setText(Utils.getString(R.string.login_as, "Facebook Account"));
        }else {
            {
                try {
                    pd = new ProgressDialog(activity);
                    pd.setTitle(Utils.getString(R.string.login_as, "Facebook Account"));
                    pd.show();
                } catch (Throwable ignored) {
                }
            }
        }

        if (session == null || !session.isOpened()) {
            // Same restore rule as in autoLogin0, but the dialog is passed along so the Facebook
            // callbacks can dismiss it.
            session = activity.savedInstanceState == null ? session : Session.restoreSession(activity,
                    null, new FacebookUtil.FBStatusLoginCallback(handler, pd), activity.savedInstanceState);
            FacebookUtil.startFacebook(activity, session, handler, pd);

        } else {
            final Session tmpSession = session;
            final ProgressDialog tmpPd = pd;
            // An already open session has its token exchanged with the server. Success dismisses
            // the dialog.
            loginFacebook(session.getAccessToken(), new WrapHandler<String>(handler) {
                @Override
                public void onThrowable(Throwable t, Object o) {
                    // The exception message is parsed as the server's JSON response. A result
                    // other than 1 clears the session's token and posts a fresh Facebook login
                    // with no session, reusing the same dialog. This path returns without calling
                    // the wrapped handler's onThrowable, so the handler hears from the retried
                    // login instead.
                    if (t instanceof LoginException) {
                        JSONObject responseObj = JSONObject.parseObject(((LoginException)t).getMessage());
                        if(responseObj.getIntValue("result") != 1) {
                            tmpSession.closeAndClearTokenInformation();

                            post(new Runnable() {
                                @Override
                                public void run() {
                                    FacebookUtil.startFacebook(activity, null, handler, tmpPd);
                                }
                            });
                            return;
                        }
                    }
                    // Any other error dismisses the dialog and goes to the handler.
                    if (tmpPd != null) {
                        tmpPd.dismiss();
                    }
                    super.onThrowable(t, o);
                }

                @Override
                public void doSuccess(String s, Object o) throws Exception {
                    // On success this override only dismisses the dialog.
                    if (tmpPd != null) {
                        tmpPd.dismiss();
                    }
                }


            });
        }
    }



    /**
     * The URL is the head image server string with the user id appended. For id 42, "42" is
     * appended and also used as the cache key.
     */
    public void loadUserHeadImage(long userId, ImageView view) {
        String heads = getUserData().getHeadImageServer();
        String url = heads + userId;

        imageManager.loadImage(view, url, "" + userId, true);
    }

    /**
     * A response without a "msg" key does nothing. A "msg" key with a null value shows the
     * no-message tip. Otherwise the message is parsed into MessageInfo and shown by type. readTask
     * marks it read only when the user acts on the dialog.
     */
    public void showLastMessage(final Context activity, final QAsyncStringHandler handler, final QAsyncStringHandler readMsgCall) {
        getLastMessage(new WrapHandler<String>(handler) {
            @Override
            public void onThrowable(Throwable t, Object o) {
                Log.e(TAG, t.getMessage(), t);
                super.onThrowable(t, o);
            }

            @Override
            public void doSuccess(final String s, Object o) throws Exception {
                JSONObject j = JSONObject.parseObject(s);
                if (!j.containsKey("msg"))
                    return;
                final String msgStr = j.getString("msg");

                if (msgStr == null) {
                    Utils.showMessage(activity, Utils.getString(R.string.no_message_tip), null, null);
                    return;
                }
                final MessageInfo msg = JSONObject.parseObject(msgStr, MessageInfo.class);

                final Runnable readTask = new Runnable() {
                    @Override
                    public void run() {
                        readMessage(msg.getId(), readMsgCall);
                    }
                };

                // Type 1 shows bonus content as HTML, or the bonus title when there is no content.
                // Type 3 is a friend request with accept and reject buttons. Type 5 is a
                // friend-accepted notice. Any other type shows its content as HTML, or an empty
                // string when the content is null.
                switch (msg.getType()) {
                    case 1: //bonus
                        CharSequence message = msg.getContent() == null ? Utils.getString(R.string.bonus_title) : Html.fromHtml(msg.getContent());
                        Utils.showMessage(activity, message, null, null, readTask);
                        break;

                    case 3:

                        Utils.showUserInfoMessage(activity, msg.getFromUser(), Utils.getString(R.string.request_friend),

                                Utils.getString(R.string.accept),

                                Utils.getString(R.string.reject),

                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // On completion the message is marked read whatever the
                                        // result. Result 2 with error code "1006" or "1007" shows
                                        // the matching friend-limit dialog. A failed request does
                                        // nothing, so the message stays unread.
                                        HoldemSocketApi.getInst().acceptFriend(msg.getFromUser(), new QAsyncStringHandler() {

                                            @Override
                                            public void onCompleted(int httpStatus, String body, Object state) {
                                                readTask.run();   //read friend add msg
                                                JSONObject response = JSONObject.parseObject(body);
                                                if (response.getIntValue("result") == 2) {
                                                    JSONObject msgObj = response.getJSONObject("errorMsg");
                                                    if (msgObj != null && msgObj.containsKey("code")) {
                                                        String code = msgObj.getString("code");
                                                        if ("1006".equals(code)) {
                                                            Utils.showMessage(activity, Utils.getString(R.string.friends_limit_title), Utils.getString(R.string.friends_number_limit), Utils.getString(R.string.ok), null, null, null, Utils.nullRun);
                                                        } else if ("1007".equals(code)) {
                                                            Utils.showMessage(activity, Utils.getString(R.string.friends_limit_title), Utils.getString(R.string.friends_number_of_friend_limit), Utils.getString(R.string.ok), null, null, null, Utils.nullRun);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onThrowable(Throwable e, Object state) {

                                            }
                                        });

                                    }
                                },

                                new Runnable() {

                                    @Override
                                    public void run() {

                                        // Rejecting marks the message read right away, without
                                        // waiting for the reject request to finish.
                                        rejectFriend(msg.getFromUser());

                                        readTask.run(); //read friend add msg
                                    }
                                }
                        );
                        break;

                    case 5:
                        Utils.showUserInfoMessage(activity, msg.getFromUser(), Utils.getString(R.string.friend_accepted), Utils.getString(R.string.ok), null, readTask, null);
                        break;

                    default:
                        Utils.showMessage(activity, Html.fromHtml(msg.getContent() == null ? "" : msg.getContent()), readTask, null);
                        break;
                }


            }
        });
    }

    @Override
    public void loginGuest(String uuid, String os, QAsyncHandler<String> handler) {
        super.loginGuest(uuid, os, handler);

    }

    /**
     * The JSON object must carry an "id", which is passed to the payment dialog as its pay id.
     */
    public void buyChips(Activity activity, JSONObject object) {
        PaypalDialog dlg = new PaypalDialog(activity);
        dlg.setPayId(object.getString("id"));
        dlg.show();
    }

    public void gotoStart(Activity activity) {
        Intent intent = new Intent(activity, PokerKingActivity.class);
        // With CLEAR_TOP, if a PokerKingActivity already exists in the task, the activities above
        // it are closed rather than a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Builds the same URL and cache key as the ImageView overload, but delivers the Bitmap to the
     * handler.
     */
    public void loadUserHeadImage(long userId, QAsyncHandler<Bitmap> handler) {
        String heads = getUserData().getHeadImageServer();
        String url = heads + userId;

        imageManager.loadImage(handler, url, "" + userId, true);
    }

    public void loadGfitImage(int giftId, QAsyncHandler<Bitmap> handler) {
        String heads = getUserData().getGiftImageServer();
        // Gift 7 yields the gift image server string followed by "7.png". Unlike head images, the
        // full URL is the cache key.
        String url = heads + giftId + ".png";

        imageManager.loadImage(handler, url, url, true);
    }

    /**
     * Calling this while logged out throws IllegalStateException. The report URL keeps only the
     * protocol, host and port of the upload head URL and replaces its path with "/report/" plus
     * the id. An absent port gives -1, which keeps the default. A malformed upload URL reaches the
     * handler as a NullPointerException.
     */
    public void reportAvatar(long userId, QAsyncHandler handler) {
        if(!getUserData().isLogin()){
            throw new IllegalStateException();
        }
        String url = getUserData().getUploadHeadUrl();
        try {
            URL u = new URL(url);

            URL reportUrl = new URL(u.getProtocol(), u.getHost(), u.getPort(), "/report/"+userId);

            getHttpClient().httpGet(reportUrl.toString(), null, handler,null);
        } catch (MalformedURLException e) {
            handler.onThrowable(new NullPointerException(), null);
        }
    }

    /**
     * When either payment flag is on, showPaypal becomes level > minLevelToShow. If that is false
     * and play-count gating is on, it becomes playCount > minPlayCountToShowPaypal. showMyCard
     * then follows showPaypal, but only if it was already true. For example, level 2 and 25 plays
     * with gating off gives false, and it stays false on later calls. With neither payment flag
     * on, a true showMyCard is recomputed from level, then play count.
     */
    public void calShowPaypal(){
        if(showPaypal || enablePlayCountToShowPaypal){
            showPaypal = getUserData().getLevel()>minLevelToShow;
            if(!showPaypal &&enablePlayCountToShowPaypal){
                showPaypal = getUserData().getPlayCount()>minPlayCountToShowPaypal;
            }
            if(showMyCard){
                showMyCard=showPaypal;
            }
        }else if(showMyCard){
            showMyCard =getUserData().getLevel()>minLevelToShow;
            if(!showMyCard){
                showMyCard=getUserData().getPlayCount()>minPlayCountToShowPaypal;
            }
        }
    }


    public void setSelectTourType(int tourType) {
        // Each setter commits synchronously to the shared file. Each getter defaults to 0 when the
        // key is missing, and logout's wipe restores those defaults.
        HoldemApplication.app.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).edit().putInt("select_tour_type", tourType)
                .commit();
    }

    public int getSelectTourType() {
        return HoldemApplication.app.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).getInt("select_tour_type", 0);
    }

    public void setHideFull(boolean b) {
        HoldemApplication.app.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).edit().putBoolean("hidefull", b)
        .commit();
    }

    public boolean isHideFull() {
        return HoldemApplication.app.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).getBoolean("hidefull", false);
    }

    public void setSelectTableType(int tableType) {
        HoldemApplication.app.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).edit().putInt("select_table_type", tableType)
        .commit();
    }

    public int getSelectTableType() {
        return HoldemApplication.app.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).getInt("select_table_type", 0);
    }


    public int getCardStyle() {
        return HoldemApplication.app.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).getInt("card_style", 0);
    }

    public void setCardStyle(int cardStyle) {
        HoldemApplication.app.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).edit().putInt("card_style", cardStyle)
        .commit();
    }

    public int getTableStyle() {
        // The stored value is not range-checked here; getTableStyleId clamps it.
        return HoldemApplication.app.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).getInt("table_style", DEFAULT_TABLE_TYPE);
    }

    public void setTableStyle(int tableStyle) {
        HoldemApplication.app.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).edit().putInt("table_style", tableStyle).commit();
    }

    /**
     * Indexes the style table with the clamped id and installs that selector in HoldemUi. The
     * constructor calls this.
     */
    public void autoSetTableStyle() { /* set TableStyle here */
        int tid = getTableStyleId();
        HoldemUi.setTableStyleSelector(TableStyleSelector.TABLESTYLES[tid]);
    }
    public int getTableStyleId() {
        int tableStyle=getTableStyle();
        // An out-of-range stored value falls back to style 0. For example, 9 with four styles
        // gives 0, and so does -1.
        if( tableStyle < 0 || tableStyle >= TableStyleSelector.TABLESTYLES.length) {
            tableStyle = 0;
        }
        return tableStyle;
    }


}
