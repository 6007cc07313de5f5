/*
 * Shows a vertically scrolling list of LabelSet entries and acts on the one chosen. setItems must
 * be called before paint or update, because both read the list it stores. Each frame, update turns
 * keys and touches into selectedIndex and a scroll goal (targetScroll), animate eases scrollOffset
 * toward that goal through updateSpring, and paint draws the rows shifted by scrollOffset. Opening
 * an entry goes through the left soft command to handleSelection, which picks a link prompt, a
 * card-entry flow or a server request from the entry's target string.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class CardListScreen extends Screen{
    /**
     * Holds LabelSet entries and stays null until setItems runs.
     */
    private Vector items;
    private int selectedIndex;
    private int targetScroll;
    private int scrollOffset;
    /**
     * Running sum of the spring step. After each move only its low four bits are kept, and they
     * carry the fraction that >> 4 dropped into the next frame.
     */
    private int scrollSpeed;
    private int scrollDelta;
    private int maxScroll;
    /**
     * Horizontal shift that paint applies to the whole screen; animate shrinks it to 0.
     */
    private int slideOffset;
    /**
     * Copy of scrollOffset taken when a drag begins. The finger's vertical travel is added to it
     * for as long as the touch lasts.
     */
    private int savedScroll = 0;
    private boolean dragging = false;

    public CardListScreen() {
        this.leftSoftCommand = new MenuButton(Strings.ok(), new OpenItemAction(this), this.leftTabX, this.bottomBarY);
        this.rightSoftCommand = new MenuButton(Strings.ok(), new TopupScreenRefreshAction(this));
    }

    @Override
    public final void animate() {
        // The horizontal slide offset halves each frame toward 0, for example 40, 20, 10.
        if(this.slideOffset != 0) {
            this.slideOffset += -this.slideOffset >> 1;
        }

        // An arithmetic shift rounds toward negative infinity, so a negative offset stops at -1
        // (from -1 the step is 1 >> 1 = 0). That is why -1 is set to 0 here.
        if(this.slideOffset == -1) {
            this.slideOffset = 0;
        }

        this.updateSpring();
    }

    @Override
    public final void paint(GfxCanvas canvas) {
        GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        Images.drawBackground(canvas);
        Backdrop.drawLayers(canvas);
        canvas.translate(this.slideOffset, 0);
        TextStyle.bigStyle.drawText(canvas, Strings.cardListTitle(), 10, 3, 0);
        canvas.setColor(-15369542);
        canvas.fillRectAlpha(0, 25, CCanvas.screenWidth, this.buttonHeight, 100);
        TextStyle.warningStyle.drawText(canvas, Strings.cardListHeader(), 10, 28, 0);
        canvas.translate(0, this.buttonHeight + 25);
        // The clip starts just below the header band, so rows scrolled upward disappear under it
        // instead of drawing over it.
        GfxCanvas.setClip(0, 1, CCanvas.screenWidth, CCanvas.screenHeight - 25 - 28 - this.buttonHeight);
        // Drawing uses scrollOffset. Input sets targetScroll as the goal, and scrollOffset eases
        // toward it.
        canvas.translate(0, -this.scrollOffset);
        int y = 5;

        for(int index = 0; index < this.items.size(); ++index) {
            // The highlight is drawn only while locked is set, and update sets it only while a
            // touch is held. Moving the selection with keys therefore draws no highlight.
            if(index == this.selectedIndex && this.locked) {
                canvas.setColor(-11776);
                canvas.fillRect(0, y - 5, CCanvas.screenWidth, 30);
            }

            LabelSet item = (LabelSet)this.items.elementAt(index);
            GfxCanvas.drawImageAnchored(GameUtil.menuIcon, 10, y + 2, 0);
            TextStyle.subtitleStyle.drawText(canvas, item.name, 40, y + 4, 0);
            // This row pitch must match the divisor update uses to turn a touch position into a
            // row.
            if(!CCanvas.screenReady) {
                y += 20;
            } else {
                y += 30;
            }
        }

        super.paint(canvas);
    }

    public final void setItems(Vector items) {
        this.items = items;
        this.selectedIndex = 0;
        this.targetScroll = 0;
        this.scrollOffset = 0;
        // The scroll limit counts 20 px per entry. With 10 entries and centerY 160 it is 200 - 120
        // = 80; a list that fits on screen gives 0.
        this.maxScroll = items.size() * 20 - (CCanvas.centerY - 40);
        if(this.maxScroll < 0) {
            this.maxScroll = 0;
        }

    }

    @Override
    public final void update() {
        boolean moved = false;
        // keysPressed[8] moves the selection down and keysPressed[2] moves it up. Both wrap
        // between the first and last entry.
        if(this.keysPressed[8]) {
            this.resetInput();
            ++this.selectedIndex;
            moved = true;
            if(this.selectedIndex == this.items.size()) {
                this.selectedIndex = 0;
            }

        } else if(this.keysPressed[2]) {
            this.resetInput();
            --this.selectedIndex;
            moved = true;
            if(this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }

        }
        if(moved) {
            // Keeps the selected row near the upper middle of the screen. For example, index 9
            // with centerY 160 gives 180 - 120 = 60, which is then clamped to [0, maxScroll].
            this.targetScroll = this.selectedIndex * 20 - (CCanvas.centerY - 40);
            if(this.targetScroll < 0) {
                this.targetScroll = 0;
            }

            if(this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }

            // On the first or last entry, scrollOffset jumps straight to the goal, so a wraparound
            // does not ease across the whole list.
            if(this.selectedIndex >= this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollOffset = this.targetScroll;
            }
        }

        if(CCanvas.touchDown) {
            if(!this.dragging) {
                this.savedScroll = this.scrollOffset;
                this.dragging = true;
            }

            // While touching, the goal is the scroll at drag start plus rawTouchY - touchY,
            // clamped to [0, maxScroll].
            this.targetScroll = this.savedScroll + (CCanvas.rawTouchY - CCanvas.touchY);
            if(this.targetScroll < 0) {
                this.targetScroll = 0;
            }

            if(this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }

            if(this.selectedIndex >= this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollOffset = this.targetScroll;
            }
        }

        int touchedRow;
        if(CCanvas.touchDown) {
            if(Math.abs(CCanvas.rawTouchY - CCanvas.touchY) < 10) {
                // A touch held with less than 10 px of vertical travel highlights the row under the
                // finger, below the header, at the pitch paint draws (20 or 30 px).
                this.selectedIndex = (this.targetScroll + CCanvas.touchY - this.buttonHeight - 25) / (CCanvas.screenReady ? 30 : 20);
                if(this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                if(this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = this.items.size() - 1;
                }

                this.locked = true;
            }
        } else {
            this.locked = false;
        }

        if(CCanvas.touchUp) {
            this.dragging = false;
            if(Math.abs(CCanvas.rawTouchY - CCanvas.touchY) < 10) {
                // The tapped row is compared before it is clamped, so a tap below the last row
                // never matches selectedIndex and opens nothing. Only afterward is the row clamped
                // into the list.
                touchedRow = (this.targetScroll + CCanvas.touchY - this.buttonHeight - 25) / (CCanvas.screenReady ? 30 : 20);
                // tapping the already selected row opens it
                if(touchedRow == this.selectedIndex && this.leftSoftCommand != null) {
                    this.leftSoftCommand.action.run();
                }

                this.selectedIndex = touchedRow;
                this.locked = true;
                if(this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                if(this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = this.items.size() - 1;
                }
            }
        }

        super.update();
    }

    @Override
    public final void updateSpring() {
        if(this.targetScroll != this.scrollOffset) {
            // Each frame moves about a quarter of the remaining gap. Target 100 from 0 gives speed
            // 400, a step of 400 >> 4 = 25 and a kept remainder of 0. The next gap of 75 gives
            // 300, a step of 18 and a remainder of 300 & 15 = 12, which is added in the following
            // frame.
            this.scrollDelta = this.targetScroll - this.scrollOffset << 2;
            this.scrollSpeed += this.scrollDelta;
            this.scrollOffset += this.scrollSpeed >> 4;
            this.scrollSpeed &= 15;
        }

    }

    protected final void handleSelection() {
        LabelSet item = (LabelSet)this.items.elementAt(this.selectedIndex);
        // For link entries, @username in the target is replaced with the player's name, and the
        // link opens only after the confirm dialog.
        if(item.target.indexOf("http://") != -1) {
            String url = TextStyle.replace(item.target, "@username", TerrainMidlet.player.username);
            CCanvas.showOneOption(Strings.confirmOpenLink(), new OpenLinkAction(this, url));
        } else if(item.target.indexOf("napthe:") != -1) {
            // Everything up to and including "napthe:" (7 characters) is removed, so the target
            // "napthe:abc" gives the card type "abc".
            String prefix = item.target.substring(0, item.target.indexOf("napthe:") + 7);
            String cardType = TextStyle.replace(item.target, prefix, "");
            String cardName = item.name;
            // The serial and PIN callbacks share results: slot 0 receives the serial, slot 1 the
            // PIN, and both are sent together.
            String[] results = new String[2];
            String[] prompts = new String[]{Strings.serialPrompt() + ":", Strings.pinPrompt() + ":"};
            // The serial prompt opens first. Its callback then opens the PIN prompt, unless the
            // card type is " giftcode".
            CCanvas.infoScreen.setup(prompts[0], new CardSerialCallback(this, results, cardType, prompts), new CloseTopupAction(this), 0);
            CCanvas.currentMenu = CCanvas.infoScreen;
        } else {
            CCanvas.showMessage(Strings.loading());
            // Any other target is requested from the server by the entry's id, with request type
            // 1.
            NetworkManager.getInstance().sendRequest((byte)1, ((LabelSet)this.items.elementAt(this.selectedIndex)).id);
        }

    }

}
