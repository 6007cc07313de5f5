package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds every client request and hands it to the socket. Payloads use DataOutputStream widths:
 * b byte, z boolean, s short, i int, U UTF. Ids not listed here are fixed by the direct
 * `new Packet(id)` senders (see the protocol map).
 *
 * <pre>
 *  id  method                                   payload                        server reply
 *   2  reset()                                  -                              (sent on login reply 3)
 *   5  sendChatTo(int,String)                   i playerId, U text             5 at the receiver
 *   6  requestRoomList()                        -                              6
 *   7  requestBoardList(byte)                   b room                         7
 *   8  requestJoin(byte,byte,String)            b room, b board, U password    8 (after 76)
 *   9  sendChat(String)                         U text                         9
 *  13  flush()                                  -                              (after 58 and 127)
 *  14  notifyLeave()                            -                              14
 *  15  requestRefresh()                         -
 *  17  send(byte,byte,int[],byte[])             b action, b count, n x i key, n x b level  17
 *  26  sendUseItem(byte)                        b item                         26
 *  27  sendItemCommand(byte,byte,byte)          b itemId, b action, b extra    27
 *  28  sendCode(int)                            b teamSize                     
 *  29  refreshFriendList()                      -                              29
 *  30  sendUseSlot(byte)                        b slot
 *  31  sendUnequip(int)                         i playerId
 *  32  addFriend(int)                           i playerId                     32
 *  34  sendViewItem(int)                        i playerId                     34
 *  35  sendIndex(int)                           b page
 *  37  sendOption(byte,int)                     b currency, i amount
 *  38  joinClan(int)                            s clanId
 *  39  sendCardRequest(String,String,String)    U type, U serial, U pin
 *  40  pause()                                  -
 *  41  resume()                                 -
 *  43  sendCommand(byte)                        b command
 *  44  sendSync(byte)                           b value
 *  55  sendPosition(short,short)                s x, s y
 *  56  sendFall(short,short)                    s x, s y
 *  57  sendTarget(byte,short,short)             b shot, s x, s y
 *  60  sendLevelReady(byte)                     b value
 *  61  sendLanding(byte,short,short)            b index, s x, s y
 *  69  sendSelect(byte)                         b character                    69
 *  74  sendBuyItem(byte,byte)                   b index, b currency            74
 *  78  sendQuery(boolean,int)                   z list, i playerId             78
 *  82  requestTraining()                        -                              8, 75; 20 after 60
 *  83  sendPracticeEnd(byte)                    b value                        83
 *  90  sendRequest(byte,byte)                   b pack, b version held         90 (pack 6: none)
 *  94  sendItemSlots(int[])                     n x b item                     (answers server 94)
 * 104  sendShopRequest(byte,int[],short,byte)   b action, b n, n x i key, s equipId, b currency  104
 * 110  sendPayout(byte)                         b currency                     110
 * 115  requestClan(int)                         s clanId                       115
 * 116  requestPage(byte)                        b page                         116
 * 117  requestClanPage(byte,int)                b page, s clanId               117
 * 118  sendMove(byte,int)                       b page, i roomId               118
 * 120  requestImage(byte)                       b index                        120
 * 126  requestIcon(byte,int,int)                b target, b iconId, b slot     126
 *  99  requestProfile()                         -                              99
 * 101  requestEquipment()                       -                              101
 * 103  requestShopItems()                       -                              103
 * 122  requestSmsOptions()                      -                              122
 *  -2  sendItemToggle(byte,int)                 b action, i key                -2
 *  -3  buyItem(byte,byte,byte,byte)             b action, b currency, b id, b quantity  -3
 * -12  sendItemRequest(byte,byte,byte)          b action, b currency, b id     -12
 * -14  sendAction(byte,int)                     b category, b page             -14
 * -17  sendGiftCommand(byte)                    b slot (-2: all)               -17
 * -23  sendTaskCommand(byte,byte)               b action, b id                 -23
 * -25  sendRequest(byte,int)                    b action, i value              (answers -25; a card list choice: 122)
 * </pre>
 */
public final class NetworkManager {

	/**
	 * Created lazily on the first call. instance is public and may also be assigned directly.
	 */
	public static NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	/**
	 * Sends first, then closes the packet's streams. The written bytes survive the close, so a
	 * queued packet still yields its payload.
	 */
	private void post(Packet packet) {
		socketClient.send(packet);
		packet.cleanup();
	}

	/**
	 * Payload-free commands: only the id goes out, and getData gives an empty array.
	 */
	private void sendEmpty(byte commandId) {
		post(new Packet(commandId));
	}

	/**
	 * Raw bytes with no length prefix: {5, 2} adds exactly two payload bytes.
	 */
	private void sendBytes(byte commandId, byte[] values) {
		Packet packet = new Packet(commandId);
		// Writes go into an in-memory buffer. The checked IOException has to be caught, and the
		// packet is posted either way.
		try {
			packet.writer().write(values);
		} catch (IOException e) {
		}
		post(packet);
	}

	/**
	 * Four big-endian bytes: 1 goes out as 00 00 00 01.
	 */
	private void sendInt(byte commandId, int value) {
		Packet packet = new Packet(commandId);
		try {
			packet.writer().writeInt(value);
		} catch (IOException e) {
		}
		post(packet);
	}

	/**
	 * Four bytes: x, then y, each as a big-endian short.
	 */
	private void sendPoint(byte commandId, short x, short y) {
		Packet packet = new Packet(commandId);
		try {
			packet.writer().writeShort(x);
			packet.writer().writeShort(y);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void reset() {
		sendEmpty((byte) 2);
	}

	public void flush() {
		sendEmpty((byte) 13);
	}

	// Resource pack chain: the version is the one the client holds for that pack.
	public void sendRequest(byte pack, byte version) {
		sendBytes((byte) 90, new byte[] { pack, version });
	}

	/**
	 * This overloads the pack request. An int second argument picks this -25 form and a byte picks
	 * 90, so a cast at the call site changes the command.
	 */
	public void sendRequest(byte action, int value) {
		Packet packet = new Packet((byte) -25);
		try {
			packet.writer().writeByte(action);
			packet.writer().writeInt(value);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void requestImage(byte index) {
		sendBytes((byte) 120, new byte[] { index });
	}

	// Reply 126 echoes target and iconId; targets 3 and 4 also echo the slot.
	public void requestIcon(byte target, int iconId, int slot) {
		// iconId and slot keep only their low 8 bits, so 300 goes out as 44.
		sendBytes((byte) 126, new byte[] { target, (byte) iconId, (byte) slot });
	}

	public void requestClan(int clanId) {
		Packet packet = new Packet((byte) 115);
		try {
			// clanId is written as a short and keeps its low 16 bits, so 70000 goes out as 4464.
			packet.writer().writeShort(clanId);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void requestRoomList() {
		sendEmpty((byte) 6);
	}

	public void requestBoardList(byte room) {
		sendBytes((byte) 7, new byte[] { room });
	}

	public void requestJoin(byte room, byte board, String password) {
		Packet packet = new Packet((byte) 8);
		try {
			packet.writer().writeByte(room);
			packet.writer().writeByte(board);
			// UTF fields carry a two-byte length prefix, so "ab" takes 4 bytes.
			packet.writer().writeUTF(password);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void notifyLeave() {
		sendEmpty((byte) 14);
	}

	public void requestRefresh() {
		sendEmpty((byte) 15);
	}

	public void sendChat(String text) {
		Packet packet = new Packet((byte) 9);
		try {
			packet.writer().writeUTF(text);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void sendChatTo(int playerId, String text) {
		Packet packet = new Packet((byte) 5);
		try {
			packet.writer().writeInt(playerId);
			packet.writer().writeUTF(text);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void sendCode(int teamSize) {
		// teamSize keeps only its low 8 bits.
		sendBytes((byte) 28, new byte[] { (byte) teamSize });
	}

	// Also the answer to server command 94.
	public void sendItemSlots(int[] slots) {
		// One byte per slot and no count: {1, 2, 3} sends three bytes. Values above 255 keep only
		// their low 8 bits.
		byte[] items = new byte[slots.length];
		for (int i = 0; i < slots.length; i++) {
			items[i] = (byte) slots[i];
		}
		sendBytes((byte) 94, items);
	}

	// true asks for the list to invite from; false invites playerId.
	public void sendQuery(boolean list, int playerId) {
		// playerId is written even when list is true, so the payload is always 5 bytes.
		Packet packet = new Packet((byte) 78);
		try {
			packet.writer().writeBoolean(list);
			packet.writer().writeInt(playerId);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void sendUseSlot(byte slot) {
		sendBytes((byte) 30, new byte[] { slot });
	}

	public void sendUnequip(int playerId) {
		sendInt((byte) 31, playerId);
	}

	public void sendViewItem(int playerId) {
		sendInt((byte) 34, playerId);
	}

	public void refreshFriendList() {
		sendEmpty((byte) 29);
	}

	public void addFriend(int playerId) {
		sendInt((byte) 32, playerId);
	}

	public void sendAction(byte category, int page) {
		// page keeps only its low 8 bits.
		sendBytes((byte) -14, new byte[] { category, (byte) page });
	}

	public void sendMove(byte page, int roomId) {
		Packet packet = new Packet((byte) 118);
		try {
			packet.writer().writeByte(page);
			packet.writer().writeInt(roomId);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void sendIndex(int page) {
		// page keeps only its low 8 bits.
		sendBytes((byte) 35, new byte[] { (byte) page });
	}

	public void requestPage(byte page) {
		sendBytes((byte) 116, new byte[] { page });
	}

	public void requestClanPage(byte page, int clanId) {
		Packet packet = new Packet((byte) 117);
		try {
			packet.writer().writeByte(page);
			// The same 16-bit clanId as in requestClan.
			packet.writer().writeShort(clanId);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void joinClan(int clanId) {
		Packet packet = new Packet((byte) 38);
		try {
			// The same 16-bit clanId as in requestClan.
			packet.writer().writeShort(clanId);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void sendOption(byte currency, int amount) {
		Packet packet = new Packet((byte) 37);
		try {
			packet.writer().writeByte(currency);
			packet.writer().writeInt(amount);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void sendSelect(byte character) {
		sendBytes((byte) 69, new byte[] { character });
	}

	public void sendBuyItem(byte index, byte currency) {
		sendBytes((byte) 74, new byte[] { index, currency });
	}

	public void sendItemRequest(byte action, byte currency, byte id) {
		sendBytes((byte) -12, new byte[] { action, currency, id });
	}

	public void buyItem(byte action, byte currency, byte id, byte quantity) {
		sendBytes((byte) -3, new byte[] { action, currency, id, quantity });
	}

	// A null array is sent as a count of 0.
	public void sendShopRequest(byte action, int[] keys, short equipId, byte currency) {
		Packet packet = new Packet((byte) 104);
		try {
			DataOutputStream out = packet.writer();
			out.writeByte(action);
			// The count keeps only its low 8 bits. Three keys give 1 + 1 + 12 + 2 + 1 = 17 payload
			// bytes.
			out.writeByte(keys == null ? 0 : keys.length);
			for (int i = 0; keys != null && i < keys.length; i++) {
				out.writeInt(keys[i]);
			}
			out.writeShort(equipId);
			out.writeByte(currency);
		} catch (IOException e) {
		}
		post(packet);
	}

	// The arrays, when present, hold count entries each.
	public void send(byte action, byte count, int[] keys, byte[] levels) {
		Packet packet = new Packet((byte) 17);
		try {
			DataOutputStream out = packet.writer();
			out.writeByte(action);
			// count is written as passed, not taken from the arrays. Keys and levels follow with
			// no count of their own, so callers must keep all three in step.
			out.writeByte(count);
			// All key ints go before all level bytes; the two are not interleaved.
			for (int i = 0; keys != null && i < keys.length; i++) {
				out.writeInt(keys[i]);
			}
			if (levels != null) {
				out.write(levels);
			}
		} catch (IOException e) {
		}
		post(packet);
	}

	public void sendItemCommand(byte itemId, byte action, byte extra) {
		sendBytes((byte) 27, new byte[] { itemId, action, extra });
	}

	public void sendItemToggle(byte action, int key) {
		Packet packet = new Packet((byte) -2);
		try {
			packet.writer().writeByte(action);
			packet.writer().writeInt(key);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void sendGiftCommand(byte slot) {
		sendBytes((byte) -17, new byte[] { slot });
	}

	public void sendTaskCommand(byte action, byte id) {
		sendBytes((byte) -23, new byte[] { action, id });
	}

	public void sendPayout(byte currency) {
		sendBytes((byte) 110, new byte[] { currency });
	}

	public void sendCardRequest(String type, String serial, String pin) {
		Packet packet = new Packet((byte) 39);
		try {
			packet.writer().writeUTF(type);
			packet.writer().writeUTF(serial);
			packet.writer().writeUTF(pin);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void sendUseItem(byte item) {
		sendBytes((byte) 26, new byte[] { item });
	}

	public void requestTraining() {
		sendEmpty((byte) 82);
	}

	public void sendPracticeEnd(byte value) {
		sendBytes((byte) 83, new byte[] { value });
	}

	public void requestProfile() {
		sendEmpty((byte) 99);
	}

	public void requestEquipment() {
		sendEmpty((byte) 101);
	}

	public void requestShopItems() {
		sendEmpty((byte) 103);
	}

	public void requestSmsOptions() {
		sendEmpty((byte) 122);
	}

	public void pause() {
		sendEmpty((byte) 40);
	}

	public void resume() {
		sendEmpty((byte) 41);
	}

	public void sendCommand(byte command) {
		sendBytes((byte) 43, new byte[] { command });
	}

	public void sendSync(byte value) {
		sendBytes((byte) 44, new byte[] { value });
	}

	public void sendPosition(short x, short y) {
		sendPoint((byte) 55, x, y);
	}

	public void sendFall(short x, short y) {
		sendPoint((byte) 56, x, y);
	}

	public void sendTarget(byte shot, short x, short y) {
		// Five bytes: shot, then x and y as shorts.
		Packet packet = new Packet((byte) 57);
		try {
			packet.writer().writeByte(shot);
			packet.writer().writeShort(x);
			packet.writer().writeShort(y);
		} catch (IOException e) {
		}
		post(packet);
	}

	public void sendLevelReady(byte value) {
		sendBytes((byte) 60, new byte[] { value });
	}

	public void sendLanding(byte index, short x, short y) {
		Packet packet = new Packet((byte) 61);
		try {
			packet.writer().writeByte(index);
			packet.writer().writeShort(x);
			packet.writer().writeShort(y);
		} catch (IOException e) {
		}
		post(packet);
	}

	/**
	 * Public, so it can be read or replaced without getInstance.
	 */
	public static NetworkManager instance;
	/** The SocketClient, set when the activity starts. */
	public PacketSender socketClient;
}
