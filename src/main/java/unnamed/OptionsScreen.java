package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;

public final class OptionsScreen extends Screen {
    /**
     * Index 0 holds the tick-off icon and index 1 the tick-on icon.
     */
    private static Bitmap[] arrowIcons = new Bitmap[2];
    private byte graphicIndex = 0;
    private String[] graphicNames = Strings.graphicNames();
    private boolean keypadControl = GameScene.useKeys;
    private int menuIndex;
    private boolean rgbDrawing = HoleSprite.usePixelBuffer;
    private int[] volumeLevels = new int[2];

    static {
        arrowIcons[0] = GameUtil.tickOffIcon;
        arrowIcons[1] = GameUtil.tickOnIcon;
    }

    public OptionsScreen() {
        this.transition = new TouchButtons();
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
        int i = CCanvas.centerX - 50;
        int i2 = CCanvas.centerY - 80;
        // The selection markers blink: they are drawn on 7 of every 10 frames (remainders 3 to 9).
        if (CCanvas.frameCount % 10 > 2) {
            // Rows are 33 px apart; for example, the row 2 marker sits at i2 + 85.
            int i3 = i2 + 19 + (this.menuIndex * 33);
            GfxCanvas.drawImageTransformed(GameUtil.flash, 0, 0, 22, 22, 2, (i - 15) - 12, i3 - 5, 0);
            GfxCanvas.drawImage(GameUtil.flash, i + 100 + 3, i3 - 5);
        }
        TextStyle.subtitleStyle.drawText(gfxCanvas, Strings.soundLabel() + ":", i, i2, 0);
        int i4 = i2 + buttonHeight;
        // Ten slots, 10 px apart; for example, level 4 draws slots 0-3 with icon 1 (on) and the
        // rest with icon 0.
        for (int i5 = 0; i5 < 10; i5++) {
            GfxCanvas.drawImageAnchored(arrowIcons[i5 < this.volumeLevels[0] ? 1 : 0], (i5 * 10) + i, i4, 0);
        }
        int i6 = i4 + 12;
        TextStyle.subtitleStyle.drawText(gfxCanvas, Strings.vibrateLabel() + ":", i, i6, 0);
        int i7 = i6 + buttonHeight;
        for (int i8 = 0; i8 < 10; i8++) {
            GfxCanvas.drawImageAnchored(arrowIcons[i8 < this.volumeLevels[1] ? 1 : 0], (i8 * 10) + i, i7, 0);
        }
        TextStyle.subtitleStyle.drawText(gfxCanvas, Strings.graphicLabel() + ":", i, i7 + 15, 0);
        TextStyle.subtitleStyle.drawText(gfxCanvas, this.graphicNames[this.graphicIndex], CCanvas.centerX, i7 + 31, 2);
        TextStyle.subtitleStyle.drawText(gfxCanvas, Strings.controlLabel() + ":", i, i7 + 50, 0);
        TextStyle.subtitleStyle.drawText(gfxCanvas, this.rgbDrawing ? Strings.rgbOnText() : Strings.rgbOffText(), CCanvas.centerX, i7 + 64, 2);
        TextStyle.subtitleStyle.drawText(gfxCanvas, "Cách điều khiển:", i, i7 + 83, 0);
        TextStyle.subtitleStyle.drawText(gfxCanvas, this.keypadControl ? "Bàn phím ảo" : "Cảm ứng", CCanvas.centerX, i7 + 98, 2);
        super.paint(gfxCanvas);
    }

    @Override
    public final void update() {
        // set when a value was changed and the options must be saved
        boolean changed;
        // Keys 8 and 2 move the selection and wrap within rows 0 to 4.
        if (this.keysPressed[8]) {
            changed = false;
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
            // Keys 4 and 6 change the selected value and mark it for saving.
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
                int[] levels = this.volumeLevels;
                levels[this.menuIndex] = levels[this.menuIndex] - 1;
                // The level is clamped at 0 here; increases are clamped at 10.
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
        // Touch only sets key flags, so these presses take effect on the next update.
        if (CCanvas.touchUp) {
            int i2 = CCanvas.centerY - 80;
            // 50x50 boxes to the left and right of the selected row decrease or increase its
            // value.
            if (CCanvas.isTouchInside(CCanvas.centerX - 100, i2 + 14 + (this.menuIndex * 33), 50, 50)) {
                this.keysPressed[4] = true;
            }
            if (CCanvas.isTouchInside(CCanvas.centerX + 53, i2 + 14 + (this.menuIndex * 33), 50, 50)) {
                this.keysPressed[6] = true;
            }
            // Row hit boxes start at i2 + 14 and repeat every 33 px.
            if (CCanvas.isTouchInside(CCanvas.centerX - 20, i2 + 14, 60, 20)) {
                this.menuIndex = 0;
            } else if (CCanvas.isTouchInside(CCanvas.centerX - 20, i2 + 14 + 33, 60, 20)) {
                this.menuIndex = 1;
            } else if (CCanvas.isTouchInside(CCanvas.centerX - 20, i2 + 14 + 66, 60, 20)) {
                this.menuIndex = 2;
            } else if (CCanvas.isTouchInside(CCanvas.centerX - 20, i2 + 14 + 99, 60, 20)) {
                this.menuIndex = 3;
            } else if (CCanvas.isTouchInside(CCanvas.centerX - 20, i2 + 14 + 132, 60, 20)) {
                this.menuIndex = 4;
            }
        }
        if (changed) {
            String key;
            int value;
            if (this.menuIndex == 0) {
                // Sound is stored as the level times 10; for example, level 7 saves 70.
                SoundPlayer.setVolume2(this.volumeLevels[this.menuIndex] * 10);
                key = "sound";
                value = this.volumeLevels[this.menuIndex] * 10;
            } else if (this.menuIndex == 1) {
                key = "vibrate";
                value = this.volumeLevels[this.menuIndex];
            } else {
                // Any row other than 0 or 1 saves graphic, drawRGB and control together.
                GameScene.mode = this.graphicIndex;
                GameUtil.saveByte("graphic", this.graphicIndex);
                HoleSprite.usePixelBuffer = this.rgbDrawing;
                // drawRGB uses 0 for on and 1 for off.
                GameUtil.saveByte("drawRGB", this.rgbDrawing ? 0 : 1);
                GameScene.useKeys = this.keypadControl;
                key = "meCONTROL";
                // meCONTROL uses 0 for keypad and 1 for touch.
                value = !this.keypadControl ? 1 : 0;
            }
            GameUtil.saveByte(key, value);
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
        // The stored sound value is divided back to a 0-10 level; 70 gives 7.
        this.volumeLevels[0] = GameUtil.loadByte("sound") / 10;
        this.volumeLevels[1] = Math.max(GameUtil.loadByte("vibrate"), 0);
        this.graphicIndex = (byte) GameUtil.loadByte("graphic");
        // A stored -1 falls back to graphic 0.
        if (this.graphicIndex == -1) {
            this.graphicIndex = 0;
        }
        // When readFirstByte returns -1, keypad control is the default.
        if (RmsLoader.readFirstByte("meCONTROL", CCanvas.activity) == -1) {
            this.keypadControl = true;
        } else {
            this.keypadControl = GameUtil.loadByte("meCONTROL") == 0;
        }
        // unset or 0 means on, 1 means off
        this.rgbDrawing = GameUtil.loadByte("drawRGB") != 1;
        super.enter();
    }
}
