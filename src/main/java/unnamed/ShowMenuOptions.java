/*
 * Fills the scroll menu with four room options: bet, room name, player count and password. Each
 * option is bound to an action that holds this object, and those actions reach the room through
 * the package-visible game field.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

final class ShowMenuOptions implements Action {
   final RoomScreen game;


   ShowMenuOptions(RoomScreen room) {
      this.game = room;
   }

   @Override
   public final void run() {
      Vector options = new Vector();
      options.addElement(new MenuButton(Strings.betOption(), new MenuOptionTop(this)));
      options.addElement(new MenuButton(Strings.roomNameOption(), new MenuOptionSecond(this)));
      options.addElement(new MenuButton(Strings.playerCountOption(), new RefreshMapAction(this)));
      options.addElement(new MenuButton(Strings.passwordOption(), new RefreshMapAction2(this)));
      CCanvas.scrollMenu.setItems(options, 0);
   }
}
