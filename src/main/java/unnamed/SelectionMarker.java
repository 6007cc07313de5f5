/*
 * A box shakes until it is armed, then after more than 15 updates it opens with an Effect and
 * shows its contents by kind. Kinds 0 and 1 show text, kind 3 an icon and text, and kind 2 an
 * image and text. draw also records the position that the Effect later uses.
 */
package unnamed;

import android.graphics.Bitmap;

public final class SelectionMarker {
	public int x;
	public String text;
	public Bitmap image;
	public int kind;
	private int lastX;
	private int lastY;
	public int icon = -1;
	private int ticks = 0;
	private int frame = GameUtil.randomRange(0, 5);
	public boolean active = false;
	public boolean armed = false;
	private boolean fired = false;
	private int[] offsets;
	{
		// Six alternating 2 px steps followed by four still frames give a shake, then a pause.
		offsets = new int[] { -2, 2, -2, 2, -2, 2, 0, 0, 0, 0 };
	}
	public final void update() {
		if (!active)
			return;
		this.ticks++;
		this.frame += 1;
		if (this.frame == this.offsets.length)
			this.frame = 0;
		if (this.kind != 2) {
			// Kind 2 also needs an image before it can open.
			if ((this.ticks > 15) && (this.armed)) {
				this.active = false;
				this.fired = true;
				this.armed = false;

				// Placed 6 px below the position from the last draw call.
				new Effect(this.lastX, this.lastY + 6, (byte) 1);
			}
		} else {
			if ((this.ticks > 15) && (this.image != null) && (this.armed)) {
				this.active = false;
				this.fired = true;
				this.armed = false;

				new Effect(this.lastX, this.lastY + 6, (byte) 1);
			}
		}
	}

	public final void draw(GfxCanvas g, int x, int y) {
		this.lastX = x;
		this.lastY = y;
		if (!this.fired) {
			GfxCanvas.drawImageAnchored(Projectile.boxImage,
					x + this.offsets[this.frame], y, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
			return;
		}
		if ((this.kind == 0) || (this.kind == 1)) {

			TextStyle.subtitleStyle.drawText(g, this.text, x,
					y, 2);
		}
		if (this.kind == 3) {
			BulletType.drawIcon(g, this.icon,
					x - 8,
					y - 8);

			TextStyle.subtitleStyle.drawText(g, this.text, x + 6,
					y + 10, 2);
		}
		// Other kinds draw nothing once the box has opened.
		if ((this.kind != 2) || (this.image == null))
			return;

		GfxCanvas.drawImageAnchored(this.image, x, y, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);

		TextStyle.subtitleStyle.drawText(g, this.text, x + 6,
				y + 10, 2);
	}
}
