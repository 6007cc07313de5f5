/*
 * Accept action of the yes/no dialog that BuyActionListener opens. It sets confirming and closes
 * the menu, then reruns the screen's fire action; with confirming now set, that action goes on to
 * the currency choice or the purchase.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class BuyConfirmYes implements Action
{

    BuyConfirmYes(BuyActionListener buyAction)
    {
        super();
        listener = buyAction;
    }

    @Override
    public final void run()
    {
        listener.screen.confirming = true;
        GameUtil.log("toi day");
        CCanvas.clearMenu();
        listener.screen.fireCommand.action.run();
    }

    private BuyActionListener listener;
}
