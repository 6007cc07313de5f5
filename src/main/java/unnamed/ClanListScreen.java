/*
 * Draws and drives a clan screen in one of two modes fixed at construction: mode 0 is a paged,
 * scrollable list of clans, and mode 1 shows one clan's detail with its members and their
 * time-left counters. setClans fills the list and requests each clan's data. setScreen prepares
 * the mode's state and then calls leave, which installs that mode's buttons and soft commands.
 * update turns keys and touches into a target scroll position and a selected row, updateSpring
 * (run from animate) eases the drawn offset toward that target, and paint draws at the eased
 * offset.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class ClanListScreen extends Screen
{
    /**
     * Read by ClanConfirmAction to pick between its menu branch and re-entering this list.
     */
    public static boolean isFromMenu;
    /**
     * Set true after a join request sent from the list, and set false after the menu-branch join
     * in ClanConfirmAction.
     */
    public static boolean needsRefresh;
    private int scrollSpeed;
    /**
     * Largest allowed scrollPos. In mode 0 it comes from setClans: row count times 50, less the
     * visible list height. In mode 1 it comes from setScreen, which floors it at 0.
     */
    private int maxScroll;
    /**
     * Per-member timers for mode 1, all sized from clanDetail.memberValues in setScreen.
     * expiryTimes holds the expiry in epoch seconds, currentTimes the last sampled time, and
     * timeLeftTexts the formatted text that paint shows.
     */
    private int[] remainingSeconds;
    private long[] expiryTimes;
    private long[] currentTimes;
    private String[] timeLeftTexts;
    public ClanInfo clanDetail;
    /**
     * Page number last passed to setClans; the page requests and ShowClanAction send it.
     */
    public byte page;
    /**
     * Index into clans of the highlighted row. Keys wrap it at both ends, and touch clamps it to
     * the list.
     */
    private int selectedRow;
    /**
     * Target scroll offset, set and clamped by update. updateSpring moves scrollY, the offset
     * paint actually translates by, toward it.
     */
    private int scrollPos;
    private int scrollY;
    /**
     * Between spring steps this keeps only its low 4 bits, a sixteenth-pixel remainder carried
     * into the next step.
     */
    private int scrollVelocity;
    /**
     * ClanInfo entries of the current page in display order, one 50 px row each.
     */
    private Vector clans;
    /**
     * Sweep offsets for text too wide to fit. lineXSpring and infoXSpring serve the detail name
     * and leader; nameXSpring and levelXSpring serve the selected list row. springStep advances
     * each one, and its x is read as a pixel shift.
     */
    private Bounds lineXSpring;
    private Bounds nameXSpring;
    private Bounds levelXSpring;
    private Bounds infoXSpring;
    /**
     * Scroll offset at the moment the current drag began. The drag distance is added to it so the
     * content follows the finger.
     */
    private int savedScrollY = 0;
    private boolean dragStarted = false;
    /**
     * 0 for the clan list, 1 for a single clan's detail. It is chosen at construction and checked
     * by setScreen, paint, update and leave.
     */
    private int mode;
    
    /**
     * Starts with an empty list so update and paint can run before setClans. clanDetail stays null
     * until it is assigned.
     */
    public ClanListScreen(final int mode) {
        this.clans = new Vector();
        this.lineXSpring = new Bounds(0, 1);
        this.nameXSpring = new Bounds(0, 1);
        this.levelXSpring = new Bounds(0, 1);
        this.infoXSpring = new Bounds(0, 1);
        this.mode = mode;
    }
    
    /**
     * Steps x by the step y. Moving negative, it turns once |x| exceeds limit; moving positive,
     * it turns once x passes 5. This sweeps overflowing text back and forth.
     */
    private static Bounds springStep(final Bounds oscillator, final int limit) {
        // Example with limit 3 and a step of -1 from x 0: x goes -1, -2, -3, -4, then the step
        // flips to +1. x then climbs to 6 before turning again, so it sweeps between -4 and 6.
        oscillator.x += oscillator.y;
        if (oscillator.y == -1 && Math.abs(oscillator.x) > limit) {
            oscillator.y = -oscillator.y;
        }
        if (oscillator.y == 1 && oscillator.x > 5) {
            oscillator.y = -oscillator.y;
        }
        return oscillator;
    }
    
    @Override
    public final void animate() {
        super.animate();
        Backdrop.scrollLayers();
        this.updateSpring();
    }
    
    public final void setClans(final byte page, final Vector clans) {
        this.clans = clans;
        this.page = page;
        // Sends requestClan for the id of each clan on the page.
        for (int i = 0; i < this.clans.size(); ++i) {
            final ClanInfo clanInfo = (ClanInfo)this.clans.elementAt(i);
            NetworkManager.getInstance().requestClan(clanInfo.id);
        }
        // Example: 10 clans, screen height 320, button height 25 and bottom bar 30 give 500 - (320
        // - 55 - 12) = 247. With few rows the value goes negative. update's clamps then hold
        // scrollPos at 0, because they apply the max first and 0 second.
        this.maxScroll = this.clans.size() * 50 - (CCanvas.screenHeight - (Screen.buttonHeight + Screen.bottomBarHeight) - 12);
    }
    
    @Override
    public final void setScreen(final Screen screen) {
        super.setScreen(screen);
        // Detail mode needs clanDetail set first. Each member's timer starts from its memberValues
        // entry, taken as seconds remaining. paint indexes these arrays by member-name index, so
        // memberValues must be at least as long as memberNames.
        if (this.mode == 1) {
            this.remainingSeconds = new int[this.clanDetail.memberValues.length];
            this.currentTimes = new long[this.clanDetail.memberValues.length];
            this.expiryTimes = new long[this.clanDetail.memberValues.length];
            this.timeLeftTexts = new String[this.clanDetail.memberValues.length];
            for (int i = 0; i < this.clanDetail.memberValues.length; ++i) {
                this.remainingSeconds[i] = this.clanDetail.memberValues[i];
                this.currentTimes[i] = System.currentTimeMillis();
                // Expiry is kept in whole epoch seconds: current milliseconds divided by 1000,
                // plus the remaining seconds.
                this.expiryTimes[i] = System.currentTimeMillis() / 1000L + this.remainingSeconds[i];
            }
            // Content height is 165 px of header plus 30 px per member; visible height is the
            // screen less the bottom bar and 25 px. Example: 6 members on a 320 px screen with a
            // 30 px bottom bar give 345 - 265 = 80.
            this.maxScroll = this.clanDetail.memberNames.length * 30 + 165 - (CCanvas.screenHeight - ClanListScreen.bottomBarHeight - 25);
            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }
        }
        else {
            // List mode restarts on the first row. A scrollPos of 0 makes the spring ease the list
            // back to its top.
            this.selectedRow = 0;
            this.scrollPos = 0;
        }
        // Old commands are cleared first, then leave installs the buttons for the current mode.
        this.clearCommands();
        this.leave();
    }
    
    @Override
    public final void paint(final GfxCanvas graphics) {
        GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        Images.drawBackground(graphics);
        Backdrop.drawLayers(graphics);
        if (this.mode == 0) {
            // The title bar and subtitle are drawn before any translate, so they stay fixed while
            // the rows scroll.
            graphics.fillRectAlpha(0, 25, CCanvas.screenWidth, 28, 100);
            graphics.setColor(0);
            graphics.strokeRect(-1, 25, CCanvas.screenWidth + 2, ClanListScreen.buttonHeight + 6);
            TextStyle.bigStyle.drawText(graphics, Strings.getClanTitle(), 10, 2, 0);
            TextStyle.warningStyle.drawText(graphics, Strings.getClanSubtitle(), 10, 32, 0);
            // Rows start below the header at buttonHeight + 32 and shift up by the eased scrollY.
            // Row n is drawn at y = 50n.
            graphics.translate(0, ClanListScreen.buttonHeight + 32);
            graphics.translate(0, -this.scrollY);
            int row = 0;
            int y = 0;
            while (row < this.clans.size()) {
                GfxCanvas.setClip(0, this.scrollY, CCanvas.screenWidth, CCanvas.screenHeight);
                // The highlight needs locked, which update keeps true only while a touch is down
                // inside the list. A key selection alone draws no highlight.
                if (row == this.selectedRow && this.locked) {
                    graphics.setColor(-11776);
                    graphics.fillRect(0, y, CCanvas.screenWidth, 49);
                }
                final ClanInfo clanInfo = (ClanInfo)this.clans.elementAt(row);
                if (clanInfo.icon != null) {
                    GfxCanvas.drawImageAnchored(clanInfo.icon, 4, y + 2, 0);
                }
                int nameOffset = 0;
                final int nameWidth = TextStyle.headerStyle.measureWidth(clanInfo.name);
                final int levelWidth = TextStyle.headerStyle.measureWidth(Strings.getLevelLabel() + ": " + clanInfo.level);
                int levelOffset;
                // Only the selected row sweeps its name and level, and only when the text is wider
                // than the room; other rows draw at offset 0. Example: a 300 px name on a 240 px
                // screen gets limit 300 - 210 = 90, so the name sweeps up to about 90 px left.
                if (row == this.selectedRow) {
                    if (nameWidth > CCanvas.screenWidth - 30) {
                        springStep(this.nameXSpring, nameWidth - (CCanvas.screenWidth - 30));
                    }
                    nameOffset = this.nameXSpring.x;
                    if (levelWidth > CCanvas.screenWidth - 20) {
                        springStep(this.levelXSpring, levelWidth - (CCanvas.screenWidth - 20));
                    }
                    levelOffset = this.levelXSpring.x;
                }
                else {
                    levelOffset = 0;
                }
                TextStyle.subtitleStyle.drawText(graphics, clanInfo.name, 20 + nameOffset, y + 4, 0);
                TextStyle.headerStyle.drawText(graphics, Strings.getBonusLabel() + ": " + clanInfo.level + "+" + clanInfo.levelPercent + "%", 7, y + 34, 0);
                TextStyle.headerStyle.drawText(graphics, Strings.getLevelLabel() + ": " + clanInfo.level, 7 + levelOffset, y + 20, 0);
                GfxCanvas.drawImageAnchored(ClanListScreen.cupImage, CCanvas.screenWidth - 25, y + 16, 0);
                TextStyle.subtitleStyle.drawText(graphics, String.valueOf(clanInfo.cup), CCanvas.screenWidth - 30, y + 17, 1);
                ++row;
                // The 50 px row pitch matches the row math in setClans' maxScroll and in update.
                y += 50;
            }
        }
        if (this.mode == 1) {
            // Detail content scrolls as a whole; everything below is drawn offset by -scrollY,
            // with no fixed header.
            graphics.translate(0, -this.scrollY);
            final int nameWidth = TextStyle.headerStyle.measureWidth(this.clanDetail.name);
            final int leaderWidth = TextStyle.headerStyle.measureWidth("( " + this.clanDetail.leader + " )");
            // Name and leader each sweep only when wider than half the screen. Narrower text is
            // drawn at mid-screen with anchor 2; wider text is drawn at x 20 plus its sweep
            // offset.
            if (nameWidth > CCanvas.screenWidth >> 1) {
                springStep(this.lineXSpring, nameWidth - (CCanvas.screenWidth >> 1));
            }
            if (leaderWidth > CCanvas.screenWidth >> 1) {
                springStep(this.infoXSpring, leaderWidth - (CCanvas.screenWidth >> 1));
            }
            final int nameOffset = this.lineXSpring.x;
            final int leaderOffset = this.infoXSpring.x;
            if (nameWidth > CCanvas.screenWidth >> 1) {
                TextStyle.subtitleStyle.drawText(graphics, this.clanDetail.name, 20 + nameOffset, 17, 0);
            }
            else {
                TextStyle.subtitleStyle.drawText(graphics, this.clanDetail.name, CCanvas.screenWidth / 2 + 5, 17, 2);
            }
            if (leaderWidth > CCanvas.screenWidth >> 1) {
                TextStyle.subtitleStyle.drawText(graphics, "( " + this.clanDetail.leader + " )", 20 + leaderOffset, 35, 0);
            }
            else {
                TextStyle.subtitleStyle.drawText(graphics, "( " + this.clanDetail.leader + " )", CCanvas.screenWidth / 2, 35, 2);
            }
            // The icon follows the name. Beside a wide name it sits at 5 plus the sweep offset.
            // Otherwise it sits 10 px left of where a name of subtitle width, centred at
            // mid-screen, would start.
            if (this.clanDetail.icon != null) {
                final int drawnNameWidth = TextStyle.subtitleStyle.measureWidth(this.clanDetail.name);
                if (nameWidth > CCanvas.screenWidth >> 1) {
                    GfxCanvas.drawImageAnchored(this.clanDetail.icon, 5 + nameOffset, 17, 0);
                }
                else {
                    GfxCanvas.drawImageAnchored(this.clanDetail.icon, CCanvas.screenWidth / 2 - drawnNameWidth / 2 - 10, 17, 0);
                }
            }
            GfxCanvas.drawImageAnchored(ClanListScreen.cupImage, CCanvas.screenWidth / 2 - 10, 55, 0);
            TextStyle.subtitleStyle.drawText(graphics, String.valueOf(this.clanDetail.cup), CCanvas.screenWidth / 2 + 12, 56, 0);
            final String membersText = Strings.getMembersLabel() + ": " + this.clanDetail.memberCount + "/" + this.clanDetail.maxMembers;
            final String levelText = Strings.getLevelLabel() + ": " + this.clanDetail.level;
            final String priceText = Strings.getFundLabel() + ": " + this.clanDetail.xu + Strings.getXuUnit() + " - " + this.clanDetail.luong + Strings.getCoinUnit();
            final String bonusText = Strings.getBonusLabel() + ": " + this.clanDetail.level + "+" + this.clanDetail.levelPercent + "%";
            final String slotsText = Strings.getSlotsLabel() + ": " + this.clanDetail.maxMembers;
            TextStyle.headerStyle.drawText(graphics, membersText, CCanvas.screenWidth / 2, 75, 2);
            TextStyle.headerStyle.drawText(graphics, priceText, CCanvas.screenWidth / 2, 90, 2);
            TextStyle.headerStyle.drawText(graphics, Strings.getBonusLabel(), CCanvas.screenWidth / 2, 105, 2);
            // Progress bar: a 102x17 frame, a 100x15 track one pixel inside it, then the fill,
            // with exp/nextExp printed at the bar's middle (x offset 51).
            graphics.setColor(-15255234);
            graphics.fillRect(CCanvas.screenWidth / 2 - 50, 120, 102, 17);
            graphics.setColor(-14399123);
            graphics.fillRect(CCanvas.screenWidth / 2 - 50 + 1, 121, 100, 15);
            // The fill is levelPercent pixels wide inside the 100 px bar, so values 0 to 100 fit.
            final int barWidth = this.clanDetail.levelPercent * 100 / 100;
            graphics.setColor(-9399);
            graphics.fillRect(CCanvas.screenWidth / 2 - 50 + 1, 121, barWidth, 15);
            TextStyle.captionStyle.drawText(graphics, this.clanDetail.exp + "/" + this.clanDetail.nextExp, CCanvas.screenWidth / 2 - 50 + 51, 122, 2);
            TextStyle.headerStyle.drawText(graphics, slotsText, CCanvas.screenWidth / 2, 140, 2);
            // With no members, a wrapped notice replaces the list; the wrap width is the screen
            // less 50 px.
            if (this.clanDetail.memberNames.length == 0) {
                final String[] wrapText = TextStyle.headerStyle.wrapText(Strings.getNoMembersText(), CCanvas.screenWidth - 50);
                for (int i = 0; i < wrapText.length; ++i) {
                    TextStyle.subtitleStyle.drawText(graphics, wrapText[i], CCanvas.screenWidth / 2, i * 15 + 185, 2);
                }
            }
            else {
                // secondsLeft starts at 0 in each paint, so subtracting (now - expiry) leaves
                // expiry minus now. Example: an expiry 90 s ahead gives 90. An entry whose
                // expiryTimes is 0 is not recomputed, so its last text in timeLeftTexts stays on
                // screen.
                final int[] secondsLeft = new int[this.clanDetail.memberNames.length];
                for (int j = 0; j < this.clanDetail.memberNames.length; ++j) {
                    if (this.expiryTimes[j] != 0L) {
                        this.currentTimes[j] = System.currentTimeMillis() / 1000L;
                        if (this.currentTimes[j] > this.expiryTimes[j]) {
                            this.expiryTimes[j] = 0L;
                        }
                        final long pastExpiry = this.currentTimes[j] - this.expiryTimes[j];
                        secondsLeft[j] -= (int)pastExpiry;
                        this.timeLeftTexts[j] = GameUtil.formatTime(secondsLeft[j], true);
                    }
                    // Member j sits 30 px below member j-1, starting at y 165; this is the same
                    // spacing setScreen uses for maxScroll.
                    TextStyle.subtitleStyle.drawText(graphics, this.clanDetail.memberNames[j], CCanvas.screenWidth / 2, j * 30 + 165, 2);
                    TextStyle.headerStyle.drawText(graphics, Strings.getTimeLeftLabel() + ": " + this.timeLeftTexts[j], CCanvas.screenWidth / 2, j * 30 + 180, 2);
                }
            }
        }
        // All translation is undone so the base class draws its buttons at screen positions.
        graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        super.paint(graphics);
    }
    
    /**
     * Linear search of the current page. Returns the first clan with that id, or null when none
     * matches or the list is empty.
     */
    public final ClanInfo findClanById(final int id) {
        for (int i = 0; i < this.clans.size(); ++i) {
            final ClanInfo clanInfo = (ClanInfo)this.clans.elementAt(i);
            if (clanInfo.id == id) {
                return clanInfo;
            }
        }
        return null;
    }
    
    @Override
    public final void update() {
        super.update();
        // Latched key 8 adds 20 to scrollPos, up to maxScroll; key 2 subtracts 20, down to 0. Both
        // can apply in one call.
        if (this.mode == 1) {
            if (this.keysLatched[8]) {
                this.scrollPos += 20;
                GameUtil.log("cmyLim= " + this.maxScroll);
                if (this.scrollPos > this.maxScroll) {
                    this.scrollPos = this.maxScroll;
                }
            }
            if (this.keysLatched[2]) {
                this.scrollPos -= 20;
                if (this.scrollPos < 0) {
                    this.scrollPos = 0;
                }
            }
            // The target becomes the offset at drag start plus rawTouchY minus touchY, clamped to
            // 0..maxScroll. Example: start 40, rawTouchY 200, touchY 150 gives 90. With no touch
            // down, dragStarted clears, so the next touch records a new start.
            if (CCanvas.touchDown) {
                if (!this.dragStarted) {
                    this.savedScrollY = this.scrollY;
                    this.dragStarted = true;
                }
                this.scrollPos = this.savedScrollY + (CCanvas.rawTouchY - CCanvas.touchY);
                if (this.scrollPos < 0) {
                    this.scrollPos = 0;
                }
                if (this.scrollPos > this.maxScroll) {
                    this.scrollPos = this.maxScroll;
                }
            }
            else {
                this.dragStarted = false;
            }
        }
        // List navigation runs only when the page holds at least one clan, so the clamps below
        // always have a row to land on.
        if (this.mode == 0 && this.clans.size() > 0) {
            boolean moved = false;
            // Keys 8 and 2 are consumed here by resetting their flags, so one press moves one row.
            // The move wraps at both ends and restarts both text sweeps at 0.
            if (this.keysPressed[8]) {
                this.keysPressed[8] = false;
                this.rightHeld = false;
                ++this.selectedRow;
                moved = true;
                if (this.selectedRow == this.clans.size()) {
                    this.selectedRow = 0;
                }
                this.nameXSpring.x = 0;
                this.levelXSpring.x = 0;
            }
            else if (this.keysPressed[2]) {
                this.keysPressed[2] = false;
                this.leftHeld = false;
                --this.selectedRow;
                moved = true;
                if (this.selectedRow < 0) {
                    this.selectedRow = this.clans.size() - 1;
                }
                this.nameXSpring.x = 0;
                this.levelXSpring.x = 0;
            }
            // The target puts the selected row near mid-screen: row*50 minus (centerY -
            // 2*buttonHeight). Example: row 6, centerY 160, buttonHeight 25 gives 300 - 110 = 190,
            // then clamped to 0..maxScroll.
            if (moved) {
                this.scrollPos = this.selectedRow * 50 - (CCanvas.centerY - ClanListScreen.buttonHeight * 2);
                if (this.scrollPos > this.maxScroll) {
                    this.scrollPos = this.maxScroll;
                }
                if (this.scrollPos < 0) {
                    this.scrollPos = 0;
                }
                // At the first or last row the drawn offset jumps straight to the target, so
                // wrapping from end to start does not ease across the whole list.
                if (this.selectedRow == this.clans.size() - 1 || this.selectedRow == 0) {
                    this.scrollY = this.scrollPos;
                }
            }
            if (CCanvas.touchDown) {
                if (!this.dragStarted) {
                    this.savedScrollY = this.scrollY;
                    this.dragStarted = true;
                }
                this.scrollPos = this.savedScrollY + (CCanvas.rawTouchY - CCanvas.touchY);
                if (this.scrollPos > this.maxScroll) {
                    this.scrollPos = this.maxScroll;
                }
                if (this.scrollPos < 0) {
                    this.scrollPos = 0;
                }
            }
            // A release inside the list area after under 10 px of drag counts as a tap.
            if (CCanvas.touchUp) {
                this.dragStarted = false;
                final int dragDistance = CCanvas.rawTouchY - CCanvas.touchY;
                if (CCanvas.isTouchInside(0, ClanListScreen.buttonHeight + 27, Screen.screenWidth, CCanvas.screenHeight - ClanListScreen.buttonHeight) && Math.abs(dragDistance) < 10) {
                    // Tapped row = (scrollPos + touchY - buttonHeight - 32) / 50, as paint draws the rows.
                    final int touchedRow = (this.scrollPos + CCanvas.touchY - ClanListScreen.buttonHeight - 32) / 50;
                    this.locked = true;
                    // Tapping the row that is already selected runs the fire command, or the left
                    // soft command when there is no fire command, and resets scroll to the top.
                    // Tapping any other row only selects it.
                    if (touchedRow == this.selectedRow) {
                        if (this.fireCommand != null) {
                            this.fireCommand.action.run();
                            this.leave();
                        }
                        else if (this.leftSoftCommand != null) {
                            this.leftSoftCommand.action.run();
                        }
                        this.scrollPos = 0;
                        this.scrollY = 0;
                    }
                    // Clamped to 0..size-1, since a tap above the first row or below the last
                    // gives an index outside the list.
                    this.selectedRow = touchedRow;
                    if (this.selectedRow < 0) {
                        this.selectedRow = 0;
                    }
                    if (this.selectedRow >= this.clans.size()) {
                        this.selectedRow = this.clans.size() - 1;
                    }
                }
            }
            // While a touch is down in the list, the row under it is selected and highlighted.
            // locked drops to false as soon as no touch is down.
            if (CCanvas.touchDown) {
                if (CCanvas.isTouchInside(0, ClanListScreen.buttonHeight + 27, Screen.screenWidth, CCanvas.screenHeight - ClanListScreen.buttonHeight)) {
                    this.selectedRow = (this.scrollPos + CCanvas.touchY - ClanListScreen.buttonHeight - 32) / 50;
                    if (this.selectedRow < 0) {
                        this.selectedRow = 0;
                    }
                    if (this.selectedRow >= this.clans.size()) {
                        this.selectedRow = this.clans.size() - 1;
                    }
                    this.locked = true;
                }
            }
            else {
                this.locked = false;
            }
        }
    }
    
    @Override
    public final void updateSpring() {
        // Eases scrollY by a quarter of the remaining gap per call. The gap times 4 is added to
        // scrollVelocity, that sum divided by 16 moves scrollY, and the low 4 bits stay as a
        // carry. Example from a zero carry: a gap of 100 moves 25 px; the next gap of 75 adds 300,
        // moves 18 px and keeps 12. A gap of 1 moves 1 px after four calls.
        if (this.scrollY != this.scrollPos) {
            this.scrollSpeed = this.scrollPos - this.scrollY << 2;
            this.scrollVelocity += this.scrollSpeed;
            this.scrollY += this.scrollVelocity >> 4;
            this.scrollVelocity &= 0xF;
        }
    }
    
    @Override
    public final void leave() {
        // List mode: fire joins the selected clan and the right soft command runs
        // ClanConfirmAction. Button 0 re-requests the current page and button 1 requests the next
        // one.
        if (this.mode == 0) {
            this.fireCommand = new MenuButton(Strings.getButtonText(), new JoinClanAction(this));
            this.rightSoftCommand = new MenuButton(Strings.getButtonText(), new ClanConfirmAction(this));
            final MenuButton prevButton = new MenuButton(GameUtil.refreshButton, new PrevPageAction(this), Screen.leftMenuX, 26);
            final MenuButton nextButton = new MenuButton(GameUtil.viewMore, new NextPageAction(this), Screen.rightMenuX, 26);
            this.clearCommands();
            this.buttons[0] = prevButton;
            this.buttons[1] = nextButton;
        }
        // Detail mode: button 0 asks for the clan page. Buttons 1 and 2, the xu and luong input
        // actions, are set only when the clan shown has the player's own clan id.
        if (this.mode == 1) {
            new MenuButton(GameUtil.skipButton, new OpenTreasuryAction(this), Screen.rightTabX, Screen.bottomBarY);
            final MenuButton membersButton = new MenuButton(GameUtil.memberIcon, new ShowClanAction(this), Screen.rightTabX, Screen.bottomBarY);
            final MenuButton xuButton = new MenuButton(GameUtil.goXuButton, new OpenSoundCodeInputAction(this), Screen.leftTabX - 47, Screen.bottomBarY);
            final MenuButton luongButton = new MenuButton(GameUtil.goLuongButton, new OpenVibrateInputAction(this), Screen.centerTabX, Screen.bottomBarY);
            this.clearCommands();
            this.buttons[0] = membersButton;
            this.buttons[2] = null;
            this.buttons[1] = null;
            if (this.clanDetail.id == TerrainMidlet.player.clanId) {
                this.buttons[1] = xuButton;
                this.buttons[2] = luongButton;
            }
            this.rightSoftCommand = new MenuButton(Strings.getButtonText(), new SaveOptionsAction(this));
        }
    }
    
    /**
     * Puts the view back at its top, so the next clan shown starts there.
     */
    public final void resetScroll() {
        this.scrollPos = 0;
        this.scrollY = 0;
    }
    
    /**
     * Sends joinClan with the id of the clan at selectedRow, shows the notice text and sets
     * needsRefresh for the list.
     */
    public final void joinSelectedClan() {
        final NetworkManager network = NetworkManager.getInstance();
        GameUtil.log("clans size: " + this.clans.size() + ", selected: " + this.selectedRow);
        final ClanInfo clanInfo = (this.selectedRow >= 0 && this.selectedRow < this.clans.size()) ? ((ClanInfo)this.clans.elementAt(this.selectedRow)) : null;
        network.joinClan(clanInfo.id);
        CCanvas.showMessage(Strings.getNoticeText());
        ClanListScreen.needsRefresh = true;
    }
    
    protected final void requestNextPage() {
        // The next page number is page+1, cast to a byte.
        NetworkManager.getInstance().requestPage((byte)(this.page + 1));
        CCanvas.showMessage(Strings.getReloadText());
    }
    
    protected final void requestPrevPage() {
        // Sends page unchanged, so the current page is requested again.
        NetworkManager.getInstance().requestPage(this.page);
        CCanvas.showMessage(Strings.getReloadText());
    }
}
