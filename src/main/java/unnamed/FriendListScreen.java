/*
 * Shows a scrolling, paged list of UnitData rows whose title, buttons, row height and paging
 * requests depend on mode. Mode 2 adds add and delete commands and a ready icon, mode 5 uses
 * taller rows with room details, mode 3 is set through setSecondaryItems, and modes 0 and below
 * are categories. setItems or setSecondaryItems must supply the Vector before setScreen, paint or
 * update run, because all three iterate items without a null check. update turns keys and touches
 * into cursor moves, scroll targets and page requests, and animate's updateSpring eases
 * scrollOffset toward scrollTarget, which drawItems uses to shift the rows. page is only read
 * here, as the base for page requests sent through NetworkManager.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Vector;

import leo.game.canvas.CCanvas;

/**
 * Paged list of UnitData entries; mode picks the title, buttons, row height and the request that
 * paging sends. Modes of 0 or below index categoryNames by -mode.
 */
public final class FriendListScreen extends Screen {
    /**
     * Entries of the current page, cast to UnitData wherever they are read.
     */
    Vector items;
    public int page;
    public boolean enabled;
    public String subtitle;
    /**
     * Index of the selected row: key moves wrap it around the list, taps clamp it into 0..size-1,
     * and while a touch is held it is set straight from the touched row.
     */
    int cursor = 0;
    /**
     * Pixel offset currently applied to the rows; updateSpring moves it toward scrollTarget.
     */
    private int scrollOffset;
    /**
     * Offset the list is easing toward; key and drag handling clamp it to 0..maxScroll.
     */
    private int scrollTarget;
    /**
     * Last easing step, a quarter of the remaining distance.
     */
    private int scrollStep;
    /**
     * Largest allowed offset, computed from row count and row pitch in setItems or
     * setSecondaryItems and floored at 0.
     */
    private int maxScroll;
    /**
     * 2 gets add and delete commands, 3 comes from setSecondaryItems, 5 is the room list with
     * taller rows, and 0 or below is a category whose index is -mode.
     */
    public int mode = 0;
    private String[] modeLabels = Strings.getModeLabels();
    /**
     * Row pitch in pixels: 40, or 70 in mode 5 as setItems computes it.
     */
    private int rowHeight = 40;
    /**
     * scrollOffset captured when a touch begins; drag targets are measured from it.
     */
    private int dragStartScroll = 0;
    /**
     * True from the first touchDown frame until touchUp, so the drag start is captured once per
     * touch.
     */
    private boolean dragActive = false;
    /**
     * touchX at the start of a touch, compared at touchUp to detect a horizontal swipe of more
     * than 50 px.
     */
    private int dragStartX;
    private MenuButton addButton;
    private MenuButton primaryButton;
    private MenuButton secondaryButton;
    private MenuButton deleteButton;

    /**
     * Builds all four buttons once; setItems, setSecondaryItems and showContextMenu later swap
     * them into buttons[] and the soft keys by mode.
     */
    public FriendListScreen() {
        this.addButton = new MenuButton(GameUtil.addFriend, new FriendListRefreshAction(this), Screen.rightMenuX, 26);
        this.primaryButton = new MenuButton(GameUtil.refreshButton, new ShowFirstPageAction(this), Screen.rightMenuX, 26);
        this.secondaryButton = new MenuButton(GameUtil.viewMore, new ShowNextPageAction(this), Screen.leftMenuX, 26);
        this.deleteButton = new MenuButton(GameUtil.delFriend, new ConfirmDeleteAction(this), Screen.rightTabX, Screen.bottomBarY);

        this.buttons[0] = this.primaryButton;
        this.buttons[1] = this.secondaryButton;
    }

    /**
     * Draws rows below the header band: translates down by buttonHeight + 30, clips to the list
     * area, then translates up by scrollOffset so row i sits at y = i * rowHeight in list space.
     */
    private void drawItems(GfxCanvas g)
    {
        g.translate(0, buttonHeight + 30);
        GfxCanvas.setClip(0, 1, CCanvas.screenWidth, CCanvas.screenHeight - 23 - buttonHeight);
        g.translate(0, -this.scrollOffset);
        int y;
        y = 0;
        for (int i = 0; i < this.items.size(); i += 1) {
            // Highlight the selected row while touching
            if (i == this.cursor && this.locked)
            {
                g.setColor(0xffffd200);
                g.fillRect(0, y, CCanvas.screenWidth, this.rowHeight);
            }

            // Rows whose span from i * rowHeight to (i + 1) * rowHeight lies wholly outside the
            // window starting at -getOffsetY() and Screen.screenHeight tall are not drawn, but y
            // still advances for them.
            if (this.rowHeight * i + this.rowHeight > -g.getOffsetY() && this.rowHeight * i < -g.getOffsetY() + Screen.screenHeight)
            {
                UnitData entry = (UnitData) this.items.elementAt(i);
                String label = entry.name;

                int marginX = 0;
                // Modes 2 and 5 shift the header text right by 9 px, clear of the ready icon drawn
                // at x 33.
                if (this.mode == 2 || this.mode == 5){
                    marginX = 9;
                }

                // Header text is rank, a dot and the tier name, plus level and percent when level
                // is non-zero: rank 3, level 12 and levelPercent 40 give "3.<tier name> (12+40%)",
                // while a negative percent already carries its minus sign, so no plus is added.
                String text = "" + entry.rank + "." + UnitData.names[entry.tier];
                if(entry.level != 0) {
                    text += " ("+ entry.level + (entry.levelPercent>=0?"+":"") + entry.levelPercent + "%)";
                }

                //Name
                TextStyle.subtitleStyle.drawText(g, text , 30+marginX, y + 3, 0);

                if(entry.subtitle != null && entry.subtitle != "") {
                    // The subtitle is right-aligned 5 px from the screen edge on the second text
                    // line.
                    TextStyle.subtitleStyle.drawText(g, entry.subtitle, CCanvas.screenWidth-5, y + 19, 1);
                }

                // With an avatar bitmap the name moves right to x 45 to clear it; setItemIcon
                // stores avatars by clanId.
                if(entry.avatar != null)
                {
                    GfxCanvas.drawImageAnchored(entry.avatar, 30, y + 20, 0);
                    TextStyle.subtitleStyle.drawText(g, label, 45, y + 19, 0);
                } else {
                    TextStyle.subtitleStyle.drawText(g, label, 30, y + 19, 0);
                }

                //Image
                Unit.drawItem(entry.characterType, 0, 15, (this.mode != 5 ? 35 : 30) + y, 2, entry.equipped, g);
                // Mode 5 draws the character and tier icon 5 px higher than the other modes.
                RoomScreen.drawIcon(entry.tier, 15, (this.mode != 5 ? 10 : 5) + y, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER, g);

                if (this.mode == 2 || this.mode == 5) {
                    // Ready entries use card bitmap 0, others bitmap 1.
                    int icon = entry.ready ? 0 : 1;
                    GfxCanvas.drawImageAnchored(RoomScreen.cardBitmaps[icon], 33, y + 12, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
                }


                // Mode 5 uses the extra 30 px of row height for two text lines and a cup count on
                // the right.
                if (this.mode == 5)
                {
                    TextStyle.subtitleStyle.drawText(g, entry.statusText, 5, y + 35, 0);
                    TextStyle.subtitleStyle.drawText(g, entry.detailText, 5, y + 51, 0);

                    GfxCanvas.drawImageAnchored(cupImage, CCanvas.screenWidth - 5, y + 20, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_RIGHT);
                    TextStyle.subtitleStyle.drawText(g, String.valueOf(entry.cup), CCanvas.screenWidth - 10, y + 40, 1);
                }
            }

            y += this.rowHeight;
        }
    }

    /**
     * Installs a new page of entries and rebuilds the commands for the mode; cursor and scroll
     * position are left untouched here, and setScreen resets them.
     */
    public final void setItems(int mode, Vector items)
    {
        this.mode = mode;
        this.items = items;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        // Mode 2 shows only the add button; other modes show the primary and secondary buttons.
        if (mode == 2) {
            this.buttons[0] = this.addButton;
            this.buttons[1] = null;
        } else {
            this.buttons[0] = this.primaryButton;
            this.buttons[1] = this.secondaryButton;
        }

        if (mode == 2)
        {
            this.leftSoftCommand = new MenuButton(Strings.getMenuLabel(), new FriendListMenuAction(this));
        }
        else
        {
            this.leftSoftCommand = this.primaryButton;
        }

        // fireCommand opens the message dialog for the cursor row in every mode.
        this.fireCommand = new MenuButton(Strings.getBack(), new FriendListDetailAction(this));
        // Mode 2 keeps its menu command on the left soft key.
        if (mode != 2)
        {
            // Outside mode 2 this replaces the primary button assigned just above, so the left
            // soft key runs a no-op.
            this.leftSoftCommand = new MenuButton(Strings.getBack(), new FriendListNoopAction(this), leftTabX, bottomBarY);
        }
        this.rightSoftCommand = new MenuButton(Strings.getBack(), new ReloadDataAction(this));
        int extra = 0;

        if (mode == 5)
            extra = 30;

        this.rowHeight = 40 + extra;
        // Content height minus the visible list height (screenHeight - 2 * buttonHeight -
        // bottomBarHeight), plus 10 px of slack: 10 rows of 40 with a 300 px list give 400 - 300 +
        // 10 = 110, and short lists floor at 0.
        this.maxScroll = this.items.size() * this.rowHeight - (CCanvas.screenHeight - ((this.buttonHeight << 1) + bottomBarHeight));
        this.maxScroll += 10;

        if (this.maxScroll < 0)
            this.maxScroll = 0;
    }

    /**
     * Puts cursor and scroll back at the top, enters through the base class, then sends one
     * requestClan per entry, so a clanId that appears twice is requested twice.
     */
    @Override
    public final void setScreen(Screen from)
    {
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        this.cursor = 0;

        super.setScreen(from);
        for (int i = 0; i < this.items.size(); i++)
        {
            UnitData entry = (UnitData) this.items.elementAt(i);
            NetworkManager.getInstance().requestClan(entry.clanId);
        }
    }

    /**
     * Draws the background, a translucent header band and a title chosen by mode, then the rows,
     * then the base class's content on top.
     */
    @Override
    public final void paint(GfxCanvas g)
    {
        GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        Images.drawBackground(g);
        Backdrop.drawLayers(g);

        // Alpha-100 band behind the button row, outlined in black just below.
        g.fillRectAlpha(0, 25, CCanvas.screenWidth, buttonHeight + 6, 100);

        g.setColor(0);
        g.strokeRect(-1, 25, CCanvas.screenWidth + 2, buttonHeight + 6);

        if(this.mode != 5) {

            // Positive modes take the title from modeLabels[mode]. Mode 0 and below look up
            // categoryNames[7][-mode], so mode -3 shows category 3 and also draws the subtitle at
            // the right.
            if(this.mode>0) {
                TextStyle.bigStyle.drawText(g, this.modeLabels[this.mode], 10, 2, 0);
                TextStyle.warningStyle.drawText(g, Strings.getDetailLabel(), 10, 32, 0);
            } else {
                // When the category label matches this one literal, a cup icon is drawn at x 8 and
                // the title moves to x 30.
                if(BattleState.categoryNames[7][-this.mode].equals("DANH D\u1ef0")) {
                    TextStyle.bigStyle.drawText(g, BattleState.categoryNames[7][-this.mode], 30, 2, 0);
                    GfxCanvas.drawImageAnchored(cupImage,  8, 6, 0);
                } else {
                    TextStyle.bigStyle.drawText(g, BattleState.categoryNames[7][-this.mode], 10, 2, 0);
                }
                TextStyle.warningStyle.drawText(g, Strings.getDetailLabel(), 10, 32, 0);

                TextStyle.warningStyle.drawText(g,this.subtitle, CCanvas.screenWidth-6, 32, 1);
            }


        } else {
            // Mode 5 shows the room title and ScrollListScreen.statusText; text wider than
            // screenWidth - 20 is cut to its first wrapped line followed by "...".
            TextStyle.bigStyle.drawText(g, Strings.getRoomTitle(), 10, 2, 0);
            String roomName = ScrollListScreen.statusText;
            if (TextStyle.warningStyle.measureWidth(roomName) > CCanvas.screenWidth - 20)
            {
                roomName = TextStyle.warningStyle.wrapText(roomName, CCanvas.screenWidth - 20)[0] + "...";
            }

            TextStyle.warningStyle.drawText(g, roomName, 10, 32, 0);
        }


        // An empty mode 2 list shows three centred hint lines above the (empty) rows.
        if (this.items.size() == 0 && this.mode == 2)
        {
            TextStyle.subtitleStyle.drawText(g, Strings.getEmptyHint1(), CCanvas.centerX, 58, 2);
            TextStyle.subtitleStyle.drawText(g, Strings.getEmptyHint2(), CCanvas.centerX, 75, 2);
            TextStyle.subtitleStyle.drawText(g, Strings.getEmptyHint3(), CCanvas.centerX, 90, 2);
        }

        // Rows are drawn after the header and before super.paint, so the buttons overlay them.
        this.drawItems(g);
        super.paint(g);
    }

    /**
     * Every entry with a matching clanId gets the bitmap, so duplicates all update; unknown ids
     * change nothing.
     */
    public final void setItemIcon(short clanId, Bitmap icon)
    {
        for (int i = 0; i < this.items.size(); i += 1)
        {
            UnitData entry = (UnitData) this.items.elementAt(i);
            if (entry.clanId == clanId)
            {
                entry.avatar = icon;
            }
        }
    }

    /**
     * Handles one frame of input after the base update: keys move the cursor or change page,
     * touchDown drags the scroll target, and touchUp resolves a swipe, a tap on a row, or nothing.
     */
    @Override
    public final void update()
    {
        super.update();

        IconHistory.refreshNeeded = false;
        boolean keyJustPressed = false;
        // Only one key is handled per frame, in the order 8, 2, 4, 6. Slot 8 moves down and wraps
        // past the last row to 0; slot 2 moves up and wraps below 0 to the last row.
        if (this.keysPressed[8])
        {
            this.keysPressed[8] = false;
            this.rightHeld = false;

            this.cursor += 1;

            if (this.cursor == this.items.size())
            {
                this.cursor = 0;
            }

            keyJustPressed = true;
        }
        else if (this.keysPressed[2])
        {
            this.keysPressed[2] = false;
            this.leftHeld = false;

            this.cursor -= 1;

            if (this.cursor < 0)
            {
                this.cursor = this.items.size() - 1;
            }

            keyJustPressed = true;
        }
        else if (this.keysPressed[4])
        {
            // Slots 4 and 6 request the previous and next page instead of moving the cursor.
            this.keysPressed[4] = false;

            requestPreviousPage();
        }
        else if (this.keysPressed[6])
        {
            this.keysPressed[6] = false;

            requestNextPage();
        }

        if (keyJustPressed)
        {
            // Aims to keep the cursor row near mid-screen: with rowHeight 40, centerY 160 and
            // buttonHeight 20, cursor 5 gives 200 - 100 = 100, which is then clamped to
            // 0..maxScroll.
            this.scrollTarget = this.cursor * this.rowHeight - (CCanvas.centerY - this.buttonHeight * 3);

            if (this.scrollTarget < 0)
            {
                this.scrollTarget = 0;
            }

            if (this.scrollTarget > this.maxScroll)
            {
                this.scrollTarget = this.maxScroll;
            }

            // At either end of the list the offset jumps straight to the target instead of easing,
            // so a wrap from last to first does not scroll past every row.
            if (this.cursor == this.items.size() - 1 || this.cursor == 0)
            {
                this.scrollOffset = this.scrollTarget;
            }
        }

        if (CCanvas.touchDown)
        {
            // The first touchDown frame of a touch captures the starting scroll offset and x.
            if (!this.dragActive)
            {
                this.dragStartScroll = this.scrollOffset;
                this.dragActive = true;
                this.dragStartX = CCanvas.touchX;
            }

            // The target follows the drag from dragStartScroll and is clamped to 0..maxScroll.
            int dragDistance = CCanvas.rawTouchY - CCanvas.touchY;
            this.scrollTarget = this.dragStartScroll + dragDistance;

            if (this.scrollTarget > this.maxScroll)
            {
                this.scrollTarget = this.maxScroll;
            }

            if (this.scrollTarget < 0)
            {
                this.scrollTarget = 0;
            }
        }

        if (CCanvas.touchUp)
        {
            this.dragActive = false;

            // A long horizontal swipe changes the page
            if (Math.abs(CCanvas.touchX - this.dragStartX) > 50)
            {
                if (CCanvas.touchX > this.dragStartX)
                    this.requestNextPage();
                else
                    this.requestPreviousPage();
                return;
            }

            int dragDistance = CCanvas.rawTouchY - CCanvas.touchY;
            int listHeight = CCanvas.screenHeight - 80;
            // A release counts as a tap only inside the list area starting at y 45 and with less
            // than 10 px of vertical drag.
            if (CCanvas.isTouchInside(0, 45, this.screenWidth, listHeight) && Math.abs(dragDistance) < 10)
            {

                int listTop = this.buttonHeight * 2;

                // Row under the finger from the scroll target and a list top of 2 * buttonHeight:
                // scrollTarget 80, touchY 130, buttonHeight 25 and rowHeight 40 give (80 + 130 -
                // 50) / 40 = 4.
                int row = (this.scrollTarget + CCanvas.touchY - listTop) / this.rowHeight;
                this.locked = true;
                this.cursor = row;

                // If clamping changes the value, row no longer equals cursor and the tap runs no
                // command.
                if (this.cursor < 0)
                    this.cursor = 0;

                if (this.cursor >= this.items.size())
                    this.cursor = this.items.size() - 1;

                if (row == this.cursor )
                {
                    // The right 60 px of a row is the delete zone in mode 2; elsewhere the tap
                    // runs fireCommand, or leftSoftCommand if there is none.
                    if (CCanvas.rawTouchX < CCanvas.screenWidth - 60)
                    {
                        if (this.fireCommand != null)
                        {
                            this.fireCommand.action.run();
                        }
                        else if (this.leftSoftCommand != null)
                        {
                            this.leftSoftCommand.action.run();
                        }

                    }
                    else
                    {
                        if (this.mode == 2)
                        {
                            this.confirmDelete();
                        }
                    }
                }
            }



        }

        // While a touch is held, the cursor follows the touched row each frame and locked makes
        // drawItems highlight it; any frame without touchDown clears locked.
        if (CCanvas.touchDown) {
            int listTop = this.buttonHeight * 2;

            int row = (this.scrollTarget + CCanvas.touchY - listTop) / this.rowHeight;
            this.cursor = row;

            this.locked = true;
        } else {
            this.locked = false;
        }

    }

    /**
     * Each tick scrolls the backdrop and eases the list. Outside mode 5, category modes (0 and
     * below) shift the secondary and primary buttons left by 50 and 51 px.
     */
    @Override
    public final void animate()
    {
        Backdrop.scrollLayers();
        updateSpring();

        if (this.mode != 5)
        {
            if (mode > 0) {
                this.secondaryButton.x = leftMenuX;
                this.primaryButton.x = rightMenuX;
            } else {
                this.secondaryButton.x = leftMenuX - 50;
                this.primaryButton.x = rightMenuX - 51;
            }
        }
    }

    /**
     * Moves a quarter of the remaining gap per tick: a target of 100 from 0 steps 25, 18, 14 and
     * so on. With >> a positive gap under 4 gives a step of 0 and the offset stays put, while a
     * negative gap always gives a step of at least -1.
     */
    @Override
    public final void updateSpring()
    {
        if (this.scrollOffset != this.scrollTarget)
        {
            this.scrollStep = this.scrollTarget - this.scrollOffset >> 2;
            this.scrollOffset += this.scrollStep;
        }
    }

    /**
     * Switches to mode 3 and ignores the first argument. Unlike setItems, it resets cursor and
     * scroll itself, and only the primary button stays in buttons[].
     */
    public final void setSecondaryItems(int unused, Vector items)
    {
        this.mode = 3;
        this.items = items;
        // Uses a fixed 57 px pitch: 8 items give 456 minus (screenHeight - 3 * buttonHeight - 7),
        // floored at 0.
        this.maxScroll = items.size() * 57 - (CCanvas.screenHeight - this.buttonHeight * 3 - 7);

        if (this.maxScroll < 0)
        {
            this.maxScroll = 0;
        }

        this.cursor = 0;
        this.scrollTarget = 0;
        this.scrollOffset = 0;
        this.fireCommand = new MenuButton(Strings.getBack(), new LayoutRefreshAction(this));

        this.leftSoftCommand = this.primaryButton;
        this.rightSoftCommand = new MenuButton(Strings.getBack(), new ReloadDataAltAction(this));
        this.buttons[0] = this.primaryButton;
        this.buttons[1] = null;
    }

    /**
     * Modes 2 and 3 never page. Categories call sendAction with the index -mode and page + 1, mode
     * 5 calls sendMove with ScrollListScreen.roomNumber, and other modes call sendIndex; only the
     * last two show a warning.
     */
    protected final void requestNextPage()
    {
        if (this.mode != 2 && this.mode != 3)
        {
            if (this.mode <= 0)
            {
                NetworkManager.getInstance().sendAction((byte) -this.mode, this.page + 1);
            }
            else if (this.mode == 5)
            {
                NetworkManager.getInstance().sendMove((byte) (this.page + 1), ScrollListScreen.roomNumber);
                CCanvas.showWarning(Strings.getNextPageMessage());
            }
            else
            {
                NetworkManager.getInstance().sendIndex(this.page + 1);
                CCanvas.showWarning(Strings.getNextPageMessage());
            }
        }
    }

    /**
     * Re-requests the current page with the same routing as requestNextPage, except that mode 3
     * calls sendQuery(true, -1) and mode 2 falls into the sendIndex branch.
     */
    protected final void requestCurrentPage()
    {
        if (this.mode <= 0)
        {
            NetworkManager.getInstance().sendAction((byte) -this.mode, this.page);
        }
        else if (this.mode == 3)
        {
            NetworkManager.getInstance().sendQuery(true, -1);
            CCanvas.showWarning(Strings.getEquippedMessage());
        }
        else if (this.mode == 5)
        {
            NetworkManager.getInstance().sendMove((byte) this.page, ScrollListScreen.roomNumber);
            CCanvas.showWarning(Strings.getEquippedMessage());
        }
        else
        {
            NetworkManager.getInstance().sendIndex(this.page);
            CCanvas.showWarning(Strings.getEquippedMessage());
        }
    }

    /**
     * Shows a confirm prompt with DeleteEntryAction as the action to run on confirmation.
     */
    protected final void confirmDelete()
    {
        CCanvas.showConfirm("Bạn có thực sự muốn xóa ?", new DeleteEntryAction(this));
    }

    /**
     * Opens the shared text input with the new-name prompt and makes it the current menu; the type
     * argument is 3 here and 0 in showMessageDialog.
     */
    protected final void showAddDialog()
    {
        CCanvas.infoScreen.setup(Strings.getNewNamePrompt(), new SubmitTextAction(this), new CloseTextInputAction(this), 3);
        CCanvas.currentMenu = CCanvas.infoScreen;
    }

    /**
     * Mode 2 lists the add button, plus delete only when cursor is a valid index. Other modes
     * restore the two page buttons and hand an empty vector to the scroll menu.
     */
    protected final void showContextMenu()
    {
        Vector<MenuButton> contextCommands = new Vector<>();

        if (this.mode == 2)
        {
            contextCommands.addElement(this.addButton);
            if (this.cursor >= 0 && this.cursor < this.items.size())
            {
                contextCommands.addElement(deleteButton);
            }
        }
        else
        {
            this.buttons[0] = this.primaryButton;
            this.buttons[1] = this.secondaryButton;
        }

        CCanvas.scrollMenu.setItems(contextCommands, 0);
    }

    /**
     * Does nothing unless cursor is a valid index; while CCanvas.shakeFrames is positive it shows
     * the max-reached message instead of opening the input.
     */
    protected final void showMessageDialog()
    {
        if (this.cursor >= 0 && this.cursor < this.items.size())
        {
            if (CCanvas.shakeFrames > 0)

                CCanvas.showMessage(Strings.getMaxReachedMessage());

            else
            {
                UnitData entry = (UnitData) this.items.elementAt(this.cursor);

                // The prompt is the prefix, then the entry's name and a colon.
                CCanvas.infoScreen.setup(Strings.getMessageToPrefix() + entry.name + ":", new RenameEntryAction(this), new CloseRenameAction(this), 0);
                CCanvas.currentMenu = CCanvas.infoScreen;
            }
        }
    }

    /**
     * Back command: re-enters the screen the list was opened from, which setScreen keeps in
     * Screen.current.
     */
    static void goBack(FriendListScreen screen)
    {
        Screen.current.enter();
    }

    /**
     * Sends a query carrying the cursor entry's playerId; it checks only that the list is
     * non-empty, so cursor must already be in range.
     */
    public final void sendInvite()
    {
        if (this.items.size() > 0)
        {
            UnitData entry = (UnitData) this.items.elementAt(this.cursor);
            GameUtil.log("ID invite = " + entry.playerId);
            NetworkManager.getInstance().sendQuery(false, entry.playerId);
            CCanvas.showMessage(Strings.getInviteSentMessage());
        }
    }

    /**
     * At page 0 nothing is sent, so paging back stops at the first page.
     */
    protected final void requestPreviousPage()
    {
        // Requests page - 1, with the same routing as requestNextPage.
        if (this.mode != 2 && this.mode != 3 && this.page > 0)
        {
            if (this.mode <= 0)
            {
                NetworkManager.getInstance().sendAction((byte) -this.mode, this.page - 1);
            }
            else if (this.mode == 5)
            {
                NetworkManager.getInstance().sendMove((byte) (this.page - 1), ScrollListScreen.roomNumber);
                CCanvas.showWarning(Strings.getPreviousPageMessage());
            }
            else
            {
                NetworkManager.getInstance().sendIndex(this.page - 1);
                CCanvas.showWarning(Strings.getPreviousPageMessage());
            }
        }
    }
}
