package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.ThreadLocalRandom;

/*
 * Stand-in for the game's server (which can't be had): issue 13, missions, gifts, lucky wheel, top-up, options, links, password and sign out.
 * Requests (NetworkManager): -23 missions (0 list, 1 claim id), -17 gift boxes (-1 open a round,
 * slot 0..11 open a box, -2 finish), 110 wheel (currency 0: 1000 xu, 1: 1 lượng), 122 top-up
 * choices, -25 action 1 with a choice index (its SMS syntax, 122 action 2), 39 card (type, serial,
 * pin), 81 password (old, new). Money changes are sent as 105, texts as 45 (refused) and 46.
 * Options are the client's own files; signing out just closes the connection (GameServer).
 * Billing is World's stand-in: a card or SMS pays only once a test has called World.setPaid.
 */
final class MiscHandler {
	private MiscHandler() {
	}

	/** Missions: title, reward text, step of the goal per tier, reward xu, reward lượng. */
	private static final String[] MISSION = { "Kết bạn với %d người", "Quay vòng may mắn %d lần", "Mở %d hộp quà",
			"Đạt cấp %d" };
	private static final int[] STEP = { 1, 2, 3, 5 }, MISSION_XU = { 1000, 500, 0, 0 }, MISSION_LUONG = { 0, 0, 2, 5 };
	/** Wheel slices {type (0 item, 1 xu, 2 XP, 3 nothing), item, amount}, as Prize reads them. */
	private static final int[][] WHEEL = { { 1, 0, 500 }, { 0, 0, 1 }, { 2, 0, 100 }, { 1, 0, 1000 }, { 3, 0, 0 },
			{ 0, 5, 2 }, { 1, 0, 2000 }, { 2, 0, 300 }, { 0, 1, 1 }, { 3, 0, 0 } };

	/** True when it handled cmd. */
	static boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		World w = s.world();
		World.Account a = s.account;
		if (a == null) {
			return false;
		}
		switch (cmd) {
		case -23:
			missions(s, w, a, in.readByte(), in.readByte());
			return true;
		case -17:
			gift(s, w, a, in.readByte());
			return true;
		case 110:
			spin(s, w, a, in.readByte());
			return true;
		case 122: {
			Out o = new Out().b(0);
			synchronized (w) {
				for (String[] t : w.topups) {
					o.u(t[0]).u(t[1]).u(t[2]);
				}
			}
			s.send(122, o);
			return true;
		}
		case -25: { // action 1 with a top-up choice that is an SMS package: its syntax and number
			int action = in.readByte(), i = in.readInt();
			String[] t;
			synchronized (w) {
				t = action == 1 && i >= 0 && i < w.topups.size() ? w.topups.get(i) : null;
			}
			if (t == null || t[2].isEmpty()) {
				return false;
			}
			s.send(122, new Out().b(2).u(t[0] + " " + a.name).u(t[2]));
			return true;
		}
		case 39:
			card(s, w, a, in.readUTF().trim(), in.readUTF(), in.readUTF());
			return true;
		case 81: {
			String old = in.readUTF(), pw = in.readUTF();
			synchronized (w) {
				if (!a.password.equals(old)) {
					s.send(45, new Out().u("Mật khẩu cũ không đúng."));
					return true;
				}
				if (pw.isEmpty()) {
					s.send(45, new Out().u("Bạn chưa nhập mật khẩu mới!"));
					return true;
				}
				a.password = pw;
			}
			s.send(46, new Out().u("Đổi mật khẩu thành công."));
			return true;
		}
		default:
			return false;
		}
	}

	private static void money(Session s, World.Account a) {
		s.send(105, new Out().i(a.xu).i(a.luong));
	}

	/** -23: the list {id, skip, title, reward, progress, goal, done}; action 1 claims mission id. */
	private static void missions(Session s, World w, World.Account a, int action, int id) {
		String text = null;
		synchronized (w) {
			if (action == 1) {
				if (id < 0 || id >= MISSION.length || progress(a, id) < goal(a, id)) {
					s.send(45, new Out().u("Nhiệm vụ chưa hoàn thành."));
					return;
				}
				a.xu += MISSION_XU[id];
				a.luong += MISSION_LUONG[id];
				text = "Nhận thưởng: " + reward(id);
				a.missionTier[id]++;
			}
			Out o = new Out();
			for (int m = 0; m < MISSION.length; m++) {
				o.b(m).b(0).u(String.format(MISSION[m], goal(a, m))).u("Thưởng: " + reward(m)).i(progress(a, m))
						.i(goal(a, m)).z(progress(a, m) >= goal(a, m));
			}
			s.send(-23, o);
		}
		if (text != null) {
			money(s, a);
			s.send(46, new Out().u(text));
		}
	}

	private static int goal(World.Account a, int m) {
		return STEP[m] * (a.missionTier[m] + 1);
	}

	private static int progress(World.Account a, int m) {
		int[] p = { a.friends.size(), a.spins, a.giftsOpened, a.level };
		return Math.min(p[m], goal(a, m));
	}

	private static String reward(int m) {
		return MISSION_XU[m] > 0 ? MISSION_XU[m] + " xu" : MISSION_LUONG[m] + " lượng";
	}

	/**
	 * -17: -1 opens a round of 12 boxes (drawn now: {kind 0 xu, 1 lượng, 3 item; icon; amount});
	 * a slot opens that box while opens are left; -2 ends the round and shows every box.
	 */
	private static void gift(Session s, World w, World.Account a, int slot) {
		ThreadLocalRandom r = ThreadLocalRandom.current();
		synchronized (w) {
			if (slot == -1) {
				a.giftRound = new int[12][];
				for (int i = 0; i < 12; i++) {
					int kind = new int[] { 0, 1, 3 }[r.nextInt(3)];
					a.giftRound[i] = new int[] { kind, kind == 3 ? r.nextInt(6) : 0,
							kind == 0 ? 100 * (1 + r.nextInt(10)) : 1 + r.nextInt(3) };
					a.giftOpen[i] = false;
				}
				a.giftsLeft = w.giftOpens;
				s.send(-17, new Out().b(-1).b(60).u("Bạn có " + a.giftsLeft + " lượt mở quà. Hãy chọn hộp quà!"));
			} else if (slot == -2 && a.giftRound != null) {
				Out o = new Out().b(-2);
				for (int i = 0; i < 12; i++) {
					int[] g = a.giftRound[i];
					o.b(g[0]).b(g[1]).u(giftName(g));
				}
				a.giftRound = null;
				s.send(-17, o);
			} else if (slot < 0 || slot >= 12 || a.giftRound == null || a.giftOpen[slot]) {
				s.send(45, new Out().u("Không mở được hộp quà này."));
			} else if (a.giftsLeft <= 0) {
				s.send(45, new Out().u("Bạn đã hết lượt mở quà."));
			} else {
				int[] g = a.giftRound[slot];
				a.giftOpen[slot] = true;
				a.giftsLeft--;
				a.giftsOpened++;
				if (g[0] == 0) {
					a.xu += g[2];
				} else if (g[0] == 1) {
					a.luong += g[2];
				} else {
					a.items[g[1]] += g[2];
				}
				s.send(-17, new Out().b(0).b(slot).b(g[0]).b(g[1]).u(giftName(g)));
				money(s, a);
			}
		}
	}

	private static String giftName(int[] g) {
		return g[0] == 0 ? g[2] + " xu" : g[0] == 1 ? g[2] + " lượng" : "x" + g[2];
	}

	/** 110: pays 1000 xu (0) or 1 lượng (1), draws a slice, credits it; the wheel then shows it. */
	private static void spin(Session s, World w, World.Account a, int currency) {
		Out o = new Out();
		synchronized (w) {
			if (currency == 0 ? a.xu < 1000 : a.luong < 1) {
				s.send(45, new Out().u(currency == 0 ? "Bạn không đủ xu." : "Bạn không đủ lượng."));
				return;
			}
			if (currency == 0) {
				a.xu -= 1000;
			} else {
				a.luong -= 1;
			}
			int k = ThreadLocalRandom.current().nextInt(WHEEL.length);
			int[] p = WHEEL[k];
			if (p[0] == 0) {
				a.items[p[1]] += p[2];
			} else if (p[0] == 1) {
				a.xu += p[2];
			} else if (p[0] == 2) {
				a.exp += p[2];
			}
			a.lastSpin = new int[] { k, p[0], p[1], p[2] };
			a.spins++;
			for (int[] q : WHEEL) {
				o.b(q[0]).b(q[1]).i(q[2]);
			}
			o.b(k);
		}
		s.send(110, o);
		money(s, a);
	}

	/** 39: a card (or gift code, empty pin) pays what billing says; unpaid offers the web top-up. */
	private static void card(Session s, World w, World.Account a, String type, String serial, String pin) {
		if (serial.isEmpty() || pin.isEmpty() && !type.equals("giftcode")) {
			s.send(45, new Out().u("Bạn chưa nhập đủ số seri và mã thẻ."));
			return;
		}
		int luong = w.pay("card:" + type + ":" + serial + ":" + pin);
		if (luong == 0) {
			s.send(86, new Out().u("Thẻ chưa được thanh toán. Nạp qua trang web?").u("http://game.example/nap?u=@username")
					.b(2));
			return;
		}
		synchronized (w) {
			a.luong += luong;
		}
		money(s, a);
		s.send(46, new Out().u("Nạp thẻ thành công: +" + luong + " lượng."));
	}

	/** The carrier's report of an SMS "SYNTAX name": credited to name if billing has it paid. */
	static boolean smsArrived(World w, String body) {
		World.Account a = w.account(body.substring(body.lastIndexOf(' ') + 1));
		int luong = a == null ? 0 : w.pay("sms:" + body);
		if (luong == 0) {
			return false;
		}
		synchronized (w) {
			a.luong += luong;
		}
		Session s = a.session;
		if (s != null) {
			money(s, a);
			s.send(46, new Out().u("Nạp SMS thành công: +" + luong + " lượng."));
		}
		return true;
	}
}
