/*
 * Sends gift command -2 and clears the screen's left soft and fire commands, removing both
 * actions.
 */
package unnamed;

final class GiftDismissCallback implements Action
{
	private GiftScreen owner;

	GiftDismissCallback(GiftScreen giftScreen)
	{
		this.owner = giftScreen;
	}

	@Override
	public final void run()
	{
		NetworkManager.getInstance().sendGiftCommand((byte)-2);
		this.owner.leftSoftCommand = null;
		this.owner.fireCommand = null;
	}
}
