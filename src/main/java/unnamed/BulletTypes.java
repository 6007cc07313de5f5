package unnamed;

/**
 * Bullets 17 and 19, fired by guns 6 and 8 (Projectile.mapType), take a second force: the fire
 * message and the server's shot replay carry one more byte for them.
 */
public final class BulletTypes {
	public static boolean hasSecondForce(byte bullet) {
		// Only these two; every other bullet carries a single force byte.
		return bullet == 17 || bullet == 19;
	}
}
