/*
 * Plain record of an id, a name, a description and a submitted flag, filled in by callers.
 */
package unnamed;

public final class EntryInfo {
	public String description;
	public int id;
	public boolean submitted;
	public String name;
}
