/*
 * Flips draw.veCanGoc, the flag that gates the aim-path preview drawOverlay traces for the current
 * player's unit.
 */
package unnamed;

class ToggleCanGocAction implements Action {
   final DebugMenuAction parent;

   ToggleCanGocAction(DebugMenuAction parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
      boolean toggled;
      if(!draw.veCanGoc) {
         toggled = true;
      } else {
         toggled = false;
      }

      draw.veCanGoc = toggled;
   }
}
