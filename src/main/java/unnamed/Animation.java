/*
 * Plain holder of one animation's state: frame bitmaps, current frame index, visibility, drawing
 * offsets, widths, a loop flag and three text arrays.
 */
package unnamed;

import android.graphics.Bitmap;

public final class Animation {

    public Gear sequence;

    public Gear frames;
    public Bitmap[] images;
    public int frame;

    public boolean visible;

    public int offsetX;
    public int offsetY;

    public int[] widths;

    public boolean loop;

    public String[] names;
    public String[] texts;
    public String[] hints;

    public Animation() {
    }
}
