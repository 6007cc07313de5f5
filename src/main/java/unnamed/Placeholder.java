/*
 * Empty class with no members; UnitData's constructor creates one and discards it.
 */
package unnamed;

public final class Placeholder {}
