package unnamed;

import android.graphics.Bitmap;

/**
 * A short animation at a map point: bursts (types 0, 7, 9, 12, 14, 15), puffs (1, 8, 10), a splash
 * (2) and the item effects of useItem (3, 4, 5). Callers discard the object, so the constructor
 * adds it to GameScene.effectList, which updates and draws it; it removes itself when its frames
 * run out.
 */
public final class Effect {
	/** The marching shot (a dropped bomb): two 28x15 rows, drawn by GameScene. */
	public static Bitmap shotImage;
	/** Drawn centred 12 px above a marked unit. */
	public static Bitmap markImage = GameScene.crosshairImage;

	// Per type: frames shown, largest radius, outer and inner colour.
	private static final byte[] FRAMES = { 10, 14, 8, 16, 12, 24, 10, 8, 12, 10, 10, 10, 10, 10, 12, 8 };
	/**
	 * All four tables are indexed by type and must keep the same length. Type 5 draws the item
	 * icon, so its radius and colours are 0.
	 */
	private static final byte[] RADIUS = { 18, 20, 7, 16, 22, 0, 12, 12, 8, 16, 5, 12, 14, 12, 26, 10 };
	private static final int[] OUTER = { 0xFFFF6A00, 0xFF9A9A9A, 0xFF4AA8FF, 0xFFFFF07A, 0xFF40E0FF, 0, 0xFFFF6A00,
			0xFFFFB020, 0xFF7A7A7A, 0xFFFFFF60, 0xFFFF4A10, 0xFFFF6A00, 0xFF60FF60, 0xFFFF6A00, 0xFF40A0FF, 0xFFFFFFFF };
	private static final int[] INNER = { 0xFFFFE040, 0xFFD0D0D0, 0xFFE0F4FF, 0xFFFFFFFF, 0xFFE0FFFF, 0, 0xFFFFE040,
			0xFFFFFFA0, 0xFFB0B0B0, 0xFFFFFFFF, 0xFFFFD040, 0xFFFFE040, 0xFFE0FFE0, 0xFFFFE040, 0xFFE0F0FF, 0xFFFFE040 };

	private int x;
	private int y;
	private final byte type;
	private final int unit;
	private final byte item;
	private int offsetX;
	private int offsetY;
	private int tick;

	public Effect(int x, int y, byte type) {
		this(x, y, type, -1, (byte) 0);
	}

	/**
	 * The item form follows the unit at the given index, keeping its offset from the unit.
	 */
	public Effect(int x, int y, byte type, int unit, byte item) {
		this.x = x;
		this.y = y;
		// An unknown type falls back to 0 instead of indexing past the tables.
		this.type = type < 0 || type >= FRAMES.length ? 0 : type;
		this.unit = unit;
		this.item = item;
		// The offset lets the effect follow the unit. Without a unit it stays 0 and the effect
		// keeps its own position.
		if (unit >= 0 && PlayerManager.players[unit] != null) {
			this.offsetX = x - PlayerManager.players[unit].x;
			this.offsetY = y - PlayerManager.players[unit].y;
		}
		// The bomb image comes with the unit pack, which may load after this class.
		if (shotImage == null) {
			shotImage = Unit.bombImage;
		}
		GameScene.effectList.addElement(this);
	}

	public final void update() {
		// An empty unit slot leaves the effect where it was last placed.
		if (this.unit >= 0 && PlayerManager.players[this.unit] != null) {
			this.x = PlayerManager.players[this.unit].x + this.offsetX;
			this.y = PlayerManager.players[this.unit].y + this.offsetY;
		}
		// puffs drift upward
		if (this.type == 1 || this.type == 8 || this.type == 10) {
			// offsetY moves too, so a puff tied to a unit keeps rising after its position is
			// recomputed from the unit.
			--this.offsetY;
			--this.y;
		}
		// tick counts the updates seen. Type 0 has 10 frames, so it is removed on its tenth
		// update.
		if (++this.tick >= FRAMES[this.type]) {
			GameScene.effectList.removeElement(this);
		}
	}

	public final void draw(GfxCanvas g) {
		int frames = FRAMES[this.type];
		switch (this.type) {
		case 5:
			// The item icon rises 1 px per frame; item sheet rows start two cells down.
			GfxCanvas.drawImageTransformed(GameScene.itemImage, 0, (this.item + 2) << 4, 16, 16, 0, this.x, this.y - this.tick,
					GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
			break;
		case 4: {
			// a ring that widens around the unit
			int w = 8 + this.tick * 4;
			g.setColor(OUTER[4]);
			// The ellipse is half as tall as it is wide and centred 12 px above the point.
			g.strokeRoundRect(this.x - w / 2, this.y - 12 - w / 4, w, w / 2, w, w / 2);
			break;
		}
		case 3:
			// four sparks circling the point
			g.setColor(this.tick % 2 == 0 ? OUTER[3] : INNER[3]);
			for (int i = 0; i < 4; ++i) {
				// The sparks sit 90 degrees apart and the set turns 30 degrees a frame. The angle
				// stays in 0..359, the range sin and cos accept.
				int a = (this.tick * 30 + i * 90) % 360;
				// >> 10 removes the 1024 scale, so the sparks sit up to 16 px from the point.
				int px = this.x + (GameUtil.cos(a) * RADIUS[3] >> 10);
				int py = this.y - (GameUtil.sin(a) * RADIUS[3] >> 10);
				g.fillArc(px - 2, py - 2, 4, 4, 0, 360);
			}
			break;
		default: {
			// A disc that grows to its radius while its bright core shrinks away.
			int r = RADIUS[this.type] * (this.tick + 2) / (frames + 1);
			int core = r * (frames - this.tick) / frames / 2;
			g.setColor(OUTER[this.type]);
			g.fillArc(this.x - r, this.y - r, r * 2, r * 2, 0, 360);
			if (core > 0) {
				g.setColor(INNER[this.type]);
				g.fillArc(this.x - core, this.y - core, core * 2, core * 2, 0, 360);
			}
			break;
		}
		}
	}
}
