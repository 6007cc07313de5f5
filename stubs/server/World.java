package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Stand-in for the game's server (which can't be had): all of its state, in memory. Every reply
 * is computed from it. Tests read and arrange it through GameTestSupport.world(). Each area
 * handler appends the state it needs below (rooms, shop, social, misc).
 */
public final class World {
	/** One player account. */
	public static final class Account {
		public final int id;
		public final String name;
		public String password;
		public int xu = 20000;
		public int luong = 100;
		public int level = 1;
		public int levelPercent;
		public int exp;
		public int cup;
		/** Current character type (0..9); types 0..2 are owned from the start. */
		public byte character;
		public short clanId;
		public final boolean[] ownedCharacters = { true, true, true, false, false, false, false, false, false, false };
		/** Equipped sprite ids per character and part (pack 4 sprite ids). */
		public final short[][] equips = new short[10][5];
		public final boolean[] vip = new boolean[10];
		public final short[][] vipEquips = new short[10][5];
		/** Battle item counts, one per item id of the login reply (36). */
		public final int[] items = new int[36];
		public final Set<Integer> friends = new LinkedHashSet<>();
		/** Inbox: {senderId, senderName, text}. */
		public final List<Object[]> inbox = new ArrayList<>();
		/** The inbox's messages that came while it was not logged in; the next login sends them (5). */
		public final List<Object[]> kept = new ArrayList<>();
		/** The connection it is logged in on, or null. */
		public volatile Session session;
		/** The board it was last invited to (78): joined without its password. */
		public Board invitedTo;

		/** Misc (issue 13): claimed tier per mission, wheel spins, gift boxes opened (mission progress). */
		public final int[] missionTier = new int[4];
		public int spins;
		public int giftsOpened;
		/** The wheel's last draw {slice, type, item, amount}; the gift round now: 12 prizes, opened slots, opens left. */
		public int[] lastSpin;
		public int[][] giftRound;
		public final boolean[] giftOpen = new boolean[12];
		public int giftsLeft;

		Account(int id, String name, String password) {
			this.id = id;
			this.name = name;
			this.password = password;
		}
	}

	public final Map<String, Account> accounts = new LinkedHashMap<>();
	/** The labels of the server list; every entry points at this stand-in. */
	public final List<String> servers = new ArrayList<>(List.of("Máy chủ thử"));
	/** Where the register flow's SMS goes, and the hotline the call button offers. */
	public String smsNumber = "8785";
	public String hotline = "19001234";
	/** Battle item prices, xu and luong, by item id (login reply). */
	public final int[] itemXu = new int[36];
	public final int[] itemLuong = new int[36];
	/** Character price in thousands of xu and level needed, by type (login reply, types 3..9). */
	public final int[] characterPrice = new int[10];
	public final int[] characterLevel = new int[10];
	public String eventTitle = "Tin tức";
	private int nextId = 1000;

	public World() {
		for (int i = 0; i < 36; i++) {
			itemXu[i] = 500 + i * 100;
			itemLuong[i] = 5 + i;
		}
		for (int i = 3; i < 10; i++) {
			characterPrice[i] = 5 * i;
			characterLevel[i] = 2 * i;
		}
	}

	public synchronized Account account(String name) {
		return accounts.get(name);
	}

	public synchronized Account account(int id) {
		for (Account a : accounts.values()) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	/** A new account, or null when the name is taken. */
	public synchronized Account register(String name, String password) {
		if (accounts.containsKey(name)) {
			return null;
		}
		Account a = new Account(nextId++, name, password);
		accounts.put(name, a);
		if (clanOf.containsKey(name)) {
			join(clanOf.get(name), a);
		}
		return a;
	}

	/** The accounts logged in now. */
	public synchronized List<Account> online() {
		List<Account> list = new ArrayList<>();
		for (Account a : accounts.values()) {
			if (a.session != null) {
				list.add(a);
			}
		}
		return list;
	}

	/** The body of the server list: "label:127.0.0.1:port", comma separated. */
	public synchronized String serverList(int port) {
		StringBuilder b = new StringBuilder();
		for (String label : servers) {
			b.append(b.length() == 0 ? "" : ",").append(label).append(":127.0.0.1:").append(port);
		}
		return b.toString();
	}

	// Shop, equipment, characters and stat points (ShopHandler, issue 11).

	/** A piece of gear a player owns: pack 4's character, part and sprite; days left (0 expired). */
	public static final class Gear {
		public final int key, character, part, sprite;
		public String name;
		public int days = 30, tier = 3, plus;
		public boolean vip;
		/** Ten ability bytes: flat, then percent, per stat. */
		public final byte[] abilities = new byte[10];

		Gear(int key, int character, int part, int sprite) {
			this.key = key;
			this.character = character;
			this.part = part;
			this.sprite = sprite;
			name = "Đồ " + part + "-" + sprite;
			abilities[part * 2] = (byte) (sprite + 1);
			abilities[part * 2 + 1] = (byte) sprite;
		}
	}

	/** A special item: a price of -1 is not sold for that currency; 5 of it combine into next. */
	public static final class Special {
		public final int id, xu, luong, next;
		public final String name, detail;
		/** The part it makes (its formula), with the special items and counts that go in: {id, count}. */
		public final int part;
		public final int[][] formula;

		Special(int id, String name, String detail, int xu, int luong, int next, int part, int[][] formula) {
			this.id = id;
			this.name = name;
			this.detail = detail;
			this.xu = xu;
			this.luong = luong;
			this.next = next;
			this.part = part;
			this.formula = formula;
		}
	}

	/** What a player has beyond the account: gear, the keys worn, special items, stat points. */
	public static final class Stock {
		public final List<Gear> gear = new ArrayList<>();
		/** Keys of the gear worn per character and part; 0 is none. */
		public final int[][] worn = new int[10][5];
		/** Special item id to count. */
		public final Map<Integer, Integer> specials = new LinkedHashMap<>();
		public int points = 10, nextExp = 1000;
		public final int[] stats = { 0, 0, 0, 0, 0 };
		/** The offer of 104 action 1 (keys, renewal or sale) and of 17 action 0 ({id, count}), awaiting yes. */
		int[] offered, combine;
		boolean renewal;
	}

	public final Map<Integer, Stock> stocks = new LinkedHashMap<>();
	public final List<Special> specials = new ArrayList<>(List.of(
			new Special(1, "Đá cấp 1", "Ghép 5 viên được 1 Đá cấp 2", 200, -1, 2, -1, null),
			new Special(2, "Đá cấp 2", "Ghép 5 viên được 1 Đá cấp 3", 1000, 2, 3, -1, null),
			new Special(3, "Đá cấp 3", "Nguyên liệu chế đồ", -1, 10, 0, -1, null),
			new Special(4, "Rương giáp", "Chế Giáp từ đá", 3000, 20, 0, 1, new int[][] { { 1, 3 }, { 2, 1 }, { 4, 1 } })));
	/** Clan shop: names and {xu, luong, level}; what each clan (by id) has bought, id to count. */
	public final String[] clanItemNames = { "Bùa kinh nghiệm", "Bùa xu", "Cờ đội" };
	public final int[][] clanItemPrices = { { 5000, 10 }, { 8000, -1 }, { -1, 50 } };
	public final Map<Integer, Map<Integer, Integer>> clanItems = new LinkedHashMap<>();
	/** Xu paid for a gear sold, and the price and days of a renewal. */
	public int sellXu = 500, renewXu = 1000, renewDays = 30;
	/** Gear keys start above the special item ids: the client tells the two apart only by kind. */
	private int nextKey = 1000;

	public synchronized Stock stock(Account a) {
		return stocks.computeIfAbsent(a.id, k -> new Stock());
	}

	/** Gives a player a new piece of gear. */
	public synchronized Gear giveGear(Account a, int character, int part, int sprite) {
		Gear g = new Gear(nextKey++, character, part, sprite);
		stock(a).gear.add(g);
		return g;
	}

	/** Price of gear in the shop (103), by part and sprite: xu, and luong (-1 for sprite 0). */
	public static int gearXu(int part, int sprite) {
		return 1000 * (sprite + 1) + 100 * part;
	}

	public static int gearLuong(int part, int sprite) {
		return sprite == 0 ? -1 : 5 * (sprite + 1);
	}

	public synchronized Special special(int id) {
		for (Special sp : specials) {
			if (sp.id == id) {
				return sp;
			}
		}
		return null;
	}

	// ---- Rooms and battle (RoomHandler, issue 10) ----

	/** The room groups the room list is sorted under (command 88, LevelSelectScreen.levelNames). */
	public final List<String> roomGroups = new ArrayList<>(List.of("Phòng thường", "Phòng cao thủ"));
	/** The wind {x, y} of every turn when set; random otherwise. */
	public int[] fixedWind;
	public final java.util.Random random = new java.util.Random(7);
	/** The connections that got the battle tables (64, 92: RoomHandler.tables, on login). */
	public final Set<Session> tablesSent = new LinkedHashSet<>();
	/** The rooms of the room list (command 6), each with its boards (command 7). */
	public final List<Room> rooms = new ArrayList<>(List.of(new Room(1, 0), new Room(2, 0), new Room(3, 1)));

	public static final class Room {
		public final int id;
		/** Index into roomGroups. */
		public final int group;
		public final List<Board> boards = new ArrayList<>();

		public Room(int id, int group) {
			this.id = id;
			this.group = group;
			for (int k = 0; k < 5; k++) {
				boards.add(new Board(this, k));
			}
		}
	}

	/** One board (a game room): eight seats, even ones team one, odd ones team two. */
	public static final class Board {
		public final Room room;
		public final int id;
		public String name = "";
		public String password = "";
		public int bet = 1000;
		public int map;
		/** Players per team (the host's team size choice, 1..4). */
		public int teamSize = 4;
		/** Seconds of a turn (the first byte of command 20). */
		public int turnSeconds = 30;
		public int ownerId = -1;
		public final Seat[] seats = new Seat[8];
		/** The running battle, or null while in the room. */
		public Battle battle;

		Board(Room room, int id) {
			this.room = room;
			this.id = id;
		}

		public int count() {
			int n = 0;
			for (Seat t : seats) {
				n += t == null ? 0 : 1;
			}
			return n;
		}
	}

	/** A seat: a logged-in player, or a player the stand-in plays itself (account null). */
	public static final class Seat {
		public final int id;
		public final String name;
		public final Account account;
		public boolean ready;
		/** The item loadout the client sent (command 94). */
		public byte[] items = new byte[8];
		public int x, y, hp, maxHp = 100;

		public Seat(int id, String name, Account account) {
			this.id = id;
			this.name = name;
			this.account = account;
		}

		public boolean alive() {
			return hp > 0;
		}
	}

	/** A battle's state: terrain with its craters, turn, wind, the shot waiting for its end. */
	public static final class Battle {
		public int turn;
		public int windX, windY;
		public int width, height;
		/** Terrain pieces: {x, y, w, h} with their alpha masks. */
		public final List<int[]> pieces = new ArrayList<>();
		public final List<boolean[][]> masks = new ArrayList<>();
		/** Carved craters {x, y}. */
		public final List<int[]> craters = new ArrayList<>();
		/** The landing points of the shot in flight, until its end (command 23). */
		public List<int[]> pending;
	}

	/** Training battles (RoomHandler 82): boards of no room's list, one player against a stand-in target. */
	public final List<Board> trainings = new ArrayList<>();
	/** The map training battles are fought on. */
	public int trainingMap = 0;

	/** The board a player is seated at (a training one too), or null. */
	public synchronized Board boardOf(int playerId) {
		for (Room r : rooms) {
			for (Board b : r.boards) {
				for (Seat t : b.seats) {
					if (t != null && t.id == playerId) {
						return b;
					}
				}
			}
		}
		for (Board b : trainings) {
			if (RoomHandler.seatOf(b, playerId) >= 0) {
				return b;
			}
		}
		return null;
	}

	public synchronized Room room(int id) {
		for (Room r : rooms) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	/** Seats a player the stand-in plays itself at the first free seat of the team (0 or 1). */
	public synchronized Seat addStandInPlayer(Board b, String name, int team) {
		for (int i = team; i < 8; i += 2) {
			if (b.seats[i] == null) {
				Seat t = new Seat(nextId++, name, null);
				t.ready = true;
				b.seats[i] = t;
				return t;
			}
		}
		return null;
	}

	/** Where a shot from seat k at (x, y) with this angle and force (gun 0) would end, in the board's battle now. */
	public synchronized int[] shotEnd(Board b, int k, int x, int y, int angle, int force) {
		Seat t = new Seat(b.seats[k].id, "", null);
		t.x = x;
		t.y = y;
		List<int[]> p = RoomHandler.path(b.battle, b, t, angle, force, 0);
		return p.get(p.size() - 1);
	}

	// Misc (issue 13): gift boxes, top-up choices and the billing stand-in.
	/** Gift boxes a round lets one open. */
	public int giftOpens = 3;
	/** Top-up choices (122): {id, label, number}; id "napthe: type" is a card, "http://" a link, else an SMS package. */
	public final List<String[]> topups = new ArrayList<>(List.of(new String[] { "napthe: viettel", "Thẻ Viettel", "" },
			new String[] { "napthe: giftcode", "Mã quà tặng", "" }, new String[] { "http://game.example/nap?u=@username", "Nạp qua web", "" },
			new String[] { "NAP10", "SMS 10.000đ", "8785" }));
	/** Billing stand-in: lượng per payment ("card:type:serial:pin", "sms:body") a test set paid; all else is unpaid. */
	private final Map<String, Integer> paid = new LinkedHashMap<>();

	public synchronized void setPaid(String ref, int luong) {
		paid.put(ref, luong);
	}

	/** The lượng a payment brings, once; 0 while unpaid. */
	synchronized int pay(String ref) {
		Integer v = paid.remove(ref);
		return v == null ? 0 : v;
	}

	/** The carrier hands on an SMS sent to a top-up number; true if billing had it paid and it was credited. */
	public boolean smsArrived(String body) {
		return MiscHandler.smsArrived(this, body);
	}

	// Friends, inbox, rankings and clans (SocialHandler, issue 12); friends and inbox are on Account.
	/** A clan (đội): its fund, cups and experience, members by account id with what each gave {xu, luong}. */
	public static final class Clan {
		public final int id;
		public final String name;
		public String leader, description = "", notice = "";
		public int xu, luong, cup, exp, maxMembers = 20;
		public final List<Integer> members = new ArrayList<>();
		public final Map<Integer, int[]> given = new LinkedHashMap<>();

		Clan(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	public final List<Clan> clans = new ArrayList<>();
	/** The clan of each member name of the clans file (loadClans): an account registered under it is in that clan. */
	private final Map<String, Clan> clanOf = new LinkedHashMap<>();
	/** Rows per page of the rankings (-14), the top clans (116) and a clan's members (118). */
	public int rankPageSize = 10, clanPageSize = 10, memberPageSize = 10;

	public synchronized Clan clan(int id) {
		for (Clan c : clans) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** A new clan led by leader, who joins it. */
	public synchronized Clan addClan(String name, Account leader) {
		Clan c = new Clan(clans.size() + 1, name);
		c.leader = leader.name;
		clans.add(c);
		join(c, leader);
		return c;
	}

	/** Clans, one a line: name|cups|the names of its members, comma separated (the first leads). */
	public synchronized void loadClans(List<String> lines) {
		for (String line : lines) {
			String[] f = line.split("\\|");
			Clan c = new Clan(clans.size() + 1, f[0]);
			String[] members = f[2].split(",");
			c.cup = Integer.parseInt(f[1]);
			c.leader = members[0];
			clans.add(c);
			for (String name : members) {
				clanOf.put(name, c);
			}
		}
	}

	public synchronized void join(Clan c, Account a) {
		c.members.add(a.id);
		a.clanId = (short) c.id;
	}

	/** Another player sends to's inbox a message; it arrives at once when to is logged in. */
	public void sendMessage(Account from, Account to, String text) {
		SocialHandler.deliver(this, from, to, text);
	}

	/** The seat index of a player at a board, or -1. */
	public static int seatOf(Board b, int id) {
		return RoomHandler.seatOf(b, id);
	}

	/** Whether the board's battle terrain is solid at (x, y) now (craters carved). */
	public synchronized boolean solid(Board b, int x, int y) {
		return RoomHandler.solid(b.battle, x, y);
	}
}
