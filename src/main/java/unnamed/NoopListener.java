/*
 * Action that does nothing; the buy screen gives it to its cancel button, and the screen argument
 * is ignored.
 */
package unnamed;

final class NoopListener implements Action
{

    NoopListener(BuyScreen buyScreen)
    {
        super();
    }

    @Override
    public final void run()
    {
    }
}
