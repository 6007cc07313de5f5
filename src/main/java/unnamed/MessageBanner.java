/*
 * Scrolls queued text messages right to left near the top of the screen, one at a time. addMessage
 * queues text, and each onShow call moves the current message 2 px left and moves on to the next
 * one once it has passed. The banner takes itself out of CCanvas.widgets when the queue empties.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

public final class MessageBanner extends Widget {
	private int offsetX;

	private int limitX;

	private Vector messages;

	@Override
	public final void onShow() {
		this.offsetX -= 2;
		// limitX is minus the message's width; an 80 px message that starts at 240 switches on the
		// 161st call, when offsetX reaches -82.
		if (this.offsetX >= this.limitX)
			return;
		this.offsetX = CCanvas.screenWidth;
		this.messages.removeElementAt(0);
		if (this.messages.size() <= 0) {
			CCanvas.widgets.removeElement(this);
			return;
		}
		this.limitX = (-TextStyle.subtitleStyle
				.measureWidth((String) this.messages.elementAt(0)));
	}

	public MessageBanner() {
		this.messages = new Vector();
	}

	@Override
	public final void paint(GfxCanvas g) {
		g.translate(-g.getOffsetX(), -g
				.getOffsetY());

		GfxCanvas.setClip(0, 0, CCanvas.screenWidth,
				CCanvas.screenHeight);
		GfxCanvas.setClip(0, 0, CCanvas.screenWidth, 50);

		g.translate(this.offsetX, 0);
		// Needs a non-empty queue, which holds while the banner stays registered.
		String message = (String) this.messages.elementAt(0);
		// The text sits at y 20 in the default state and at y 2 otherwise.
		if (CCanvas.state != CCanvas.defaultState)
			TextStyle.subtitleStyle.drawText(g, message, 10, 2, 0);
		else
			TextStyle.subtitleStyle.drawText(g, message, 10, 20, 0);
		g.translate(-g.getOffsetX(), -g
				.getOffsetY());
	}

	public final void addMessage(String message) {
		// Only the first queued message sets its limit and start position here; later ones get
		// theirs in onShow when they reach the head.
		if (this.messages.size() == 0)
			this.limitX = (-TextStyle.subtitleStyle.measureWidth(message));
		this.messages.addElement(message);
		if (this.messages.size() == 1)
			this.offsetX = CCanvas.screenWidth;
	}

	@Override
	public final void register() {
		// only one banner is registered at a time
		for (int i = 0;; ++i) {
			if (i >= CCanvas.widgets.size()) {
				super.register();
				return;
			}
			// When another banner is found, the loop ends without calling super.register.
			if ((Widget) CCanvas.widgets.elementAt(i) instanceof MessageBanner)
				break;
		}
	}
}
