package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

/**
 * Mode 0 lists clans in 50 px rows; mode 1 shows one clan's detail with members 30 px apart.
 */
public final class ClanListScreen extends Screen
{
    public static boolean isFromMenu;
    public static boolean needsRefresh;
    private int scrollSpeed;
    private int maxScroll;
    private int[] joinTimes;
    private long[] expiryTimes;
    private long[] currentTimes;
    private String[] timeLeftTexts;
    public ClanInfo clanDetail;
    public byte pageIndex2;
    private int selectedIndex4;
    private int scrollPos;
    private int scrollY;
    private int scrollVelocity;
    private Vector clans;
    private Bounds lineXSpring;
    private Bounds nameXSpring;
    private Bounds levelXSpring;
    private Bounds infoXSpring;
    private int savedScrollY = 0;
    private boolean dragStarted = false;
    private int mode;
    
    public ClanListScreen(final int mode) {
        this.clans = new Vector();
        this.lineXSpring = new Bounds(0, 1);
        this.nameXSpring = new Bounds(0, 1);
        this.levelXSpring = new Bounds(0, 1);
        this.infoXSpring = new Bounds(0, 1);
        this.mode = mode;
    }
    
    /**
     * Steps x by the step y. Moving negative, it turns once |x| exceeds n; moving positive, it
     * turns once x passes 5. This sweeps overflowing text back and forth.
     */
    private static Bounds springStep(final Bounds oscillator, final int n) {
        oscillator.x += oscillator.y;
        if (oscillator.y == -1 && Math.abs(oscillator.x) > n) {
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
    
    /**
     * Requests each listed clan by id. maxScroll can come out negative here; update clamps it back
     * to 0.
     */
    public final void setClans(final byte b, final Vector clans) {
        this.clans = clans;
        this.pageIndex2 = b;
        for (int i = 0; i < this.clans.size(); ++i) {
            final ClanInfo clanInfo = (ClanInfo)this.clans.elementAt(i);
            NetworkManager.getInstance().requestClan(clanInfo.id);
        }
        // List height (size*50) minus the visible area below the header, less 12 px.
        this.maxScroll = this.clans.size() * 50 - (CCanvas.screenHeight - (Screen.buttonHeight + Screen.bottomBarHeight) - 12);
    }
    
    @Override
    public final void setScreen(final Screen screen) {
        super.setScreen(screen);
        // Mode 1 needs clanDetail already set. Each member's expiry is the current second plus its
        // remaining seconds.
        if (this.mode == 1) {
            this.joinTimes = new int[this.clanDetail.memberValues.length];
            this.currentTimes = new long[this.clanDetail.memberValues.length];
            this.expiryTimes = new long[this.clanDetail.memberValues.length];
            this.timeLeftTexts = new String[this.clanDetail.memberValues.length];
            for (int i = 0; i < this.clanDetail.memberValues.length; ++i) {
                this.joinTimes[i] = this.clanDetail.memberValues[i];
                this.currentTimes[i] = System.currentTimeMillis();
                this.expiryTimes[i] = System.currentTimeMillis() / 1000L + this.joinTimes[i];
            }
            // Members start at y 165, 30 px apart; scrolling is limited to what overflows the
            // visible area, floored at 0.
            this.maxScroll = this.clanDetail.memberNames.length * 30 + 165 - (CCanvas.screenHeight - ClanListScreen.bottomBarHeight - 25);
            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }
        }
        else {
            // Other modes restart at the top with the first clan selected.
            this.selectedIndex4 = 0;
            this.scrollPos = 0;
        }
        this.clearCommands();
        // Commands are cleared, then leave rebuilds the buttons for the current mode.
        this.leave();
    }
    
    @Override
    public final void paint(final GfxCanvas graphics) {
        GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        Images.drawBackground(graphics);
        Backdrop.drawLayers(graphics);
        if (this.mode == 0) {
            graphics.fillRectAlpha(0, 25, CCanvas.screenWidth, 28, 100);
            graphics.setColor(0);
            graphics.strokeRect(-1, 25, CCanvas.screenWidth + 2, ClanListScreen.buttonHeight + 6);
            TextStyle.bigStyle.drawText(graphics, Strings.getClanTitle(), 10, 2, 0);
            TextStyle.warningStyle.drawText(graphics, Strings.getClanSubtitle(), 10, 32, 0);
            // Rows start below the title and subtitle band, then shift up by the scroll.
            graphics.translate(0, ClanListScreen.buttonHeight + 32);
            graphics.translate(0, -this.scrollY);
            int n = 0;
            int n2 = 0;
            while (n < this.clans.size()) {
                // The clip is reset every row so that it follows the scrolled translation.
                GfxCanvas.setClip(0, this.scrollY, CCanvas.screenWidth, CCanvas.screenHeight);
                if (n == this.selectedIndex4 && this.locked) {
                    graphics.setColor(-11776);
                    graphics.fillRect(0, n2, CCanvas.screenWidth, 49);
                }
                final ClanInfo clanInfo = (ClanInfo)this.clans.elementAt(n);
                if (clanInfo.icon != null) {
                    GfxCanvas.drawImageAnchored(clanInfo.icon, 4, n2 + 2, 0);
                }
                int value = 0;
                final int measureWidth = TextStyle.headerStyle.measureWidth(clanInfo.name);
                final int measureWidth2 = TextStyle.headerStyle.measureWidth(String.valueOf(Strings.getLevelLabel()) + ": " + clanInfo.level);
                int value2;
                // Only the selected row's name and level lines sweep, and only when wider than the
                // screen minus a margin; other rows draw at offset 0.
                if (n == this.selectedIndex4) {
                    if (measureWidth > CCanvas.screenWidth - 30) {
                        springStep(this.nameXSpring, measureWidth - (CCanvas.screenWidth - 30));
                    }
                    value = this.nameXSpring.x;
                    if (measureWidth2 > CCanvas.screenWidth - 20) {
                        springStep(this.levelXSpring, measureWidth2 - (CCanvas.screenWidth - 20));
                    }
                    value2 = this.levelXSpring.x;
                }
                else {
                    value2 = 0;
                }
                TextStyle.subtitleStyle.drawText(graphics, clanInfo.name, 20 + value, n2 + 4, 0);
                TextStyle.headerStyle.drawText(graphics, String.valueOf(Strings.getBonusLabel()) + ": " + clanInfo.level + "+" + clanInfo.levelPercent + "%", 7, n2 + 34, 0);
                TextStyle.headerStyle.drawText(graphics, String.valueOf(Strings.getLevelLabel()) + ": " + clanInfo.level, 7 + value2, n2 + 20, 0);
                GfxCanvas.drawImageAnchored(ClanListScreen.cupImage, CCanvas.screenWidth - 25, n2 + 16, 0);
                TextStyle.subtitleStyle.drawText(graphics, new StringBuilder(String.valueOf(clanInfo.cup)).toString(), CCanvas.screenWidth - 30, n2 + 17, 1);
                ++n;
                n2 += 50;
            }
        }
        if (this.mode == 1) {
            graphics.translate(0, -this.scrollY);
            final int measureWidth3 = TextStyle.headerStyle.measureWidth(this.clanDetail.name);
            final int measureWidth4 = TextStyle.headerStyle.measureWidth("( " + this.clanDetail.leader + " )");
            // Text wider than half the screen sweeps from x 20; narrower text is centred.
            if (measureWidth3 > CCanvas.screenWidth >> 1) {
                springStep(this.lineXSpring, measureWidth3 - (CCanvas.screenWidth >> 1));
            }
            if (measureWidth4 > CCanvas.screenWidth >> 1) {
                springStep(this.infoXSpring, measureWidth4 - (CCanvas.screenWidth >> 1));
            }
            final int value3 = this.lineXSpring.x;
            final int value4 = this.infoXSpring.x;
            if (measureWidth3 > CCanvas.screenWidth >> 1) {
                TextStyle.subtitleStyle.drawText(graphics, this.clanDetail.name, 20 + value3, 17, 0);
            }
            else {
                TextStyle.subtitleStyle.drawText(graphics, this.clanDetail.name, CCanvas.screenWidth / 2 + 5, 17, 2);
            }
            if (measureWidth4 > CCanvas.screenWidth >> 1) {
                TextStyle.subtitleStyle.drawText(graphics, "( " + this.clanDetail.leader + " )", 20 + value4, 35, 0);
            }
            else {
                TextStyle.subtitleStyle.drawText(graphics, "( " + this.clanDetail.leader + " )", CCanvas.screenWidth / 2, 35, 2);
            }
            if (this.clanDetail.icon != null) {
                final int measureWidth5 = TextStyle.subtitleStyle.measureWidth(this.clanDetail.name);
                if (measureWidth3 > CCanvas.screenWidth >> 1) {
                    GfxCanvas.drawImageAnchored(this.clanDetail.icon, 5 + value3, 17, 0);
                }
                else {
                    GfxCanvas.drawImageAnchored(this.clanDetail.icon, CCanvas.screenWidth / 2 - measureWidth5 / 2 - 10, 17, 0);
                }
            }
            GfxCanvas.drawImageAnchored(ClanListScreen.cupImage, CCanvas.screenWidth / 2 - 10, 55, 0);
            TextStyle.subtitleStyle.drawText(graphics, new StringBuilder(String.valueOf(this.clanDetail.cup)).toString(), CCanvas.screenWidth / 2 + 12, 56, 0);
            final String s = String.valueOf(Strings.getMembersLabel()) + ": " + this.clanDetail.memberCount + "/" + this.clanDetail.maxMembers;
            final String s2 = String.valueOf(Strings.getLevelLabel()) + ": " + this.clanDetail.level;
            final String s3 = String.valueOf(Strings.getPriceLabel()) + ": " + this.clanDetail.xu + Strings.getXuUnit() + " - " + this.clanDetail.luong + Strings.getCoinUnit();
            final String s4 = String.valueOf(Strings.getBonusLabel()) + ": " + this.clanDetail.level + "+" + this.clanDetail.levelPercent + "%";
            final String s5 = String.valueOf(Strings.getSlotsLabel()) + ": " + this.clanDetail.maxMembers;
            TextStyle.headerStyle.drawText(graphics, s, CCanvas.screenWidth / 2, 75, 2);
            TextStyle.headerStyle.drawText(graphics, s3, CCanvas.screenWidth / 2, 90, 2);
            TextStyle.headerStyle.drawText(graphics, Strings.getBonusLabel(), CCanvas.screenWidth / 2, 105, 2);
            graphics.setColor(-15255234);
            graphics.fillRect(CCanvas.screenWidth / 2 - 50, 120, 102, 17);
            graphics.setColor(-14399123);
            graphics.fillRect(CCanvas.screenWidth / 2 - 50 + 1, 121, 100, 15);
            // The fill is bonusPercent pixels wide inside the 100 px bar, so values 0 to 100 fit.
            final int n3 = this.clanDetail.levelPercent * 100 / 100;
            graphics.setColor(-9399);
            graphics.fillRect(CCanvas.screenWidth / 2 - 50 + 1, 121, n3, 15);
            TextStyle.captionStyle.drawText(graphics, new StringBuilder().append(this.clanDetail.exp).append("/").append(this.clanDetail.nextExp).toString(), CCanvas.screenWidth / 2 - 50 + 51, 122, 2);
            TextStyle.headerStyle.drawText(graphics, s5, CCanvas.screenWidth / 2, 140, 2);
            if (this.clanDetail.memberNames.length == 0) {
                final String[] wrapText = TextStyle.headerStyle.wrapText(Strings.getNoMembersText(), CCanvas.screenWidth - 50);
                for (int i = 0; i < wrapText.length; ++i) {
                    TextStyle.subtitleStyle.drawText(graphics, wrapText[i], CCanvas.screenWidth / 2, i * 15 + 185, 2);
                }
            }
            else {
                final int[] array = new int[this.clanDetail.memberNames.length];
                for (int j = 0; j < this.clanDetail.memberNames.length; ++j) {
                    // Remaining time is expiry minus the current second. Example: expiry 1000 at
                    // second 940 gives 60. Once the second passes expiry, the entry is zeroed and
                    // later frames leave its text unchanged.
                    if (this.expiryTimes[j] != 0L) {
                        this.currentTimes[j] = System.currentTimeMillis() / 1000L;
                        if (this.currentTimes[j] > this.expiryTimes[j]) {
                            this.expiryTimes[j] = 0L;
                        }
                        final long n4 = this.currentTimes[j] - this.expiryTimes[j];
                        array[j] -= (int)n4;
                        this.timeLeftTexts[j] = GameUtil.formatTime(array[j], true);
                    }
                    TextStyle.subtitleStyle.drawText(graphics, this.clanDetail.memberNames[j], CCanvas.screenWidth / 2, j * 30 + 165, 2);
                    TextStyle.headerStyle.drawText(graphics, String.valueOf(Strings.getTimeLeftLabel()) + ": " + this.timeLeftTexts[j], CCanvas.screenWidth / 2, j * 30 + 180, 2);
                }
            }
        }
        graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        super.paint(graphics);
    }
    
    public final ClanInfo findClanById(final int n) {
        for (int i = 0; i < this.clans.size(); ++i) {
            final ClanInfo clanInfo = (ClanInfo)this.clans.elementAt(i);
            if (clanInfo.id == n) {
                return clanInfo;
            }
        }
        return null;
    }
    
    @Override
    public final void update() {
        super.update();
        if (this.mode == 1) {
            // Latched up and down keys scroll the detail 20 px at a time, clamped to the range 0
            // to maxScroll.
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
        if (this.mode == 0 && this.clans.size() > 0) {
            boolean b = false;
            // The key and its held flag are consumed so one press moves one row; changing rows
            // restarts the sweep offsets.
            if (this.keysPressed[8]) {
                this.keysPressed[8] = false;
                this.rightHeld = false;
                ++this.selectedIndex4;
                b = true;
                if (this.selectedIndex4 == this.clans.size()) {
                    this.selectedIndex4 = 0;
                }
                this.nameXSpring.x = 0;
                this.levelXSpring.x = 0;
            }
            else if (this.keysPressed[2]) {
                this.keysPressed[2] = false;
                this.leftHeld = false;
                --this.selectedIndex4;
                b = true;
                if (this.selectedIndex4 < 0) {
                    this.selectedIndex4 = this.clans.size() - 1;
                }
                this.nameXSpring.x = 0;
                this.levelXSpring.x = 0;
            }
            if (b) {
                // Puts the selected row near the centre. The max clamp runs before the 0 clamp, so
                // a negative maxScroll still ends at 0.
                this.scrollPos = this.selectedIndex4 * 50 - (CCanvas.centerY - ClanListScreen.buttonHeight * 2);
                if (this.scrollPos > this.maxScroll) {
                    this.scrollPos = this.maxScroll;
                }
                if (this.scrollPos < 0) {
                    this.scrollPos = 0;
                }
                // The first and last rows snap immediately instead of easing.
                if (this.selectedIndex4 == this.clans.size() - 1 || this.selectedIndex4 == 0) {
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
            if (CCanvas.touchUp) {
                this.dragStarted = false;
                final int n = CCanvas.rawTouchY - CCanvas.touchY;
                // A tap must start below the header band and move under 10 px.
                if (CCanvas.isTouchInside(0, ClanListScreen.buttonHeight + 27, Screen.screenWidth, CCanvas.screenHeight - ClanListScreen.buttonHeight) && Math.abs(n) < 10) {
                    // Tapped row = (scrollPos + touchY - buttonHeight - 32) / 50, as paint draws the rows.
                    final int n2 = (this.scrollPos + CCanvas.touchY - ClanListScreen.buttonHeight - 32) / 50;
                    this.locked = true;
                    // Tapping the already selected row fires its command, or else the left soft
                    // command, and scrolls back to the top.
                    if (n2 == this.selectedIndex4) {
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
                    this.selectedIndex4 = n2;
                    if (this.selectedIndex4 < 0) {
                        this.selectedIndex4 = 0;
                    }
                    // The selection is clamped to the range 0 to size-1.
                    if (this.selectedIndex4 >= this.clans.size()) {
                        this.selectedIndex4 = this.clans.size() - 1;
                    }
                }
            }
            // While held inside the list, the selection tracks the finger.
            if (CCanvas.touchDown) {
                if (CCanvas.isTouchInside(0, ClanListScreen.buttonHeight + 27, Screen.screenWidth, CCanvas.screenHeight - ClanListScreen.buttonHeight)) {
                    this.selectedIndex4 = (this.scrollPos + CCanvas.touchY - ClanListScreen.buttonHeight - 32) / 50;
                    if (this.selectedIndex4 < 0) {
                        this.selectedIndex4 = 0;
                    }
                    if (this.selectedIndex4 >= this.clans.size()) {
                        this.selectedIndex4 = this.clans.size() - 1;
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
        // Same spring as the grid: 4 times the distance added to velocity, velocity/16 applied,
        // low 4 bits kept.
        if (this.scrollY != this.scrollPos) {
            this.scrollSpeed = this.scrollPos - this.scrollY << 2;
            this.scrollVelocity += this.scrollSpeed;
            this.scrollY += this.scrollVelocity >> 4;
            this.scrollVelocity &= 0xF;
        }
    }
    
    @Override
    public final void leave() {
        // In list mode, fire joins the selected clan, the right soft key confirms, and the two top
        // buttons page the list.
        if (this.mode == 0) {
            this.fireCommand = new MenuButton(Strings.getButtonText(), new JoinClanAction(this));
            this.rightSoftCommand = new MenuButton(Strings.getButtonText(), new ClanConfirmAction(this));
            final MenuButton button = new MenuButton(GameUtil.refreshButton, new PrevPageAction(this), Screen.menuX, 26);
            final MenuButton button2 = new MenuButton(GameUtil.viewMore, new NextPageAction(this), Screen.menuY, 26);
            this.clearCommands();
            this.buttons[0] = button;
            this.buttons[1] = button2;
        }
        if (this.mode == 1) {
            new MenuButton(GameUtil.skipButton, new OpenTreasuryAction(this), Screen.rightTabX, Screen.bottomBarY);
            final MenuButton button3 = new MenuButton(GameUtil.memberIcon, new ShowClanAction(this), Screen.rightTabX, Screen.bottomBarY);
            final MenuButton button4 = new MenuButton(GameUtil.goXuButton, new OpenSoundCodeInputAction(this), Screen.leftTabX - 47, Screen.bottomBarY);
            final MenuButton button5 = new MenuButton(GameUtil.goLuongButton, new OpenVibrateInputAction(this), Screen.centerTabX, Screen.bottomBarY);
            this.clearCommands();
            this.buttons[0] = button3;
            // Slots 1 and 2 are cleared first, so the two fund buttons appear only when viewing
            // the profile's own clan.
            final MenuButton[] buttons = this.buttons;
            this.buttons[2] = null;
            buttons[1] = null;
            if (this.clanDetail.id == TerrainMidlet.player.clanId) {
                this.buttons[1] = button4;
                this.buttons[2] = button5;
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
     * The selection must be within the list; otherwise clanInfo is null and reading its id throws.
     */
    public final void joinSelectedClan() {
        final NetworkManager instance = NetworkManager.getInstance();
        GameUtil.log("clans size: " + this.clans.size() + ", selected: " + this.selectedIndex4);
        final ClanInfo clanInfo = (this.selectedIndex4 >= 0 && this.selectedIndex4 < this.clans.size()) ? ((ClanInfo)this.clans.elementAt(this.selectedIndex4)) : null;
        instance.joinClan(clanInfo.id);
        CCanvas.showMessage(Strings.getNoticeText());
        ClanListScreen.needsRefresh = true;
    }
    
    protected final void requestNextPage() {
        // The next page number is pageIndex2+1, cast to a byte.
        NetworkManager.getInstance().requestPage((byte)(this.pageIndex2 + 1));
        CCanvas.showMessage(Strings.getReloadText());
    }
    
    protected final void requestPrevPage() {
        // Sends pageIndex2 unchanged, so the current page is requested again.
        NetworkManager.getInstance().requestPage(this.pageIndex2);
        CCanvas.showMessage(Strings.getReloadText());
    }
}
