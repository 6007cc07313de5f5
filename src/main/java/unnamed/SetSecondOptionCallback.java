/*
 * Menu choice that sets the wheel's money to moneyAlt (1), zeroes its credit meter and clears
 * busy.
 */
package unnamed;

final class SetSecondOptionCallback implements Action
{
	private ShopMenuCallback owner;

	SetSecondOptionCallback(ShopMenuCallback shopMenuCallback)
	{
		this.owner = shopMenuCallback;
	}

	@Override
	public final void run()
	{
		this.owner.owner.money = this.owner.owner.moneyAlt;
		this.owner.owner.credit = 0;
		this.owner.owner.busy = false;
	}
}
