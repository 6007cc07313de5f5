/*
 * Menu action for paying in luong: it buys the selected item with currency flag 1 and the quantity
 * held in BuyScreen.quantity.
 */
package unnamed;

final class BuyLuongListener implements Action
{

    BuyLuongListener(BuyActionListener buyAction)
    {
        super();
        listener = buyAction;
    }

    @Override
    public final void run()
    {
        listener.screen.buy((byte)1, BuyScreen.getCurrentItem().type, (byte)BuyScreen.quantity);
    }

    private BuyActionListener listener;
}
