/*
 * Menu choice that sets the wheel's money to moneyDefault (1000), zeroes its credit meter and
 * clears busy.
 */
package unnamed;

final class SetFirstOptionCallback implements Action
{
	private ShopMenuCallback owner;

	SetFirstOptionCallback(ShopMenuCallback shopMenuCallback)
	{
		this.owner = shopMenuCallback;
	}

	@Override
	public final void run()
	{
		this.owner.owner.money = this.owner.owner.moneyDefault;
		this.owner.owner.credit = 0;
		this.owner.owner.busy = false;
	}
}
