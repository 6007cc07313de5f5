/*
 * Menu action for paying in xu: it buys the selected item with currency flag 0 and the quantity
 * held in BuyScreen.quantity.
 */
package unnamed;

final class BuyXuListener implements Action
{

    BuyXuListener(BuyActionListener buyAction)
    {
        super();
        listener = buyAction;
    }

    @Override
    public final void run()
    {
        listener.screen.buy((byte)0, BuyScreen.getCurrentItem().type, (byte)BuyScreen.quantity);
    }

    private BuyActionListener listener;
}
