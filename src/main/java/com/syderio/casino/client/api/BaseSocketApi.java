/*
 * Client-side session layer for a casino game: it holds one socket connection and one message
 * center, sends each request as a parameter map through the message center, and stores login
 * results in a user data object. Requests that need a connection (signUp, login, loginGuest,
 * retrieve, loginFacebook) first call checkAndConnect, which picks a server through CMDManager,
 * opens the socket when the host or port differ, registers this object for socket and notification
 * events, and re-invokes the request once WELCOME arrives. on() reacts to those events by updating
 * the AES salt and the loginAnother and closeNotify flags, then calls the overridable hooks. Login
 * replies go through finishLogin, which stores the user, copies the session id to the socket and
 * rebuilds the sit-and-go type list. Avatar upload, invites and purchase verification use plain
 * HTTP instead of the socket.
 */
package com.syderio.casino.client.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.StringUtils;
import com.syderio.casino.client.util.WrapHandler;
import com.syderio.casino.client.util.WrapResultHandler;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.common.http.QAsyncHttpClient;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.common.http.QBytesParameter;
import com.syderio.common.http.QHttpUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginException;

/**
 * Abstract base that subclasses complete by supplying getGameType and createMesssageCenter; it
 * registers itself as the GameListener for connection and notification events, so on() runs for
 * every event it subscribed to in checkAndConnect0.
 */
public abstract class BaseSocketApi extends CmdResultImpl implements GameListener, ICmdResult {

    /**
     * True while a server change is under way; a CLOSE received in that state does not raise
     * closeNotify.
     */
    private boolean isChangeServer = false;   
    protected boolean loginAnother = false;
    protected boolean closeNotify = false;
	/**
	 * Rebuilt by finishLogin on each successful login, sorted ascending by the "type" field.
	 */
	private List<JSONObject> sitAndGoTypeList = new ArrayList<JSONObject>();
	/**
	 * -1 marks a size not yet set through setScreenSize; checkConfigure rejects either dimension
	 * left at -1.
	 */
	private int screenWidth = -1;
	private int screenHeight = -1;
    private QAsyncHttpClient httpClient = QHttpUtil.getAsycHttpClient();
    @Override
    public abstract String getGameType();
    private BaseMessageCenter messageCenter;
    private String appVersion;
    /**
     * Listener that makes the message center resend its queued commands when an event reports
     * result 1; any other result leaves the queue untouched.
     */
    protected GameListener reLogin = new GameListener() {
        @Override
        public void on(GameEvent event) {
            if (event.getResult() == 1) {
                messageCenter.resendCommands();
            }
        }
    };
    /**
     * Runs during field initialization, before the constructor body and before any subclass fields
     * are initialized, so an override of createUserData must not rely on subclass state.
     */
    private IUserData userData = createUserData();

    public BaseSocketApi() {
        // gameSocket is declared further down, but field initializers run in declaration order
        // before this body, so it is already created here.
        gameSocket.init();
        // The base createMesssageCenter throws, so a subclass that does not override it cannot be
        // constructed.
        messageCenter = createMesssageCenter();
        messageCenter.setSocketApi(this);
        // 进程退出时断开连接
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                gameSocket.disconnect();
            }
        }));
    }

    public void setScreenSize(int w, int h) {
    	screenWidth = w;
    	screenHeight = h;
    }
    
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * With an API URL of host, this gives host/api/; getMobileServer and getPaypalUrl build on the
     * same base the same way.
     */
    public String getApiServer() {
        return getApiurl() + "/api/";
    }
    public String getMobileServer() {
        return getApiurl() + "/mobile/";
    }
    public String getPaypalUrl() {
        return getMobileServer() + "paypalbuy/";
    }    
    
    /**
     * Returns a new buffer on each call so callers can append more parameters; a user 42 with
     * session abc gives uid=42&sessid=abc.
     */
    public StringBuffer getSessionQuery() {
        return new StringBuffer().append("uid=").append(getUserData().getUserId())
                .append("&sessid=").append(getUserData().getSessid());
    }
    public String getSessionUrl() {
        return "sessid=" + getUserData().getSessid();
    }

    public QAsyncHttpClient getHttpClient() {
        return httpClient;
    }

    public IUserData getUserData() {
        return userData;
    }

    /**
     * The session id is copied to the socket at once, so later socket traffic carries the new
     * session.
     */
    public void setUserData(IUserData data) {
        userData = data;
        getGameSocket().setSessid(userData.getSessid());
    }

    public boolean isChangeServer() {
		return isChangeServer;
	}

	public void setChangeServer(boolean isChangeServer) {
		this.isChangeServer = isChangeServer;
	}
	
    protected IUserData createUserData() {
        return new DefaultUserData();
    }
    
    protected BaseMessageCenter createMesssageCenter() {
        throw new IllegalStateException();
    }
    private final GameSocket gameSocket = new GameSocket();

    public BaseMessageCenter getMessageCenter() {
        return messageCenter;
    }

    public GameSocket getGameSocket() {
        return gameSocket;
    }
    public boolean isConnected() {
        return getGameSocket().isConnected();
    }

    /**
     * Checks only the socket connection, not the login state: when disconnected the task waits for
     * a LOGIN reply, and the listener removes itself first so the task runs once for that reply.
     */
    public void ifLoginedRun(final Runnable task) {
        if (!isConnected()) {
            getMessageCenter().pushcommand("LOGIN", null, new GameListener() {

                @Override
                public void on(GameEvent event) {
                    getGameSocket().removeListener("LOGIN", this);
                    task.run();
                }

            });
        } else {
            task.run();
        }
    }
    
    /**
     * Server selection is delegated to CMDManager, which receives this object and the two
     * callbacks.
     */
    public void chageServer(String gameType, String serverId, final Runnable callback, final Runnable onFailed) {
        new CMDManager(this).MakeCMD(gameType, serverId, callback, onFailed);
    }
    
    public void chageServer(String serverId, final Runnable callback, final Runnable onFailed) {
    	chageServer(getGameType(), serverId, callback, onFailed);
    }
    
    /**
     * Chooses a server with no explicit id, then connects in checkAndConnect0; the failure
     * callback does nothing, so run is never called when no server can be chosen.
     */
    public void checkAndConnect(final Runnable run) {
    	chageServer(null, new Runnable() {
			
			@Override
			public void run() {
				checkAndConnect0(run);
			}
		}, new Runnable() {
			
			@Override
			public void run() {
			}
		});
    }
    
   /**
    * Synchronized with on(), so socket setup and event handling for this object never interleave.
    */
   synchronized public void checkAndConnect0(final Runnable run) {
       // Reconnects when the socket is down or points at a different host or port than getIp and
       // getPort now return; otherwise it reuses the open connection.
       if (!getGameSocket().isConnected() 
            || !getIp().equals(getGameSocket().getHost()) 
            || !(getPort()==(getGameSocket().getPort()))) {
            getGameSocket().disconnect();
            // The salt is reset to a fixed value for the new connection and stays so until WELCOME
            // supplies the server's salt in on().
            AES.my_salt = "astrophotography";
            getGameSocket().setAddress(getIp(), getPort());
            getGameSocket().addListener("CONNECT", this);
            getGameSocket().addListener("CLOSE", this);
            getGameSocket().addListener("IO_ERROR", this);
            // Notification subscriptions are dropped and then requested again on each reconnect,
            // in this order, before connect() is called.
            getMessageCenter().dropNotify(this);
            getMessageCenter().askMessageNotify(this);
            getMessageCenter().askNewMessageNotify(this);
            getMessageCenter().askWellcomeNotify(this);
            getMessageCenter().askServerStopNotify(this);
            getMessageCenter().askLoginAnotherNotify(this);
            getMessageCenter().askPingNotify(this);
            
            if (run != null) {
                // GameListenerOnce runs the continuation on a WELCOME event, which is when the
                // pending request is retried.
                getGameSocket().addListener("WELCOME", new GameListenerOnce(this) {
                    @Override
                    public void doOn(GameEvent event) {
                        run.run();
                    }
                });
            }           
            //开始连接
            getGameSocket().connect();
            // If connect() returns with the socket already connected, the protocol option is sent
            // right away, but only when a continuation was given.
            if (getGameSocket().isConnected()) {
                if (run != null) {
                    setProtocol();
                }
            }
        } else {
            // Same host and port and still connected: the continuation runs at once on the calling
            // thread.
            if (run != null) {
                run.run();
            }
        }

    }    
    
    /**
     * Only events flagged as notifications are handled; the flag checks at the end run after every
     * handled event, whatever its type.
     */
    @Override
    synchronized public void on(GameEvent event) {
        if (event.isNotfiy()) {
            
            //WELCOME消息中带有AES使用的salt
            if ("WELCOME".equals(event.getType())) {
                // A WELCOME starts a fresh session, so both flags and the server-change mark are
                // cleared before the new salt is stored.
                loginAnother = false;
                closeNotify = false;
                setChangeServer(false);
                JSONObject json = event.getJsonObj();
                AES.my_salt = json.getString("salt");
            } else if ("MESSAGE".equals(event.getType())) {
                JSONObject json = event.getJsonObj();
                String title = json.getString("title");
                String text = json.getString("text");
                Byte type = json.getByte("type");
                int chip = json.getIntValue("chip");
                // Only a type 1 message is treated as a starter bonus; other types are read but
                // ignored.
                if (type.byteValue() == 1) {
                    onRecvStarterBonus(title, text, chip);
                }
                
            } else if ("SERVERSTOP".equals(event.getType())) {
                onServerStop();
            } else if ("LOGININANOTHER".equals(event.getType())) {
                // loginAnother stays set until the next WELCOME resets it, closeNotify until the
                // next CONNECT or WELCOME. Every notification in between calls the matching hooks
                // again.
                loginAnother = true;                
            } else if (event.getType().equals("CLOSE")) {
                closeNotify = !isChangeServer();
            } else if (event.getType().equals("IO_ERROR")) {
                closeNotify = true;
            } else if (event.getType().equals("CONNECT")) {
                closeNotify = false;
            } else if (event.getType().equals("PING")) {
                if (enablePong()) {
                    getMessageCenter().askPong();
                }
            }

            // A lost connection is reported only for a logged-in user and never while a login from
            // another device is flagged, so that case gets loginAnotherDevice alone.
            if (!loginAnother && closeNotify && getUserData().isLogin()) {                
                netCloseNotify();    
            }                      
            if (loginAnother) {
                loginAnotherDevice();
            }

        }
    }

    /**
     * No checkConfigure here, unlike the login methods, so signUp works before the screen size is
     * set.
     */
    public void signUp(final String email, final String pwd, final String screenName,
    		final QAsyncHandler<String> callback) {
        if (!isConnected()) {
            // When disconnected, the same call is replayed after connecting, with the original
            // arguments captured by the closure.
            checkAndConnect(new Runnable() {
                @Override
                public void run() {
                    signUp(email, pwd, screenName, callback);
                }
            });
            return;
        }
        
        // Only the screen name is URL-encoded; email and password are sent as given.
        final String n = URLEncoder.encode(screenName);
        String imei = getImei();
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("u", email);
        parm.put("l", "1");
        parm.put("p", pwd);
        parm.put("d", "1");
        parm.put("v", appVersion);
        parm.put("i", imei);
        parm.put("n", n);      
        WrapHandler<String> wrapped = new WrapHandler<String>(callback) {
            @Override
            public void doSuccess(String response, Object extra)
                    throws Exception {
                // Credentials are kept only when the reply's result is 1; any other result leaves
                // user data unchanged.
                if (JSONObject.parseObject(response).getIntValue("result") != 1) return;
                getUserData().setEmail(email);
                getUserData().setPasswd(pwd);
            }
        };
        messageCenter.askSignup(parm, new GameListenerAdapter(wrapped));
    }
    
    /**
     * Precondition for the login requests: setScreenSize and setAppVersion must have been called,
     * and getApiurl, getIp and getServerId must be non-null with getPort non-zero, or
     * IllegalStateException is thrown.
     */
    protected void checkConfigure() {
    	if (screenWidth == -1 || screenHeight == -1) {
    		throw new IllegalStateException();
    	}
    	if (appVersion == null
    			|| getApiurl() == null
    			|| getIp() == null
    			|| getPort() == 0
    			|| getServerId() == null) {
    		throw new IllegalStateException();
    	}
    }
    
    /**
     * Connects first if needed, then validates configuration, so a missing setting surfaces only
     * after the connection is made.
     */
    public void login(final String email, final String pwd,
        final QAsyncHandler<String> callback) {
        if (!isConnected()) {
            checkAndConnect(new Runnable() {
                @Override
                public void run() {
                    login(email, pwd, callback);
                }
            });
            return;
        }
        checkConfigure();
        String imei = getImei();
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("u", email);
        parm.put("l", "1");
        parm.put("p", pwd);
        parm.put("d", "1");
        parm.put("w", "" + screenWidth);
        parm.put("h", "" + screenHeight);
        parm.put("v", appVersion);
        parm.put("i", imei);
        parm.put("o", "2");
        WrapHandler<String> wrapped = new WrapHandler<String>(callback) {
            @Override
            public void doSuccess(String response, Object extra)
                    throws Exception {
                // finishLogin receives the email and password, so only this path stores them and
                // clears any access token.
                finishLogin(response, email, pwd);
            }
        };
        messageCenter.askLogin(parm, new GameListenerAdapter(wrapped));
    }

    /**
     * Logs in by device id; the model name is URL-encoded, and finishLogin gets null credentials
     * so stored email and password stay as they were.
     */
    public void loginGuest(final String udid, final String modelName,
            final QAsyncHandler<String> callback) {
        if (!isConnected()) {
            checkAndConnect(new Runnable() {
                @Override
                public void run() {
                    loginGuest(udid, modelName, callback);
                }
            });
            return;
        }
        checkConfigure();
        String imei = getImei();
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("u", udid);
        parm.put("l", "1");
        parm.put("d", "1");
        parm.put("n", GameUtil.urlEncode(modelName));
        parm.put("w", "" + screenWidth);
        parm.put("h", "" + screenHeight);
        parm.put("v", appVersion);
        parm.put("i", imei);
        parm.put("o", "2");
        WrapHandler<String> wrapped = new WrapHandler<String>(callback) {
            @Override
            public void doSuccess(String response, Object extra)
                    throws Exception {
                finishLogin(response, null , null);
            }
		};
        messageCenter.askLoginGuest(parm, new GameListenerAdapter(wrapped));
    }
    
    /**
     * The caller's listener gets the raw reply; nothing is stored in user data here.
     */
    public void retrieve(final GameListener callback) {
        if (!isConnected()) {
            checkAndConnect(new Runnable() {
                @Override
                public void run() {
                    retrieve(callback);
                }
            });
            return;
        }
        checkConfigure();
        Map<String, String> parm = new HashMap<String, String>();
        String imei = getImei();
        parm.put("l", "1");
        parm.put("d", "1");
        parm.put("v", appVersion);
        parm.put("i", imei);   
        parm.put("o", "2");
        messageCenter.askRetrieve(parm, callback);
    }

    /**
     * No connection check; on result 1 user data is updated from the reply, the token is kept and
     * the socket gets the possibly new session id, otherwise a LoginException carrying the raw
     * reply is thrown.
     */
    public void bindFacebook(final String accessToken,
            QAsyncHandler<String> callback) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("a", accessToken);
        WrapHandler<String> wrapped = new WrapHandler<String>(callback) {
            @Override
            public void doSuccess(String response, Object extra)
                    throws Exception {

                JSONObject responseJson = JSONObject.parseObject(response);
                
                int result = responseJson.getIntValue("result");
                if (result == 1) {
                   getUserData().updateForBind(responseJson);
                   getUserData().setAccessToken(accessToken);
                   getGameSocket().setSessid(getUserData().getSessid());
                } else {
                    throw new LoginException(response);
                }
            }

        };
        messageCenter.askBindFacebook(parm, new GameListenerAdapter(wrapped));

    }
    /**
     * Shared by every login path: result 1 stores the user, pushes the session id to the socket
     * and rebuilds the sit-and-go list; any other result throws LoginException with the raw reply.
     */
    protected void finishLogin(String response, String email, String pwd) throws Exception {

        JSONObject responseJson = JSONObject.parseObject(response);
        
        int result = responseJson.getIntValue("result");
        if (result == 1) {
           getUserData().setUser(responseJson);
           getGameSocket().setSessid(getUserData().getSessid());
           JSONArray sitngo_types = getUserData().getSitNGoTypes();
           // Cleared before refilling so types from an earlier login do not remain; a reply with
           // no types leaves the list empty.
           sitAndGoTypeList.clear();
           if (sitngo_types != null) {
        	   for (int i=0; i<sitngo_types.size(); i++) {
        		   sitAndGoTypeList.add(sitngo_types.getJSONObject(i));
        	   }
           }
           // Sorts ascending by "type": entries with types 3, 1, 2 end up in the order 1, 2, 3.
           Collections.sort(sitAndGoTypeList, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject j1, JSONObject j2) {
					return j1.getIntValue("type") - j2.getIntValue("type");
				}
           });
			// Only credential logins pass both values; the stored access token and its expiry are
			// cleared so the next session uses email and password.
			if (email!=null && pwd!=null) {
				getUserData().setEmail(email);
				getUserData().setPasswd(pwd);
				getUserData().setAccessToken(null);
				getUserData().setAccessExpires(0L);
			}
        } else {
            throw new LoginException(response);
        }
    }

    /**
     * Returns the live list, whose contents change on the next successful login.
     */
    public List<JSONObject> getSitAndGoTypeList() {
		return sitAndGoTypeList;
	}
	/**
	 * Token login follows the same connect, validate and finishLogin path as login, but leaves
	 * stored credentials untouched.
	 */
	public void loginFacebook(final String access_token,
    		final QAsyncHandler<String> callback) {
        if (!isConnected()) {
            checkAndConnect(new Runnable() {
                @Override
                public void run() {
                    loginFacebook(access_token, callback);
                }
            });
            return;
        }
        checkConfigure();
        String imei = getImei();
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("a", access_token);
        parm.put("l", "1");
        parm.put("d", "1");
        parm.put("w", "" + screenWidth);
        parm.put("h", "" + screenHeight);
        parm.put("v", appVersion);
        parm.put("i", imei);
        parm.put("o", "2");
        WrapHandler<String> wrapped = new WrapHandler<String>(callback) {
            @Override
            public void doSuccess(String response, Object extra)
                    throws Exception {
                finishLogin(response, null , null);
            }
		};
 
        messageCenter.askLoginFB(parm, new GameListenerAdapter(wrapped));
    }
   
    public void getLastMessage(QAsyncHandler<?> callback) {
        messageCenter.askLastMessage(new GameListenerAdapter(callback));
    }

    public void getNewMessageCount(QAsyncHandler<?> callback) {
        messageCenter.askNewMessageCount(new GameListenerAdapter(callback));
    }
    
    /**
     * Latitude goes in parameter a and longitude in n, both as decimal strings.
     */
    public void postGPG(double latitude, double longitude, QAsyncHandler<?> callback) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("a", "" + latitude);
        parm.put("n", "" + longitude);
        messageCenter.askPostGPS(parm, new GameListenerAdapter(callback));
    }    

    public void clearGPS(QAsyncHandler<?> callback) {
        messageCenter.askClearGps(new GameListenerAdapter(callback));
    }    
    
    public void tournamentGettourtypes(int m, QAsyncHandler<?> callback) {
        Map<String, String> parm = new HashMap<String, String>();        
        parm.put("m", "" + m);
        messageCenter.askTournamentGettourtypes(parm, new GameListenerAdapter(callback));
    }
    
    /**
     * On success the stored gift id is reset to 0.
     */
    public void clearUserGift(QAsyncHandler<String> callback) {
        WrapHandler<String> wrapped = new WrapHandler<String>(callback) {

            @Override
            public void doSuccess(String response, Object extra)
                    throws Exception {
                getUserData().setGifId(0);
            }
            
        };
        messageCenter.askClearGift(new GameListenerAdapter(wrapped));
    }    

    /**
     * On success the count from the reply is cached in user data before the wrapped callback is
     * completed.
     */
    public void getOnlineCount(QAsyncStringHandler callback) {
        WrapHandler<String> wrapped = new WrapHandler<String>(callback) {

            @Override
            public void doSuccess(String response, Object extra)
                    throws Exception {
                JSONObject json = JSONObject.parseObject(response);
                getUserData().setOnlineCount(json.getLongValue("count"));
            }
            
        };
        messageCenter.askGetOnline(new GameListenerAdapter(wrapped));
    }    
    
    
    public void getPaypalList(QAsyncHandler<?> callback) {
        messageCenter.askPaypalList(new GameListenerAdapter(callback));
    }      
    
    /**
     * Sent with a null listener, so its reply is not handled here; checkAndConnect0 calls it right
     * after a successful connect.
     */
    public void setProtocol() {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("o", "2");
        messageCenter.askProtocol(parm, null);
    }    
    
    /**
     * Subclasses may override this; the value goes out as parameter i in the signup, login and
     * retrieve requests.
     */
    protected String getImei() {
        return "";
    }
   
    public void getTableInfo(String t, QAsyncHandler<?> callback) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("t", t);
        messageCenter.askTableInfo(parm, new GameListenerAdapter(callback));
    }
    
    /**
     * There is no connection check here. The callback gets the reply whether finishLogin succeeds
     * or not, and reads a failed result from the event.
     */
    public void loginSessid(String sessid, final GameListener callback) {
        // Unlike login, nothing here checks or opens the connection, so the socket must already be
        // connected.
        checkConfigure();
        String imei = getImei();
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("l", "1");
        parm.put("d", "1");
        parm.put("w", "" + screenWidth);
        parm.put("h", "" + screenHeight);
        parm.put("v", appVersion);
        parm.put("i", imei);
        // The existing session id is sent in s in place of user credentials.
        parm.put("s", sessid);
        parm.put("o", "2");
        GameListener wrap = new GameListener() {

            @Override
            public void on(GameEvent event) {
                try {
                    // getJson gives the raw reply text; null credentials keep the stored email and
                    // password.
                    finishLogin(event.getJson(), null, null);
                } catch (Exception e) {
                    // a failed or unparsable reply still goes to the callback
                }
                callback.on(event);
                
            }
            
        };
        messageCenter.askLogin(parm, wrap);        
              
    }
    
    public void readMessage(Long m, QAsyncHandler<?> callback) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("m", "" + m);
        messageCenter.askReadMessage(parm, new GameListenerAdapter(callback));
    }

    /**
     * Declining a request goes through the same remove request, with no callback.
     */
    public void rejectFriend(long fid) {
        removeFriend(fid, null);
    }

    /**
     * The wrapper's success step does nothing, so no user data changes after a removal.
     */
    public void removeFriend(long fid, QAsyncHandler<String> callback) {
        WrapHandler<String> wrapped = new WrapHandler<String>(callback) {

            @Override
            public void doSuccess(String response, Object extra)
                    throws Exception {

            }
        };
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("f", String.valueOf(fid));
        messageCenter.askRemoveFriend(parm, new GameListenerAdapter(wrapped));
    }

    public void requestFriend(long fid, QAsyncHandler<String> callback) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("f", String.valueOf(fid));
        messageCenter.askRequestFriend(parm, new GameListenerAdapter(callback));
    }

    @SuppressWarnings("unchecked")
    public void acceptFriend(long fid, QAsyncHandler<String> callback) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("f", String.valueOf(fid));
        messageCenter.askAcceptFriend(parm, new GameListenerAdapter(callback));
    }
    
	/**
	 * Same accept request with no callback for the result.
	 */
	protected void acceptedFriend(long fid) {
        acceptFriend(fid, null);
    }

    public void getTime(QAsyncStringHandler callback) {
        messageCenter.askGetTime(new GameListenerAdapter(callback));
    }

    /**
     * Reads coin from the reply, caches it in user data and hands it to the callback as a Long.
     */
    public void getMyCoin(QAsyncHandler<Long> callback) {
        WrapResultHandler<String, Long> wrapped = new WrapResultHandler<String, Long>(callback) {

            @Override
            public Long doSuccess(String response, Object extra) throws Exception {
                JSONObject user = JSONObject.parseObject(response);
                long coin = user.getLongValue("coin");
                getUserData().setCoin(coin);
                return coin;
            }

        };
        messageCenter.askGetMyCoin(new GameListenerAdapter(wrapped));
    }

    /**
     * Gift data is fetched once and cached in user data; later calls complete at once with code
     * 200 on the calling thread, and nothing here clears the cache.
     */
    public void getGiftList(QAsyncHandler<JSONObject> callback) {
        if (getUserData().getGiftData() != null) {
            callback.onCompleted(200, getUserData().getGiftData(), null);
            return;
        }
        WrapResultHandler<String, JSONObject> wrapped = new WrapResultHandler<String, JSONObject>(callback) {
            @Override
            public JSONObject doSuccess(String response, Object extra) throws Exception {
                getUserData().setGiftData(JSONObject.parseObject(response));
                return getUserData().getGiftData();
            }
        };
        messageCenter.askGetGiftList(new GameListenerAdapter(wrapped));

    }
    
    /**
     * Updates the stored screen name from "name" and the trimmed new password only on HTTP 200
     * with result 1, then always forwards to the wrapped handler; a null handler is skipped.
     */
    protected class ModifyUserInfoHandler implements QAsyncStringHandler {
        private QAsyncHandler<String> h;
        private String newPassword;

        public ModifyUserInfoHandler(QAsyncHandler<String> h, String newPassword) {
            this.h = h;
            this.newPassword = newPassword;
        }

        @Override
        public void onCompleted(int responseCode, String response, Object extra) {
            if (responseCode == 200) {
                JSONObject user = JSONObject.parseObject(response);
                int result = user.getIntValue("result");
                if (result == 1) {
                    getUserData().setScreenName(user.getString("name"));
                    if (newPassword != null)
                            getUserData().setPasswd(newPassword.trim());
                }
                
            }
            if (h != null) {
                h.onCompleted(responseCode, response, extra);
            }
        }

        @Override
        public void onThrowable(Throwable t, Object extra) {
            if (h != null) {
                h.onThrowable(t, extra);
            }
        }
    }

    /**
     * The nickname is URL-encoded only when not blank; old and new passwords go in o and p, and
     * each is sent only when non-null.
     */
    public void modifyUserInfo(String nickname, String pwd, final String newPwd, QAsyncHandler<String> callback) {
        Map<String, String> parm = new HashMap<String, String>();
        String screenName = StringUtils.isNotBlank(nickname) ? 
                URLEncoder.encode(nickname) : nickname;
        parm.put("n", screenName);
        if (pwd != null) {
            parm.put("o", pwd);
        }
        if (newPwd != null) {
            parm.put("p", newPwd);
        }
        QAsyncHandler<String> h = callback;
        if (newPwd != null) {
        // ModifyUserInfoHandler runs its own update before forwarding to this wrapper, so on
        // success with a non-blank newPwd the wrapper's setPasswd is the last write.
        h = new WrapHandler<String>(callback) {

            @Override
            public void doSuccess(String response, Object extra)
                    throws Exception {
                JSONObject user = JSONObject.parseObject(response);
                if (user.getIntValue("result") == 1) {
                    if (com.syderio.common.StringUtils.isNotBlank(newPwd)) {
                        getUserData().setPasswd(newPwd);
                    }
                }
            }
        };
        }
        messageCenter.askModifyUserInfo(parm, new GameListenerAdapter(new ModifyUserInfoHandler(h, newPwd)));
    }    
  
    public void getUserInfo(long userId, QAsyncHandler<String> callback) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("u", String.valueOf(userId));
        getMessageCenter().askGetUserInfo(parm, new GameListenerAdapter(callback));
    }

    /**
     * Refreshes the current user's name, level and coin; this reply uses the key screenName, while
     * modifyUserInfo reads name.
     */
    public void updateUserInfo(QAsyncStringHandler callback) {
        WrapHandler<String> wrapped = new WrapHandler<String>(callback) {
            @Override
            public void doSuccess(String response, Object extra)
                    throws Exception {
                JSONObject user = JSONObject.parseObject(response);
                getUserData().setScreenName(user.getString("screenName"));
                getUserData().setLevel(user.getDoubleValue("level"));
                getUserData().setCoin(user.getLongValue("coin"));
            }

        };
        getUserInfo(getUserData().getUserId(), wrapped);
    }

    /**
     * Sends the image bytes as a multipart part named upfile to the upload URL held in user data,
     * with uid and session in the query.
     */
    public void uploadHead(byte[] fs, QAsyncStringHandler callback) {
        String url = getUserData().getUploadHeadUrl();
        StringBuffer query = getSessionQuery();

        List<QBytesParameter> ps = new ArrayList<QBytesParameter>();
        ps.add(new QBytesParameter("upfile", fs));
        httpClient.httpPostWithFile2(url, query.toString(), ps, callback, null);
    }
    
    /**
     * Plain concatenation, so the base must end with its separator: a base ending in gifts/ with
     * id 7 gives gifts/7.png.
     */
    public String giftUrl(int giftId) {
        return getUserData().getGiftImageServer() + giftId + ".png";
    }
    
    /**
     * Each address is URL-encoded and added as a repeated email parameter; an empty list sends
     * only uid and sessid.
     */
    public void inviteFriends(List<String> friends, QAsyncHandler<?> callback) {
        String url = getApiServer() + "invite_friends.json";
        StringBuffer query = getSessionQuery();
        for (String f : friends) {
            query.append("&email=").append(URLEncoder.encode(f));
        }
        httpClient.httpPost(url, query.toString(), callback, null);
    }

    /**
     * Requires a logged-in user, else throws IllegalStateException, and sends the uid and package
     * name along with the signed data and signature.
     */
    public void verifyGoogleInappHttp(String signedData, String signature, QAsyncHandler<?> callback) {
        final String UID = "uid";
        if (!getUserData().isLogin()) {
            throw new IllegalStateException();
        }
        Map<String, String> parm = new HashMap<String, String>();
        parm.put(UID, getUserData().getUserId().toString());
        parm.put("d", signedData);
        parm.put("s", signature);
        parm.put("p", getPackageName());
        httpClient.httpPost("https://pay.game.example/checkout/verify", parm, callback, null, 1);
    }
    
    /**
     * Same login precondition as verifyGoogleInappHttp, but sends only the signed data and
     * signature.
     */
    public void verifyGoogleInappHttp2(String signedData, String signature, QAsyncHandler<?> callback) {
        if (!getUserData().isLogin()) {
            throw new IllegalStateException();
        }
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("d", signedData);
        parm.put("s", signature);
        httpClient.httpPost("https://pay.game.example/checkout/verify2", parm, callback, null, 1);
    }

    /**
     * Goes over the socket and needs no login check; data and signature are URL-encoded here,
     * while the HTTP variants pass them as given.
     */
    public void verifyGoogleInapp(String signedData, String signature, QAsyncHandler<?> callback) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("d", URLEncoder.encode(signedData));
        parm.put("s", URLEncoder.encode(signature));
        parm.put("p", getPackageName());
        getMessageCenter().askGoogleInApp(parm, new GameListenerAdapter(callback));
    }
    
    protected String getPackageName() {
        return "";
    }
    /**
     * Returns false by default, so PING notifications are ignored unless a subclass enables
     * replies.
     */
    protected boolean enablePong() {
        return false;
    }
    /**
     * No-op hook; on() calls it after every handled notification while loginAnother is set.
     */
    public void loginAnotherDevice() {
        
    }
    
    /**
     * No-op hook; on() calls it when closeNotify is set for a logged-in user and no login from
     * another device is flagged.
     */
    public void netCloseNotify() {
    }

    public void onServerStop() {
    }

    /**
     * No-op hook called by on() for a type 1 MESSAGE with its title, text and chip amount.
     */
    public void onRecvStarterBonus(String title, String text, int chip) {
    }

    @Override
    public void onCmdServersIsEmpty() {
    }

}
