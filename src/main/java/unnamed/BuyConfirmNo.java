/*
 * Cancel action of the yes/no dialog that BuyActionListener opens: it clears confirming on the
 * listener's screen and closes the menu, so the next fire press starts over.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class BuyConfirmNo implements Action
{

    BuyConfirmNo(BuyActionListener buyAction)
    {
        super();
        listener = buyAction;
    }

    @Override
    public final void run()
    {
        listener.screen.confirming = false;
        CCanvas.clearMenu();
    }

    private BuyActionListener listener;
}
