package unnamed;

/**
 * Three plain strings, set by callers.
 */
public final class LabelSet {
	public String first;
	public String second;
	public String third;
}
