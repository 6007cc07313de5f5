package server;

import java.io.DataInputStream;
import java.io.IOException;

/*
 * Stand-in for the game's server (which can't be had): connect, register, log in, the data
 * download chain (command 90 packs 2, 1, 3, 4, 5 and the big images, command 120) and the
 * hotline (85); at login, the messages that came while logged out (5). Replies as
 * GameMessageHandler reads them.
 */
final class LoginHandler {
	private LoginHandler() {
	}

	static boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		World w = s.world();
		switch (cmd) {
		case 58: // provider id, sent on connect
			s.provider = in.readByte();
			return true;
		case 127: // agent name, sent on connect
			s.agent = in.readUTF();
			return true;
		case 2: // reset, sent on the login reply
		case 13: // flush, sent on connect
		case 42: // ping, sent on the login reply
			return true;
		case 121:
			register(s, w, in.readUTF(), in.readUTF());
			return true;
		case 1:
			login(s, w, in.readUTF(), in.readUTF());
			return true;
		case 90:
			pack(s, in.readByte(), in.readByte());
			return true;
		case 120: {
			int i = in.readByte();
			if (i >= 0 && i < Assets.RANK_NAMES.length) {
				byte[] img = Assets.bigImage(i);
				s.send(120, new Out().b(i).s(img.length).raw(img));
			}
			return true;
		}
		case 85: // 5: the login screen's call button asks for the hotline
			if (in.readByte() == 5) {
				String number;
				synchronized (w) {
					number = w.hotline;
				}
				// 86: text, url, mode 2 (OpenUrlByModeAction opens the url and keeps the game)
				s.send(86, new Out().u("Gọi tổng đài hỗ trợ " + number + "?").u("tel:" + number).b(2));
			}
			return true;
		default:
			return false;
		}
	}

	/** 121: a new account; the reply gives the SMS text and number the client then offers to send. */
	private static void register(Session s, World w, String name, String password) {
		String refusal = null;
		if (!name.matches("[a-z0-9_]{3,20}")) {
			refusal = "Tên tài khoản gồm 3 đến 20 chữ cái thường, số hoặc _.";
		} else if (password.length() < 1) {
			refusal = "Bạn chưa nhập mật khẩu.";
		} else if (w.register(name, password) == null) {
			refusal = "Tên tài khoản đã có người dùng.";
		}
		if (refusal != null) {
			s.send(121, new Out().z(false).u(refusal).u(""));
			return;
		}
		String number;
		synchronized (w) {
			number = w.smsNumber;
		}
		s.send(121, new Out().z(true).u("DK ARMY2 " + name).u(number));
	}

	/** 1: the player's data (3) on a right name and password, the failure text (4) otherwise. */
	private static void login(Session s, World w, String name, String password) {
		World.Account a = w.account(name);
		if (a == null || !a.password.equals(password)) {
			s.message("Sai tên tài khoản hoặc mật khẩu.");
			return;
		}
		Session old = a.session;
		if (old != null && old != s) {
			old.message("Tài khoản đã đăng nhập ở nơi khác.");
			old.close();
		}
		s.account = a;
		a.session = s;
		Out o;
		synchronized (w) {
			o = new Out().i(a.id).i(a.xu).i(a.luong).b(a.character).s(a.clanId).b(0);
			for (int c = 0; c < 10; c++) {
				o.z(a.vip[c]);
				for (int p = 0; a.vip[c] && p < 5; p++) {
					o.s(a.vipEquips[c][p]);
				}
				for (int p = 0; p < 5; p++) {
					o.s(a.equips[c][p]);
				}
			}
			for (int i = 0; i < 36; i++) {
				o.b(a.items[i]).i(w.itemXu[i]).i(w.itemLuong[i]);
			}
			for (int c = 3; c < 10; c++) {
				o.b(a.ownedCharacters[c] ? 1 : 0).s(w.characterPrice[c]).s(w.characterLevel[c]);
			}
			o.u(w.eventTitle).u("Chào " + a.name + "!").u("Đang chơi: " + w.online().size());
		}
		s.send(3, o);
		s.send(87, new Out().u(a.name));
		synchronized (w) {
			RoomHandler.tables(s, w); // battle tables: the character screen needs them too
			for (Object[] m : a.kept) { // messages that came while logged out
				s.send(5, new Out().i((Integer) m[0]).u((String) m[1]).u((String) m[2]));
			}
			a.kept.clear();
		}
	}

	/** 90: pack n (1..5) with data unless the client holds this version; 6 ends the chain. */
	private static void pack(Session s, int n, int held) {
		if (n < 1 || n > 5) {
			return;
		}
		Out o = new Out().b(n).b(Assets.VERSION);
		if (held != Assets.VERSION) {
			byte[] data = Assets.pack(n);
			if (n == 4) {
				o.i(data.length);
			} else {
				o.s(data.length);
			}
			o.raw(data);
		}
		s.send(90, o);
	}
}
