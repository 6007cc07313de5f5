package unnamed;

/**
 * Three plain strings and an id, set by callers.
 */
public final class LabelSet {
	public String name;
	public String target;
	public String number;
	public int id;
}
