/*
 * Shows five option rows: sound level, vibrate level, graphics mode, RGB drawing and control
 * scheme. enter loads the stored values into fields, update turns key and touch input into row
 * moves or value changes and saves each change, and paint draws the rows from the same fields. A
 * tap on the arrows beside the selected row sets the key 4 or key 6 flag, which the next update
 * handles like a key press. The blinking marker and the touch hit boxes both step 33 px per row
 * from centerY - 80.
 */
package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;

public final class OptionsScreen extends Screen {
    /**
     * Index 0 is the off tick and 1 the on tick, so a comparison picks the icon directly.
     */
    private static Bitmap[] tickIcons = new Bitmap[2];
    /**
     * Kept in 0..2 by update and used to index graphicNames, which therefore needs at least three
     * names.
     */
    private byte graphicIndex = 0;
    private String[] graphicNames = Strings.graphicNames();
    /**
     * Start from the live game settings; enter reloads them from storage.
     */
    private boolean keypadControl = GameScene.useKeys;
    private int menuIndex;
    private boolean rgbDrawing = HoleSprite.usePixelBuffer;
    /**
     * Index 0 is sound and 1 is vibrate, each kept in 0..10; menu rows 0 and 1 index this array
     * directly.
     */
    private int[] volumeLevels = new int[2];

    static {
        tickIcons[0] = GameUtil.tickOffIcon;
        tickIcons[1] = GameUtil.tickOnIcon;
    }

    public OptionsScreen() {
        this.transition = new TouchButtons();
        // The right soft key leaves through CloseOptionsAction.
        this.rightSoftCommand = new MenuButton(Strings.backLabel(), new CloseOptionsAction(this));
    }

    @Override
    public final void animate() {
        Backdrop.scrollLayers();
    }

    @Override
    public final void paint(GfxCanvas gfxCanvas) {
        GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        Images.drawBackground(gfxCanvas);
        Backdrop.drawLayers(gfxCanvas);
        TextStyle.bigStyle.drawText(gfxCanvas, Strings.optionsTitle(), screenWidth >> 1, 5, 2);
        int left = CCanvas.centerX - 50;
        int top = CCanvas.centerY - 80;
        // The marker blinks: it shows on frames whose count modulo 10 is 3 to 9, that is 7 of
        // every 10.
        if (CCanvas.frameCount % 10 > 2) {
            // Rows are 33 px apart; for example, the row 2 marker sits at top + 85.
            int markerY = top + 19 + (this.menuIndex * 33);
            // The 22x22 flash is drawn with transform 2 left of the label column; the second copy
            // sits just past the 100 px wide bars.
            GfxCanvas.drawImageTransformed(GameUtil.flash, 0, 0, 22, 22, 2, (left - 15) - 12, markerY - 5, 0);
            GfxCanvas.drawImage(GameUtil.flash, left + 100 + 3, markerY - 5);
        }
        TextStyle.subtitleStyle.drawText(gfxCanvas, Strings.soundLabel() + ":", left, top, 0);
        int soundBarY = top + buttonHeight;
        // Ten slots, 10 px apart; for example, level 4 draws slots 0-3 with icon 1 (on) and the
        // rest with icon 0.
        for (int slot = 0; slot < 10; slot++) {
            GfxCanvas.drawImageAnchored(tickIcons[slot < this.volumeLevels[0] ? 1 : 0], (slot * 10) + left, soundBarY, 0);
        }
        // Later rows are stacked at fixed offsets below the bars, so a change to buttonHeight
        // moves every row beneath it.
        int vibrateY = soundBarY + 12;
        TextStyle.subtitleStyle.drawText(gfxCanvas, Strings.vibrateLabel() + ":", left, vibrateY, 0);
        int vibrateBarY = vibrateY + buttonHeight;
        for (int slot = 0; slot < 10; slot++) {
            GfxCanvas.drawImageAnchored(tickIcons[slot < this.volumeLevels[1] ? 1 : 0], (slot * 10) + left, vibrateBarY, 0);
        }
        TextStyle.subtitleStyle.drawText(gfxCanvas, Strings.graphicLabel() + ":", left, vibrateBarY + 15, 0);
        TextStyle.subtitleStyle.drawText(gfxCanvas, this.graphicNames[this.graphicIndex], CCanvas.centerX, vibrateBarY + 31, 2);
        TextStyle.subtitleStyle.drawText(gfxCanvas, Strings.drawRgbLabel() + ":", left, vibrateBarY + 50, 0);
        TextStyle.subtitleStyle.drawText(gfxCanvas, this.rgbDrawing ? Strings.rgbOnText() : Strings.rgbOffText(), CCanvas.centerX, vibrateBarY + 64, 2);
        TextStyle.subtitleStyle.drawText(gfxCanvas, "Cách điều khiển:", left, vibrateBarY + 83, 0);
        TextStyle.subtitleStyle.drawText(gfxCanvas, this.keypadControl ? "Bàn phím ảo" : "Cảm ứng", CCanvas.centerX, vibrateBarY + 98, 2);
        super.paint(gfxCanvas);
    }

    @Override
    public final void update() {
        // set when a value was changed and the options must be saved
        boolean changed;
        // Keys 8 and 2 move the selection and wrap within rows 0 to 4.
        if (this.keysPressed[8]) {
            changed = false;
            // Each handled key flag is cleared so one press acts once; a held flag is cleared
            // along with it.
            this.keysPressed[8] = false;
            this.rightHeld = false;
            this.menuIndex++;
            if (this.menuIndex > 4) {
                this.menuIndex = 0;
            }
        } else if (this.keysPressed[2]) {
            changed = false;
            this.keysPressed[2] = false;
            this.leftHeld = false;
            this.menuIndex--;
            if (this.menuIndex < 0) {
                this.menuIndex = 4;
            }
        } else if (this.keysPressed[4]) {
            changed = true;
            this.keysPressed[4] = false;
            this.fireHeld = false;
            if (this.menuIndex == 2) {
                this.graphicIndex++;
                if (this.graphicIndex > 2) {
                    this.graphicIndex = 0;
                }
            } else if (this.menuIndex == 3) {
                this.rgbDrawing = !this.rgbDrawing;
            } else if (this.menuIndex == 4) {
                this.keypadControl = !this.keypadControl;
            } else {
                // Only rows 0 and 1 reach here, so menuIndex is a valid volumeLevels index.
                int[] levels = this.volumeLevels;
                levels[this.menuIndex] = levels[this.menuIndex] - 1;
                if (this.volumeLevels[this.menuIndex] < 0) {
                    this.volumeLevels[this.menuIndex] = 0;
                }
            }
        } else if (this.keysPressed[6]) {
            changed = true;
            this.keysPressed[6] = false;
            this.upHeld = false;
            if (this.menuIndex == 2) {
                this.graphicIndex--;
                if (this.graphicIndex < 0) {
                    this.graphicIndex = 2;
                }
            } else if (this.menuIndex == 3) {
                this.rgbDrawing = !this.rgbDrawing;
            } else if (this.menuIndex == 4) {
                this.keypadControl = !this.keypadControl;
            } else {
                int[] levels = this.volumeLevels;
                int index = this.menuIndex;
                levels[index] = levels[index] + 1;
                if (this.volumeLevels[this.menuIndex] > 10) {
                    this.volumeLevels[this.menuIndex] = 10;
                }
            }
        } else {
            changed = false;
        }
        GameUtil.log("isPointerClick: " + CCanvas.touchUp);
        // Taps only set key flags or the row index; the key checks above have already run, so a
        // tapped arrow takes effect on the next update.
        if (CCanvas.touchUp) {
            int top = CCanvas.centerY - 80;
            // The 50x50 arrow boxes follow the selected row: the one 100 px left of centre acts as
            // key 4, the one 53 px right of centre as key 6.
            if (CCanvas.isTouchInside(CCanvas.centerX - 100, top + 14 + (this.menuIndex * 33), 50, 50)) {
                this.keysPressed[4] = true;
            }
            if (CCanvas.isTouchInside(CCanvas.centerX + 53, top + 14 + (this.menuIndex * 33), 50, 50)) {
                this.keysPressed[6] = true;
            }
            // Row hit boxes start at top + 14 and repeat every 33 px.
            if (CCanvas.isTouchInside(CCanvas.centerX - 20, top + 14, 60, 20)) {
                this.menuIndex = 0;
            } else if (CCanvas.isTouchInside(CCanvas.centerX - 20, top + 14 + 33, 60, 20)) {
                this.menuIndex = 1;
            } else if (CCanvas.isTouchInside(CCanvas.centerX - 20, top + 14 + 66, 60, 20)) {
                this.menuIndex = 2;
            } else if (CCanvas.isTouchInside(CCanvas.centerX - 20, top + 14 + 99, 60, 20)) {
                this.menuIndex = 3;
            } else if (CCanvas.isTouchInside(CCanvas.centerX - 20, top + 14 + 132, 60, 20)) {
                this.menuIndex = 4;
            }
        }
        // Rows 0 and 1 write one key each; any other row applies graphic, drawRGB and control to
        // the game globals and stores all three.
        if (changed) {
            String key;
            int value;
            if (this.menuIndex == 0) {
                // Sound is stored and played at ten times the level; for example, level 7 gives
                // 70.
                SoundPlayer.setVolume(this.volumeLevels[this.menuIndex] * 10);
                key = "sound";
                value = this.volumeLevels[this.menuIndex] * 10;
            } else if (this.menuIndex == 1) {
                key = "vibrate";
                value = this.volumeLevels[this.menuIndex];
            } else {
                GameScene.mode = this.graphicIndex;
                GameUtil.saveByte("graphic", this.graphicIndex);
                HoleSprite.usePixelBuffer = this.rgbDrawing;
                // drawRGB is stored inverted, with on saved as 0 and off as 1, which matches the
                // read in enter.
                GameUtil.saveByte("drawRGB", this.rgbDrawing ? 0 : 1);
                GameScene.useKeys = this.keypadControl;
                key = "meCONTROL";
                // meCONTROL 0 means keypad and 1 means touch, which matches the read in enter.
                value = !this.keypadControl ? 1 : 0;
            }
            GameUtil.saveByte(key, value);
            // Runs after every change, so LoginScreen's copy of the sound level stays current even
            // when another row changed.
            saveOptions();
        }
        this.transition.layout();
        super.update();
    }

    /**
     * Keeps LoginScreen's copy of the sound level, which StartGameAction saves again, in step with
     * the stored option.
     */
    private void saveOptions() {
        LoginScreen.soundVolume = this.volumeLevels[0] * 10;
    }

    @Override
    public final void enter() {
        // Sound is stored as level times 10, so 70 loads as 7 and any value below 10 gives level
        // 0; vibrate is stored as is, with negatives clamped to 0.
        this.volumeLevels[0] = GameUtil.loadByte("sound") / 10;
        this.volumeLevels[1] = Math.max(GameUtil.loadByte("vibrate"), 0);
        this.graphicIndex = (byte) GameUtil.loadByte("graphic");
        if (this.graphicIndex == -1) {
            this.graphicIndex = 0;
        }
        // With no meCONTROL record (first byte -1) the keypad is the default; otherwise a stored 0
        // selects the keypad.
        if (RmsLoader.readFirstByte("meCONTROL", CCanvas.activity) == -1) {
            this.keypadControl = true;
        } else {
            this.keypadControl = GameUtil.loadByte("meCONTROL") == 0;
        }
        // unset or 0 means on, 1 means off
        this.rgbDrawing = GameUtil.loadByte("drawRGB") != 1;
        // Runs after the fields are loaded, so the base screen enters with current values.
        super.enter();
    }
}
