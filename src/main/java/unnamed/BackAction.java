/*
 * Back item of the debug menu: it keeps the menu that built it, and run has no body.
 */
package unnamed;

class BackAction implements Action {
   final DebugMenuAction parent;

   BackAction(DebugMenuAction parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
   }
}
