/*
 * Once gifts are revealed, returns to Screen.current or, when that is null, the battle state;
 * before that it only sends gift command -2.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class GiftBackCallback implements Action
{
	private GiftScreen owner;

	GiftBackCallback(GiftScreen giftScreen)
	{
		this.owner = giftScreen;
	}

	@Override
	public final void run()
	{
		if (this.owner.revealed)
		{
			if (Screen.current != null)
				Screen.current.enter();
			else
				CCanvas.battleState.enter();
		}
		else
			NetworkManager.getInstance().sendGiftCommand((byte)-2);
	}
}
