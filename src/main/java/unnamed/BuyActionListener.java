/*
 * Handles the buy screen's fire button in two stages, using the screen's confirming flag as the
 * switch. On the first press it opens the quantity dialog by setting confirming and a starting
 * quantity; items of type 36 or 37 also get a yes/no dialog whose answer comes back through
 * BuyConfirmYes or BuyConfirmNo. On a later press it either offers a menu of xu and luong buttons
 * or calls buy directly, depending on which prices the item has.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

final class BuyActionListener implements Action
{

    BuyActionListener(BuyScreen buyScreen)
    {
        super();
        screen = buyScreen;
    }

    @Override
    public final void run()
    {
        // Types 36 and 37 get the yes/no dialog here, and they still fall through into the block
        // below on the same call.
        if(!screen.confirming && (BuyScreen.getCurrentItem().type == 36 || BuyScreen.getCurrentItem().type == 37))
            CCanvas.showTwoOptions(Strings.buyConfirmText(), new BuyConfirmYes(this), new BuyConfirmNo(this));
        if(!screen.confirming)
        {
            if(!screen.confirming && !BuyScreen.getCurrentItem().isFlat)
            {
                BuyScreen.getCurrentItem();
                // The starting quantity is the item's rate, capped so that stock never passes 99;
                // for example level 95 and rate 10 give quantity 4.
                if(BuyScreen.getCurrentItem().level < 99)
                {
                    screen.confirming = true;
                    if(99 - BuyScreen.getCurrentItem().level < BuyScreen.getCurrentItem().rate)
                        BuyScreen.quantity = 99 - BuyScreen.getCurrentItem().level;
                    else
                        BuyScreen.quantity = BuyScreen.getCurrentItem().rate;
                } else
                {
                    // At level 99 or above, the dialog is not opened and confirming stays false.
                    CCanvas.showMessage(Strings.outOfStockMessage());
                }
            }
            return;
        }
        // A price of -1 means the item has no price in that currency, so the currency menu appears
        // only when both prices exist.
        if(BuyScreen.getCurrentItem().x != -1 && BuyScreen.getCurrentItem().y != -1)
        {
            Vector options = new Vector();
            MenuButton xuButton = new MenuButton(Strings.xuOptionLabel(), new BuyXuListener(this));
            MenuButton luongButton = new MenuButton(Strings.luongOptionLabel(), new BuyLuongListener(this));
            options.addElement(xuButton);
            options.addElement(luongButton);
            CCanvas.scrollMenu.setItems(options, 2);
            return;
        }
        // Only a xu price exists, so currency flag 0 is used.
        if(BuyScreen.getCurrentItem().x != -1)
        {
            GameUtil.log("MUA XU");
            screen.buy((byte)0, BuyScreen.getCurrentItem().type, (byte)BuyScreen.quantity);
            return;
        }
        // If both prices are -1, nothing is bought and confirming stays set.
        GameUtil.log("MUA LUONG");
        if(BuyScreen.getCurrentItem().y != -1)
            screen.buy((byte)1, BuyScreen.getCurrentItem().type, (byte)BuyScreen.quantity);
    }

    final BuyScreen screen;
}
