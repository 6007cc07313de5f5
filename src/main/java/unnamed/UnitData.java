package unnamed;

import android.graphics.Bitmap;

public final class UnitData {
	public byte characterType;
	public short size;
	public byte tier;
	public boolean enabled;
	public boolean locked;
	public int rank;
	public int value;
	public int level;
	public String name;
	public String subtitle;
	public Bitmap avatar;
	public GlassLayer equipped;
	public GlassLayer equippedVip;
	public short step;
	public int speed;
	public byte category;
	public int maxCount;
	public int power;
	public int timer;
	public int typeIndex = -1;
	public int cost;
	/**
	 * Indexed by characterType first, so characterType must be 0 to 9 for buildFrames and buildAltFrames.
	 */
	public short[][] equips = new short[10][5];
	public short[][] vipEquips = new short[10][5];
	public short[] levels = new short[5];
	public byte[] flatTrends = new byte[5];
	public byte[] percentTrends = new byte[5];
	public int[] flatDeltas = new int[5];
	public int[] percentDeltas = new int[5];
	public int defaultLimit = 70;
	public short[] baseStats;
	public int[] baseValues;
	public String titleText;
	public String detailText;
	/**
	 * Database id; -1 marks an empty room seat.
	 */
	public int playerId;
	/**
	 * Ready in a room seat, online in a friend or player list.
	 */
	public boolean ready;
	public short clanId;
	public int xu;
	public int luong;
	public byte levelPercent;
	public int exp;
	public int nextExp;
	public short points;
	public int cup;
	public int hp;
	public byte team;
	public boolean isBoss;
	public int wins;
	public int losses;
	public String username;
	public String statusText;
	public String chatMessage;
	public int[] dbKeys = new int[5];
	/**
	 * Sprite id of the VIP item, read from the current character's VIP equips.
	 */
	public static short vipItemId;
	public static String[] names;
	public static int[] thresholds;
	public static int counter = 0;

	public UnitData() {
		new Placeholder();
		this.baseStats = new short[5];
		this.baseValues = new int[5];
	}

	/**
	 * Copies base levels over current levels and zeros both stat arrays.
	 */
	public final void reset() {
		for (int i = 0; i < this.baseStats.length; i++) {
			this.levels[i] = this.baseStats[i];
			this.flatDeltas[i] = 0;
			this.percentDeltas[i] = 0;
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
			this.flatDeltas[i] = 0;
			this.percentDeltas[i] = 0;
			this.flatTrends[i] = 0;
			this.percentTrends[i] = 0;
		}
	}

	/**
	 * Five rows of {characterType, slot, equip id} from equips; buildAltFrames uses vipEquips.
	 */
	public final void buildFrames() {
		this.equipped = new GlassLayer(
				new short[][] {
						{ this.characterType, 0, this.equips[this.characterType][0] },
						{ this.characterType, 1, this.equips[this.characterType][1] },
						{ this.characterType, 2, this.equips[this.characterType][2] },
						{ this.characterType, 3, this.equips[this.characterType][3] },
						{ this.characterType, 4, this.equips[this.characterType][4] } });
	}

	public final void buildAltFrames() {
		this.equippedVip = new GlassLayer(
				new short[][] {
						{ this.characterType, 0, this.vipEquips[this.characterType][0] },
						{ this.characterType, 1, this.vipEquips[this.characterType][1] },
						{ this.characterType, 2, this.vipEquips[this.characterType][2] },
						{ this.characterType, 3, this.vipEquips[this.characterType][3] },
						{ this.characterType, 4, this.vipEquips[this.characterType][4] } });
	}

	public final void clearStats() {
		for (int i = 0; i < 5; i++) {
			this.flatDeltas[i] = 0;
			this.percentDeltas[i] = 0;
		}
	}

	/**
	 * Thresholds must be set first; with {500, 200, 0}, a level of 300 gives tier 1, and a level
	 * below every threshold leaves the tier unchanged.
	 */
	public final void updateLevel() {
		// tier becomes the first threshold index the level reaches
		for (int i = 0;; i++) {
			if (i >= UnitData.thresholds.length)
				return;
			if (this.level < thresholds[i])
				continue;
			this.tier = ((byte) i);
			return;
		}
	}
}
