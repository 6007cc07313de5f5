package unnamed;

/**
 * Plain item record; all fields are set by callers.
 */
public final class ItemInfo {
	public boolean owned;
	public int quantity;
	public int id;
	public int price;
	public String title;
	public String detail;
}
