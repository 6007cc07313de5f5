/*
 * Puts the two buttons given at construction into a new vector, first and then second, and hands
 * it to the scroll menu with 2 as the second argument.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

final class ShowTwoChoices implements Action {
   private final MenuButton first;
   private final MenuButton second;


   ShowTwoChoices(ItemListScreen screen, MenuButton firstButton, MenuButton secondButton) {
      this.first = firstButton;
      this.second = secondButton;
   }

   @Override
   public final void run() {
      Vector choices = new Vector();
      choices.addElement(this.first);
      choices.addElement(this.second);
      CCanvas.scrollMenu.setItems(choices, 2);
   }
}
