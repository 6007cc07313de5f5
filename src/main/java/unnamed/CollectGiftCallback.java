/*
 * Collect action for the gift screen's selected slot; it sets collecting, which GiftScreen.animate
 * clears again after 20 frames.
 */
package unnamed;

final class CollectGiftCallback implements Action
{
	private GiftScreen owner;

	CollectGiftCallback(GiftScreen giftScreen)
	{
		this.owner = giftScreen;
	}

	@Override
	public final void run()
	{
		GameUtil.log("gift thu " + this.owner.selectedSlot + " = " + 
				this.owner.slotStates[this.owner.selectedSlot]);

		this.owner.collecting = true;
		// Acts only between 20-frame cycles: a slot whose state is not yet -1 becomes -1, gets an
		// armed marker and is sent to the server; pendingCount rises either way.
		if (this.owner.collectTimer == 0)
		{
			if (this.owner.slotStates[this.owner.selectedSlot] != -1)
			{
				GameUtil.log("toi day");
				this.owner.slotStates[this.owner.selectedSlot] = -1;
				this.owner.slots[this.owner.selectedSlot] = new SelectionMarker();
				this.owner.slots[this.owner.selectedSlot].armed = true;
				
				NetworkManager.getInstance().sendGiftCommand((byte)this.owner.selectedSlot);
			}
			++this.owner.pendingCount;
		}
	}
}
