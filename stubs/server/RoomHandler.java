package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

import server.World.Account;
import server.World.Battle;
import server.World.Board;
import server.World.Room;
import server.World.Seat;

/*
 * Stand-in for the game's server (which can't be had): issue 10, rooms and battle. Room list (6,
 * with 88 and -19), board lists (7), joining a board (8, checking its password, which the player
 * it invited to the board skips), the room (ready 16, chat 9, bet 19, password 18, name 54, team
 * size 28, map 75, kick 11, team change 71, invite 78, item loadout 94, leave 14/15) and the battle
 * (start 20, move 21, fire 22 or 84 in training, end of shot 23, item 26, skip 49, position 55,
 * fall 56, leave 40, terrain pieces 126 target 2) and the training battle (82, started on the
 * level ready 60, its shots 84 ended at once with the turn back to the player (24), 83). A
 * shot's path is stepped from the angle, force and wind it was sent with, by the model of the
 * client's trajectory view (draw.java: GameUtil's sine table, the gun's share of the wind and its
 * gravity), until it meets terrain or a unit or leaves the map. The end of the
 * shot (23) carves the crater, takes hit points and passes the turn, or ends the battle. Seats
 * without an account are played by the stand-in itself: it aims at the nearest enemy.
 */
final class RoomHandler {
	/** GameUtil.sinTable: sine of 0..90 degrees scaled by 1024. */
	private static final short[] SIN = { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282,
			299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630,
			644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887,
			896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011,
			1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };
	/** Per gun (character type) 0..9, as draw.java draws it: percent of the wind, gravity in 1/100 px. */
	private static final int[] WIND = { 80, 50, 80, 40, 50, 30, 20, 10, 30, 40 };
	private static final int[] GRAVITY = { 100, 50, 60, 90, 80, 90, 50, 50, 100, 70 };
	/** The crater (the client's default hole mask is 32x26) and the blast radius. */
	static final int CRATER_W = 32, CRATER_H = 26, BLAST = 30;

	private RoomHandler() {
	}

	/** True when it handled cmd. */
	static boolean handle(Session s, int cmd, DataInputStream in) throws IOException {
		World w = s.world();
		Account a = s.account;
		if (a == null) {
			return false;
		}
		synchronized (w) {
			switch (cmd) {
			case 6:
				roomList(s, w);
				return true;
			case -19:
				roomNames(s, w);
				return true;
			case 7:
				boardList(s, w, w.room(in.readByte()));
				return true;
			case 8:
				join(s, w, a, in.readByte(), in.readByte(), in.readUTF());
				return true;
			case 82:
				training(s, w, a);
				return true;
			case 126: {
				in.mark(4);
				if (in.readByte() != 2) {
					in.reset();
					return false;
				}
				int type = in.readByte();
				byte[] png = Assets.terrainPiece(type);
				s.send(126, new Out().b(2).b(type).s(png.length).raw(png));
				return true;
			}
			default:
				break;
			}
			Board b = w.boardOf(a.id);
			if (b == null) {
				return false;
			}
			int me = seatOf(b, a.id);
			Seat t = b.seats[me];
			boolean owner = a.id == b.ownerId;
			switch (cmd) {
			case 9: {
				String text = in.readUTF();
				toAll(b, 9, new Out().i(a.id).u(text), a.id);
				return true;
			}
			case 16:
				t.ready = owner || in.readBoolean();
				toAll(b, 16, new Out().i(a.id).z(t.ready), -1);
				return true;
			case 94:
				in.readFully(t.items, 0, Math.min(in.available(), t.items.length));
				return true;
			case 19: {
				int bet = in.readInt();
				if (owner && bet >= 0) {
					b.bet = bet;
					for (Seat o : b.seats) {
						if (o != null) {
							o.ready = o.id == b.ownerId || o.account == null;
						}
					}
					toAll(b, 19, new Out().s(0).i(bet), -1);
				}
				return true;
			}
			case 18:
				if (owner) {
					b.password = in.readUTF();
				}
				return true;
			case 54:
				if (owner) {
					b.name = in.readUTF();
				}
				return true;
			case 28:
				if (owner) {
					b.teamSize = Math.max(1, Math.min(4, in.readByte() / 2));
					s.message("Bàn " + b.teamSize + " đấu " + b.teamSize + ".");
				}
				return true;
			case 75: {
				int map = in.readByte();
				if (owner && b.battle == null && map >= 0 && map < Assets.MAP_NAMES.length) {
					b.map = map;
					toAll(b, 75, new Out().b(map), -1);
				}
				return true;
			}
			case 11: {
				int id = in.readInt();
				int k = seatOf(b, id);
				if (owner && k >= 0 && id != a.id && b.battle == null) {
					toAll(b, 11, new Out().s(0).i(id).u("Bạn đã bị chủ bàn mời ra."), -1);
					b.seats[k] = null;
				}
				return true;
			}
			case 71:
				changeTeam(b, me);
				return true;
			case 78:
				invite(s, w, a, b, in.readBoolean(), in.readInt());
				return true;
			case 14:
			case 15:
			case 40:
				if (cmd == 40 && w.trainings.contains(b)) {
					s.send(83, new Out()); // leaving a training ends it, as 83 does
					leave(w, b, me);
					return true;
				}
				leave(w, b, me);
				if (cmd == 15) {
					boardList(s, w, b.room);
				} else {
					roomList(s, w);
				}
				return true;
			case 60:
				if (w.trainings.contains(b) && b.battle == null) {
					start(s, w, b);
				}
				return true;
			case 41:
			case 79:
				return true;
			case 20:
				if (owner) {
					start(s, w, b);
				}
				return true;
			default:
				break;
			}
			Battle g = b.battle;
			if (g == null) {
				return false;
			}
			switch (cmd) {
			case 21: {
				t.x = in.readShort();
				t.y = in.readShort();
				if (g.turn == me) {
					toAll(b, 21, new Out().b(me).s(t.x).s(t.y), a.id);
				}
				return true;
			}
			case 55:
				t.x = in.readShort();
				t.y = in.readShort();
				return true;
			case 22:
			case 84: {
				int bullet = in.readByte();
				t.x = in.readShort();
				t.y = in.readShort();
				int angle = in.readShort();
				int force = in.readByte();
				if (in.available() > 1) {
					in.readByte(); // the second force
				}
				int shots = Math.max(1, (int) in.readByte());
				if (g.turn == me && g.pending == null) {
					fire(w, b, me, bullet, angle, force, shots, cmd);
					if (cmd == 84) {
						land(b, true); // no end of shot (23) comes in training: it ends here
						toAll(b, 24, new Out().b(me), -1); // and the turn stays, the camera back on the player
					}
				}
				return true;
			}
			case 23:
				if (g.pending != null) {
					endShot(w, b);
				}
				return true;
			case 26: {
				int item = in.readByte();
				if (g.turn == me) {
					if (item >= 0 && item < a.items.length && a.items[item] > 0) {
						a.items[item]--;
					}
					toAll(b, 26, new Out().b(me).b(item), -1);
				}
				return true;
			}
			case 49:
				if (g.turn == me && g.pending == null && !w.trainings.contains(b)) {
					nextTurn(w, b);
				}
				return true;
			case 56:
				in.readShort();
				in.readShort();
				t.hp = 0;
				toAll(b, 51, new Out().b(me).s(0).b(0), -1);
				if (!w.trainings.contains(b) && !ended(w, b) && g.turn == me && g.pending == null) {
					nextTurn(w, b);
				}
				return true;
			case 83:
				s.send(83, new Out());
				leave(w, b, me);
				return true;
			default:
				return false;
			}
		}
	}

	// ---- Rooms ----

	/**
	 * 64 and 92 once per connection (also sent on login; the character screen needs them): the
	 * guns' lowest angles, eight players a battle; no see-through terrain pieces.
	 */
	static void tables(Session s, World w) {
		if (w.tablesSent.add(s)) {
			Out t = new Out().b(10);
			for (int i = 0; i < 10; i++) {
				t.b(i + 1);
			}
			t.b(27);
			for (int i = 0; i < 27; i++) {
				t.s(-10);
			}
			t.b(10);
			for (int i = 0; i < 10; i++) {
				t.b(i);
			}
			t.b(10);
			for (int i = 0; i < 10; i++) {
				t.b(i);
			}
			s.send(64, t.b(0).b(0).b(8));
			s.send(92, new Out().s(0)); // no terrain piece is see-through
		}
	}

	/** The tables, 88 (the group names), then 6: per room id, how full (0..2), a skipped byte, group. */
	static void roomList(Session s, World w) {
		tables(s, w);
		Out names = new Out().b(w.roomGroups.size());
		for (String g : w.roomGroups) {
			names.u(g).u("");
		}
		s.send(88, names);
		Out o = new Out();
		for (Room r : w.rooms) {
			int seated = 0;
			for (Board b : r.boards) {
				seated += b.count();
			}
			o.b(r.id).b(seated == 0 ? 0 : seated < r.boards.size() * 8 ? 1 : 2).b(0).b(r.group);
		}
		s.send(6, o);
	}

	/** -19: a name per room, at the row LevelSelectScreen.setItems gives it (groups, each with a header row). */
	static void roomNames(Session s, World w) {
		List<Room> sorted = new ArrayList<>(w.rooms);
		sorted.sort((p, q) -> p.group != q.group ? p.group - q.group : p.id - q.id);
		Out o = new Out().b(sorted.size());
		int row = -1;
		for (int i = 0; i < sorted.size(); i++) {
			row += i == 0 || sorted.get(i - 1).group != sorted.get(i).group ? 2 : 1;
			o.b(row - 1).u("Khu vực " + sorted.get(i).id).b(0);
		}
		s.send(-19, o);
	}

	/** 7: the room's id, then per board id, players, seats, locked, bet, a skipped flag, name, icon. */
	static void boardList(Session s, World w, Room r) {
		if (r == null) {
			s.send(45, new Out().u("Không có khu vực này."));
			return;
		}
		Out o = new Out().b(r.id);
		for (Board b : r.boards) {
			o.b(b.id).b(b.count()).b(b.teamSize * 2).z(!b.password.isEmpty()).i(b.bet).z(false).u(b.name).b(0);
		}
		s.send(7, o);
	}

	private static void join(Session s, World w, Account a, int roomId, int boardId, String password) {
		Room r = w.room(roomId);
		Board b = r == null || boardId < 0 || boardId >= r.boards.size() ? null : r.boards.get(boardId);
		String refusal = b == null ? "Không có bàn này."
				: !b.password.isEmpty() && !b.password.equals(password) && a.invitedTo != b ? "Sai mật khẩu."
						: b.battle != null ? "Bàn đang chơi." : b.count() >= b.teamSize * 2 ? "Bàn đã đầy." : null;
		if (refusal != null) {
			s.send(45, new Out().u(refusal));
			return;
		}
		Board old = w.boardOf(a.id);
		if (old != null) {
			leave(w, old, seatOf(old, a.id));
		}
		int team = teamCount(b, 0) <= teamCount(b, 1) ? 0 : 1;
		int k = freeSeat(b, team) >= 0 ? freeSeat(b, team) : freeSeat(b, 1 - team);
		Seat t = new Seat(a.id, a.name, a);
		b.seats[k] = t;
		if (b.ownerId == -1 || seatOf(b, b.ownerId) < 0) {
			b.ownerId = a.id;
		}
		t.ready = b.ownerId == a.id;
		s.send(76, new Out().b(r.id).b(b.id).u(b.name).b(0));
		s.send(8, seats(b));
		s.send(75, new Out().b(b.map));
		Out joined = new Out().b(k).i(a.id).s(a.clanId).u(a.name).b(a.level).b(a.character);
		for (int p = 0; p < 5; p++) {
			joined.s(a.equips[a.character][p]);
		}
		toAll(b, 12, joined, a.id);
	}

	/** 8: owner, bet, two skipped bytes, then the eight seats. */
	static Out seats(Board b) {
		Out o = new Out().i(b.ownerId).i(b.bet).b(0).b(0);
		for (Seat t : b.seats) {
			if (t == null) {
				o.i(-1);
				continue;
			}
			Account a = t.account;
			int character = a == null ? 0 : a.character;
			o.i(t.id).s(a == null ? 0 : a.clanId).u(t.name).i(a == null ? 0 : a.xu).b(a == null ? 1 : a.level).b(character);
			for (int p = 0; p < 5; p++) {
				o.s(a == null ? 0 : a.equips[character][p]);
			}
			o.z(t.ready);
		}
		return o;
	}

	/** 71: to the first free seat of the other team, if there is one. */
	private static void changeTeam(Board b, int me) {
		int k = freeSeat(b, 1 - me % 2);
		if (k >= 0 && b.battle == null) {
			b.seats[k] = b.seats[me];
			b.seats[me] = null;
			toAll(b, 71, new Out().i(b.seats[k].id).b(k), -1);
		}
	}

	/** 78: true asks for the players to invite (online, in no board); false invites one of them. */
	private static void invite(Session s, World w, Account a, Board b, boolean list, int id) {
		if (list) {
			List<Account> free = new ArrayList<>();
			for (Account o : w.online()) {
				if (o != a && w.boardOf(o.id) == null) {
					free.add(o);
				}
			}
			Out o = new Out().z(true).b(free.size());
			for (Account f : free) {
				o.u(f.name).i(f.id).b(f.character).i(f.xu).b(f.level).b(f.levelPercent);
				for (int p = 0; p < 5; p++) {
					o.s(f.equips[f.character][p]);
				}
			}
			s.send(78, o);
			return;
		}
		Account f = w.account(id);
		if (f == null || f.session == null) {
			s.send(45, new Out().u("Người chơi không trực tuyến."));
			return;
		}
		f.invitedTo = b;
		f.session.send(78, new Out().z(false).u(a.name + " mời bạn vào bàn " + (b.id + 1) + ".").b(b.room.id).b(b.id)
				.u(b.name));
	}

	/** Frees the seat; the others get 14 (who left, the owner now); a battle goes on without it. */
	static void leave(World w, Board b, int k) {
		Seat t = b.seats[k];
		b.seats[k] = null;
		if (t.id == b.ownerId) {
			b.ownerId = -1;
			for (Seat o : b.seats) {
				if (o != null && o.account != null) {
					b.ownerId = o.id;
					o.ready = true;
					break;
				}
			}
		}
		toAll(b, 14, new Out().i(t.id).i(b.ownerId), -1);
		if (b.ownerId == -1) {
			w.trainings.remove(b);
			java.util.Arrays.fill(b.seats, null);
			b.battle = null;
			b.password = "";
			return;
		}
		Battle g = b.battle;
		if (g != null && !ended(w, b) && g.turn == k) {
			g.pending = null;
			nextTurn(w, b);
		}
	}

	// ---- Battle ----

	/**
	 * 82: a training battle on the training map, the player at seat 0 against a target the
	 * stand-in seats at seat 1 (the client's training steps watch units 0 and 1). The seats (8)
	 * and the map (75) go now; the start (20) once the client has loaded the map (60). The target
	 * never shoots and the turn stays with the player; 83 ends it.
	 */
	private static void training(Session s, World w, Account a) {
		Board old = w.boardOf(a.id);
		if (old != null) {
			leave(w, old, seatOf(old, a.id));
		}
		Board b = new Board(null, w.trainings.size());
		b.name = "Luyện tập";
		b.bet = 0;
		b.teamSize = 1;
		b.map = w.trainingMap;
		b.ownerId = a.id;
		b.seats[0] = new Seat(a.id, a.name, a);
		b.seats[0].ready = true;
		w.addStandInPlayer(b, "Bia tập", 1);
		w.trainings.add(b);
		s.send(8, seats(b));
		s.send(75, new Out().b(b.map));
	}

	/** 20: everyone ready, both teams seated, the bet affordable; then the start, wind and first turn. */
	private static void start(Session s, World w, Board b) {
		String refusal = teamCount(b, 0) == 0 || teamCount(b, 1) == 0 ? "Cần người chơi ở cả hai đội." : null;
		for (Seat t : b.seats) {
			if (t != null && t.account != null && refusal == null) {
				refusal = !t.ready ? t.name + " chưa sẵn sàng." : t.account.xu < b.bet ? t.name + " không đủ tiền cược." : null;
			}
		}
		if (refusal != null || b.battle != null) {
			s.send(45, new Out().u(refusal == null ? "Bàn đang chơi." : refusal));
			return;
		}
		Battle g = new Battle();
		terrain(g, b.map);
		b.battle = g;
		for (int i = 0; i < 8; i++) {
			Seat t = b.seats[i];
			if (t != null) {
				t.x = i % 2 == 0 ? 80 + i / 2 * 60 : g.width - 80 - i / 2 * 60;
				while (surface(g, t.x) < 0 && t.x < g.width) {
					t.x += 10;
				}
				t.y = surface(g, t.x) - 1;
				t.hp = t.maxHp;
			}
		}
		for (int i = 0; i < 8; i++) {
			Seat t = b.seats[i];
			if (t != null && t.account != null && t.account.session != null) {
				Out o = new Out().b(b.turnSeconds).b(i).s(0);
				for (Seat u : b.seats) {
					if (u == null) {
						o.s(-1);
					} else {
						o.s(u.x).s(u.y).s(u.maxHp);
					}
				}
				t.account.session.send(20, o);
			}
		}
		g.turn = -1;
		nextTurn(w, b);
	}

	/** The next living seat after the current one; the wind changes; a stand-in seat shoots at once. */
	static void nextTurn(World w, Board b) {
		Battle g = b.battle;
		for (int k = 1; k <= 8; k++) {
			int i = (g.turn + k + 8) % 8;
			if (b.seats[i] != null && b.seats[i].alive()) {
				g.turn = i;
				break;
			}
		}
		g.windX = w.fixedWind != null ? w.fixedWind[0] : w.random.nextInt(21) - 10;
		g.windY = w.fixedWind != null ? w.fixedWind[1] : 0;
		toAll(b, 25, new Out().b(g.windX).b(g.windY), -1);
		toAll(b, 24, new Out().b(g.turn), -1);
		if (b.seats[g.turn].account == null) {
			standInShot(w, b);
		}
	}

	/** The stand-in's seat aims at the nearest enemy: the angle and force whose shot lands closest. */
	private static void standInShot(World w, Board b) {
		Battle g = b.battle;
		Seat me = b.seats[g.turn];
		Seat target = null;
		for (int i = 0; i < 8; i++) {
			Seat t = b.seats[i];
			if (t != null && t.alive() && i % 2 != g.turn % 2
					&& (target == null || Math.abs(t.x - me.x) < Math.abs(target.x - me.x))) {
				target = t;
			}
		}
		int bestAngle = 45, bestForce = 20, best = Integer.MAX_VALUE;
		for (int a = 30; a <= 80; a += 5) {
			int angle = target.x < me.x ? 180 - a : a;
			for (int force = 5; force <= 30; force++) {
				List<int[]> p = path(g, b, me, angle, force, 0);
				int[] end = p.get(p.size() - 1);
				int miss = Math.abs(end[0] - target.x) + Math.abs(end[1] - target.y);
				if (miss < best) {
					best = miss;
					bestAngle = angle;
					bestForce = force;
				}
			}
		}
		fire(w, b, g.turn, 0, bestAngle, bestForce, 1, 22);
	}

	/** 22 (84 in training) to everyone: the paths of the shot, absolute points (path type 1). */
	static void fire(World w, Board b, int k, int bullet, int angle, int force, int shots, int cmd) {
		Battle g = b.battle;
		Seat me = b.seats[k];
		int gun = me.account == null ? 0 : Math.min(me.account.character, 9);
		int per = bullet == 2 ? 3 : bullet == 1 ? 2 : 1;
		List<List<int[]>> paths = new ArrayList<>();
		g.pending = new ArrayList<>();
		for (int n = 0; n < shots * per; n++) {
			List<int[]> p = path(g, b, me, angle + (per == 3 ? n % 3 * 5 - 5 : 0), force, gun);
			paths.add(p);
			int[] end = p.get(p.size() - 1);
			if (end[0] >= -100 && end[0] <= g.width + 100 && end[1] <= g.height + 100) {
				g.pending.add(end);
			}
		}
		Out o = new Out().b(1).b(0).b(k).b(bullet).s(me.x).s(me.y).s(angle);
		if (bullet == 17 || bullet == 19) {
			o.b(0);
		}
		if (bullet == 14 || bullet == 40) {
			o.b(angle).b(0);
		}
		if (bullet == 44 || bullet == 45 || bullet == 47) {
			o.b(angle);
		}
		o.b(shots).b(paths.size());
		for (List<int[]> p : paths) {
			o.s(p.size());
			for (int[] pt : p) {
				o.s(pt[0]).s(pt[1]);
			}
			if (bullet == 48) {
				o.b(0);
			}
		}
		toAll(b, cmd, o.b(0), -1);
	}

	/**
	 * One path: from the gun's muzzle, a step of force*cos, -force*sin (1/1024) per frame; wind
	 * and gravity add up in hundredths of a pixel per step. Each step is walked pixel by pixel and
	 * ends on terrain or another unit; a point past the map's edges (as Projectile checks) ends it.
	 */
	static List<int[]> path(Battle g, Board b, Seat shooter, int angle, int force, int gun) {
		List<int[]> p = new ArrayList<>();
		int x = shooter.x + (cos(angle) * 20 >> 10), y = shooter.y - 12 - (sin(angle) * 20 >> 10);
		int dx = force * cos(angle) >> 10, dy = -(force * sin(angle) >> 10);
		int ax = g.windX * WIND[gun] / 100, ay = g.windY * WIND[gun] / 100, gravity = GRAVITY[gun];
		int sumX = 0, sumY = 0, sumG = 0;
		p.add(new int[] { x, y });
		for (int n = 0; n < 1000; n++) {
			int steps = Math.max(1, Math.max(Math.abs(dx), Math.abs(dy)));
			for (int j = 1; j <= steps; j++) {
				int px = x + dx * j / steps, py = y + dy * j / steps;
				if (solid(g, px, py) || unitAt(b, shooter, px, py)) {
					p.add(new int[] { px, py });
					return p;
				}
			}
			x += dx;
			y += dy;
			p.add(new int[] { x, y });
			if (x < -100 || x > g.width + 100 || y > g.height + 100) {
				return p;
			}
			sumX += ax;
			sumY += ay;
			sumG += gravity;
			if (Math.abs(sumX) >= 100) {
				dx += sumX / 100;
				sumX %= 100;
			}
			if (Math.abs(sumY) >= 100) {
				dy += sumY / 100;
				sumY %= 100;
			}
			if (Math.abs(sumG) >= 100) {
				dy += sumG / 100;
				sumG %= 100;
			}
		}
		return p;
	}

	/** 23: the shot's end (land), then the battle ends or the turn passes. */
	static void endShot(World w, Board b) {
		land(b, false);
		if (!ended(w, b)) {
			nextTurn(w, b);
		}
	}

	/**
	 * Craters carved, hit points taken within the blast (51), units dropped onto what is left;
	 * with tell (training), each new position goes out too (53), as nothing else moves them in the
	 * client, and a shot-down target drops as well, until it falls out of the map.
	 */
	static void land(Board b, boolean tell) {
		Battle g = b.battle;
		List<int[]> lands = g.pending;
		g.pending = null;
		for (int[] land : lands) {
			g.craters.add(land);
			for (int i = 0; i < 8; i++) {
				Seat t = b.seats[i];
				if (t != null && t.alive()) {
					int d = (int) Math.hypot(land[0] - t.x, land[1] - (t.y - 12));
					if (d <= BLAST) {
						t.hp = Math.max(0, t.hp - (20 + 20 * (BLAST - d) / BLAST));
						toAll(b, 51, new Out().b(i).s(t.hp).b(0), -1);
					}
				}
			}
		}
		for (int i = 0; i < 8; i++) {
			Seat t = b.seats[i];
			if (t != null && (t.alive() || tell)) {
				int y = t.y;
				while (!solid(g, t.x, t.y + 1) && t.y < g.height + 200) {
					t.y++;
				}
				if (tell && t.y != y) {
					toAll(b, 53, new Out().b(i).s(t.x).s(t.y), -1);
				}
				if (t.y >= g.height + 200) {
					t.hp = 0;
					toAll(b, 51, new Out().b(i).s(0).b(0), -1);
				}
			}
		}
	}

	/**
	 * When a team has no living unit: the bet goes from the losers to the winners (52 to everyone),
	 * each player gets the result (50: 1 won, 2 lost, 0 draw) and the board is back in the room.
	 */
	static boolean ended(World w, Board b) {
		int[] alive = new int[2];
		for (int i = 0; i < 8; i++) {
			if (b.seats[i] != null && b.seats[i].alive()) {
				alive[i % 2]++;
			}
		}
		if (alive[0] > 0 && alive[1] > 0) {
			return false;
		}
		int winner = alive[0] > 0 ? 0 : alive[1] > 0 ? 1 : -1;
		for (int i = 0; i < 8; i++) {
			Seat t = b.seats[i];
			if (t != null && t.account != null) {
				int gain = winner < 0 ? 0 : i % 2 == winner ? b.bet : -b.bet;
				t.account.xu += gain;
				toAll(b, 52, new Out().i(t.id).i(gain).i(t.account.xu), -1);
			}
		}
		for (int i = 0; i < 8; i++) {
			Seat t = b.seats[i];
			if (t != null && t.account != null && t.account.session != null) {
				int result = winner < 0 ? 0 : i % 2 == winner ? 1 : 2;
				t.account.session.send(50, new Out().b(result).b(0).i(result == 1 ? b.bet : result == 2 ? -b.bet : 0));
			}
			if (t != null) {
				t.ready = t.id == b.ownerId || t.account == null;
			}
		}
		b.battle = null;
		return true;
	}

	// ---- Terrain: the map's pieces (pack 2) with their PNG alpha, less the craters ----

	/** Loads map m's pieces from pack 2 and each piece's alpha from its image (126 target 2). */
	static void terrain(Battle g, int map) {
		try {
			DataInputStream r = new DataInputStream(new ByteArrayInputStream(Assets.pack(2)));
			int n = r.readByte();
			for (int m = 0; m < n; m++) {
				int id = r.readByte();
				byte[] data = new byte[r.readShort()];
				r.readFully(data);
				r.skipBytes(10);
				r.readUTF();
				r.readUTF();
				if (id != map) {
					continue;
				}
				DataInputStream t = new DataInputStream(new ByteArrayInputStream(data));
				g.width = t.readUnsignedShort();
				g.height = t.readUnsignedShort();
				int pieces = t.readByte();
				for (int k = 0; k < pieces; k++) {
					int type = t.readByte();
					int x = t.readUnsignedShort(), y = t.readUnsignedShort();
					boolean[][] mask = alpha(Assets.terrainPiece(type));
					g.pieces.add(new int[] { x, y, mask[0].length, mask.length });
					g.masks.add(mask);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Which pixels of a PNG as Assets writes it (8-bit RGBA, filter 0) have alpha >= 128. */
	static boolean[][] alpha(byte[] png) throws IOException {
		DataInputStream r = new DataInputStream(new ByteArrayInputStream(png));
		r.skipBytes(8);
		int w = 0, h = 0;
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		while (r.available() > 0) {
			byte[] d = new byte[r.readInt()];
			String type = new String(new byte[] { r.readByte(), r.readByte(), r.readByte(), r.readByte() });
			r.readFully(d);
			r.readInt();
			if (type.equals("IHDR")) {
				w = new DataInputStream(new ByteArrayInputStream(d)).readInt();
				h = new DataInputStream(new ByteArrayInputStream(d, 4, 4)).readInt();
			} else if (type.equals("IDAT")) {
				z.write(d);
			}
		}
		byte[] raw = new byte[(w * 4 + 1) * h];
		Inflater inf = new Inflater();
		inf.setInput(z.toByteArray());
		try {
			for (int off = 0; off < raw.length;) {
				off += inf.inflate(raw, off, raw.length - off);
			}
		} catch (java.util.zip.DataFormatException e) {
			throw new IOException(e);
		}
		boolean[][] mask = new boolean[h][w];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				mask[y][x] = (raw[y * (w * 4 + 1) + 1 + x * 4 + 3] & 0x80) != 0;
			}
		}
		return mask;
	}

	/** Solid ground: an opaque pixel of a piece, outside every crater. */
	static boolean solid(Battle g, int x, int y) {
		for (int[] c : g.craters) {
			double ex = (x - c[0]) / (CRATER_W / 2.0), ey = (y - c[1]) / (CRATER_H / 2.0);
			if (ex * ex + ey * ey <= 1) {
				return false;
			}
		}
		for (int k = 0; k < g.pieces.size(); k++) {
			int[] p = g.pieces.get(k);
			if (x >= p[0] && y >= p[1] && x < p[0] + p[2] && y < p[1] + p[3] && g.masks.get(k)[y - p[1]][x - p[0]]) {
				return true;
			}
		}
		return false;
	}

	/** The top of the ground at x, or -1. */
	static int surface(Battle g, int x) {
		for (int y = 0; y < g.height; y++) {
			if (solid(g, x, y)) {
				return y;
			}
		}
		return -1;
	}

	/** A living unit other than the shooter whose body (24x24 above its feet) holds the point. */
	private static boolean unitAt(Board b, Seat shooter, int x, int y) {
		for (Seat t : b.seats) {
			if (t != null && t.id != shooter.id && t.alive() && Math.abs(x - t.x) <= 12 && y <= t.y && y >= t.y - 24) {
				return true;
			}
		}
		return false;
	}

	static int sin(int angle) {
		int a = ((angle % 360) + 360) % 360;
		return a < 90 ? SIN[a] : a < 180 ? SIN[180 - a] : a < 270 ? -SIN[a - 180] : -SIN[360 - a];
	}

	static int cos(int angle) {
		return sin(angle + 90);
	}

	// ---- Seats ----

	static int seatOf(Board b, int id) {
		for (int i = 0; i < 8; i++) {
			if (b.seats[i] != null && b.seats[i].id == id) {
				return i;
			}
		}
		return -1;
	}

	private static int teamCount(Board b, int team) {
		int n = 0;
		for (int i = team; i < 8; i += 2) {
			n += b.seats[i] == null ? 0 : 1;
		}
		return n;
	}

	/** The first free seat of a team among the board's team size, or -1. */
	private static int freeSeat(Board b, int team) {
		for (int i = team; i < b.teamSize * 2; i += 2) {
			if (b.seats[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/** Sends to every player at the board with a connection, except the one with id except. */
	static void toAll(Board b, int cmd, Out o, int except) {
		byte[] payload = o.bytes();
		for (Seat t : b.seats) {
			if (t != null && t.account != null && t.account.session != null && t.id != except) {
				t.account.session.send(cmd, payload);
			}
		}
	}
}
