/*
 * Overlay list of EntryInfo entries drawn on top of another screen, newest first. setScreen
 * records that screen, which paint draws underneath and returnToParent re-enters, so setScreen
 * must run before the first paint. update maps keys and taps to selectedIndex and a scroll goal,
 * and animate eases scrollPos toward that goal. The bottom buttons, soft keys and detail dialog go
 * through small Action classes back to openDetail, promptItemAction, removeItem, clearItems and
 * addSenderAsFriend. ConfirmInputAction reads items and selectedIndex directly, which is why those
 * two fields are not private.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class HistoryListScreen extends Screen {
    private MenuButton removeButton;
    private MenuButton clearAllButton;
    int selectedIndex;
    private int scrollTarget;
    private int scrollPos;
    private int scrollSpeed;
    private int scrollDelta;
    /**
     * Stays 0 until addItem or removeItem sets it, and it can be negative when all entries fit in
     * the panel. The clamp order in update still gives a goal of at least 0.
     */
    private int maxScroll;
    private int slideOffset;
    /**
     * Screen beneath the overlay; setScreen sets it and returnToParent enters it again.
     */
    private Screen subScreen;
    public Vector items;
    /**
     * Copy of scrollPos taken when a drag begins. The finger's vertical travel is added to it.
     */
    private int savedScroll = 0;
    private boolean dragging = false;

    public HistoryListScreen() {
        this.items = new Vector();
        this.fireCommand = new MenuButton(Strings.ok(), new OpenDetailAction(this));
        this.rightSoftCommand = new MenuButton(Strings.ok(), new OpenCommandAction(this));
        // leave() is called here to build the three bottom buttons, not to exit the screen.
        this.leave();
    }

    @Override
    public final void animate() {
        if(this.slideOffset != 0) {
            this.slideOffset += -this.slideOffset >> 1;
        }

        // -1 is set to 0 here because the arithmetic shift cannot move a negative offset past it.
        if(this.slideOffset == -1) {
            this.slideOffset = 0;
        }

        this.updateSpring();
    }

    public final void addItem(EntryInfo entry) {
        this.items.insertElementAt(entry, 0);
        // New entries go in at index 0. The limit here counts 45 px per entry, so 8 entries on a
        // 320 px screen give 360 - 220 = 140.
        this.maxScroll = this.items.size() * 45 - (CCanvas.screenHeight - 100);
    }

    @Override
    public final void setScreen(Screen screen) {
        // Records the screen to draw beneath and to return to, clears the widgets and resets the
        // unread count before entering.
        this.subScreen = screen;
        CCanvas.widgets.removeAllElements();
        CCanvas.counterScreen.count = 0;
        this.leave();
        super.enter();
    }

    @Override
    public final void paint(GfxCanvas canvas) {
        this.subScreen.paint(canvas);
        GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        // Dims the screen drawn below before the panel is painted over it.
        canvas.fillRectAlpha(0, 0, CCanvas.screenWidth, CCanvas.screenHeight, 100);
        GfxCanvas.setClip(10, 20, CCanvas.screenWidth - 19, CCanvas.screenHeight - 59);
        canvas.setColor(-3474433);
        canvas.fillRoundRect(10, 20, CCanvas.screenWidth - 20, CCanvas.screenHeight - 60, 12, 12);
        canvas.setColor(-11562123);
        canvas.strokeRoundRect(10, 20, CCanvas.screenWidth - 20, CCanvas.screenHeight - 60, 12, 12);
        canvas.translate(10, 20);
        canvas.translate(this.slideOffset, 0);
        TextStyle.bigStyle.drawText(canvas, Strings.historyTitle(), 10, 3, 0);
        canvas.setColor(-15369542);
        canvas.fillRect(0, 25, CCanvas.screenWidth - 20, this.buttonHeight);
        canvas.setColor(-11562123);
        canvas.strokeRect(0, 25, CCanvas.screenWidth - 20, this.buttonHeight);
        TextStyle.warningStyle.drawText(canvas, Strings.historyHeader(), 10, 28, 0);
        TextStyle.warningStyle.drawText(canvas, Strings.statusHeader(), CCanvas.screenWidth - 45, 28, 2);
        int y;
        // With no entries, three hint lines are drawn near the center in place of rows.
        if(this.items.size() == 0) {
            TextStyle.subtitleStyle.drawText(canvas, Strings.emptyHint1(), CCanvas.centerX - 10, 50, 2);
            TextStyle.subtitleStyle.drawText(canvas, Strings.emptyHint2(), CCanvas.centerX - 10, 75, 2);
            TextStyle.subtitleStyle.drawText(canvas, Strings.emptyHint3(), CCanvas.centerX - 10, 90, 2);
        }

        canvas.translate(0, this.buttonHeight + 25);
        // Clips the rows to the panel area below its header, so scrolled rows do not overlap the
        // header.
        GfxCanvas.setClip(0, 0, CCanvas.screenWidth - 20, CCanvas.screenHeight - 25 - 21 - 40 - this.buttonHeight);
        canvas.translate(0, -this.scrollPos);
        y = 0;

        for(int index = 0; index < this.items.size(); ++index) {
            // Unlike the card list, the selected row is highlighted whether or not a touch is
            // held.
            if(index == this.selectedIndex) {
                canvas.setColor(-11776);
                canvas.fillRect(0, y, CCanvas.screenWidth - 20, 38);
            }

            EntryInfo entry = (EntryInfo)this.items.elementAt(index);
            GfxCanvas.drawImageAnchored(CounterScreen.icons[0], 10, y + 4, 0);
            TextStyle.subtitleStyle.drawText(canvas, entry.name, 30, y + 3, 0);
            // Only the first wrapped line of the description fits in the row; openDetail shows the
            // full text.
            String[] lines = TextStyle.subtitleStyle.wrapText(entry.description, CCanvas.screenWidth - 80);
            TextStyle.subtitleStyle.drawText(canvas, lines[0], 10, y + this.buttonHeight, 0);
            // Bitmap 0 marks entries already replied to through ConfirmInputAction, and bitmap 1
            // marks the rest.
            GfxCanvas.drawImageAnchored(RoomScreen.cardBitmaps[entry.submitted?0:1], CCanvas.screenWidth - 40, y + 20, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
            y += 40;
        }

        super.paint(canvas);
    }

    @Override
    public final void update() {
        super.update();
        boolean moved = false;
        if(this.keysPressed[8]) {
            // The key flag and the held flag are both cleared here, so one press moves exactly one
            // row.
            this.keysPressed[8] = false;
            rightHeld = false;
            ++this.selectedIndex;
            moved = true;
            if(this.selectedIndex == this.items.size()) {
                this.selectedIndex = 0;
            }

        } else if(this.keysPressed[2]) {
            this.keysPressed[2] = false;
            leftHeld = false;
            --this.selectedIndex;
            moved = true;
            if(this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }

        }
        if(moved) {
            // The goal is the row index times 40, minus (centerY - 2 × buttonHeight). maxScroll is
            // applied before 0, so a negative limit still ends at 0. For example, 2 entries on a
            // 320 px screen give maxScroll 90 - 220 = -130; the goal is first clamped to -130 and
            // then to 0.
            this.scrollTarget = this.selectedIndex * 40 - (CCanvas.centerY - this.buttonHeight * 2);
            if(this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }

            if(this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }

            // The first and last rows snap scrollPos to the goal, so a wraparound does not animate
            // across the whole list.
            if(this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollPos = this.scrollTarget;
            }
        }

        int dragDelta;
        int rowHeight;
        if(CCanvas.touchDown) {
            if(!this.dragging) {
                this.savedScroll = this.scrollPos;
                this.dragging = true;
            }

            // Dragging sets only the goal. Unlike the card list, there is no snap and no row
            // tracking while the finger is down.
            this.scrollTarget = this.savedScroll + (CCanvas.rawTouchY - CCanvas.touchY);
            if(this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }

            if(this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
        }

        if(CCanvas.touchUp) {
            this.dragging = false;
            dragDelta = CCanvas.rawTouchY - CCanvas.touchY;
            // Only a tap inside the panel's list area with under 10 px of vertical travel selects
            // a row; longer travel counts as a scroll.
            if(CCanvas.isTouchInside(10, 65, screenWidth - 20, CCanvas.screenHeight - 100) && Math.abs(dragDelta) < 10) {
                rowHeight = 40;
                int listTop = this.buttonHeight * 2 + 20;
                // Rows are 40 px tall and start at a list top of 2 × buttonHeight + 20. With
                // buttonHeight 20, scroll 0 and touchY 145, the row is (145 - 60) / 40 = 2. The
                // comparison below uses this value before it is clamped.
                int row = (this.scrollTarget + CCanvas.touchY - listTop) / rowHeight;
                // tapping the already selected row triggers its command
                if(row == this.selectedIndex) {
                    // fireCommand (openDetail) takes precedence, and leftSoftCommand is the
                    // fallback.
                    if(this.fireCommand != null) {
                        this.fireCommand.action.run();
                    } else if(this.leftSoftCommand != null) {
                        this.leftSoftCommand.action.run();
                    }
                }

                this.selectedIndex = row;
                if(this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                if(this.selectedIndex >= this.items.size()) {
                    this.selectedIndex = this.items.size() - 1;
                }
            }
        }

    }

    @Override
    public final void updateSpring() {
        if(this.scrollPos != this.scrollTarget) {
            // Uses the same quarter-step easing with a carried 4-bit fraction as CardListScreen: a
            // gap of 100 moves 25, then 18, with 12 carried over in scrollSpeed.
            this.scrollDelta = this.scrollTarget - this.scrollPos << 2;
            this.scrollSpeed += this.scrollDelta;
            this.scrollPos += this.scrollSpeed >> 4;
            this.scrollSpeed &= 15;
        }

    }

    /**
     * Rebuilds the three bottom buttons. It is called from the constructor and from setScreen, so
     * each entry into the overlay starts with a fresh set.
     */
    @Override
    public final void leave() {
        MenuButton addButton = new MenuButton(GameUtil.addFriend, new CancelItemAction(this), this.leftTabX - 30, this.bottomBarY);
        this.removeButton = new MenuButton(GameUtil.deleteButton, new RemoveItemAction(this), this.leftMenuX, this.bottomBarY);
        this.clearAllButton = new MenuButton(GameUtil.deleteAllButton, new ClearAllAction(this), this.rightMenuX, this.bottomBarY);
        // Clears the existing commands first. Slot 0 then runs RemoveItemAction, slot 1
        // ClearAllAction and slot 2 CancelItemAction (add the sender as a friend).
        this.clearCommands();
        this.buttons[0] = this.removeButton;
        this.buttons[1] = this.clearAllButton;
        this.buttons[2] = addButton;
    }

    protected final void returnToParent() {
        // Leaves the overlay by entering the screen saved in setScreen, so subScreen must already
        // be set.
        this.subScreen.enter();
    }

    protected final void openDetail() {
        // Only a selection inside the list opens the dialog. The dialog shows the full description
        // with a reply button (ItemMenuAction) at the center tab and a close button near the lower
        // right.
        if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            EntryInfo entry = (EntryInfo)this.items.elementAt(this.selectedIndex);
            CCanvas.choiceScreen.show(entry.description, new MenuButton(GameUtil.replyIcon, new ItemMenuAction(this), centerTabX, bottomBarY), null, new MenuButton(GameUtil.noButton, new CloseDetailAction(this), CCanvas.screenWidth - 50 - 20, CCanvas.screenHeight - 102 - 10));
            CCanvas.currentMenu = CCanvas.choiceScreen;
        }
    }

    protected final void clearItems() {
        // selectedIndex and maxScroll keep their current values.
        this.items.removeAllElements();
    }

    protected final void addSenderAsFriend() {
        if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            EntryInfo entry = (EntryInfo)this.items.elementAt(this.selectedIndex);
            // Entries whose id equals the current user's id are skipped and send no friend request.
            if(entry.id != TerrainMidlet.player.playerId) {
                NetworkManager.getInstance().addFriend(entry.id);
                CCanvas.showWarning(Strings.processing() + "...");
            }
        }

    }

    protected final void removeItem() {
        if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            // selectedIndex does not move, so after the last entry is deleted it points past the
            // end. openDetail, promptItemAction, addSenderAsFriend and removeItem all check the
            // range before reading an entry.
            this.items.removeElementAt(this.selectedIndex);
        }

        // Recomputed at 40 px per entry. For example, 5 entries on a 320 px screen give 200 - 220
        // = -20, which the clamp in update turns into a goal of 0.
        this.maxScroll = this.items.size() * 40 - (CCanvas.screenHeight - 100);
    }

    protected final void promptItemAction() {
        if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            // While shakeFrames is above 0 (ConfirmInputAction sets it to 100 after a send), the
            // user is told to wait instead of getting a new prompt.
            if(CCanvas.shakeFrames > 0) {
                CCanvas.showMessage(Strings.waitBeforeRetry());
            } else {
                EntryInfo entry = (EntryInfo)this.items.elementAt(this.selectedIndex);
                // The prompt names the entry. ConfirmInputAction sends the text to the entry's id,
                // and CloseInputAction dismisses the prompt.
                CCanvas.infoScreen.setup(Strings.replyPrefix() + entry.name + ":", new ConfirmInputAction(this), new CloseInputAction(this), 0);
                CCanvas.currentMenu = CCanvas.infoScreen;
            }
        }
    }

    /**
     * Unlike clearItems, this also clears the widgets and resets the unread count.
     */
    public final void resetList() {
        this.items.removeAllElements();
        GameUtil.log("list element:" + this.items.size());
        CCanvas.widgets.removeAllElements();
        CCanvas.counterScreen.count = 0;
    }
}
