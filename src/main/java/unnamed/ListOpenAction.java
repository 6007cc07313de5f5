/*
 * Refresh action for the list's left button; it delegates to the screen's openSelectedItem.
 */
package unnamed;

final class ListOpenAction
    implements Action
{

    private ScrollListScreen screen;

    @Override
    public final void run()
    {
        screen.openSelectedItem();
    }

    ListOpenAction(ScrollListScreen screen)
    {
        super();
        this.screen = screen;
    }
}
