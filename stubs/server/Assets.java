package server;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/*
 * Stand-in for the game's server (which can't be had): the placeholder data of the download chain,
 * built in code in the formats the client parses (CCanvas.parseGameData, PackedResources,
 * RoomScreen.loadMapImages, Unit.loadImages). Every image is one solid shape per frame, in a colour
 * taken from its name, so that things tell apart on screen.
 */
final class Assets {
	/** The version of every pack; a client that holds it gets no data (GameMessageHandler 90). */
	static final byte VERSION = 1;
	/** Maps: id is the index; the thumbnail is "map" + id + ".png" in pack 1. */
	static final String[] MAP_NAMES = { "Đồi cỏ", "Sa mạc", "Băng giá", "Núi lửa" };
	/** Ranks, highest first, with the level each starts at (pack 5); one big image each. */
	static final String[] RANK_NAMES = { "Thống soái", "Đại tá", "Thiếu tá", "Trung úy", "Binh nhì" };
	static final int[] RANK_LEVELS = { 40, 30, 20, 10, 0 };
	/** Equipment per character and part (pack 4): sprite ids 0..EQUIP_PER_PART-1. */
	static final int EQUIP_PER_PART = 3;

	private static final byte[][] packs = new byte[6][];

	private Assets() {
	}

	/** The data of pack 1..5, built once. */
	static synchronized byte[] pack(int n) {
		if (packs[n] == null) {
			packs[n] = n == 1 ? icons() : n == 2 ? maps() : n == 3 ? units() : n == 4 ? equipment() : ranks();
		}
		return packs[n];
	}

	/** Big image i (command 120): the badge of rank i. */
	static byte[] bigImage(int i) {
		return png(24, 24, 1, color("rank" + i), true);
	}

	/** A terrain piece of a map (type 0 a block of ground, 1 a hill), for the icon request 126 target 2. */
	static byte[] terrainPiece(int type) {
		return type == 0 ? png(100, 60, 1, 0xFF6B4F2A, false) : png(120, 70, 1, 0xFF4E8A3A, true);
	}

	// Pack 2 ("valuesdata2", CCanvas.parseGameData 0): per map zone id, terrain, five layout
	// values (-1 keeps the default), name and thumbnail name.
	private static byte[] maps() {
		Out o = new Out().b(MAP_NAMES.length);
		for (int m = 0; m < MAP_NAMES.length; m++) {
			// HoleManager.loadLevel: width, height, pieces {type, x, y}
			Out t = new Out().s(800).s(400).b(8);
			for (int k = 0; k < 8; k++) {
				t.b(k % 2).s(k * 100 + (m * 13) % 40).s(k % 2 == 0 ? 330 : 300 - m * 10);
			}
			byte[] terrain = t.bytes();
			o.b(m).s(terrain.length).raw(terrain).s(0).s(-1).s(-1).s(-1).s(-1).u(MAP_NAMES[m]).u("map" + m);
		}
		return o.bytes();
	}

	// Pack 1 ("icondata2"): the map thumbnails and their frame.
	private static byte[] icons() {
		Object[] e = new Object[MAP_NAMES.length * 2 + 2];
		for (int m = 0; m < MAP_NAMES.length; m++) {
			e[m * 2] = "map" + m + ".png";
			e[m * 2 + 1] = png(56, 36, 1, color("map" + m), false);
		}
		e[e.length - 2] = "khungmap.png";
		e[e.length - 1] = png(60, 40, 1, 0x80FFFFFF, false);
		return packed(e);
	}

	// Pack 3 ("playerdata2", Unit.loadImages): unit strips of ten frames, frame sizes as
	// Unit/GlassLayer cut them, then the single boss and part images.
	private static byte[] units() {
		String[] strips = { "yellowP 24 24", "cuteGirl 24 24", "greenP 24 24", "conKhiP 30 32", "rocketer 24 24",
				"robot 24 24", "ga 29 24", "tazz 32 32", "apache 24 24", "cowg 24 24", "magenta 32 32",
				"bosssmall 18 19", "bossbig 30 28", "bug_gun 15 15", "bossrobot 24 30", "arm 35 40", "mainGun 21 20",
				"eye 12 12" };
		String[] singles = { "bug_body 30 24", "bug_leg 10 16", "fire 16 16", "leg 14 24", "body 40 40",
				"body_injured 40 40", "UFO 48 24", "UFOFire 16 16", "khicau 24 30", "gun 20 10", "bomb 12 12",
				"fan1 20 8", "fan2 20 8", "gunbig 30 14", "back_fan 20 20", "front_fan 20 20", "injured 24 24",
				"spider 41 44", "diamond 12 12" };
		Object[] e = new Object[(strips.length + singles.length) * 2];
		int i = 0;
		for (String s : strips) {
			String[] w = s.split(" ");
			e[i++] = w[0] + ".png";
			e[i++] = png(Integer.parseInt(w[1]), Integer.parseInt(w[2]), 10, color(w[0]), true);
		}
		for (String s : singles) {
			String[] w = s.split(" ");
			e[i++] = w[0] + ".png";
			e[i++] = png(Integer.parseInt(w[1]), Integer.parseInt(w[2]), 1, color(w[0]), false);
		}
		return packed(e);
	}

	// Pack 4 ("equipdata2", CCanvas.parseGameData 1): per character a group with one batch per
	// part; per item the sprite id, [bullet, part 0 only], icon frame, rarity, six part rects,
	// ten stat bytes (flat, percent per stat). Then the 16px icon strip and the ten bullet
	// images (square frames).
	private static byte[] equipment() {
		Out o = new Out().b(10);
		for (int c = 0; c < 10; c++) {
			o.b(c).s(100 + c * 5).b(5);
			for (int part = 0; part < 5; part++) {
				o.b(part).b(EQUIP_PER_PART);
				for (int k = 0; k < EQUIP_PER_PART; k++) {
					o.s(k);
					if (part == 0) {
						o.b(0);
					}
					o.s(iconFrame(c, part, k)).b(k);
					for (int layer = 0; layer < 6; layer++) {
						o.s(0).s(layer * 24).b(24).b(24).b(0).b(0);
					}
					for (int st = 0; st < 5; st++) {
						o.b(st == part ? k + 1 : 0).b(st == part ? k : 0);
					}
				}
			}
		}
		byte[] strip = iconStrip(10 * 5 * EQUIP_PER_PART);
		o.s(strip.length).raw(strip);
		for (int i = 0; i < 10; i++) {
			int w = i == 2 ? 16 : 20;
			byte[] shade = png(w, w, 8, color("bullet" + i), true);
			o.s(shade.length).raw(shade);
		}
		return o.bytes();
	}

	/** The frame of an equipment icon in the 16px strip of pack 4. */
	static int iconFrame(int character, int part, int k) {
		return (character * 5 + part) * EQUIP_PER_PART + k;
	}

	// Pack 5 ("levelCData2", CCanvas.parseGameData 2): rank names and start levels.
	private static byte[] ranks() {
		Out o = new Out().b(RANK_NAMES.length);
		for (int i = 0; i < RANK_NAMES.length; i++) {
			o.u(RANK_NAMES[i]).b(RANK_LEVELS[i]);
		}
		return o.bytes();
	}

	private static byte[] iconStrip(int frames) {
		int[] colors = new int[frames];
		for (int f = 0; f < frames; f++) {
			colors[f] = color("part" + (f / EQUIP_PER_PART % 5) + "/" + f % EQUIP_PER_PART);
		}
		return png(16, 16, colors, false);
	}

	/** PackedResources format: count, names XOR "PLACEHOLDER" with sizes, then the data XORed as one block. */
	static byte[] packed(Object[] nameData) {
		byte[] key = "PLACEHOLDER".getBytes();
		Out head = new Out().b(nameData.length / 2);
		Out data = new Out();
		for (int i = 0; i < nameData.length; i += 2) {
			byte[] name = ((String) nameData[i]).getBytes();
			byte[] d = (byte[]) nameData[i + 1];
			for (int j = 0; j < name.length; j++) {
				name[j] ^= key[j % key.length];
			}
			head.b(name.length).raw(name).s(d.length);
			data.raw(d);
		}
		byte[] all = data.bytes();
		for (int j = 0; j < all.length; j++) {
			all[j] ^= key[j % key.length];
		}
		return head.raw(all).bytes();
	}

	/** An opaque-ish colour from a name, as the packs in res/ are coloured. */
	static int color(String name) {
		int h = name.hashCode() * 0x9E3779B1;
		return 0xFF000000 | (60 + (h >>> 24) % 160) << 16 | (60 + (h >>> 16 & 0xFF) % 160) << 8 | (60 + (h >>> 8 & 0xFF) % 160);
	}

	static byte[] png(int w, int h, int frames, int argb, boolean ellipse) {
		int[] colors = new int[frames];
		java.util.Arrays.fill(colors, argb);
		return png(w, h, colors, ellipse);
	}

	/** A PNG of frames stacked vertically, each w x h, frame f a solid rectangle or ellipse of colors[f]. */
	static byte[] png(int w, int h, int[] colors, boolean ellipse) {
		int height = h * colors.length;
		byte[] raw = new byte[(w * 4 + 1) * height];
		int p = 0;
		for (int y = 0; y < height; y++) {
			raw[p++] = 0;
			int c = colors[y / h];
			double dy = (y % h + 0.5 - h / 2.0) / (h / 2.0);
			for (int x = 0; x < w; x++) {
				double dx = (x + 0.5 - w / 2.0) / (w / 2.0);
				boolean in = !ellipse || dx * dx + dy * dy <= 1;
				raw[p++] = (byte) (c >> 16);
				raw[p++] = (byte) (c >> 8);
				raw[p++] = (byte) c;
				raw[p++] = in ? (byte) (c >>> 24) : 0;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		Out png = new Out().raw(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(png, "IHDR", new Out().i(w).i(height).b(8).b(6).b(0).b(0).b(0).bytes());
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.bytes();
	}

	private static void chunk(Out png, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(data);
		png.i(data.length).raw(type.getBytes()).raw(data).i((int) crc.getValue());
	}
}
