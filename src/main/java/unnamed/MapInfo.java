package unnamed;

/**
 * Trigger areas of the current map, which a walking (kind 0) or falling (kind 2) unit may reach.
 * Nothing in this client loads any: hasTriggers stays false, so checkTrigger is never reached and
 * reports no trigger.
 */
public final class MapInfo {
	public static boolean hasTriggers;

	/**
	 * x, y and kind are ignored, and the result is always false.
	 */
	public static boolean checkTrigger(int x, int y, byte kind) {
		return false;
	}
}
