package unnamed;

final class BuyToggleListener implements Action
{

    BuyToggleListener(BuyScreen buyscreen)
    {
        super();
        screen = buyscreen;
    }

    @Override
    public final void run()
    {
        // The first Back leaves the quantity dialog. Only a press outside the dialog closes the
        // screen.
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
