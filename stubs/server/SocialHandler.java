package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/*
 * Stand-in for the game's server (which can't be had): issue 12, friends, inbox, rankings, clans and player info.
 * Requests and replies (GameMessageHandler reads the replies):
 *   29 -> 29 friend list | 36 [name] -> 36 the account of that exact name (none: empty) | 32 [id] add friend
 *   -> 32 [0 done, 1 refused] | 33 [id] delete friend -> 33 [0, 1] | 5 [id, text] message -> 5 at the receiver
 *   (kept in its inbox) | 34 [id] -> 34 that player's info | -14 [category, page] -> -14 (category -1: the
 *   category names) | 116 [page] -> 116 top clans | 115 [clan] -> 115 its icon | 38 [clan] -> 117 clan info
 *   with its items' time left | 117 [page, clan] -> 118 its members | 118 [page, int] -> 118 members of the
 *   clan last opened on this connection | 37 [currency, amount] contribute -> 105, 117, 46 (refusals: 45).
 */
final class SocialHandler {
	private SocialHandler() {
	}

	static final String[] CATEGORIES = { "DANH DỰ", "CAO THỦ", "ĐẠI GIA XU", "ĐẠI GIA LƯỢNG" };
	/** The clan whose members each connection last asked for (118 pages it). */
	private static final Map<Session, Integer> memberClan = new WeakHashMap<>();

	/** True when it handled cmd. */
	static boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		World w = s.world();
		World.Account a = s.account;
		if (a == null) {
			return false;
		}
		synchronized (w) {
			switch (cmd) {
			case 29:
				friends(s, w, a);
				return true;
			case 36: {
				World.Account f = w.account(in.readUTF());
				s.send(36, f == null ? new Out() : new Out().i(f.id).u(f.name));
				return true;
			}
			case 32: {
				World.Account f = w.account(in.readInt());
				s.send(32, new Out().b(f != null && f != a && a.friends.add(f.id) ? 0 : 1));
				return true;
			}
			case 33:
				s.send(33, new Out().b(a.friends.remove(in.readInt()) ? 0 : 1));
				return true;
			case 5: {
				int to = in.readInt();
				String text = in.readUTF();
				World.Account f = w.account(to);
				if (f == null) {
					s.send(45, new Out().u("Không tìm thấy người chơi."));
				} else {
					deliver(w, a, f, text);
				}
				return true;
			}
			case 34:
				info(s, w, w.account(in.readInt()));
				return true;
			case -14:
				ranking(s, w, in.readByte(), in.readByte());
				return true;
			case 116:
				topClans(s, w, in.readByte());
				return true;
			case 115: {
				World.Clan c = w.clan(in.readShort());
				if (c != null) {
					byte[] png = Assets.png(16, 12, 1, Assets.color(c.name), false);
					s.send(115, new Out().s(c.id).s(png.length).raw(png));
				}
				return true;
			}
			case 38:
				clanInfo(s, w, w.clan(in.readShort()));
				return true;
			case 117: {
				int page = in.readByte();
				World.Clan c = w.clan(in.readShort());
				if (c != null) {
					memberClan.put(s, c.id);
					members(s, w, c, page);
				}
				return true;
			}
			case 118: {
				int page = in.readByte();
				World.Clan c = w.clan(memberClan.getOrDefault(s, 0));
				if (c != null) {
					members(s, w, c, page);
				}
				return true;
			}
			case 37:
				contribute(s, w, a, in.readByte(), in.readInt());
				return true;
			default:
				return false;
			}
		}
	}

	/** Keeps the message in to's inbox and shows it at once when to is logged in (5), else at its next login. */
	static void deliver(World w, World.Account from, World.Account to, String text) {
		Session t;
		synchronized (w) {
			Object[] m = { from.id, from.name, text };
			to.inbox.add(m);
			t = to.session;
			if (t == null) {
				to.kept.add(m);
			}
		}
		if (t != null) {
			t.send(5, new Out().i(from.id).u(from.name).u(text));
		}
	}

	private static Out equips(Out o, World.Account f) {
		for (int p = 0; p < 5; p++) {
			o.s(f.equips[f.character][p]);
		}
		return o;
	}

	private static void friends(Session s, World w, World.Account a) {
		Out o = new Out();
		for (int id : a.friends) {
			World.Account f = w.account(id);
			o.i(f.id).u(f.name).i(f.xu).b(f.character).s(f.clanId).b(f.session != null ? 1 : 0).b(f.level).b(f.levelPercent);
			equips(o, f);
		}
		s.send(29, o);
	}

	private static void info(Session s, World w, World.Account f) {
		if (f == null) {
			s.send(34, new Out().i(-1));
			return;
		}
		World.Clan c = w.clan(f.clanId);
		List<World.Account> byCup = ranked(w, 0);
		s.send(34, new Out().i(f.id).u(c == null ? "" : c.name).i(f.xu).b(f.level).b(f.levelPercent).i(f.luong).i(f.exp)
				.i(w.stock(f).nextExp).i(f.cup).u("Hạng " + (byCup.indexOf(f) + 1)));
	}

	private static List<World.Account> ranked(World w, int category) {
		List<World.Account> list = new ArrayList<>(w.accounts.values());
		Comparator<World.Account> by = category == 0 ? Comparator.comparingInt(x -> x.cup)
				: category == 1 ? Comparator.<World.Account>comparingInt(x -> x.level).thenComparingInt(x -> x.exp)
						: category == 2 ? Comparator.comparingInt(x -> x.xu) : Comparator.comparingInt(x -> x.luong);
		list.sort(by.reversed());
		return list;
	}

	/** The first row of page, with page clamped to 0..last page of n rows. */
	private static int first(int page, int n, int size) {
		return Math.max(0, Math.min(page, (n - 1) / size)) * size;
	}

	private static void ranking(Session s, World w, int category, int page) {
		if (category < 0 || category >= CATEGORIES.length) {
			Out o = new Out().b(-1).b(CATEGORIES.length);
			for (String name : CATEGORIES) {
				o.u(name);
			}
			s.send(-14, o);
			return;
		}
		List<World.Account> list = ranked(w, category);
		int k = first(page, list.size(), w.rankPageSize);
		Out o = new Out().b(category).b(k / w.rankPageSize).u("Trang " + (k / w.rankPageSize + 1));
		for (int i = k; i < list.size() && i < k + w.rankPageSize; i++) {
			World.Account f = list.get(i);
			o.i(f.id).u(f.name).b(f.character).s(f.clanId).b(f.level).b(f.levelPercent).b(i + 1);
			equips(o, f).u(category == 0 ? f.cup + "" : category == 1 ? "Cấp " + f.level : category == 2 ? f.xu + " xu" : f.luong + " lượng");
		}
		s.send(-14, o);
	}

	private static int level(World.Clan c) {
		return 1 + c.exp / 10000;
	}

	private static void topClans(Session s, World w, int page) {
		List<World.Clan> list = new ArrayList<>(w.clans);
		list.sort(Comparator.<World.Clan>comparingInt(c -> c.cup).reversed());
		int k = first(page, list.size(), w.clanPageSize);
		Out o = new Out().b(k / w.clanPageSize);
		for (int i = k; i < list.size() && i < k + w.clanPageSize; i++) {
			World.Clan c = list.get(i);
			o.s(c.id).u(c.name).b(c.members.size()).b(c.maxMembers).u(c.leader).i(c.xu).i(c.luong).i(c.cup);
			o.b(level(c)).b(c.exp % 10000 / 100).u(c.description);
		}
		s.send(116, o);
	}

	/** 117: the clan, with the clan items it bought (ShopHandler) and their time left, 3 days each. */
	private static void clanInfo(Session s, World w, World.Clan c) {
		if (c == null) {
			s.send(45, new Out().u("Bạn chưa có đội."));
			return;
		}
		Out o = new Out().s(c.id).u(c.name).b(c.members.size()).b(c.maxMembers).u(c.leader).i(c.xu).i(c.luong).i(c.cup);
		o.i(c.exp % 10000).i(10000).b(level(c)).b(c.exp % 10000 / 100).u(c.description).u(c.notice);
		Map<Integer, Integer> items = w.clanItems.getOrDefault(c.id, Map.of());
		o.b(items.size());
		items.forEach((id, n) -> o.u(w.clanItemNames[id]).i(n * 3 * 86400));
		s.send(117, o);
	}

	private static void members(Session s, World w, World.Clan c, int page) {
		int k = first(page, c.members.size(), w.memberPageSize);
		Out o = new Out().b(k / w.memberPageSize).u(c.name);
		for (int i = k; i < c.members.size() && i < k + w.memberPageSize; i++) {
			World.Account f = w.account(c.members.get(i));
			int[] g = c.given.getOrDefault(f.id, new int[2]);
			o.i(f.id).u(f.name).i(f.xu).b(f.character).b(f.session != null ? 1 : 0).b(f.level).b(f.levelPercent).b(i + 1).i(f.cup);
			equips(o, f).u("Góp: " + g[0] + " xu").u("Góp: " + g[1] + " lượng");
		}
		s.send(118, o);
	}

	/** 37: gives xu (currency 0) or luong (1) from the player to the fund of the player's clan. */
	private static void contribute(Session s, World w, World.Account a, int currency, int amount) {
		World.Clan c = w.clan(a.clanId);
		String refusal = c == null ? "Bạn chưa có đội." : amount <= 0 ? "Số không hợp lệ."
				: (currency == 0 ? a.xu : a.luong) < amount ? (currency == 0 ? "Bạn không đủ xu." : "Bạn không đủ lượng.") : null;
		if (refusal != null) {
			s.send(45, new Out().u(refusal));
			return;
		}
		int[] g = c.given.computeIfAbsent(a.id, k -> new int[2]);
		if (currency == 0) {
			a.xu -= amount;
			c.xu += amount;
		} else {
			a.luong -= amount;
			c.luong += amount;
		}
		g[currency == 0 ? 0 : 1] += amount;
		c.exp += currency == 0 ? amount / 100 : amount * 10;
		s.send(105, new Out().i(a.xu).i(a.luong));
		clanInfo(s, w, c);
		s.send(46, new Out().u("Đã góp " + amount + (currency == 0 ? " xu" : " lượng") + " cho đội " + c.name + "."));
	}
}
