/*
 * Maps each client request to a server command name and hands it to the base class's pushcommand,
 * together with the caller's key-value map and reply listener; server-pushed events go through
 * pushNotify and dropNotify instead. Command names fall into three groups: uppercase names for
 * table, account and friend requests, names prefixed "slotfriends." for the slot game, and names
 * prefixed "blackjack." for blackjack. Some requests call filter with their command name just
 * before pushing it, and the rest push directly. Each *AllNotify method registers one listener for
 * a whole game's event names, and its drop* partner removes the same names.
 */
package com.syderio.casino.client.holdem;

import com.syderio.casino.client.api.BaseMessageCenter;
import com.syderio.casino.client.api.GameListener;

import java.util.Map;

/**
 * 消息处理中心，处理流行游戏线的输人输出，接收来自服务器端的事件消息和调用接口消息，输出发送调用服务器接口的消息
 * 
 */
public class HoldemMessageCenter extends BaseMessageCenter {

	/**
	 * Table actions from here through askPlayerAllIn pass the caller's map straight to
	 * pushcommand, without the filter step that the seat and table requests further down take.
	 */
	public void askAnte(Map<String, String> data, GameListener listener) {
		pushcommand("ANTE", data, listener);
	}

	public void askBuyGift(Map<String, String> data, GameListener listener) {
		pushcommand("BUYGIFT", data, listener);
	}

	public void askJoinSitAndGo(Map<String, String> data, GameListener listener) {
		pushcommand("JOINSITANDGO", data, listener);
	}

	/**
	 * Overrides the base class's chat request so that it is sent under the uppercase name CHAT.
	 */
	@Override
	public void askChat(Map<String, String> data, GameListener listener) {
		pushcommand("CHAT", data, listener);
	}

	public void askPlayerCall(Map<String, String> data, GameListener listener) {
		pushcommand("CALL", data, listener);
	}

	public void askPlayerCheck(Map<String, String> data, GameListener listener) {
		pushcommand("CHECK", data, listener);
	}

	public void askPlayerFold(Map<String, String> data, GameListener listener) {
		pushcommand("FOLD", data, listener);
	}

	public void askPlayerRaise(Map<String, String> data, GameListener listener) {
		pushcommand("RAISE", data, listener);
	}

	public void askPlayerBet(Map<String, String> data, GameListener listener) {
		pushcommand("BET", data, listener);
	}

	public void askPlayerAllIn(Map<String, String> data, GameListener listener) {
		pushcommand("ALLIN", data, listener);
	}

	/**
	 * From askStandUp through askReConnect, each request calls filter and then pushcommand, and it
	 * passes the same command string to both.
	 */
	public void askStandUp(Map<String, String> data, GameListener listener) {
		filter("STANDUP");
		pushcommand("STANDUP", data, listener);
	}

	public void askLeave(Map<String, String> data, GameListener listener) {
		filter("LEAVE");
		pushcommand("LEAVE", data, listener);
	}

	public void askQuickJoin(Map<String, String> data, GameListener listener) {
		filter("QUICK");
		pushcommand("QUICK", data, listener);
	}

	public void askBuyin(Map<String, String> data, GameListener listener) {
		filter("BUYIN");
		pushcommand("BUYIN", data, listener);
	}

	public void askJoinSeat(Map<String, String> data, GameListener listener) {
		filter("JOIN");
		pushcommand("JOIN", data, listener);
	}

	public void askJoinTable(Map<String, String> data, GameListener listener) {
		filter("JOINTABLE");
		pushcommand("JOINTABLE", data, listener);
	}

	public void askReConnect(Map<String, String> data, GameListener listener) {
		filter("RECONNECT");
		pushcommand("RECONNECT", data, listener);
	}

	/**
	 * Requests without parameters use the pushcommand overload that takes only the name and the
	 * listener.
	 */
	@Override
	public void askGetTime(GameListener listener) {
		filter("GETTIME");
		pushcommand("GETTIME", listener);
	}

	@Override
	public void askGetMyCoin(GameListener listener) {
		// Unlike askGetTime above it, the coin query skips filter.
		pushcommand("GETMYCOIN", listener);
	}

	public void askGetTableList(Map<String, String> data, GameListener listener) {
		// Sent under GETTABLES, a name that does not follow the method's own name.
		pushcommand("GETTABLES", data, listener);
	}

	@Override
	public void askModifyUserInfo(Map<String, String> data, GameListener listener) {
		pushcommand("MODIFYINFO", data, listener);
	}

	@Override
	public void askAcceptFriend(Map<String, String> data, GameListener listener) {
		pushcommand("ACCEPTFRIEND", data, listener);
	}

	@Override
	public void askRequestFriend(Map<String, String> data, GameListener listener) {
		pushcommand("REQUESTFRIEND", data, listener);
	}

	@Override
	public void askRemoveFriend(Map<String, String> data, GameListener listener) {
		pushcommand("REMOVEFRIEND", data, listener);
	}

	@Override
	public void askReadMessage(Map<String, String> data, GameListener listener) {
		pushcommand("READMESSAGE", data, listener);
	}

	@Override
	public void askTableInfo(Map<String, String> data, GameListener listener) {
		// Of the parameterised overrides, only GETTABLEINFO and PROTOCOL call filter first; the
		// info, friend and message requests above them do not.
		filter("GETTABLEINFO");
		pushcommand("GETTABLEINFO", data, listener);
	}

	@Override
	public void askProtocol(Map<String, String> data, GameListener listener) {
		filter("PROTOCOL");
		pushcommand("PROTOCOL", data, listener);
	}

	public void askSearchFriends(Map<String, String> data, GameListener listener) {
		// The friend search filters on its own name before sending the map built by the caller.
		filter("SEARCHFRIENDS");
		pushcommand("SEARCHFRIENDS", data, listener);
	}

	public void askTopRank(GameListener listener) {
		// The ranking and friend-list queries take no map and call filter before pushing.
		filter("GETTOPRANK");
		pushcommand("GETTOPRANK", listener);
	}

	public void askGetFriends(GameListener listener) {
		filter("GETFRIENDS");
		pushcommand("GETFRIENDS", listener);
	}

	public void askGetOnlineFriends(GameListener listener) {
		filter("GETONLINEFRIENDS");
		pushcommand("GETONLINEFRIENDS", listener);
	}

	@Override
	public void askGetGiftList(GameListener listener) {
		// Among the parameterless overrides, the gift list, payment list and online count call
		// filter, while CLEARGIFT and CLEARGPS below do not.
		filter("GETGIFTLIST");
		pushcommand("GETGIFTLIST", listener);
	}

	@Override
	public void askPaypalList(GameListener listener) {
		filter("PAYPALLIST");
		pushcommand("PAYPALLIST", listener);
	}

	@Override
	public void askGetOnline(GameListener listener) {
		filter("GETONLINE");
		pushcommand("GETONLINE", listener);
	}

	@Override
	public void askClearGift(GameListener listener) {
		pushcommand("CLEARGIFT", listener);
	}

	@Override
	public void askClearGps(GameListener listener) {
		pushcommand("CLEARGPS", listener);
	}

	@Override
	public void askPostGPS(Map<String, String> data, GameListener listener) {
		pushcommand("POSTGPS", data, listener);
	}

	public void askCheckIsFriend(Map<String, String> data, GameListener listener) {
		// Uses the dotted name account.checkfriend rather than an uppercase command.
		pushcommand("account.checkfriend", data, listener);
	}

	/**
	 * 游戏状态通知
	 */
	public void askTableNotify(GameListener listener) {
		// Registers the listener for pushed GAME events instead of sending a request;
		// PKHoldemSocketApi registers itself here and checks these events for code 131.
		pushNotify("GAME", listener);
	}

	// 老虎机交互协议：
	public void askSlotGetTypes(Map<String, String> data, GameListener listener) {
		// Every slot request is a pushcommand with a slotfriends.-prefixed name and no filter
		// call.
		pushcommand("slotfriends.gettypes", data, listener);
	}

	public void askSlotGetConfig(Map<String, String> data, GameListener listener) {
		pushcommand("slotfriends.getconfig", data, listener);
	}

	public void askSlotJoin(Map<String, String> data, GameListener listener) {
		pushcommand("slotfriends.join", data, listener);
	}

	public void askSlotSpin(Map<String, String> data, GameListener listener) {
		pushcommand("slotfriends.spin", data, listener);
	}

	public void askSlotMonitoring(Map<String, String> data, GameListener listener) {
		pushcommand("slotfriends.monitoring", data, listener);
	}

	public void askSlotGetJackpot(Map<String, String> data, GameListener listener) {
		pushcommand("slotfriends.getjackpot", data, listener);
	}

	public void askSlotGetUserStats(Map<String, String> data, GameListener listener) {
		pushcommand("slotfriends.getuserstats", data, listener);
	}

	public void askSlotLeave(Map<String, String> data, GameListener listener) {
		pushcommand("slotfriends.leave", data, listener);
	}

	public void askSlotBuyGift(Map<String, String> data, GameListener listener) {
		pushcommand("slotfriends.buygift", data, listener);
	}

	public void askSlotChat(Map<String, String> data, GameListener listener) {
		pushcommand("slotfriends.chat", data, listener);
	}

	public void askSlotOnSitDownNotify(GameListener listener) {
		// Each slot notify method registers a single slotfriends.on* event name, and
		// askSlotFriendsAllNotify calls all seven of them.
		pushNotify("slotfriends.onSitDown", listener);
	}

	public void askSlotOnSpinNotify(GameListener listener) {
		pushNotify("slotfriends.onSpin", listener);
	}

	public void askSlotOnSpinErrorNotify(GameListener listener) {
		pushNotify("slotfriends.onSpinError", listener);
	}

	public void askSlotOnChatNotify(GameListener listener) {
		pushNotify("slotfriends.onChat", listener);
	}

	public void askSlotOnLeaveNotify(GameListener listener) {
		pushNotify("slotfriends.onLeave", listener);
	}

	public void askSlotOnBuyGiftNotify(GameListener listener) {
		pushNotify("slotfriends.onBuyGift", listener);
	}

	public void askSlotOnMonitorNotify(GameListener listener) {

		pushNotify("slotfriends.onMonitor", listener);
	}

	public void askSlotFriendsAllNotify(GameListener listener) {
		// Registers the same listener for all seven slot events, and dropSlotFriendsAllNotify
		// lists exactly these names; an event added only here would stay registered after the
		// drop.
		askSlotOnSitDownNotify(listener);
		askSlotOnSpinNotify(listener);
		askSlotOnSpinErrorNotify(listener);
		askSlotOnChatNotify(listener);
		askSlotOnLeaveNotify(listener);
		askSlotOnMonitorNotify(listener);
		askSlotOnBuyGiftNotify(listener);
	}

	public void dropSlotFriendsAllNotify() {
		// Takes no listener, so removal is by event name alone.
		dropNotify("slotfriends.onSitDown");
		dropNotify("slotfriends.onSpin");
		dropNotify("slotfriends.onSpinError");
		dropNotify("slotfriends.onChat");
		dropNotify("slotfriends.onLeave");
		dropNotify("slotfriends.onMonitor");
		dropNotify("slotfriends.onBuyGift");
	}

	// Blackjack交互协议：
	public void askBlackjackGetTypes(Map<String, String> data, GameListener listener) {
		// Blackjack requests all go to pushcommand under blackjack.-prefixed names, and none of
		// them goes through filter.
		pushcommand("blackjack.gettypes", data, listener);
	}

	public void askBlackjackBuyGift(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.buygift", data, listener);
	}

	public void askBlackjackChat(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.chat", data, listener);
	}

	public void askBlackjackDouble(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.double", data, listener);
	}

	public void askBlackjackHit(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.hit", data, listener);
	}

	public void askBlackjackInsurance(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.insurance", data, listener);
	}

	public void askBlackjackJoin(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.join", data, listener);
	}

	public void askBlackjackLeave(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.leave", data, listener);
	}

	public void askBlackjackMonitoring(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.monitoring", data, listener);
	}

	public void askBlackjackSetBet(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.setbet", data, listener);
	}

	public void askBlackjackSplit(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.split", data, listener);
	}

	public void askBlackjackStand(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.stand", data, listener);
	}

	public void askBlackjackGetUserStats(Map<String, String> data, GameListener listener) {
		pushcommand("blackjack.getuserstats", data, listener);
	}

	public void askBlackjackOnMonitorNotify(GameListener listener) {
		// Registers onMonitor on its own; askBlackjackAllNotify includes the same name, so calling
		// both passes it to pushNotify twice.
		pushNotify("blackjack.onMonitor", listener);
	}

	public void askBlackjackAllNotify(GameListener listener) {
		// Registers fifteen blackjack event names for one listener by calling pushNotify directly,
		// where the slot version goes through its single-event methods; dropBlackjackAllNotify
		// lists the same fifteen names.
		pushNotify("blackjack.onBet", listener);
		pushNotify("blackjack.onShuffling", listener);
		pushNotify("blackjack.onStart", listener);
		pushNotify("blackjack.onAction", listener);
		pushNotify("blackjack.onResult", listener);
		pushNotify("blackjack.onMonitor", listener);
		pushNotify("blackjack.onInsurance", listener);
		pushNotify("blackjack.onUserSetBet", listener);
		pushNotify("blackjack.onLeave", listener);
		pushNotify("blackjack.onSitDown", listener);
		pushNotify("blackjack.onRequestAction", listener);
		pushNotify("blackjack.onDealerHit", listener);
		pushNotify("blackjack.onOver", listener);
		pushNotify("blackjack.onBuyGift", listener);
		pushNotify("blackjack.onChat", listener);
	}

	public void dropBlackjackAllNotify() {
		// Removal is by name alone, so a name left off this list keeps its registration after the
		// drop.
		dropNotify("blackjack.onBet");
		dropNotify("blackjack.onShuffling");
		dropNotify("blackjack.onStart");
		dropNotify("blackjack.onAction");
		dropNotify("blackjack.onResult");
		dropNotify("blackjack.onMonitor");
		dropNotify("blackjack.onInsurance");
		dropNotify("blackjack.onUserSetBet");
		dropNotify("blackjack.onLeave");
		dropNotify("blackjack.onSitDown");
		dropNotify("blackjack.onRequestAction");
		dropNotify("blackjack.onDealerHit");
		dropNotify("blackjack.onOver");
		dropNotify("blackjack.onBuyGift");
		dropNotify("blackjack.onChat");
	}

	public void askNotifyMaps(Map<String, GameListener> maps) {
		// Registers each entry as its own notification, with the key as the event name and the
		// value as the listener; an empty map registers nothing, and the order follows the map's
		// own key order.
		for (String cmd : maps.keySet()) {
			pushNotify(cmd, maps.get(cmd));
		}

	}
}
