package unnamed;

import java.util.Vector;

/**
 * The equipment of one character type: its batches of Gear, one batch per slot, and the
 * character's maximum damage.
 */
public final class GlassGroup {
	public byte type;
	public short maxDamage;
	/**
	 * One batch per slot. The constructor leaves this null until it is filled.
	 */
	public Vector batches;

	public GlassGroup(byte type) {
		this.type = type;
	}
}
