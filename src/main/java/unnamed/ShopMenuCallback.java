/*
 * Shows two money options in the shared scroll menu; each option's callback sets the wheel's money
 * and unlocks it.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

final class ShopMenuCallback implements Action
{
	final SpinWheel owner;

	ShopMenuCallback(SpinWheel spinWheel)
	{
		this.owner = spinWheel;
	}

	@Override
	public final void run()
	{
		Vector items = new Vector();
		// Labels are fixed text that matches moneyDefault 1000 and moneyAlt 1 set in SpinWheel's
		// constructor.
		MenuButton goldItem = new MenuButton("1000 " + Strings.goldName(), new SetFirstOptionCallback(this));
		MenuButton gemItem = new MenuButton("1" + " " + Strings.gemsName(), new SetSecondOptionCallback(this));	
		items.addElement(goldItem);
		items.addElement(gemItem);
		CCanvas.scrollMenu.setItems(items, 0);
	}
}
