/*
 * Draws the achievements screen: the player's name and icon, rank, the title field, counts, level
 * with bonus, and a filled bar with HP text. It paints the public fields as they are, so callers
 * fill them in before the screen is shown, and the name and level come from TerrainMidlet.player.
 * The close button returns to the battle state.
 */
package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class PlayerInfoPanel extends Screen
{

    public String title;
    public int rank;
    public int currentCount;
    public int maxCount;
    public int baseStat;
    public int bonusPercent;
    public int currentHp;
    public int maxHp;
    public Bitmap icon;

    public PlayerInfoPanel()
    {
        rightSoftCommand = new MenuButton(Strings.closeLabel(), new InfoPanelAction(this));
    }

    @Override
    public final void animate()
    {
        super.animate();
    }

    @Override
    public final void paint(GfxCanvas g)
    {
        String name;
        Images.drawBackground(g);
        TextStyle.bigStyle.drawText(g, "THÀNH TÍCH", CCanvas.screenWidth >> 1, 10, 2);
        name = TerrainMidlet.player.name;
        if(icon != null)
        {
            // The icon sits left of the centred name: half the name's width plus 20 pixels left of
            // centre.
            GfxCanvas.drawImageAnchored(icon, (CCanvas.screenWidth >> 1) - TextStyle.subtitleStyle.measureWidth(name) / 2 - 20, 41, 0);
        }
        TextStyle.subtitleStyle.drawText(g, name, CCanvas.screenWidth >> 1, 40, 2);
        GfxCanvas.drawImageAnchored(Screen.cupImage, (CCanvas.screenWidth >> 1) - 20, 60, 0);
        TextStyle.subtitleStyle.drawText(g, String.valueOf(rank), (CCanvas.screenWidth >> 1) + 3, 62, 0);
        TextStyle.subtitleStyle.drawText(g, "(" + title + ")", CCanvas.screenWidth >> 1, 80, 2);
        TextStyle.headerStyle.drawText(g, currentCount + Strings.getUnit() + " - " + maxCount + Strings.getSuffix(), CCanvas.screenWidth >> 1, 100, 2);
        UnitData player = TerrainMidlet.player;
        // The bonus gets a " +" prefix when baseStat plus bonusPercent is at least 0, otherwise
        // only a space; for example level 5, baseStat 10 and bonus 3 read "5 +3%".
        String bonusText = Strings.getBonusLabel() + ": " + player.level + (baseStat + bonusPercent >= 0 ? " +" : " ") + bonusPercent + "%";
        TextStyle.subtitleStyle.drawText(g, bonusText, CCanvas.screenWidth >> 1, 120, 2);
        // Experience bar: border, background, then filled part
        g.setColor(0xff17393e);
        // The 102x17 border frames the 100x15 inner area by one pixel on each side.
        g.fillRect((CCanvas.screenWidth >> 1) - 50, 145, 102, 17);
        g.setColor(0xff24496d);
        g.fillRect((CCanvas.screenWidth >> 1) - 50 + 1, 146, 100, 15);
        // Multiplying by 100 and dividing by 100 leaves levelPercent unchanged, so one percent
        // fills one pixel of the 100-pixel bar; for example 37 fills 37 pixels.
        int fillWidth = player.levelPercent * 100 / 100;
        g.setColor(0xffffdb49);
        g.fillRect((CCanvas.screenWidth >> 1) - 50 + 1, 146, fillWidth, 15);
        TextStyle.subtitleStyle.drawText(g, currentHp + "/" + maxHp, CCanvas.screenWidth >> 1, 147, 2);
        super.paint(g);
    }

    @Override
    public final void update()
    {
        super.update();
    }
}
