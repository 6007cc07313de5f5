package unnamed;

import android.graphics.Bitmap;

public final class UnitData {
	public byte type;
	public short size;
	public byte tier;
	public boolean enabled;
	public boolean locked;
	public int rank;
	public int value;
	public int score;
	public String label;
	public String subtitle;
	public Bitmap image;
	public GlassLayer normalLayer;
	public GlassLayer altLayer;
	public short step;
	public int speed;
	public byte category;
	public int maxCount;
	public int power;
	public int timer;
	public int typeIndex = -1;
	public int cost;
	/**
	 * Indexed by type first, so type must be 0 to 9 for buildFrames and buildAltFrames.
	 */
	public short[][] levelTableA = new short[10][5];
	public short[][] levelTableB = new short[10][5];
	public short[] levels = new short[5];
	public byte[] stateA = new byte[5];
	public byte[] stateB = new byte[5];
	public int[] statsA = new int[5];
	public int[] statsB = new int[5];
	public int defaultLimit = 70;
	public short[] baseLevels;
	public int[] baseValues;
	public String titleText;
	public String detailText;
	public static String[] names;
	public static int[] thresholds;
	public static int counter = 0;

	public UnitData() {
		new Placeholder();
		this.baseLevels = new short[5];
		this.baseValues = new int[5];
	}

	/**
	 * Copies base levels over current levels and zeros both stat arrays.
	 */
	public final void reset() {
		for (int i = 0; i < this.baseLevels.length; i++) {
			this.levels[i] = this.baseLevels[i];
			this.statsA[i] = 0;
			this.statsB[i] = 0;
		}
	}

	/**
	 * Zeros stats and states for all five slots.
	 */
	public final void clearPair(Gear first, Gear second) {
		for (int i = 0; i < 5; i++) {
			if (second != null) {
				short[] totals = second.totals;
			}
			if (first != null) {
				short[] totals = first.totals;
			}
			this.statsA[i] = 0;
			this.statsB[i] = 0;
			this.stateA[i] = 0;
			this.stateB[i] = 0;
		}
	}

	/**
	 * Five rows of {type, slot, level} from table A; buildAltFrames uses table B.
	 */
	public final void buildFrames() {
		this.normalLayer = new GlassLayer(
				new short[][] {
						{ this.type, 0, this.levelTableA[this.type][0] },
						{ this.type, 1, this.levelTableA[this.type][1] },
						{ this.type, 2, this.levelTableA[this.type][2] },
						{ this.type, 3, this.levelTableA[this.type][3] },
						{ this.type, 4, this.levelTableA[this.type][4] } });
	}

	public final void buildAltFrames() {
		this.altLayer = new GlassLayer(
				new short[][] {
						{ this.type, 0, this.levelTableB[this.type][0] },
						{ this.type, 1, this.levelTableB[this.type][1] },
						{ this.type, 2, this.levelTableB[this.type][2] },
						{ this.type, 3, this.levelTableB[this.type][3] },
						{ this.type, 4, this.levelTableB[this.type][4] } });
	}

	public final void clearStats() {
		for (int i = 0; i < 5; i++) {
			this.statsA[i] = 0;
			this.statsB[i] = 0;
		}
	}

	/**
	 * Thresholds must be set first; with {500, 200, 0}, a score of 300 gives tier 1, and a score
	 * below every threshold leaves the tier unchanged.
	 */
	public final void updateLevel() {
		// tier becomes the first threshold index the score reaches
		for (int i = 0;; i++) {
			if (i >= UnitData.thresholds.length)
				return;
			if (this.score < thresholds[i])
				continue;
			this.tier = ((byte) i);
			return;
		}
	}
}
