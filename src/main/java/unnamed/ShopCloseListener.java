/*
 * Back action of the shop screen; requestClose only sets the screen's closing flag.
 */
package unnamed;

// Dispose screen
final class ShopCloseListener implements Action
{

    ShopCloseListener(ShopScreen shopscreen)
    {
        super();
        screen = shopscreen;
    }

    @Override
    public final void run()
    {
        screen.requestClose();
    }

    private ShopScreen screen;
}
