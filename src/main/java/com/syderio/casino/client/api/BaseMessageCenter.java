/*
 * Tracks outgoing requests for one BaseSocketApi, which must be set through `setSocketApi` before
 * anything is pushed. `pushcommand` wraps a name and params in a Command, records it and sends it,
 * but only while the game socket reports connected. A Command leaves the pending list when its
 * reply arrives (via `commandDone`) or when `filter` removes it by name; `resendCommands` sends
 * every still-pending one again. The `ask*` methods are fixed-name wrappers. Some of them filter
 * first, so at most one request of that name is tracked. Notifications are kept in a separate list
 * until `dropNotify` removes and unarms them.
 */
package com.syderio.casino.client.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseMessageCenter {
	/**
	 * Commands sent but not yet answered. They are added only by `pushcommand` and removed by
	 * `commandDone` or `filter`.
	 */
	private List<Command> commands = new ArrayList<Command>();
	/**
	 * Registered notifications. They are not removed when an event arrives, only by `dropNotify`.
	 */
	private List<Notification> notifications = new ArrayList<Notification>();
	private BaseSocketApi socketApi;
	
	public void setSocketApi(BaseSocketApi socketApi) {
		this.socketApi = socketApi;
	}
	
	/**
	 * Walks the list from last to first and calls `execute` on each entry. Each call sends the
	 * command again and gives it a fresh xid, so only replies to the newest send are accepted.
	 */
	public synchronized void resendCommands() {
		int size = commands.size();
		for (int index = size;index > 0;index--) {
			Command cmd = commands.get(index - 1);
			cmd.execute();
		}
	}
	
	/**
	 * Iterates backwards so that removing an entry never shifts one not yet visited. For example,
	 * with [A, B, A] and name A, it removes the entry at index 2, skips B, then removes the entry
	 * at index 0.
	 */
	public synchronized void filter(String commandName) {
		int size = commands.size();
		for (int index = size;index > 0;index--) {
			Command cmd = commands.get(index - 1);
			if (commandName.equals(cmd.getName())) {
				commands.remove(cmd);
			}
		}
	}
	
	public synchronized void commandDone(Command cmd) {
			commands.remove(cmd);
	}
	
	public void pushcommand(String cmd, Map<String, String> params) {
		this.pushcommand(cmd, params, null);
	}
	
	public void pushcommand(String cmd, GameListener listener) {
		this.pushcommand(cmd, null, listener);
	}
	
	/**
	 * When the socket is not connected, nothing is created, recorded or sent, and the listener is
	 * never called; the request is not queued for later.
	 */
	public synchronized void pushcommand(String cmd, Map<String, String> params, GameListener listener) {
		if (socketApi.getGameSocket().haveConnected()) {
			Command command = new Command(socketApi, cmd, params, listener);
			commands.add(command);
			command.execute();
		};
	}
	
	/**
	 * Drops any pending commands with this name before pushing a new one, so a later
	 * `resendCommands` repeats only the newest.
	 */
	public void pushAndFilter(String cmd, GameListener listener) {
		filter(cmd);
		pushcommand(cmd, listener);
	}
	
	public void askChat(Map<String, String> params, GameListener listener) {
		pushcommand("CHAT", params, listener);
	}
	
	public void askGetTime(GameListener listener) {
        // This uses the same filter-then-push pattern as `pushAndFilter`, as do the other `ask*`
        // methods that call `filter` first.
        filter("GETTIME");
        pushcommand("GETTIME", listener);
	}
	
	public void askTournamentGettourtypes(Map<String, String> params, GameListener listener) {
		filter("tournament.gettourtypes");
		  pushcommand("tournament.gettourtypes", params, listener);
	}
	
	public void askGetMyCoin(GameListener listener) {
		pushcommand("GETMYCOIN", listener);
	}
	
	public void askModifyUserInfo(Map<String, String> params, GameListener listener) {
		pushcommand("MODIFYINFO", params, listener);
	}
	
	public void askAcceptFriend(Map<String, String> params, GameListener listener) {
		pushcommand("ACCEPTFRIEND", params, listener);
	}
	
	public void askRequestFriend(Map<String, String> params, GameListener listener) {
		pushcommand("REQUESTFRIEND", params, listener);
	}
	
	public void askRemoveFriend(Map<String, String> params, GameListener listener) {
		pushcommand("REMOVEFRIEND", params, listener);
	}
	
	public void askReadMessage(Map<String, String> params, GameListener listener) {
		pushcommand("READMESSAGE", params, listener);
	}
	
	public void askTableInfo(Map<String, String> params, GameListener listener) {
        filter("GETTABLEINFO");
        pushcommand("GETTABLEINFO", params, listener);
	}
	
	public void askProtocol(Map<String, String> params, GameListener listener) {
        filter("PROTOCOL");
        pushcommand("PROTOCOL", params, listener);
	}
	
	public void askGetGiftList(GameListener listener) {
        filter("GETGIFTLIST");
        pushcommand("GETGIFTLIST", listener);
	}
	
	public void askPaypalList(GameListener listener) {
        filter("PAYPALLIST");
        pushcommand("PAYPALLIST", listener);
	}
	
	public void askGetOnline(GameListener listener) {
        filter("GETONLINE");
        pushcommand("GETONLINE", listener);
	}
	
	public void askClearGift(GameListener listener) {
        pushcommand("CLEARGIFT", listener);
	}
	
	public void askClearGps(GameListener listener) {
        pushcommand("CLEARGPS", listener);
	}
	
	public void askPostGPS(Map<String, String> params, GameListener listener) {
		pushcommand("POSTGPS", params, listener);
	}
	
	public void askNewMessageCount(GameListener listener) {
		pushcommand("NEWMESSAGECOUNT", listener);
	}
	
	public void askLastMessage(GameListener listener) {
		pushcommand("LASTMESSAGE", listener);
	}
	
	public void askSignup(Map<String, String> params, GameListener listener) {
		pushcommand("SIGNUP", params, listener);
	}
	
	public void askLoginFB(Map<String, String> params, GameListener listener) {
		pushcommand("LOGINFACEBOOK", params, listener);
	}
	
	public void askLogin(Map<String, String> params, GameListener listener) {
		pushcommand("LOGIN", params, listener);
	}

    public void askLoginGuest(Map<String, String> params, GameListener listener) {
        pushcommand("account.loginguest", params, listener);
    }
    
	public void askRetrieve(Map<String, String> params, GameListener listener) {
		pushcommand("connector.retrieve", params, listener);
	}

    public void askBindFacebook(Map<String, String> params, GameListener listener) {
        pushcommand("account.bindfacebook", params, listener);
    }

    public void askBindEmail(Map<String, String> params, GameListener listener) {
        pushcommand("account.bindemail", params, listener);
    }
	
	public void askGetUserInfo(Map<String, String> params, GameListener listener) {
		pushcommand("GETUSERINFO", params, listener);
	}
	
	/**
	 * Sent directly on the socket with no Command wrapper, so it is neither recorded, resent nor
	 * gated on the connection check.
	 */
	public void askPing() {
		socketApi.getGameSocket().sendEx("PING", null, null, false);
	}
	
	public void askPong() {
		socketApi.getGameSocket().sendEx("PONG", null, null, false);
	}
	
	public void askGoogleInApp(Map<String, String> params,
			GameListener listener) {
		pushcommand("GGINAPP", params, listener);
		
	}
	
	/**
	 * Unlike commands, a notification is not sent; it only registers the listener under the event
	 * name.
	 */
	protected synchronized void pushNotify(String name, GameListener listener) {
		notifications.add(new Notification(socketApi, name, listener));
	}
	
	/**
	 * Unlike `askPong()`, this goes through `pushcommand`, so it is tracked, can be resent and is
	 * dropped when not connected.
	 */
	public void askPong(GameListener listener) {
		pushcommand("PONG", listener);
	}
	
	public void askWellcomeNotify(GameListener listener) {
		pushNotify("WELCOME", listener);
	}
	
	public void askMessageNotify(GameListener listener) {
		pushNotify("MESSAGE", listener);
	}
	
	public void askNewMessageNotify(GameListener listener) {
		pushNotify("NEWMSG", listener);
	}
	
	public void askServerStopNotify(GameListener listener) {
		pushNotify("SERVERSTOP", listener);
	}
	
	public void askLoginAnotherNotify(GameListener listener) {
		pushNotify("LOGININANOTHER", listener);
	}
	
	public void askPingNotify(GameListener listener) {
		pushNotify("PING", listener);
	}

	/**
	 * Removes every notification with this name, not just the first, and unarms each one as it
	 * leaves the list.
	 */
	public synchronized void dropNotify(String name) {
		int size = notifications.size();
		for (int index = size;index > 0;index--) {
			Notification notification = notifications.get(index - 1);
			if (notification.getName().equals(name)) {
				notifications.remove(notification);
				notification.unarm();
			}
		}
	}

	/**
	 * Matches listeners by identity (==), so an equal but different listener object is not
	 * removed.
	 */
	public synchronized void dropNotify(GameListener listener) {
		int size = notifications.size();
		for (int index = size;index > 0;index--) {
			Notification notification = notifications.get(index - 1);
			if (notification.getListener() == listener) {
				notifications.remove(notification);
				notification.unarm();
			}
		}
	}
}
