/*
 * Fills the shared scroll menu with the two buttons fixed at construction, first then second, and
 * passes 2 to setItems with them. Each run builds a fresh two-element Vector.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

final class ShowPairDialogAction implements Action
{
    private final MenuButton firstButton;
    private final MenuButton secondButton;
    
    ShowPairDialogAction(final ItemCarouselScreen screen, final MenuButton first, final MenuButton second) {
        this.firstButton = first;
        this.secondButton = second;
    }
    
    @Override
    public final void run() {
        final Vector buttons = new Vector();
        buttons.addElement(this.firstButton);
        buttons.addElement(this.secondButton);
        CCanvas.scrollMenu.setItems(buttons, 2);
    }
}
