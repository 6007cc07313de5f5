/*
 * Holds either a point (x, y) or a rectangle (left, top, width, height). Each constructor sets
 * only its own group and leaves the other fields at zero.
 */
package unnamed;

public final class Bounds {
   public int x;
   public int y;
   public int left;
   public int top;
   public int width;
   public int height;

   public Bounds(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public Bounds(int left, int top, int width, int height) {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
   }
}
