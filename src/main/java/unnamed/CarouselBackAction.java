/*
 * Links a button to the carousel's onBack, which re-enters the screen the carousel was opened
 * from.
 */
package unnamed;

final class CarouselBackAction implements Action {
   private ItemCarouselScreen screen;

   CarouselBackAction(ItemCarouselScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      this.screen.onBack();
   }
}
