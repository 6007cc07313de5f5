/*
 * Declares the callbacks that carry parsed server data to the user interface: texts, player ids,
 * status bytes and untyped Vector lists. An implementer receives each event through its own method
 * and needs no order among them.
 */
package unnamed;

import java.util.Vector;

/**
 * What GameMessageHandler reports to the user interface. GameMessenger implements it.
 */
public interface GameEventListener {
	void onConnectResult(byte result);

	void onWarning();

	void onChat(EntryInfo info);

	void onError(String error);

	void onInfo(String info);

	/**
	 * The Vector lists here are raw, so this interface fixes no element type; the caller and the
	 * implementer must agree on it.
	 */
	void onFriendList(Vector friends);

	void onInventory(Vector items);

	void onOpenUrl(String message, String url, byte type);

	void onLeaveRoom();

	void onNotice(String announcement);

	void onResourcesLoaded();

	void onServerList(Vector servers);

	void onSmsRequest(String body, String to);

	void onSmsOptions(Vector options);

	/**
	 * An overload of onChat that gets the text and sender id apart instead of an EntryInfo.
	 */
	void onChat(String message, int senderId);

	void onSmsConfirm(String body, boolean accepted, String to);

	void onPlayerList(byte rights, Vector players);

	void onLink(String message, String url);

	void onPlayerAction(int playerId, byte action);

	void onPlayerLeft(int playerId, String message);

	void onPlayerReady(int playerId, boolean ready);

	void onRankingList(byte rights, byte clan, Vector players, String room);

	void onMessage(String message);

	void onNetworkStatus(byte status);

	void fetchServerList();
}
