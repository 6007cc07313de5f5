package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the game's server (which can't be had): issue 11, shop, equipment, characters and
 * stats. Requests as NetworkManager (and BuyScreen, EquipmentScreen, SaveStatsAction) send them,
 * replies as GameMessageHandler reads them; every price is checked against the account's xu and
 * luong, which each purchase changes (reply 105).
 */
final class ShopHandler {
	private ShopHandler() {
	}

	/** True when it handled cmd. */
	static boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		World w = s.world();
		World.Account a = s.account;
		if (a == null) {
			return false;
		}
		synchronized (w) {
			World.Stock st = w.stock(a);
			switch (cmd) {
			case 72: // battle items: currency, item id, quantity
				buyItem(s, w, a, in.readByte(), in.readByte(), in.readByte());
				return true;
			case 103: // the gear shop
				gearShop(s);
				return true;
			case 104: { // gear: 0 buy, 1 offer to sell or renew, 2 yes to the offer
				int action = in.readByte();
				int[] keys = new int[in.readByte()];
				for (int i = 0; i < keys.length; i++) {
					keys[i] = in.readInt();
				}
				int index = in.readShort();
				int currency = in.readByte();
				if (action == 0) {
					buyGear(s, w, a, st, index, currency);
				} else if (action == 1) {
					offer(s, w, st, keys);
				} else if (action == 2) {
					confirmOffer(s, w, a, st);
				}
				return true;
			}
			case -3: { // special items: 0 the list, 1 buy (currency, id, quantity)
				int action = in.readByte();
				int currency = in.readByte();
				int id = in.readByte();
				int qty = in.readByte();
				if (action == 0) {
					Out o = new Out();
					for (World.Special sp : w.specials) {
						o.b(sp.id).u(sp.name).u(sp.detail).i(sp.xu).i(sp.luong).b(1).b(1);
					}
					s.send(-3, o);
				} else {
					buySpecial(s, w, a, st, currency, id, qty);
				}
				return true;
			}
			case 27: { // use a special item: its formula (-18 action 1), or its detail (action 0)
				World.Special sp = w.special(in.readByte());
				if (sp != null && sp.formula != null) {
					formula(s, a, st, sp);
				} else if (sp != null) {
					s.send(-18, new Out().b(0).u(sp.name + ": " + sp.detail));
				}
				return true;
			}
			case -12: // clan shop: 0 the list, 1 buy (currency, id)
				clanShop(s, w, a, in.readByte(), in.readByte(), in.readByte());
				return true;
			case 69: { // choose a character
				int c = in.readByte();
				if (c >= 0 && c < 10 && a.ownedCharacters[c]) {
					a.character = (byte) c;
					s.send(69, new Out().i(a.id).b(c));
				} else {
					s.message("Bạn chưa có nhân vật này.");
				}
				return true;
			}
			case 74: // buy a character: index from type 3, currency
				buyCharacter(s, w, a, in.readByte() + 3, in.readByte());
				return true;
			case 99: // own stats
				stats(s, a, st);
				return true;
			case 98: // add stat points: five increments
				addPoints(s, a, st, in);
				return true;
			case 101: // the equipment screen: stats, gear, special items, then the loadouts (opens it)
				stats(s, a, st);
				inventory(s, a, st);
				specials(s, w, st, owned(st));
				s.send(102, equipRows(new Out().b(2), a, 9));
				return true;
			case 102: // save the loadout: a key per part, -1 unchanged
				saveLoadout(s, a, st, in);
				return true;
			case -2: { // VIP on (1) or off (0) with a VIP piece
				int action = in.readByte();
				World.Gear g = gear(st, in.readInt());
				if (action == 1 && g != null && g.vip && g.days > 0) {
					a.vip[a.character] = true;
					System.arraycopy(a.equips[a.character], 0, a.vipEquips[a.character], 0, 5);
					a.vipEquips[a.character][1] = (short) g.sprite;
					Out o = new Out().b(1);
					for (int p = 0; p < 5; p++) {
						o.s(a.vipEquips[a.character][p]);
					}
					s.send(-2, o);
				} else {
					a.vip[a.character] = false;
					s.send(-2, new Out().b(0));
				}
				return true;
			}
			case 17: { // combine: 0 offer (count, ids, counts), 1 yes to the offer
				int action = in.readByte();
				int n = in.readByte();
				if (action == 0) {
					int[] ids = new int[n];
					for (int i = 0; i < n; i++) {
						ids[i] = in.readInt();
					}
					offerCombine(s, w, st, ids, in);
				} else {
					combine(s, w, st);
				}
				return true;
			}
			default:
				return false;
			}
		}
	}

	private static void money(Session s, World.Account a) {
		s.send(105, new Out().i(a.xu).i(a.luong));
	}

	/** Takes the price in the currency chosen (0 xu, 1 luong); false, with a message, when it can't. */
	private static boolean pay(Session s, World.Account a, int currency, int xu, int luong) {
		int price = currency == 0 ? xu : luong;
		if (price < 0) {
			s.message("Không bán bằng " + (currency == 0 ? "xu." : "lượng."));
			return false;
		}
		if (currency == 0 ? a.xu < price : a.luong < price) {
			s.message("Bạn không đủ " + (currency == 0 ? "xu." : "lượng."));
			return false;
		}
		if (currency == 0) {
			a.xu -= price;
		} else {
			a.luong -= price;
		}
		return true;
	}

	private static void buyItem(Session s, World w, World.Account a, int currency, int item, int qty) {
		if (item < 2 || item >= 36 || qty < 1 || a.items[item] + qty > 99) {
			s.message("Không mua được số lượng này.");
			return;
		}
		if (pay(s, a, currency, w.itemXu[item] * qty, w.itemLuong[item] < 0 ? -1 : w.itemLuong[item] * qty)) {
			a.items[item] += qty;
			s.send(72, new Out().b(1).b(item).b(a.items[item]).i(a.xu).i(a.luong));
		}
	}

	/** 103: every character's gear, in the order buyGear's index counts. */
	private static void gearShop(Session s) {
		Out o = new Out().s(10 * 5 * Assets.EQUIP_PER_PART);
		for (int c = 0; c < 10; c++) {
			for (int p = 0; p < 5; p++) {
				for (int k = 0; k < Assets.EQUIP_PER_PART; k++) {
					o.b(c).b(p).s(k).u("Đồ " + p + "-" + k).i(World.gearXu(p, k)).i(World.gearLuong(p, k)).b(0).b(30);
				}
			}
		}
		s.send(103, o);
	}

	private static void buyGear(Session s, World w, World.Account a, World.Stock st, int index, int currency) {
		int c = index / (5 * Assets.EQUIP_PER_PART), p = index / Assets.EQUIP_PER_PART % 5, k = index % Assets.EQUIP_PER_PART;
		if (index < 0 || c >= 10 || !pay(s, a, currency, World.gearXu(p, k), World.gearLuong(p, k))) {
			return;
		}
		World.Gear g = w.giveGear(a, c, p, k);
		s.send(104, gearOut(new Out().b(0), g, false));
		money(s, a);
	}

	private static Out gearOut(Out o, World.Gear g, boolean inventory) {
		o.i(g.key).b(g.character).b(g.part).s(g.sprite).u(g.name).b(g.abilities.length).raw(g.abilities).b(g.days);
		if (inventory) {
			o.b(g.tier);
		}
		return o.b(g.vip ? 1 : 0).b(g.plus);
	}

	private static World.Gear gear(World.Stock st, int key) {
		for (World.Gear g : st.gear) {
			if (g.key == key) {
				return g;
			}
		}
		return null;
	}

	private static boolean worn(World.Stock st, World.Gear g) {
		return st.worn[g.character][g.part] == g.key;
	}

	/** 104 action 1: one expired piece is offered for renewal; otherwise the pieces for sale. */
	private static void offer(Session s, World w, World.Stock st, int[] keys) {
		st.offered = null;
		for (int key : keys) {
			World.Gear g = gear(st, key);
			if (g == null || worn(st, g) && g.days > 0) {
				s.message("Không bán được đồ đang mặc.");
				return;
			}
		}
		if (keys.length == 0) {
			return;
		}
		st.offered = keys;
		World.Gear first = gear(st, keys[0]);
		st.renewal = keys.length == 1 && first.days == 0;
		String text = st.renewal ? "Gia hạn " + first.name + " thêm " + w.renewDays + " ngày với giá " + w.renewXu + " xu?"
				: "Bán " + keys.length + " món với giá " + keys.length * w.sellXu + " xu?";
		s.send(104, new Out().b(1).u(text));
	}

	private static void confirmOffer(Session s, World w, World.Account a, World.Stock st) {
		int[] keys = st.offered;
		st.offered = null;
		if (keys == null) {
			return;
		}
		if (st.renewal) {
			World.Gear g = gear(st, keys[0]);
			if (g != null && pay(s, a, 0, w.renewXu, -1)) {
				g.days = w.renewDays;
				money(s, a);
				inventory(s, a, st);
				s.send(102, equipRows(new Out().b(2), a, 9));
			}
			return;
		}
		Out o = new Out().b(keys.length);
		for (int key : keys) {
			st.gear.remove(gear(st, key));
			o.b(0).i(key).b(1);
		}
		a.xu += keys.length * w.sellXu;
		s.send(27, o);
		money(s, a);
		s.message("Bán thành công " + keys.length + " món.");
	}

	/** 101: all gear, then the keys worn by the current character. */
	private static void inventory(Session s, World.Account a, World.Stock st) {
		Out o = new Out().b(st.gear.size());
		for (World.Gear g : st.gear) {
			gearOut(o, g, true);
		}
		for (int p = 0; p < 5; p++) {
			o.i(st.worn[a.character][p]);
		}
		s.send(101, o);
	}

	private static List<Integer> owned(World.Stock st) {
		List<Integer> ids = new ArrayList<>();
		st.specials.forEach((id, n) -> {
			if (n > 0) {
				ids.add(id);
			}
		});
		return ids;
	}

	/** 27 action 3 records: the special items ids, with their counts. */
	private static void specials(Session s, World w, World.Stock st, List<Integer> ids) {
		Out o = new Out().b(ids.size());
		for (int id : ids) {
			World.Special sp = w.special(id);
			o.b(3).b(id).b(st.specials.getOrDefault(id, 0)).u(sp.name).u(sp.detail);
		}
		s.send(27, o);
	}

	private static Out equipRows(Out o, World.Account a, int rows) {
		for (int c = 0; c < rows; c++) {
			for (int p = 0; p < 5; p++) {
				o.s(a.equips[c][p]);
			}
		}
		return o;
	}

	private static void saveLoadout(Session s, World.Account a, World.Stock st, DataInputStream in) throws IOException {
		int[] keys = new int[5];
		for (int p = 0; p < 5; p++) {
			keys[p] = in.readInt();
			World.Gear g = gear(st, keys[p]);
			if (keys[p] != -1 && (g == null || g.character != a.character || g.part != p || g.days == 0 || g.sprite > a.level)) {
				s.send(102, new Out().b(0)); // its clearMenu first, so the refusal shows
				s.message("Không mặc được trang bị này.");
				return;
			}
		}
		for (int p = 0; p < 5; p++) {
			if (keys[p] != -1) {
				st.worn[a.character][p] = keys[p];
				a.equips[a.character][p] = (short) gear(st, keys[p]).sprite;
			}
		}
		s.send(102, new Out().b(1));
		s.send(104, equipRows(new Out().b(2), a, 10));
	}

	private static void stats(Session s, World.Account a, World.Stock st) {
		Out o = new Out().b(a.level).b(a.levelPercent).s(st.points);
		for (int v : st.stats) {
			o.s(v);
		}
		s.send(99, o.i(a.exp).i(st.nextExp).i(a.cup));
	}

	/** 98: each increment at least 0, and their sum at most the points left. */
	private static void addPoints(Session s, World.Account a, World.Stock st, DataInputStream in) throws IOException {
		int[] inc = new int[5];
		int sum = 0;
		for (int i = 0; i < 5; i++) {
			inc[i] = in.readShort();
			sum += inc[i];
			if (inc[i] < 0) {
				sum = Integer.MAX_VALUE;
				break;
			}
		}
		if (sum > st.points) {
			s.message("Không đủ điểm.");
		} else {
			st.points -= sum;
			for (int i = 0; i < 5; i++) {
				st.stats[i] += inc[i];
			}
		}
		stats(s, a, st);
	}

	private static void buyCharacter(Session s, World w, World.Account a, int c, int currency) {
		if (c < 3 || c >= 10 || a.ownedCharacters[c]) {
			s.message("Không mua được nhân vật này.");
			return;
		}
		// The client shows characterLevel as the luong price (ItemCarouselScreen.luongPrices).
		if (pay(s, a, currency, w.characterPrice[c] * 1000, w.characterLevel[c])) {
			a.ownedCharacters[c] = true;
			s.send(74, new Out().b(c - 3));
			money(s, a);
		}
	}

	private static void buySpecial(Session s, World w, World.Account a, World.Stock st, int currency, int id, int qty) {
		World.Special sp = w.special(id);
		if (sp == null || qty < 1) {
			return;
		}
		if (pay(s, a, currency, sp.xu < 0 ? -1 : sp.xu * qty, sp.luong < 0 ? -1 : sp.luong * qty)) {
			st.specials.merge(id, qty, Integer::sum);
			money(s, a);
			s.message("Mua thành công " + qty + " " + sp.name + ".");
		}
	}

	/** -18 action 1: the piece of gear the item makes, with what goes in (need, have). */
	private static void formula(Session s, World.Account a, World.Stock st, World.Special sp) {
		boolean enough = true;
		Out m = new Out().b(sp.formula.length);
		for (int[] f : sp.formula) {
			int have = st.specials.getOrDefault(f[0], 0);
			enough &= have >= f[1];
			m.b(f[0]).u(s.world().special(f[0]).name).b(Math.min(have, 255)).b(f[1]);
		}
		Out o = new Out().b(1).b(0).b(1).b(2).u(sp.name).b(0).b(a.character).b(sp.part).raw(m.bytes());
		o.b(2).u("Đồ " + sp.part + "-2").b(0).z(false).z(enough).b(1).u(sp.detail);
		s.send(-18, o);
	}

	private static void clanShop(Session s, World w, World.Account a, int action, int currency, int id) {
		if (action == 0) {
			Out o = new Out().b(w.clanItemNames.length);
			for (int i = 0; i < w.clanItemNames.length; i++) {
				o.b(i).u(w.clanItemNames[i]).i(w.clanItemPrices[i][0]).i(w.clanItemPrices[i][1]).b(1).b(0);
			}
			s.send(-12, o);
		} else if (a.clanId == 0) {
			s.message("Bạn chưa có đội.");
		} else if (id >= 0 && id < w.clanItemNames.length && pay(s, a, currency, w.clanItemPrices[id][0], w.clanItemPrices[id][1])) {
			w.clanItems.computeIfAbsent((int) a.clanId, k -> new java.util.LinkedHashMap<>()).merge(id, 1, Integer::sum);
			money(s, a);
			s.message("Đội đã có " + w.clanItemNames[id] + ".");
		}
	}

	/** 17 action 0: five of one special item make one of its next; the offer asks yes. */
	private static void offerCombine(Session s, World w, World.Stock st, int[] ids, DataInputStream in) throws IOException {
		st.combine = null;
		World.Special sp = ids.length == 1 ? w.special(ids[0]) : null;
		int count = ids.length == 1 ? in.readByte() : 0;
		if (sp == null || sp.next == 0 || count < 5 || st.specials.getOrDefault(sp.id, 0) < count) {
			s.message("Cần 5 viên cùng loại để ghép.");
			return;
		}
		st.combine = new int[] { sp.id, count / 5 * 5 };
		s.send(17, new Out().b(0).u("Ghép " + st.combine[1] + " " + sp.name + " thành " + count / 5 + " " + w.special(sp.next).name + "?"));
	}

	private static void combine(Session s, World w, World.Stock st) {
		int[] c = st.combine;
		st.combine = null;
		if (c == null || st.specials.getOrDefault(c[0], 0) < c[1]) {
			return;
		}
		World.Special sp = w.special(c[0]);
		Map<Integer, Integer> m = st.specials;
		m.merge(c[0], -c[1], Integer::sum);
		m.merge(sp.next, c[1] / 5, Integer::sum);
		World.Special next = w.special(sp.next);
		s.send(27, new Out().b(2).b(0).i(c[0]).b(c[1]).b(3).b(next.id).b(c[1] / 5).u(next.name).u(next.detail));
		s.message("Ghép thành công " + c[1] / 5 + " " + next.name + ".");
	}
}
