/*
 * Flips draw.veHP, the flag that gates the HP text drawOverlay writes above the unit it is given.
 */
package unnamed;

class ToggleHpAction implements Action {
   final DebugMenuAction parent;

   ToggleHpAction(DebugMenuAction parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
      boolean toggled;
      if(!draw.veHP) {
         toggled = true;
      } else {
         toggled = false;
      }

      draw.veHP = toggled;
   }
}
