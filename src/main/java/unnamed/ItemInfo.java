/*
 * Plain record of an item's id, title, detail, progress, total and done flag.
 */
package unnamed;

public final class ItemInfo {
	public boolean done;
	public int progress;
	public int id;
	public int total;
	public String title;
	public String detail;
}
