package unnamed;

import android.graphics.Color;

import java.util.Vector;

/**
 * The particles of the battle and of the login scene: puffs that stay where they are born,
 * debris thrown with a speed and pulled down by gravity, and beams between two points. Each one
 * ends by itself after a few frames.
 */
public final class EffectManager {
	// Per kind: colour and radius. Kinds past the table use the last entry.
	private static final int[] COLORS = { 0xFFE0E0E0, 0xFFA0A0A0, 0xFF8B5A2B, 0xFF5C3A1E, 0xFFFF8C00, 0xFF808080,
			0xFF3090FF, 0xFFFFE040, 0xFF40E040, 0xFFE03030, 0xFFFF6020, 0xFFFFFFA0, 0xFFFFA040, 0xFF40E0FF, 0xFFFF5020,
			0xFFFFA040, 0xFFC8C8C8, 0xFFC8C8C8, 0xFFC8C8C8, 0xFFC8C8C8, 0xFF909090, 0xFFFFFFFF, 0xFFB040FF };
	/**
	 * Indexed alike with COLORS, so both tables must keep the same length.
	 */
	private static final byte[] SIZES = { 4, 4, 2, 2, 6, 5, 2, 2, 3, 2, 2, 2, 3, 2, 2, 3, 3, 3, 3, 3, 2, 1, 8 };

	/** Each entry is {x, y, vx, vy, kind, age, beam}; a beam keeps its end point in vx, vy. */
	private final Vector particles = new Vector();

	/** A puff that stays at (x, y). */
	public final void addEffect(int x, int y, byte kind) {
		addEffect(x, y, 0, 0, kind);
	}

	/** A piece thrown from (x, y) with the speed (vx, vy); gravity adds 1 to vy each frame. */
	public final void addEffect(int x, int y, int vx, int vy, byte kind) {
		this.particles.addElement(new int[] { x, y, vx, vy, kind, 0, 0 });
	}

	/** A beam from (x1, y1) to (x2, y2): kind 0 is the shooter's ray, kind 1 a strike from above. */
	public final void addEffect(int x1, int y1, int x2, int y2, int kind) {
		this.particles.addElement(new int[] { x1, y1, x2, y2, kind, 0, 1 });
	}

	public final void update() {
		// Walks backwards so that removing an entry does not skip the next one.
		for (int i = this.particles.size() - 1; i >= 0; --i) {
			int[] p = (int[]) this.particles.elementAt(i);
			int life = 8;
			// Only thrown pieces move. A still puff and a beam last 8 frames, a thrown piece 24.
			if (p[6] == 0 && (p[2] != 0 || p[3] != 0)) {
				p[0] += p[2];
				p[1] += p[3];
				// Gravity is added after the move, so the first step uses the speed as given.
				++p[3];
				life = 24;
			}
			if (++p[5] >= life) {
				this.particles.removeElementAt(i);
			}
		}
	}

	public final void draw(GfxCanvas g) {
		for (int i = 0; i < this.particles.size(); ++i) {
			int[] p = (int[]) this.particles.elementAt(i);
			// Out-of-range kinds use the last table entry; beams read p[4] directly for their
			// colour.
			int kind = p[4] < 0 || p[4] >= COLORS.length ? COLORS.length - 1 : p[4];
			if (p[6] == 1) {
				// three lines, the middle one white
				for (int k = -1; k <= 1; ++k) {
					g.setColor(k == 0 ? Color.WHITE : (p[4] == 0 ? 0xFFFF4040 : 0xFFFFE040));
					g.drawLine(p[0] + k, p[1], p[2] + k, p[3]);
				}
			} else {
				// a still puff grows as it fades out, a thrown piece keeps its size
				int r = SIZES[kind] + (p[2] == 0 && p[3] == 0 ? p[5] / 2 : 0);
				g.setColor(COLORS[kind]);
				g.fillArc(p[0] - r, p[1] - r, r * 2, r * 2, 0, 360);
			}
		}
	}
}
