package unnamed;

import android.graphics.Bitmap;

/**
 * One clan, from the clan list (116), the clan detail (117) or a clan icon (115). memberNames and
 * memberValues run in parallel: a name and its remaining time in seconds.
 */
public final class ClanInfo {
	public short id;
	public Bitmap icon;
	public String name;
	public String leader;
	public String description;
	public String notice;
	public byte memberCount;
	public byte maxMembers;
	public byte level;
	public byte levelPercent;
	public int xu;
	public int luong;
	public int cup;
	public int exp;
	public int nextExp;
	/**
	 * Both arrays must have the same length; index i in one belongs to index i in the other.
	 */
	public String[] memberNames;
	public int[] memberValues;
}
