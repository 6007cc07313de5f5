/*
 * Shows the notice as a warning, then sends the carousel's selected index, cast to a byte, with
 * sendSelect.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ShowItemListAction implements Action
{
    ShowItemListAction(final ItemCarouselScreen screen) {
    }
    
    @Override
    public final void run() {
        CCanvas.showWarning(Strings.getNoticeText());
        NetworkManager.getInstance().sendSelect((byte)ItemCarouselScreen.selected);
    }
}
