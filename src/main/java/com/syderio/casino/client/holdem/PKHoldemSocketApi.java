/*
 * Holdem client API built on BaseSocketApi. It supplies HoldemMessageCenter and holdem user data,
 * and turns lookups such as friend search, rankings and user info into message-center requests.
 * Their replies reach a QAsyncHandler through GameListenerAdapter. It also listens to its own GAME
 * notifications, registered after each fresh connection, and treats code 131 as a login from
 * elsewhere. getUserInfo(long) wraps the asynchronous call in a blocking wait.
 */
package com.syderio.casino.client.holdem;

import com.syderio.casino.client.StringUtils;
import com.syderio.casino.client.api.BaseMessageCenter;
import com.syderio.casino.client.api.BaseSocketApi;
import com.syderio.casino.client.api.GameEvent;
import com.syderio.casino.client.api.GameListenerAdapter;
import com.syderio.casino.client.api.IUserData;
import com.syderio.casino.client.util.CheckFuture;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.common.http.QAsyncStringHandler;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PKHoldemSocketApi extends BaseSocketApi {

	private GameSocketMng manager;

	@Override
	protected BaseMessageCenter createMesssageCenter() {
		return new HoldemMessageCenter();
	}

	@Override
	protected IUserData createUserData() {
		return new AbstractHoldemUserData() {
		};
	}

	@Override
	public AbstractHoldemUserData getUserData() {
		return (AbstractHoldemUserData) super.getUserData();
	}

	public GameSocketMng getManager() {
		return manager;
	}

	public void setManager(GameSocketMng manager) {
		this.manager = manager;
	}

	@Override
	public HoldemMessageCenter getMessageCenter() {
		return (HoldemMessageCenter) super.getMessageCenter();
	}

	@Override
	public synchronized void on(GameEvent event) {
		super.on(event);
		// 监听Game通知，如果被其他人挤下线，则需要处理
		if ((event.getType().equals("GAME") && event.getCode() == 131)) {
			loginAnother = true;
			loginAnotherDevice();
		}
	}

	@Override
	public synchronized void checkAndConnect0(final Runnable handler) {
		// After a fresh connection is started (which drops this object's notifications),
		// registers this object for GAME notifications so that on() receives them.
		boolean fresh = !getGameSocket().isConnected();
		super.checkAndConnect0(handler);
		if (fresh) {
			getMessageCenter().askTableNotify(this);
		}
	}
	
public void searchFriends(int index, String nick, final QAsyncHandler handler) {
		// A blank nickname returns without calling the handler.
		if (StringUtils.isBlank(nick)) {
			return;
		}
		// The nickname is URL-encoded with the platform default charset before it is stored under
		// key k.
		String k = URLEncoder.encode(nick);
		Map<String, String> map = new HashMap<String, String>();
		map.put("k", k);
		getMessageCenter().askSearchFriends(map, new GameListenerAdapter(handler));
	}

	public void getTopRank(final QAsyncHandler handler) {
		getMessageCenter().askTopRank(new GameListenerAdapter(handler));
	}
	
	/**
	 * 只搜索第一页
	 */
	public void findOnlineFriends(final QAsyncHandler handler) {
		getMessageCenter().askGetOnlineFriends(new GameListenerAdapter(handler));
	}

	public void findFriends(int index, final QAsyncHandler handler) {
		getMessageCenter().askGetFriends(new GameListenerAdapter(handler));
	}

	@Override
	public void getUserInfo(long userid, final QAsyncHandler handler) {
		Map<String, String> map = new HashMap<String, String>();
		// The user id is sent as decimal text under key u.
		map.put("u", String.valueOf(userid));
		getMessageCenter().askGetUserInfo(map, new GameListenerAdapter(handler));
	}

	public void getTableList(String level, final QAsyncHandler<?> handler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("r", level);
		getMessageCenter().askGetTableList(map, new GameListenerAdapter(handler));
	}
	
	public String getUserInfo(long userid) {
		// The handler below fills this future, and the caller is blocked for up to 120 seconds
		// waiting for it; null is returned whenever isSuccess is false afterwards.
		final CheckFuture<String> future = new CheckFuture<String>();
		getUserInfo(userid,new QAsyncStringHandler() {
			
			@Override
			public void onThrowable(Throwable error, Object id) {
				// A null error is replaced so that setFailure always receives an object.
				if(error==null)
					error = new Throwable();
				future.setFailure(error);				
			}
			
			@Override
			public void onCompleted(int status, String data, Object id) {
				
				future.setData(data);
				future.setSuccess();				
			}
		});
		try {
			future.await(120L,TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the result check below still runs.
			Thread.currentThread().interrupt();
		}
		if(!future.isSuccess())
			return null;
		return future.getData();
	}

	@Override
	public String getGameType() {
		return "holdem";
	}

}
