/*
 * Replaces the scroll menu's items with three buttons starting at index 0: an HP-text toggle, an
 * aim-line toggle and a back entry.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

class DebugMenuAction implements Action {
   @Override
   public final void run() {
      Vector items = new Vector();
      String hpState;
      // Each toggle label's first word is chosen from the flag's value when the menu is built.
      if(draw.veHP) {
         hpState = "TẮT";
      } else {
         hpState = "BẬT";
      }

      items.addElement(new MenuButton(hpState + " VẼ HP", new ToggleHpAction(this)));
      String angleState;
      if(draw.veCanGoc) {
         angleState = "TẮT";
      } else {
         angleState = "BẬT";
      }

      items.addElement(new MenuButton(angleState + " VẼ KẺ GÓC", new ToggleCanGocAction(this)));
      items.addElement(new MenuButton("TRỞ LẠI", new BackAction(this)));
      CCanvas.scrollMenu.setItems(items, 0);
   }
}
