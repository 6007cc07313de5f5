package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

final class ShowPairDialogAction implements Action
{
    private final Button firstButton;
    private final Button secondButton;
    
    ShowPairDialogAction(final ItemCarouselScreen screen, final Button first, final Button second) {
        this.firstButton = first;
        this.secondButton = second;
    }
    
    @Override
    public final void run() {
        // Replaces the scroll menu items with exactly these two buttons, first then second.
        final Vector vector = new Vector();
        vector.addElement(this.firstButton);
        vector.addElement(this.secondButton);
        CCanvas.scrollMenu.setItems(vector, 2);
    }
}
