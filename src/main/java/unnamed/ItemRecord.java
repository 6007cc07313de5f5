/*
 * Plain data holder describing one item; it has no behaviour.
 */
package unnamed;

public final class ItemRecord {
	public byte kind;
	public byte rarity;
	public byte level;
	public byte slot;
	public String title;
	public int count;
	public boolean unlocked;

}
