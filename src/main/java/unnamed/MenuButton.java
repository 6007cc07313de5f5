/*
 * A touchable menu button that is either a drawn rounded box with a text label or a bitmap with an
 * optional hover bitmap. handleTouch runs the action on touch release inside a box grown by 10
 * pixels on each side, provided the vertical drag is under 10, and tracks hover while a touch is
 * down. render draws the button from that hover state and widens label boxes to fit the text.
 */
package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;

public final class MenuButton {

   

    public int x;

    
    public int y;

    

    /**
     * Defaults to 80 by 25; image buttons take the bitmap's size, and render may widen label
     * buttons.
     */
    private int width;

    
    public String label;

    
    public Action action;

    
    private int height;

    
    private Bitmap image;

    
    private Bitmap hoverImage;

    
    /**
     * Set by handleTouch while a touch is inside the grown box; chooses the hover drawing in
     * render.
     */
    private boolean hovered;

    public MenuButton(String label, Action action, int x, int y) {
        this.width = 80;
        this.height = 25;
        this.image = null;
        this.hoverImage = null;
        this.hovered = false;
        this.label = label;
        this.action = action;
        this.x = x;
        this.y = y;
    }

    /**
     * x and y stay 0 here, and render skips a label button with x or y at 0, so a position must be
     * set before it draws.
     */
    public MenuButton(String label, Action action) {
        this.width = 80;
        this.height = 25;
        this.image = null;
        this.hoverImage = null;
        this.hovered = false;
        this.label = label;
        this.action = action;
    }

    public final void handleTouch() {
        if (CCanvas.touchUp) {
            // rawTouchY minus touchY; only a difference under 10 counts as a tap. A larger
            // positive drag does not fire the action, and any negative difference does.
            int dragDistance = CCanvas.rawTouchY - CCanvas.touchY;
            // The hit box is 10 pixels larger on every side: an 80x25 button at (100,50) accepts
            // touches from (90,40) across 100x45.
            if (CCanvas.isTouchInside(this.x-10, this.y-10, this.width+20, this.height+20) && dragDistance < 10) {
                this.hovered = true;
                this.action.run();
            }
        }
        // hovered follows the grown box only while a touch is down and is cleared otherwise.
        if (CCanvas.touchDown) {
            if (CCanvas.isTouchInside(this.x-10, this.y-10, this.width+20, this.height+20)) {
                this.hovered = true;
            } else {
                this.hovered = false;
            }
        } else {
            this.hovered = false;
        }
    }

    /**
     * Width and height come from the bitmap and replace the 80x25 default, so the image must be
     * non-null.
     */
    public MenuButton(Bitmap image, Action action, int x, int y) {
        this.width = 80;
        this.height = 25;
        this.image = null;
        this.hoverImage = null;
        this.hovered = false;
        this.action = action;
        this.x = x;
        this.y = y;
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public MenuButton(Bitmap image, Bitmap hoverImage, Action action, int x, int y) {
        this.width = 80;
        this.height = 25;
        this.image = null;
        this.hoverImage = null;
        this.hovered = false;
        this.action = action;
        this.x = x;
        this.y = y;
        this.image = image;
        this.hoverImage = hoverImage;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public final void render(GfxCanvas g) {
        if (this.image == null) {
            if (this.label != "" && this.x != 0 && this.y != 0) {
                int labelWidth = TextStyle.headerStyle.measureWidth(this.label);
                // The box is at least 80 wide and otherwise the label width plus 10: a label 120
                // wide makes a box 130 wide.
                if (80 < labelWidth) {
                    this.width = labelWidth+10;
                } else {
                    this.width = 80;
                }
                if (labelWidth > 0) {
                    // Layers are drawn in order: a border one pixel larger all round, a fill, a
                    // band inset by one pixel vertically, then a strip at alpha 150 set 5 pixels
                    // in from top and bottom.
                    g.setColor(0xff47a3d2);
                    g.fillRoundRect(this.x-1, this.y-1,(this.width + 2),(this.height + 2), 6, 6);
                    g.setColor(0xffffffff);
                    g.fillRoundRect(this.x, this.y, this.width, this.height, 6, 6);
                    g.setColor(0xffc5d6ee);
                    g.fillRoundRect(this.x, this.y+1, this.width, this.height-2, 6, 6);
                    g.setColor(0xffffffff);
                    g.setAlpha(150);
                    g.fillRect(this.x, this.y+5, this.width, this.height-5*2);

                    TextStyle.getSpacing();
                    // The text is drawn at the box's horizontal middle, 7 pixels below its top.
                    TextStyle.headerStyle.drawText(g, this.label, this.x + this.width / 2, this.y + (7), 2);
                }
            }

        } else {
            g.setColor(0);
            // With no hover image, the hovered state draws a focus icon before the button image.
            // It is focusIcon at (-7,-10) for buttons wider than 50, otherwise focusIconAlt at
            // (-7,-7).
            if (this.hoverImage == null && this.hovered) {
                if(this.width > 50) {
                    GfxCanvas.drawImage(GameUtil.focusIcon, this.x-7, this.y-10);
                } else {
                    GfxCanvas.drawImage(GameUtil.focusIconAlt, this.x-7, this.y-7);
                }
            }
            GfxCanvas.drawImage(this.image, this.x, this.y);
            // A hover image, when present, is drawn over the normal image while hovered.
            if (this.hoverImage != null && this.hovered) {
                GfxCanvas.drawImage(this.hoverImage, this.x, this.y);
            }
        }
    }

}
