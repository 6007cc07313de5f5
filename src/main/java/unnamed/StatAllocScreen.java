/*
 * Lets the player spend unallocated points on five stats before committing them. increaseStat and
 * decreaseStat move one point at a time between TerrainMidlet.player.points and currentValues,
 * tracking each stat's net change in pendingIncrements; decreaseStat only lowers a stat that is
 * above its baseStats value. setScreen snapshots points into savedPoints and copies baseStats,
 * revertPoints undoes pending changes back to that snapshot, and SaveStatsAction sends
 * pendingIncrements and clears the arrays. showDelta marks stats raised this session, and
 * showUpArrow marks stats that can still be raised.
 */
package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

// Displays the player's five attributes with allocation buttons.
// Shows a custom scaled layout if the screenReady flag is set.
// Tracks pending stat point allocation before committing via Apply.

/// <summary>
/// Screen for allocating stat points.
/// </summary>
public final class StatAllocScreen extends TransitionScreen {

    /**
     * Labels for stats 0..4, in the same order as the rows, icon strips and array slots.
     */
    private static String[] statNames = new String[] {
        Strings.getStatName1(),
        Strings.getStatName2(),
        Strings.getStatName3(),
        Strings.getStatName4(),
        Strings.getStatName5()
    };
    /**
     * Points the player had on entering the screen or at the last save; revertPoints restores this
     * value.
     */
    short savedPoints;
    /**
     * Row 0..4 that keys and taps act on; it wraps on key moves and is clamped on taps.
     */
    private int selectedIndex = 0;
    /**
     * Displayed values: baseStats plus the pending increments.
     */
    private short[] currentValues = new short[5];
    /**
     * Net points added to each stat since the last save, held as bytes and sent by
     * SaveStatsAction.
     */
    byte[] pendingIncrements = new byte[5];
    /**
     * 1 where an up arrow is drawn; the code sets or clears all five together, depending on the
     * points left.
     */
    byte[] showUpArrow = new byte[5];
    /**
     * 1 where the value is drawn in the success style with a left arrow, meaning it was raised
     * this session.
     */
    byte[] showDelta = new byte[5];
    private MenuButton applyButton;

    /**
     * Centres the panel, wires the back key to ResetStatsAction and the apply button to the
     * confirm dialog, and uses four tabs instead of three when screenReady is set.
     */
    public StatAllocScreen()
    {
        // Layout: centered panel
        this.offsetX = CCanvas.screenWidth / 2 - 50 - 15;
        // panelY sits 90 px above the middle of the area above the bottom bar.
        this.panelY = (CCanvas.screenHeight - Screen.bottomBarHeight) / 2 - 90;

        // Panel height is 170, or 185 when screenReady is set.
        this.panelHeight = 145 + 25 * 1;

        if (CCanvas.screenReady) {
            this.panelHeight = 200 - 15;
        }

        this.rightSoftCommand = new MenuButton(Strings.getBack(), new ResetStatsAction(this));
        this.applyButton = new MenuButton(GameUtil.confirmButton, new ApplyStatsAction(this), Screen.centerTabX, Screen.bottomBarY);

        this.buttons[0] = this.applyButton;
        this.buttons[1] = this.leftSoftCommand;

        this.title = "";
        this.tabCount = CCanvas.screenReady ? 4 : 3;

        this.updateLayout();
    }

    /**
     * Draws a 102x17 bar whose yellow fill is levelPercent pixels wide, so values 0..100 fill the
     * 100 px interior, with exp/nextExp centred on it.
     */
    public static void drawPointBar(GfxCanvas g, int x, int y) {
        // Level progress bar with current/max text
        UnitData hero = TerrainMidlet.player;

        g.setColor(0xff17393e);
        g.fillRect(x, y, 102, 17); // Outlines

        g.setColor(0xff24496d);
        g.fillRect(x + 1, y + 1, 100, 15); // Border

        int percent = hero.levelPercent;
        percent = percent * 100;
        percent /= 100;

        g.setColor(0xffffdb49);
        g.fillRect(x + 1, y + 1, percent, 15);

        TextStyle.subtitleStyle.drawText(g, String.valueOf(hero.exp) + "/" + String.valueOf(hero.nextExp), x + 51, y + 1, 2);
    }

    /**
     * Takes a point back only while the selected stat is above its base: base 10 shown as 12
     * becomes 11 and points rise by one. Reaching the base clears the stat's highlight, and any
     * points left re-show every up arrow.
     */
    private void decreaseStat() {
        short cap = TerrainMidlet.player.baseStats[this.selectedIndex];

        if (this.currentValues[this.selectedIndex] > cap) {
            this.pendingIncrements[this.selectedIndex] -= 1;
            TerrainMidlet.player.points += 1;
            this.currentValues[this.selectedIndex] -= 1;
            this.showUpArrow[this.selectedIndex] = 1;
        }

        if (this.currentValues[this.selectedIndex] == cap)
        {
            this.showDelta[this.selectedIndex] = 0;
        }

        if (TerrainMidlet.player.points > 0) {
            for (int i = 0; i < 5; i++)
            {
                this.showUpArrow[i] = 1;
            }
        }
    }

    /**
     * Moves one point into the selected stat when points remain and highlights it; spending the
     * last point hides every up arrow.
     */
    private void increaseStat() {
        if (TerrainMidlet.player.points > 0) {
            this.pendingIncrements[this.selectedIndex] += 1;
            TerrainMidlet.player.points -= 1;
            this.currentValues[this.selectedIndex] += 1;
            this.showDelta[this.selectedIndex] = 1;
        }

        if (TerrainMidlet.player.points == 0) {
            for (int i = 0; i < 5; i++) {
                this.showUpArrow[i] = 0;
            }
        }
    }

    /**
     * The apply button is the fire command whenever points are 0 or more, and there is none if
     * points are negative.
     */
    @Override
    public final void animate()
    {
        super.animate();
        GameScene.particles.update();

         if (TerrainMidlet.player.points >= 0)
            this.fireCommand = this.applyButton;
        else
            this.fireCommand = null;

    }

    /**
     * Starts a fresh session: clears widgets, snapshots points, copies base stats, replaces
     * pendingIncrements with zeros and builds a title such as "Lvl 12+40%". Up arrows are set only
     * when points remain; otherwise they keep their previous state.
     */
    @Override
    public final void setScreen(Screen from)
    {
        super.setScreen(from);
        CCanvas.widgets.removeAllElements();

        this.savedPoints = TerrainMidlet.player.points;
        for (int i = 0; i < 5; i++)
        {
            this.currentValues[i] = TerrainMidlet.player.baseStats[i];
            this.showDelta[i] = 0;
        }

        this.pendingIncrements = new byte[5];

        UnitData hero = TerrainMidlet.player;

        this.title = "Lvl " + hero.level + (hero.levelPercent >= 0 ? "+" : "") + hero.levelPercent + "%";

        if (hero.points > 0)
            for (int i = 0; i < 5; i++)
            {
                this.showUpArrow[i] = 1;
            }
    }

    @Override
    public final void paint(GfxCanvas g)
    {
        super.paint(g);
        UnitData hero = TerrainMidlet.player;
        int level = hero.level;

        int skipY = 18;
        // The point bar and selection band appear only in the normal layout; the screenReady
        // layout shifts drawing by (-15, -33) and uses a 30 px row pitch instead of 18.
        if(!CCanvas.screenReady) {
            drawPointBar(g, CCanvas.centerX-50, this.panelY + 29);

            g.setColor(0xff3f6c9b);
            // The band follows the normal 18 px pitch: panelY + 56 + 18 * row.
            g.fillRect(this.offsetX - 1, this.panelY + 56 + this.selectedIndex * 18, 130, 18);

            skipY = 18;
        } else {
            g.translate(-15,-33);
            skipY = 30;
        }

        int valueShiftX = 0;
        if (CCanvas.screenReady)
            valueShiftX = 15 ; // Screen Ready

        int arrowSpreadX = 0;
        if (CCanvas.screenReady)
            arrowSpreadX = 10 ; // Screen Ready


        for (int i = 0; i < 5; i++)
        {
            // Draw the stat icon (visual)
            GfxCanvas.drawImageTransformed(Projectile.abilityImage, 0, i << 4, 16, 16, 0, this.offsetX, this.panelY + 57 + i * skipY, 0);
            // Draw the stat name (text)
            if (!CCanvas.screenReady) {
                if (i == this.selectedIndex){
                    TextStyle.warningStyle.drawText(g, statNames[i], this.offsetX + 25, this.panelY + 58 + i * skipY, 0);
                } else {
                    TextStyle.headerStyle.drawText(g, statNames[i], this.offsetX + 25, this.panelY + 58 + i * skipY, 0);
                }
            } else {
                TextStyle.headerStyle.drawText(g, statNames[i], this.offsetX + 25, this.panelY + 58 + i * skipY, 0);
            }


            // If this stat has been increased, draw it in the success style
            short value = currentValues[i];

            // Draw Background
            g.setColor(0xff17393e);
            // Value box at offsetX + 98 with the number centred at +113, the highlight arrow just
            // left of it and the up arrow at +130; the screenReady layout widens these by
            // valueShiftX and arrowSpreadX.
            g.fillRect(this.offsetX + 98 + valueShiftX, this.panelY + 57 + i * skipY, 30, 16);

            if (this.showDelta[i] == 1) {
                TextStyle.successStyle.drawText(g, value + "", this.offsetX + 113 + valueShiftX, this.panelY + 59 + i * skipY, 2);
            } else {
                TextStyle.warningStyle.drawText(g, value + "", this.offsetX + 113 + valueShiftX, this.panelY + 59 + i * skipY, 2);
            }

            if (this.showDelta[i] == 1) {
                GfxCanvas.drawImageAnchored(GameUtil.guiArrow, this.offsetX + 96 + valueShiftX - arrowSpreadX, this.panelY + 62 + i * skipY, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_RIGHT);
            }

            // Draw up arrow
            if (this.showUpArrow[i] == 1) {
                GfxCanvas.drawImageTransformed(GameUtil.guiArrowAlt, 0, 0, 4, 7, 2, this.offsetX + 130 + valueShiftX + arrowSpreadX, this.panelY + 62 + i * skipY, 0);
            }
        }

        // Resets the vertical translation; the horizontal shift from the screenReady branch stays
        // in effect.
        g.translate(0, -g.getOffsetY());

        int pointsShift = 0;
        if (CCanvas.screenReady)
            pointsShift = 10 + 5; // Screen Ready

        // Points line at panelY + 149, moved 15 px left and down in the screenReady layout.
        TextStyle.subtitleStyle.drawText(g, "Point: " + hero.points, this.offsetX + 61 - pointsShift, this.panelY + 57 + 90 + 2 + pointsShift, 2);

        paintCommands(g);
    }

    /**
     * Keys 2 and 8 move the selection with wrap-around, and 4 and 6 lower and raise the selected
     * stat. Each flag is cleared once handled, so one press acts once.
     */
    @Override
    public final void update()
    {
        if (this.keysPressed[2])
        {
            this.keysPressed[2] = false;
            this.selectedIndex -= 1;

            if (this.selectedIndex < 0)
            {
                this.selectedIndex = 4;
            }
        }

        if (this.keysPressed[8])
        {
            this.keysPressed[8] = false;
            this.selectedIndex += 1;

            if (this.selectedIndex > 4)
            {
                this.selectedIndex = 0;
            }
        }

        if (this.keysPressed[4])
        {
            this.keysPressed[4] = false;
            this.decreaseStat();
        }

        if (this.keysPressed[6])
        {
            this.keysPressed[6] = false;
            this.increaseStat();
        }


        if (CCanvas.touchUp) {
            // Tapped row from touch y with a 25 px pitch and a 20 px top offset: panelY 40 and
            // touchY 120 give (120 - 60) / 25 = 2, then the result is clamped to 0..4.
            this.selectedIndex = (CCanvas.touchY - this.panelY - 20) / 25;

            if (this.selectedIndex < 0)
                this.selectedIndex = 0;
            if (this.selectedIndex > 4)
                this.selectedIndex = 4;

            // In the tapped row, a 30x30 area at offsetX + 70 lowers the stat and one at offsetX +
            // 130 raises it.
            if (CCanvas.isTouchInside(offsetX + 70, panelY + 25 + selectedIndex * 25, 30, 30)) {
                decreaseStat();
            }
            if (CCanvas.isTouchInside(offsetX + 130, panelY + 25 + selectedIndex * 25, 30, 30)) {
                GameUtil.log("UP Select= "+selectedIndex);
                increaseStat();
            }

        }

        super.update();
    }

    /**
     * Called by the back command after revertPoints; it ends by setting the closing flag.
     */
    public final void resetHighlights() {
        for (int i = 0; i < 5; i++)
        {
            this.showDelta[0] = 0;
            this.showDelta[0] = 0;
        }

        this.closing = true;
    }

    /**
     * Offers two choices: SaveStatsAction commits the allocation, and CancelStatsAction reverts it
     * and closes the menu.
     */
    public final void showConfirmDialog()
    {
        CCanvas.showTwoOptions(Strings.getConfirmText(), new SaveStatsAction(this), new CancelStatsAction(this));
    }

    /**
     * Puts points back to savedPoints. The per-stat undo runs only when savedPoints is non-zero,
     * subtracting pendingIncrements from currentValues, so base 10 raised to 12 returns to 10, and
     * the up arrows are re-shown.
     */
    public final void revertPoints()
    {
        TerrainMidlet.player.points = this.savedPoints;
        if (this.savedPoints != 0) {
            for (int i = 0; i < 5; i++)
            {
                this.currentValues[i] -= this.pendingIncrements[i];
                this.pendingIncrements[i] = 0;
                this.showDelta[i] = 0;
                this.showUpArrow[i] = 1;
            }
        }
    }
}
