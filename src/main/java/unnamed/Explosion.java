package unnamed;

/**
 * The whirl ("voi rong") that a type-13 projectile leaves where it lands. It stays across shots:
 * endShoot takes one of its ticksLeft at each shot end, and it removes itself from
 * BulletPattern.explosions once none are left.
 */
public final class Explosion {
	public int x;
	private int y;
	public int ticksLeft;
	private int frame;

	public Explosion(int x, int y, int ticksLeft) {
		this.x = x;
		this.y = y;
		this.ticksLeft = ticksLeft;
	}

	public final void update() {
		// Removal happens here, on the first update after endShoot takes the last tick.
		if (this.ticksLeft <= 0) {
			BulletPattern.explosions.removeElement(this);
			return;
		}
		++this.frame;
		// dust is thrown up from the foot of the whirl
		if (this.frame % 6 == 0) {
			// Kind 2 debris, 12 px to the left to 11 px to the right of the foot, with vy -7..-5.
			// randomRange's max is exclusive.
			GameScene.particles.addEffect(this.x + GameUtil.randomRange(-12, 12), this.y, GameUtil.randomRange(-2, 2),
					GameUtil.randomRange(-7, -4), (byte) 2);
		}
	}

	public final void draw(GfxCanvas g) {
		// Eight rings, each wider than the one below, sway in turn to make the column turn.
		g.setColor(0xFFB4B4B4);
		for (int i = 0; i < 8; ++i) {
			int w = 10 + i * 7;
			// >> 10 undoes the sin scale, giving a sway of -4..4 px. Neighbouring rings are 45
			// degrees apart in phase.
			int sway = GameUtil.sin((this.frame * 24 + i * 45) % 360) * 4 >> 10;
			g.strokeRoundRect(this.x - w / 2 + sway, this.y - 10 - i * 11, w, 8, w, 8);
		}
	}
}
