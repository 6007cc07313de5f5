/*
 * Lays out map thumbnails in a centred grid and lets the player pick one by key or tap; a tap on a
 * map sends packet 75 carrying its map index. enter must run before update or paint, because it
 * sets totalItems, columns, gridLeft, rows and maxScrollY, fills itemPositions and selects the
 * middle map. update moves the selection and the scroll target, and clampScroll derives the target
 * from the selected row. updateSpring, run from animate, then eases scrollY toward that target.
 * The selection and item count are static, so every instance shares them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;

import leo.game.canvas.CCanvas;

/**
 * Grid of map thumbnails with cells 90 px apart across and 57 px apart down. The selection is the
 * static selectedMap. When not reversed, the first mapCount minus levelIndices.length maps
 * are shown; when reversed, the last levelIndices.length maps are shown.
 */
public final class ItemGridScreen extends Screen
{
    private static int screenCenterX;
    private static int[] itemOffsets;
    private static int itemCount;
    /**
     * Index of the selected cell within the shown range. Add mapOffset to get the map's index in
     * HoleManager.labels and RoomScreen.mapThumbs.
     */
    private static int selectedMap;
    /**
     * itemPositions[i] is i times itemSpacing, filled by enter for the first itemCount entries.
     */
    private static int[] itemPositions;
    private static int itemSpacing;
    private static int cellWidth;
    private static int cellHeight;
    private int scrollX;
    public boolean reversed;
    private int totalItems;
    /**
     * scrollTargetY is where the grid should scroll and scrollY is the eased offset paint uses.
     * scrollVelocity keeps a 4-bit carry between spring steps.
     */
    private int scrollTargetY;
    private int scrollY;
    private int scrollVelocity;
    private int scrollDelta;
    private int maxScrollY;
    /**
     * Cells per row, screen width / 90. It is zero until enter runs, and clampScroll, paint and
     * update divide by it or take remainders by it.
     */
    private int columns;
    private int gridLeft;
    private int rows;
    private int savedScrollY = 0;
    private boolean dragStarted = false;
    
    static {
        final Bitmap mapPosImage = GameScene.curMapPosImage;
        final Bitmap cursorImage = GameScene.markerImage;
        final Bitmap arrowRedImage = GameScene.arrowRedImage;
        ItemGridScreen.itemCount = HoleManager.mapCount;
        selectedMap = 0;
        // Sized from mapCount when the class loads; enter fills itemCount entries, so itemCount
        // must not exceed this length.
        ItemGridScreen.itemPositions = new int[HoleManager.mapCount];
        // Positions step 100 px apart. Cells are drawn 80x50 inside a grid pitch of 90 px across
        // and 57 px down.
        ItemGridScreen.itemSpacing = 100;
        ItemGridScreen.cellWidth = 80;
        ItemGridScreen.cellHeight = 50;
    }
    
    private void clampScroll() {
        // The target brings the selected row near mid-screen: row * 57 + 60, less (half the screen
        // height minus the bottom bar). Example: map 12 with 5 columns is row 2, so on a 320 px
        // screen with a 30 px bar it gives 174 - 130 = 44, then capped by maxScrollY.
        this.scrollTargetY = ItemGridScreen.selectedMap / this.columns * 57 + 60 - (CCanvas.screenHeight / 2 - Screen.bottomBarHeight);
        if (this.scrollTargetY > this.maxScrollY) {
            this.scrollTargetY = this.maxScrollY;
        }
        if (this.scrollTargetY < 0) {
            this.scrollTargetY = 0;
        }
        // Selecting the first or last map snaps the drawn offset as well, so a wrap does not
        // animate across the grid.
        if (ItemGridScreen.selectedMap == this.totalItems - 1 || ItemGridScreen.selectedMap == 0) {
            this.scrollY = this.scrollTargetY;
        }
    }
    
    @Override
    public final void animate() {
        this.updateSpring();
    }
    
    @Override
    public final void paint(final GfxCanvas graphics) {
        Images.drawBackground(graphics);
        GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        graphics.translate(0, -this.scrollY);
        int mapOffset;
        if (this.reversed) {
            mapOffset = HoleManager.mapCount - RoomScreen.levelIndices.length;
        }
        else {
            mapOffset = 0;
        }
        // Cell i sits at column i % columns and row i / columns. Its centre is gridLeft plus 90 px
        // per column, and 60 plus 57 px per row.
        for (int i = 0; i < this.totalItems; ++i) {
            final int column = i % this.columns;
            final int row = i / this.columns;
            final int cellX = column * 90 + this.gridLeft;
            final int cellY = row * 57 + 60;
            // The shadow is drawn only while locked, which update holds true just while a touch is
            // down.
            if (i == ItemGridScreen.selectedMap && this.locked) {
                graphics.setColor(0);
                graphics.setAlpha(120);
                graphics.fillRoundRect(cellX - (ItemGridScreen.cellWidth >> 1) - 5, cellY - (ItemGridScreen.cellHeight >> 1) - 5, ItemGridScreen.cellWidth + 10, ItemGridScreen.cellHeight + 10, 6, 6);
            }
            graphics.setColor(Color.WHITE);
            graphics.fillRoundRect(cellX - (ItemGridScreen.cellWidth >> 1) + 1, cellY - (ItemGridScreen.cellHeight >> 1) + 1, ItemGridScreen.cellWidth - 2, ItemGridScreen.cellHeight - 2, 6, 6);
            // A thumbnail index beyond mapThumbs throws and is caught, leaving that cell plain
            // white; a null thumbnail also skips the frame.
            try {
                if (RoomScreen.mapThumbs[i + mapOffset] != null) {
                    GfxCanvas.drawImageAnchored(RoomScreen.mapThumbs[i + mapOffset], cellX, cellY, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
                    GfxCanvas.drawImageAnchored(RoomScreen.mapFrame, cellX, cellY, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
                }
            }
            catch (Exception ex) {}
        }
        // The header bar is drawn after the translate is undone, so it stays put while the grid
        // scrolls.
        GfxCanvas.setClip(0, 0, 1000, 1000);
        graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        graphics.setColor(0);
        graphics.fillRectAlpha(0, 0, CCanvas.screenWidth, 25, 100);
        graphics.setColor(0);
        graphics.drawLine(0, 25, Screen.screenWidth, 25);
        // A tap can select past the last map, so the label is drawn only when the selection is
        // below itemCount.
        if (ItemGridScreen.selectedMap < ItemGridScreen.itemCount) {
            TextStyle.subtitleStyle.drawText(graphics, String.valueOf(ItemGridScreen.selectedMap + 1) + ". " + HoleManager.labels[ItemGridScreen.selectedMap + mapOffset].toUpperCase(), Screen.screenWidth >> 1, 6, 2);
        }
        super.paint(graphics);
    }
    
    @Override
    public final void update() {
        // Any exception in this method is caught and dropped, which ends that call early.
        try {
            int mapOffset = 0;
            super.update();
            // Keys 2 and 8 move a whole row. Leaving either end wraps to the last map or to map 0,
            // not to the same column. Keys 4 and 6 step by one, wrapping over itemCount.
            if (this.keysPressed[2]) {
                ItemGridScreen.selectedMap -= this.columns;
                if (ItemGridScreen.selectedMap < 0) {
                    ItemGridScreen.selectedMap = this.totalItems - 1;
                }
                this.clampScroll();
            }
            if (this.keysPressed[8]) {
                ItemGridScreen.selectedMap += this.columns;
                if (ItemGridScreen.selectedMap > this.totalItems - 1) {
                    ItemGridScreen.selectedMap = 0;
                }
                this.clampScroll();
            }
            if (this.keysPressed[4]) {
                if (--ItemGridScreen.selectedMap < 0) {
                    ItemGridScreen.selectedMap = ItemGridScreen.itemCount - 1;
                }
                this.scrollX = (ItemGridScreen.screenCenterX - ItemGridScreen.itemPositions[ItemGridScreen.selectedMap]) / 2;
                this.clampScroll();
            }
            if (this.keysPressed[6]) {
                if (++ItemGridScreen.selectedMap >= ItemGridScreen.itemCount) {
                    ItemGridScreen.selectedMap = 0;
                }
                this.scrollX = (ItemGridScreen.screenCenterX - ItemGridScreen.itemPositions[ItemGridScreen.selectedMap]) / 2;
                this.clampScroll();
            }
            this.resetInput();
            // A drag sets the target to the offset at drag start plus rawTouchY minus touchY,
            // clamped to 0..maxScrollY.
            if (CCanvas.touchDown) {
                if (!this.dragStarted) {
                    this.savedScrollY = this.scrollY;
                    this.dragStarted = true;
                }
                this.scrollTargetY = this.savedScrollY + (CCanvas.rawTouchY - CCanvas.touchY);
                if (this.scrollTargetY < 0) {
                    this.scrollTargetY = 0;
                }
                if (this.scrollTargetY > this.maxScrollY) {
                    this.scrollTargetY = this.maxScrollY;
                }
            }
            if (CCanvas.touchUp) {
                this.dragStarted = false;
                // A release counts as a tap when rawTouchY and touchY differ by under 10 px and
                // rawTouchY is above the bottom bar.
                if (Math.abs(CCanvas.rawTouchY - CCanvas.touchY) < 10 && CCanvas.rawTouchY < Screen.screenHeight - Screen.bottomBarHeight) {
                    // Row = (scrollTargetY + touchY - (buttonHeight+5)) / 57 and column =
                    // (touchX-10) / 90, at most the last column. Example: target 0, touch at
                    // (200, 150), button height 25 gives row 2 and column 2, which is index 12
                    // with 5 columns.
                    ItemGridScreen.selectedMap = (this.scrollTargetY + CCanvas.touchY - (Screen.buttonHeight + 5)) / 57 * this.columns + Math.min((CCanvas.touchX - 10) / 90, this.columns - 1);
                    this.locked = true;
                    try {
                        CCanvas.showWarning(Strings.getSelectHintText());
                        // mapOffset moves the selection into the reversed range, so the index sent
                        // counts across all maps.
                        if (this.reversed) {
                            mapOffset = HoleManager.mapCount - RoomScreen.levelIndices.length;
                        }
                        // Only selections inside the shown range are sent; the hint is shown
                        // either way.
                        if (ItemGridScreen.selectedMap < this.totalItems) {
                            // The cast to a byte wraps indexes above 127 to negative values; 255
                            // becomes -1, which is not sent.
                            final byte mapIndex = (byte)(mapOffset + ItemGridScreen.selectedMap);
                            if (mapIndex != -1) {
                                final NetworkManager network = NetworkManager.getInstance();
                                final Packet packet = new Packet((byte)75);
                                // A write failure is printed, and the packet is still sent and
                                // then cleaned up.
                                try {
                                    packet.writer().writeByte(mapIndex);
                                }
                                catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                                network.socketClient.send(packet);
                                packet.cleanup();
                                CCanvas.showPrompt(Strings.getNoticeText());
                            }
                        }
                    }
                    catch (Exception ex) {}
                }
            }
            // While a touch is down, the cell under the finger is selected and locked for the
            // shadow.
            if (CCanvas.touchDown) {
                ItemGridScreen.selectedMap = (this.scrollTargetY + CCanvas.touchY - (Screen.buttonHeight + 5)) / 57 * this.columns + Math.min((CCanvas.touchX - 10) / 90, this.columns - 1);
                this.locked = true;
            }
            else {
                this.locked = false;
            }
        }
        catch (Exception ex) {}
    }
    
    @Override
    public final void updateSpring() {
        // Same easing as the clan list: a quarter of the gap per call, with the low 4 bits of
        // scrollVelocity carried to the next call.
        if (this.scrollY != this.scrollTargetY) {
            this.scrollDelta = this.scrollTargetY - this.scrollY << 2;
            this.scrollVelocity += this.scrollDelta;
            this.scrollY += this.scrollVelocity >> 4;
            this.scrollVelocity &= 0xF;
        }
    }
    
    @Override
    public final void enter() {
        // Reversed shows levelIndices.length maps; otherwise it shows the remaining mapCount -
        // levelIndices.length. itemCount follows this, so the key wraps and the header match the
        // shown range.
        final int totalItems = this.reversed ? RoomScreen.levelIndices.length : (HoleManager.mapCount - RoomScreen.levelIndices.length);
        this.totalItems = totalItems;
        ItemGridScreen.itemCount = totalItems;
        this.columns = CCanvas.screenWidth / 90;
        // Centres the grid. Half the leftover width plus 40, half a cell, gives the first column's
        // centre. Example: 480 px wide gives 5 columns and (480 - 450) / 2 + 40 = 55.
        this.gridLeft = (CCanvas.screenWidth - this.columns * 90 >> 1) + 40;
        GameScene.camera = new CameraController();
        for (int i = 0; i < ItemGridScreen.itemCount; ++i) {
            ItemGridScreen.itemPositions[i] = ItemGridScreen.itemSpacing * i;
        }
        ItemGridScreen.screenCenterX = Screen.screenWidth >> 1;
        // Selection starts at the middle map, for example index 11 of 23.
        ItemGridScreen.selectedMap = ItemGridScreen.itemCount / 2;
        this.scrollX = (ItemGridScreen.screenCenterX - ItemGridScreen.itemPositions[ItemGridScreen.selectedMap]) / 2;
        if (ItemGridScreen.itemOffsets == null) {
            final int[] firstRow = new int[3];
            firstRow[1] = 1;
            firstRow[2] = 1;
            ItemGridScreen.itemOffsets = new int[] { -50, 100, 190 };
            final int[] secondRow = new int[3];
            secondRow[0] = -20;
            secondRow[2] = 130;
        }
        this.rightSoftCommand = new MenuButton(Strings.getButtonText(), new InitGridAction(this));
        // scrollX here takes the visible height, the screen less the bottom bar and 5 px, which
        // maxScrollY uses below.
        this.scrollX = CCanvas.screenHeight - (Screen.bottomBarHeight + 5);
        // Rows round up: 23 maps in 5 columns need 5 rows.
        this.rows = this.totalItems / this.columns;
        if (this.totalItems % this.columns != 0) {
            ++this.rows;
        }
        // Example: 5 rows on a 320 px screen with a 30 px bottom bar give 5*57 + 40 - 285 = 40.
        // The result is floored at 0 when the grid fits.
        this.maxScrollY = this.rows * 57 + 40 - this.scrollX;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        // clampScroll needs columns and maxScrollY, so it runs after both are set.
        this.clampScroll();
        super.enter();
    }
}
