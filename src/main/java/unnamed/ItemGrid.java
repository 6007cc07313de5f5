/*
 * A scrollable grid of item icons with a movable selection, driven by keys and touch. Call
 * handleInput to change the selection and the scroll target, animateScroll to ease the drawn
 * offset toward that target, and paint to draw the cells, the highlight and the optional counts.
 * paint records the grid origin, and later touches use it for hit testing. The scroll fields are
 * static, so every grid instance shares a single scroll position.
 */
package unnamed;

import leo.game.canvas.CCanvas;

public final class ItemGrid {

    /**
     * Shared by all instances; scrollTarget is set by input, and scrollOffset follows it in
     * animateScroll.
     */
    private static int scrollTarget, scrollOffset, scrollVelocity, scrollDelta;

    private int[] items;
    private int itemCount;
    public int selectedIndex;
    private int margin;

    private int gridX;
    private int gridY;
    private int halfMargin;
    private int cellSize;
    private int cellInset = 4;
    private int cellStride;
    private int columns;
    private int rows;
    public int gridWidth;
    private int viewHeight;
    private int scrollRange;
    private int savedScrollOffset = 0;
    private boolean scrollable;
    private boolean dragging = false;

    /**
     * Rows round up: for example, 10 items in 3 columns give 3 full rows plus one partial row, so
     * 4 rows.
     */
    public ItemGrid(int[] items, int ignored, int columns, int visibleRows) {
        this.items = items;
        margin = 4;
        itemCount = this.items.length;
        halfMargin = margin / 2;

        if (!CCanvas.screenReady) {
            cellSize = 16;
            cellInset = 0;
        } else {
            cellSize = 37;
            cellInset = 9;
        }
        
        cellStride = margin + cellSize;
        this.columns = columns;
        this.rows = this.items.length / this.columns;
        if (items.length % this.columns != 0) {
            this.rows++;
        }

        gridWidth = this.columns * (margin + cellSize);
        viewHeight = (margin + cellSize) * visibleRows;
        if (CCanvas.screenReady) {
            viewHeight -= 2;
        }
        // Addition binds before the shift, so this is (margin + cellSize) * 2: 40 with 16-pixel
        // cells, 82 with 37-pixel cells.
        scrollRange = margin + cellSize << 1;
        scrollable = true;
    }

    public final void handleInput() {
        // Keys 2 and 8 move a whole row and stop at the first or last item. Keys 4 and 6 move one
        // cell and wrap around the ends.
        if (Screen.keysPressed[2]) {
            Screen.keysPressed[2] = false;
            selectedIndex -= columns;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
        }

        if (Screen.keysPressed[8]) {
            Screen.keysPressed[8] = false;
            selectedIndex += columns;
            if (selectedIndex > items.length - 1) {
                selectedIndex = items.length - 1;
            }
        }

        if (Screen.keysPressed[4]) {
            Screen.keysPressed[4] = false;
            if (--selectedIndex < 0) {
                selectedIndex = items.length - 1;
            }
        }

        if (Screen.keysPressed[6]) {
            Screen.keysPressed[6] = false;
            if (++selectedIndex > items.length - 1) {
                selectedIndex = 0;
            }
        }

        // keep the selected row inside the visible area
        if (!CCanvas.screenReady && scrollable) {
            // Example: with 16-pixel cells the stride is 20, so selected row 3 gives rowTop 60.
            // With offset 0 and range 40, the target becomes 20.
            int rowTop = selectedIndex / columns * (margin + cellSize);
            if (rowTop > scrollOffset + scrollRange) {
                scrollTarget = rowTop - scrollRange;
            } else if (rowTop < scrollOffset) {
                scrollTarget = rowTop;
            }
        }

        // Touch math always uses a 41-pixel pitch (margin plus 37), whatever cellSize is.
        int cellPitch = margin + 37;

        if (CCanvas.touchDown) {
            if (!dragging) {
                savedScrollOffset = scrollOffset;
                dragging = true;
            }

            // The offset saved when the drag starts keeps the target relative to the press point
            // rather than jumping. The result is clamped to 0..rows*41-viewHeight, the max first,
            // so rows that fit the view give 0.
            scrollTarget = savedScrollOffset + (CCanvas.rawTouchY - CCanvas.touchY);
            if (scrollTarget > rows * cellPitch - viewHeight) {
                scrollTarget = rows * cellPitch - viewHeight;
            }

            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }

        if (CCanvas.touchUp) {
            dragging = false;
            // a short movement counts as a tap on a cell
            if (Math.abs(CCanvas.touchY - CCanvas.rawTouchY) < 10) {
                if (CCanvas.isTouchInside(gridX, gridY, gridWidth, viewHeight)) {
                    // Example: gridY 10, scroll 0 and a touch at y 60 give (60 - 10 - 2) / 41 = 1,
                    // so this row starts at index columns.
                    int rowStart = (scrollTarget + CCanvas.rawTouchY - gridY - halfMargin) / cellPitch * columns;
                    int hitIndex = (CCanvas.rawTouchX - gridX - halfMargin) / cellPitch + rowStart;
                    // Tapping the cell that is already selected runs the second child's action of
                    // the current choice or info screen.
                    if (hitIndex == selectedIndex) {
                        if (CCanvas.currentMenu == CCanvas.choiceScreen && CCanvas.choiceScreen.secondChild != null) {
                            CCanvas.choiceScreen.secondChild.action.run();
                        }

                        if (CCanvas.currentMenu == CCanvas.infoScreen && CCanvas.infoScreen.secondChild != null) {
                            CCanvas.infoScreen.secondChild.action.run();
                        }
                    }

                    selectedIndex = hitIndex;
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }

                    if (selectedIndex > items.length - 1) {
                        selectedIndex = items.length - 1;
                    }
                }
            }
        }
    }

    public final void paint(int x, int y, GfxCanvas gfx, boolean ignored, int counts[]) {
        gridX = x;
        gridY = y;

        if (scrollable) {
            // The clip and background box are set before translating, so they stay fixed while the
            // contents scroll by -scrollOffset.
            GfxCanvas.setClip(x - 2, y - 2, gridWidth + 4, viewHeight + 18);
            gfx.setColor(0xFF3F6C9B);
            gfx.fillRoundRect(x - 2, y - 2, gridWidth + 4, viewHeight + 6, 6, 7);
            gfx.translate(0, -scrollOffset);
        }

        // Without screenReady, the highlight blinks: white on frames 3 and 4 of every 5, otherwise
        // 0.
        gfx.setColor(CCanvas.screenReady ? 0xFFFFDB49 : (CCanvas.frameCount % 5 > 2) ? 0xFFFFFFFF : 0x00);

        int col = 0;
        int row = 0;
        int cellPitch = CCanvas.screenReady ? margin + 37 : cellStride;
        for (int index = 0; index < itemCount; ++index) {
            int cellX = halfMargin + x + col * cellPitch;
            int cellY = halfMargin + y + row * cellPitch;
            if (selectedIndex == index) {
                gfx.fillRect(cellX - (CCanvas.screenReady ? 2 : 1), cellY - (CCanvas.screenReady ? 2 : 1), halfMargin + cellSize, halfMargin + cellSize);
            }

            // The graphics are translated up by scrollOffset, so the visible window starts at
            // scrollOffset + y in drawing coordinates.
            GfxCanvas.setClip(x, scrollOffset + y, gridWidth, viewHeight);
            BulletType.drawIcon(gfx, items[index], cellInset + cellX, cellInset + cellY);
            // A count is shown only for indexes that counts covers, and a negative value hides it.
            if (index <= counts.length - 1 && counts[index] >= 0) {
                TextStyle style = TextStyle.cautionStyle;
                String countText = String.valueOf(counts[index]);
                cellX += 9;
                style.drawText(gfx, countText, cellInset + cellX, cellInset + cellY + 10, 0);
            }

            if (++col > columns - 1) {
                col = 0;
                row++;
            }
        }

        if (scrollable) {
            // This undoes the translation and resets the clip to the full screen for whatever is
            // drawn next.
            gfx.translate(0, scrollOffset);
            GfxCanvas.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
        }
    }

    // eases the scroll offset toward the target, keeping the fractional remainder
    public final void animateScroll() {
        if (scrollable && scrollOffset != scrollTarget) {
            // Addition binds before the shift, so this is four times the remaining distance.
            // Example: target 40, offset 0 and velocity 0 move 10 pixels and leave velocity 0; the
            // next call moves 7 and keeps 8 as the remainder, about a quarter of the gap each
            // time.
            scrollDelta = scrollTarget - scrollOffset << 2;
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 0xF;
        }
    }
}
