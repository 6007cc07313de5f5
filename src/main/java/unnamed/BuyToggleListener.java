/*
 * Back-button action for the buy screen: while the quantity dialog is open it only closes the
 * dialog by clearing confirming, and otherwise it sets the screen's closing flag.
 */
package unnamed;

final class BuyToggleListener implements Action
{

    BuyToggleListener(BuyScreen buyScreen)
    {
        super();
        screen = buyScreen;
    }

    @Override
    public final void run()
    {
        if(screen.confirming)
        {
            screen.confirming = false;
            return;
        } else
        {
            GameUtil.log("TOI DAY");
            screen.closing = true;
            return;
        }
    }

    private BuyScreen screen;
}
