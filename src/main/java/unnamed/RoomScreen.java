/*
 * Runs the lobby of one multiplayer room: it keeps the seat list, host id, bet and the local item
 * loadout, and draws them above a tiled backdrop. Network handlers change the seat entries through
 * setPlayers, movePlayer, setReady, clearPlayer, setBet, setAvatar and showBubble. On each tick,
 * animate picks the soft and fire commands from host, ready, popup and chat state, and update
 * turns taps and keys into slot moves or screen changes. Outgoing actions send packets through
 * NetworkManager: 16 toggles ready, 20 starts the battle and 71 changes team. setPlayers must run
 * before animate or paint, and loadMapImages before paint needs the map thumbnails and frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;
import leo.game.canvas.myEditText;

/**
 * Room lobby screen: up to eight seats, the item slot bar, map info and chat. A seat with playerId
 * -1 is empty. hostId is compared with player ids, and the player whose id matches it gets the
 * host controls and host label.
 */
public final class RoomScreen extends Screen {
    /**
     * When true, paint dims the screen and draws the large item panel at popupX/popupY, and
     * animate sets fire to closeButton and right to cancelButton. A tap on the bottom slot bar
     * sets it.
     */
    boolean showPopup;

    /**
     * When true, paint draws listPanel, update passes input to listPanel, arrow keys stop moving
     * selectedSlot and the slot highlight is hidden (-1).
     */
    boolean showSelector;
    /**
     * Shared by every RoomScreen; animate calls animateScroll on it every tick, so it must be set
     * before this screen first animates.
     */
    public static ItemGrid listPanel;
    /**
     * When true, paint draws the ten-cell grid with cursorIndex highlighted, and animate clears
     * the left soft command and puts cancelButton on the right.
     */
    boolean showKickMenu;
    /**
     * Index into slotValues that drawSlots and drawPanel highlight; update moves it with keys and
     * taps.
     */
    int selectedSlot;
    /**
     * Highlighted cell (0 to 9) of drawGrid; paint also passes it as the item type drawn beside
     * the kick grid.
     */
    int cursorIndex;
    /**
     * Holds a loader only inside the static initializer and loadMapImages; both set it back to
     * null when done.
     */
    private static PackedResources resourceLoader;
    /**
     * paint reads one entry of this in stage 5, at the index it derives from levelIndices, and
     * draws it as an item type.
     */
    public static byte[] mapBytes;
    /**
     * Printed after the region label in the header text.
     */
    public static byte points;
    /**
     * Seat entries of UnitData, indexed by seat. In stages other than 7, paint reads indices 0 to
     * 7 directly, so the vector needs at least eight entries; setPlayers swaps in the caller's
     * vector itself.
     */
    public Vector players;
    public Vector pendingList;
    /**
     * Anchor points per seat, filled in the constructor: even seats sit on the left edge and odd
     * seats mirror them on the right.
     */
    private int[] slotX;
    private int[] slotY;
    private int scrollOffset;
    /**
     * Top-left of the small slot bar; the kick grid, the bar's tap area and the cup position are
     * all measured from it.
     */
    int panelX;
    int panelY;
    public static Bitmap frameBitmapA;
    public static Bitmap frameBitmapB;
    private int popupY;
    private int popupX;
    public static Bitmap buttonBitmap;
    /**
     * Vertical strip of 12x12 icons; drawIcon picks the row by icon type.
     */
    private static Bitmap iconSheet;
    public static Bitmap mapFrame;
    /**
     * One thumbnail per map mode, indexed by mapIndex; filled by loadMapImages.
     */
    public static Bitmap[] mapThumbs;
    /**
     * Only the array length is read, in paint's stage 5 index arithmetic.
     */
    public static byte[] levelIndices;
    public static byte[] resourceBytes;
    public static boolean isReady;
    /**
     * Strip of ten 24x16 cells stacked 16 px apart, read by drawGrid.
     */
    private static Bitmap gridCellBitmap;
    public static Bitmap panelBitmap;
    /**
     * Tiled across the screen every 32 px by paint.
     */
    public static Bitmap floorBitmap;
    /**
     * Nine slots; the static initializer fills only the first five.
     */
    public static Bitmap[] cardBitmaps = new Bitmap[9];
    /**
     * Strip of 33x8 pieces at source y 0, 8 and 16; paint draws only those three pieces.
     */
    private static Bitmap lineBitmap;
    /**
     * Stage 5 makes updateMode reverse the item grid and makes paint draw the blinking map item;
     * stage 7 draws every player at seat 0 and gives non-hosts startButton in button slot 3.
     */
    public static byte stage;

    static {
        // These copies read GameScene and Projectile statics when this class initialises, so they
        // keep whatever those fields hold at that moment.
        RoomScreen.cardBitmaps[0] = GameScene.iconImages[0];
        RoomScreen.cardBitmaps[1] = GameScene.iconImages[1];
        RoomScreen.cardBitmaps[2] = GameScene.iconImages[2];
        RoomScreen.cardBitmaps[3] = GameScene.iconImages[3];
        RoomScreen.cardBitmaps[4] = GameScene.iconImages[4];
        RoomScreen.iconSheet = GameScene.rankImage;
        RoomScreen.floorBitmap = GameScene.menuBgImage;
        RoomScreen.gridCellBitmap = Projectile.gunIcon;
        // A loader over the "gui" pack serves the line strip and the three backdrop layers below.
        RoomScreen.resourceLoader = new PackedResources("gui");
        RoomScreen.lineBitmap = RoomScreen.resourceLoader.loadImage("line.png");
        RoomScreen.tileBitmap = RoomScreen.resourceLoader.loadImage("hill.png");
        RoomScreen.spareBitmaps = new Bitmap[] { RoomScreen.resourceLoader.loadImage("cloud0.png"), RoomScreen.resourceLoader.loadImage("cloud1.png"), RoomScreen.resourceLoader.loadImage("cloud2.png") };
        // The loader serves only line.png and the backdrop layers, and is dropped. loadMapImages builds its own from
        // resourceBytes.
        RoomScreen.resourceLoader = null;
    }

    /**
     * Seat of the local player; -1 until setPlayers or movePlayer finds it. animate and
     * showRoomMenu pass it to elementAt, so it must be valid before they run.
     */
    int myIndex;
    byte defaultMode;
    /**
     * Selects the thumbnail and label in paint and feeds the stage 5 item index.
     */
    public static byte mapIndex;
    /**
     * Length of slotValues and of createZeroArray's result; the second static block sets it to 8
     * before any constructor runs.
     */
    public static byte gridSize;
    /**
     * Item loadout sent by sendItemSlots when readying or starting; initSlots fills it with -2
     * apart from the first four cells.
     */
    public int[] slotValues;

    /**
     * Ticks left before toggleReady works again; animate lowers it by one per tick until 0.
     */
    public int cooldown;
    /**
     * Length of slotX and slotY; the constructor writes eight entries, so it must be at least 8.
     */
    private static byte slotCount;
    /**
     * Cost checked against the local player's xu when readying or starting; a negative value hides
     * the bet text in paint.
     */
    int bet;
    /**
     * Set to 5 when a game result arrives; nothing reads it.
     */
    public int status;

    /**
     * While its text is non-empty, animate gives the fire key to chatButton and the right key to
     * the field's own ok command.
     */
    public TextInputField chatInput;
    /**
     * Ticks left before sendChat will send again; set to 30 after each message.
     */
    private int chatCooldown;
    private MenuButton readyButton;
    private MenuButton chatButton;
    MenuButton changeTeamButton;
    MenuButton infoButton;
    MenuButton inviteButton;
    /**
     * Player id of the host; compared with the local id to pick host buttons and labels, and with
     * seat ids to mark the host ready.
     */
    int hostId;
    private MenuButton unreadyButton;
    private MenuButton markReadyButton;
    private MenuButton startButton;
    private MenuButton leaveButton;
    private MenuButton cancelButton;
    MenuButton friendsButton;
    private MenuButton closeButton;

    public static final String[] characterNames;
    public static Bitmap tileBitmap;
    public static Bitmap spareBitmaps[];
    public static Bitmap buffBitmap;

    /**
     * Source row y = 12 * iconType, so type 3 reads pixel rows 36 to 47 of the sheet; any
     * exception from the draw is swallowed and nothing is drawn.
     */
    public static void drawIcon(final byte iconType, final int x, final int y, final int anchor, final GfxCanvas g) {
        try {
            GfxCanvas.drawImageTransformed(RoomScreen.iconSheet, 0, 12 * iconType, 12, 12, 0, x, y, anchor);
        } catch (Exception ex) {
        }
    }

    public static void onHide() {
    }

    private static void drawNumber(final int value, final int x, final int y, final GfxCanvas g) {
        TextStyle.cautionStyle.drawText(g, String.valueOf(value), x, y, 0);
    }

    /**
     * Draws ten cells 26 px apart, taking cell i from source y i*16. The cursor cell gets a 26x18
     * backing one pixel up and left, yellow on frames where frameCount % 10 is 6 to 9 and red
     * otherwise.
     */
    private void drawGrid(final int startX, final int startY, final GfxCanvas g) {
        for (int i = 0; i < 10; ++i) {
            if (i == this.cursorIndex) {
                g.setColor((CCanvas.frameCount % 10 > 5) ? Color.YELLOW : Color.RED);
                g.fillRect(i * 26 + startX - 1, startY - 1, 26, 18);
            }
            GfxCanvas.drawImageTransformed(RoomScreen.gridCellBitmap, 0, i << 4, 24, 16, 0, startX + i * 26, startY, 0);
        }
    }

    /**
     * Called when the host taps the map area; stage 5 shows the item grid reversed before entering
     * it.
     */
    protected static void updateMode() {
        if (RoomScreen.stage == 5) {
            CCanvas.itemGridScreen.reversed = true;
        } else {
            CCanvas.itemGridScreen.reversed = false;
        }
        CCanvas.itemGridScreen.enter();
    }

    /**
     * Large version of drawSlots used by the popup: cells 40 px apart. Under the last four cells
     * it writes the levels of items 12 to 15.
     */
    private void drawPanel(final GfxCanvas g, final int x, final int y) {
        this.drawHeader(g, this.popupY - 40, 4, 120, Strings.itemsTitle());
        // -1 means no cell is highlighted while the item list selector is open.
        final int highlight = !this.showSelector ? this.selectedSlot : -1;
        BulletType.drawGrid(g, this.slotValues, highlight, x, y, true, null);
        // Each of the four numbers is drawn once, when i reaches its tail index. With eight slots,
        // i = 4 draws item 12 at x+9 and i = 7 draws item 15 at x+129.
        for (int i = 0; i < this.slotValues.length; ++i) {
            if (i == this.slotValues.length - 1) {
                drawNumber(BuyScreen.getItem(15).level, x + 120 + 9, y + 52, g);
            }
            if (i == this.slotValues.length - 2) {
                drawNumber(BuyScreen.getItem(14).level, x + 80 + 9, y + 52, g);
            }
            if (i == this.slotValues.length - 3) {
                drawNumber(BuyScreen.getItem(13).level, x + 40 + 9, y + 52, g);
            }
            if (i == this.slotValues.length - 4) {
                drawNumber(BuyScreen.getItem(12).level, x + 9, y + 52, g);
            }
        }
    }

    /**
     * Host-only entries are invite, options and the kick menu. changeTeamButton appears for the
     * host or for a player who is not ready. Info and player options need someone else seated.
     * myIndex must point at a valid entry.
     */
    static void showRoomMenu(final RoomScreen room) {
        final Vector items = new Vector();
        if (room.hostId == TerrainMidlet.player.playerId) {
            items.addElement(room.inviteButton);
        }
        // Both buttons are built on every call; they only reach the menu when the host checks
        // below pass.
        final MenuButton optionButton = new MenuButton(Strings.roomOptionLabel(), new ShowMenuOptions(room));
        final MenuButton kickMenuButton = new MenuButton("Kick..", new PauseCommand(room));
        if (!((UnitData) room.players.elementAt(room.myIndex)).ready
                || room.hostId == TerrainMidlet.player.playerId) {
            items.addElement(room.changeTeamButton);
        }
        if (room.hostId == TerrainMidlet.player.playerId) {
            items.addElement(optionButton);
        }
        // true when at least one other player sits in the room
        boolean hasOthers = false;
        for (int i = 0; i < room.players.size(); ++i) {
            final UnitData info = (UnitData) room.players.elementAt(i);
            if (info.playerId != TerrainMidlet.player.playerId && info.playerId != -1) {
                hasOthers = true;
                break;
            }
        }
        if (hasOthers) {
            items.addElement(room.infoButton);
        }
        if (hasOthers && room.hostId == TerrainMidlet.player.playerId) {
            items.addElement(kickMenuButton);
        }
        if (hasOthers) {
            items.addElement(new MenuButton(Strings.playerOptionLabel(), new MenuCommand(room)));
        }
        items.addElement(room.friendsButton);
        // The menu lists, in order: invite, change team, options, info, kick, player options and
        // friends, each only when its condition holds; friends is always present. Selection starts
        // at 0.
        CCanvas.scrollMenu.setItems(items, 0);
    }

    static void handleSlotTouch(final RoomScreen room, final int x, final int y) {
    }

    /**
     * Small bar in the screen corner: cells 18 px apart, with the levels of items 12 to 15 under
     * the last four cells at y+28.
     */
    private void drawSlots(final GfxCanvas g, final int x, final int y) {
        final int highlight = !this.showSelector ? this.selectedSlot : -1;
        BulletType.drawGrid(g, this.slotValues, highlight, x, y, false, null);
        for (int i = 0; i < this.slotValues.length; ++i) {
            if (i == this.slotValues.length - 1) {
                drawNumber(BuyScreen.getItem(15).level, x + 54 + 9, y + 28, g);
            }
            if (i == this.slotValues.length - 2) {
                drawNumber(BuyScreen.getItem(14).level, x + 36 + 9, y + 28, g);
            }
            if (i == this.slotValues.length - 3) {
                drawNumber(BuyScreen.getItem(13).level, x + 18 + 9, y + 28, g);
            }
            if (i == this.slotValues.length - 4) {
                drawNumber(BuyScreen.getItem(12).level, x + 9, y + 28, g);
            }
        }
    }

    /**
     * Sends a query with flag true and id -1, then shows the waiting text until a reply replaces
     * it.
     */
    static void requestInviteList(final RoomScreen room) {
        NetworkManager.getInstance().sendQuery(true, -1);
        CCanvas.showMessage(Strings.waitingText());
    }

    /**
     * Does nothing while cooldown is running. Becoming ready requires money of at least
     * bet and starts a 30-tick cooldown. Leaving ready has neither check. The slot
     * loadout is sent ahead of the ready packet only when readying.
     */
    static void toggleReady(final RoomScreen room) {
        if (room.cooldown == 0) {
            boolean ready;
            if (((UnitData) room.players.elementAt(room.myIndex)).ready) {
                ready = false;
            } else {
                ready = true;
            }
            if (ready) {
                if (TerrainMidlet.player.xu < room.bet) {
                    CCanvas.showMessage(Strings.notEnoughMoney());
                    return;
                }
                room.cooldown = 30;
            }
            CCanvas.showWarning(Strings.readyWaitText());
            if (ready) {
                NetworkManager.getInstance().sendItemSlots(room.slotValues);
            }
            final NetworkManager instance = NetworkManager.getInstance();
            // Packet 16 carries one boolean, the wanted ready state; if the write throws, the
            // packet is still sent.
            final Packet packet = new Packet((byte) 16);
            try {
                packet.writer().writeBoolean(ready);
            } catch (IOException e) {
            }
            instance.socketClient.send(packet);
            // Cleanup runs after send, so the packet is not reused after this call.
            packet.cleanup();
        }
    }

    /**
     * Returns the first seat holding playerId, or -1 when no seat does.
     */
    private int indexOfPlayer(final int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            if (info.playerId == playerId) {
                return i;
            }
        }
        return -1;
    }

    static void requestExit(final RoomScreen room) {
        exitRoom();
    }

    static void openFriends(final RoomScreen room) {
        CCanvas.historyListScreen.setScreen(room);
    }

    static int getScrollOffset(final RoomScreen room) {
        return 0;
    }

    /**
     * resourceBytes and HoleManager.mapCount/texts must be filled before this runs. Each call
     * replaces itemGridScreen. It loads one thumbnail per mode, named texts[i] plus ".png".
     */
    public static void loadMapImages() {
        CCanvas.itemGridScreen = new ItemGridScreen();
        RoomScreen.mapThumbs = new Bitmap[HoleManager.mapCount];
        GameUtil.log("MM.NUMBMAP= " + HoleManager.mapCount);
        // This loader reads the in-memory pack in resourceBytes rather than a named pack.
        RoomScreen.resourceLoader = new PackedResources(resourceBytes);
        for (int i = 0; i < HoleManager.mapCount; ++i) {
            GameUtil.log("i= " + HoleManager.texts[i]);
            RoomScreen.mapThumbs[i] = RoomScreen.resourceLoader.loadImage(HoleManager.texts[i] + ".png");
        }
        // Frame image drawn over whichever map thumbnail paint shows.
        RoomScreen.mapFrame = RoomScreen.resourceLoader.loadImage("khungmap.png");
        RoomScreen.resourceLoader = null;
    }

    static void onMenuClosed(final RoomScreen room) {
    }

    /**
     * Opens infoScreen in mode 3 with a submit and a close action, and makes it the current menu
     * so it takes input.
     */
    static void promptRoomName(final RoomScreen room) {
        CCanvas.infoScreen.setup(Strings.roomNamePrompt(), new SubmitNameAction(room), new CloseMenuAction2(room), 3);
        CCanvas.currentMenu = CCanvas.infoScreen;
    }

    /**
     * Same as promptRoomName but in mode 0, with the password prompt and its own actions.
     */
    static void promptRoomPassword(final RoomScreen room) {
        CCanvas.infoScreen.setup(Strings.roomPasswordPrompt(), new SendNameAction(room), new CloseMenuAction3(room), 0);
        CCanvas.currentMenu = CCanvas.infoScreen;
    }

    /**
     * Asks the server for a refresh, then shows the room list if ScrollListScreen already has
     * items, or the level select screen if it has none.
     */
    protected static void updateScreen() {
        NetworkManager.getInstance().requestRefresh();
        if (ScrollListScreen.items == null) {
            CCanvas.levelSelectScreen.enter();
        } else {
            CCanvas.scrollListScreen.enter();
        }
    }

    /**
     * The player's entry moves to index and the old seat becomes empty (-1). The id must be
     * present, since -1 makes elementAt throw. myIndex follows only when the moved player is the
     * current one.
     */
    public final void movePlayer(final int playerId, byte index) {
        final int i = this.indexOfPlayer(playerId);
        // The player is written into the target seat first and the old seat is then replaced by a
        // fresh empty entry; whatever sat at index is overwritten, not moved.
        this.players.setElementAt((UnitData) this.players.elementAt(i), index);
        this.players.setElementAt(new UnitData(), i);
        ((UnitData) this.players.elementAt(i)).playerId = -1;
        if (playerId == TerrainMidlet.player.playerId) {
            this.myIndex = index;
        }
        GameUtil.log("indexOfme= " + this.myIndex);
    }

    /**
     * Stores the given vector as players, marks the host's entry ready through setTeam, then
     * points myIndex at the first seat with the local id; if no seat matches, myIndex keeps its
     * old value.
     */
    public final void setPlayers(final int hostId, final int bet, final Vector list) {
        this.bet = bet;
        this.players = list;
        this.setTeam(hostId);
        for (int i = 0; i < list.size(); ++i) {
            if (((UnitData) list.elementAt(i)).playerId == TerrainMidlet.player.playerId) {
                this.myIndex = i;
                break;
            }
        }
    }

    public RoomScreen() {
        this.players = new Vector();
        this.pendingList = new Vector();
        this.myIndex = -1;
        this.defaultMode = 3;
        // gridSize is 8 by now, because both static blocks have run before any constructor.
        this.slotValues = new int[RoomScreen.gridSize];
        this.showSelector = false;
        this.showKickMenu = false;
        this.scrollOffset = 0;
        this.panelX = 0;
        this.panelY = 0;
        new Bubble();
        this.chatCooldown = 0;
        // Seat pairs are mirrored: even seats at x 24 or 62, odd seats at screenWidth-24 or -62,
        // in two rows at screenHeight-128 and -80. At 320x240, seat 0 is at (24,112), seat 1 at
        // (296,112) and seat 2 at (62,160).
        this.slotX = new int[RoomScreen.slotCount];
        this.slotY = new int[RoomScreen.slotCount];
        this.slotX[0] = 24;
        this.slotY[0] = CCanvas.screenHeight - 128;
        this.slotX[1] = CCanvas.screenWidth - 24;
        this.slotY[1] = CCanvas.screenHeight - 128;
        this.slotX[2] = 62;
        this.slotY[2] = CCanvas.screenHeight - 80;
        this.slotX[3] = CCanvas.screenWidth - 62;
        this.slotY[3] = CCanvas.screenHeight - 80;
        this.slotX[4] = 62;
        this.slotY[4] = CCanvas.screenHeight - 128;
        this.slotX[5] = CCanvas.screenWidth - 62;
        this.slotY[5] = CCanvas.screenHeight - 128;
        this.slotX[6] = 24;
        this.slotY[6] = CCanvas.screenHeight - 80;
        this.slotX[7] = CCanvas.screenWidth - 24;
        this.slotY[7] = CCanvas.screenHeight - 80;
        // Runs after slotValues is allocated, since initSlots writes into it.
        this.initSlots();
        final boolean ready = CCanvas.screenReady;
        // Right-aligns the bar: columns cells of 18 px plus a 5 px margin. With 4 columns on a 320
        // px screen, panelX is 243.
        this.panelX = CCanvas.screenWidth - (BulletType.columns * 18 + 5);
        this.panelY = CCanvas.screenHeight - (Screen.bottomBarHeight + 42) + 5;
        // Centres the 160 px popup with a 12 px shift: a 320x240 screen gives popupX 92 and popupY
        // 80.
        this.popupX = CCanvas.screenWidth / 2 - 80 + 12;
        this.popupY = CCanvas.screenHeight / 2 - 40;
        final int max = CCanvas.screenWidth;
        this.chatInput = new TextInputField();
        // The field starts at x 69 and is screenWidth-140 wide, leaving about 70 px on each side
        // for the corner icons.
        this.chatInput.fieldX = 69;
        this.chatInput.fieldY = CCanvas.screenHeight - Screen.buttonHeight - 36;
        this.chatInput.width = CCanvas.screenWidth - 140;
        this.chatInput.height = Screen.buttonHeight + 6;
        this.chatInput.setInputType(0);
        this.chatInput.focused = true;


        this.readyButton = new MenuButton(Strings.readyLabel(), new DelegateReset(this), 5, Screen.bottomBarY);
        this.chatButton = new MenuButton("Chat", new ResumeCommand(this));
        this.changeTeamButton = new MenuButton(Strings.changeTeamLabel(), new ExitCommand(this));
        this.infoButton = new MenuButton(Strings.infoLabel(), new OpenCommand(this));
        new MenuButton(Strings.mapLabel(), new BackCommand(this));
        this.inviteButton = new MenuButton(Strings.moveLabel(), new RefreshCommand(this));

        this.unreadyButton = new MenuButton(Strings.cancelReadyLabel(), new ApplyCommand(this),
                CCanvas.screenWidth - 79, Screen.bottomBarY);
        this.markReadyButton = new MenuButton(Strings.swapLabel(), new ReloadCommand(this),
                CCanvas.screenWidth - 79, Screen.bottomBarY);
        this.startButton = new MenuButton(Strings.lockLabel(), new RefreshAction(this),
                CCanvas.screenWidth - 79, Screen.bottomBarY);
        this.leaveButton = new MenuButton(Strings.closeLabel(), new OpenItemAction2(this));
        this.cancelButton = new MenuButton(Strings.closeLabel(), new CycleSelection(this));
        this.friendsButton = new MenuButton("B\u1ea1n b\u00e8", new DelegateToggle900(this));
        new MenuButton(Strings.openLabel(), new DelegateToggle1000(this));
        this.closeButton = new MenuButton(Strings.closeLabel(), new ItemSelectAction(this));
        new MenuButton("Left", new DecrementSelection(this),
                5, Screen.bottomBarY);
        // Starting soft commands only; animate reassigns them on every tick.
        this.leftSoftCommand = this.readyButton;
        this.rightSoftCommand = this.leaveButton;
        // Button slot 0 holds ready and slot 4 holds friends; animate fills slot 3 each tick.
        this.buttons[0] = this.readyButton;
        this.buttons[4] = this.friendsButton;
    }

    @Override
    public final void animate() {
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        if (this.chatCooldown > 0) {
            --this.chatCooldown;
        }
        // An empty chat field means normal room controls; any typed text hands the keys to chat
        // sending.
        if (this.chatInput.getText().equals("")) {
            this.leftSoftCommand = this.readyButton;
            this.rightSoftCommand = this.leaveButton;
            // The host gets startButton labelled as start. Others get markReadyButton labelled as
            // ready, except in stage 7 where they also get startButton.
            if (this.hostId == TerrainMidlet.player.playerId) {
                this.buttons[3] = this.startButton;
                this.startButton.label = Strings.startLabel();
            } else {
                if (RoomScreen.stage != 7) {
                    this.buttons[3] = this.markReadyButton;
                } else {
                    this.buttons[3] = this.startButton;
                }
                this.markReadyButton.label = Strings.readyLabel();
                for (int i = 0; i < this.players.size(); ++i) {
                    final UnitData info = (UnitData) this.players.elementAt(i);
                    // Once the current player is ready, button slot 3 becomes unreadyButton.
                    if (info.playerId == TerrainMidlet.player.playerId && info.ready) {
                        this.buttons[3] = this.unreadyButton;
                        if (this.cooldown == 0) {
                            this.fireCommand = this.markReadyButton;
                        } else {
                            this.fireCommand = null;
                        }
                    }
                }
            }
            // This decides fireCommand after the loop: null for a ready non-host, closeButton for
            // everyone else.
            if (this.hostId != TerrainMidlet.player.playerId && ((UnitData) this.players.elementAt(this.myIndex)).ready) {
                this.fireCommand = null;
            } else {
                this.fireCommand = this.closeButton;
            }
            // An open kick menu or selector removes both soft commands, then puts cancelButton
            // back on the right.
            if (this.showKickMenu || this.showSelector) {
                this.rightSoftCommand = null;
                this.leftSoftCommand = null;
            }
            if (this.showSelector || this.showKickMenu) {
                this.rightSoftCommand = this.cancelButton;
            }
            // The popup wins over the overlays above: fire closes it, right cancels, and left is
            // cleared.
            if (this.showPopup) {
                this.fireCommand = this.closeButton;
                this.rightSoftCommand = this.cancelButton;
                this.leftSoftCommand = null;
            }
        } else {
            this.fireCommand = this.chatButton;
            this.rightSoftCommand = this.chatInput.okCommand;
        }
        // The field, the list scroll and the backdrop layers advance every tick, whether chat is
        // open or not.
        this.chatInput.tick();
        RoomScreen.listPanel.animateScroll();
        Backdrop.scrollLayers();
    }

    @Override
    public final void onKey(final int mask) {
        // allowsInput runs only when no menu is open, before the base class handles the key mask.
        if (CCanvas.currentMenu == null) {
            this.chatInput.allowsInput();
        }
        super.onKey(mask);
    }

    /**
     * Replaces the entry at index without checking ids; Vector.setElementAt throws if index is not
     * below size.
     */
    public final void setPlayerAt(final int index, final UnitData playerInfo) {
        this.players.setElementAt(playerInfo, index);
    }

    /**
     * A bubble shows for seat indices 0 to slotX.length-1 (0 to 7 with 8 seats). An unknown
     * player (-1) is skipped. The bubble sits 30 px above the seat for 90 ticks and closes chat
     * input.
     */
    public final void showBubble(final int playerId, final String text, final int duration) {
        final int seat = this.indexOfPlayer(playerId);
        if (seat < this.slotX.length && seat < this.slotY.length && seat >= 0) {
            new Bubble().show(90, this.slotX[seat], this.slotY[seat] - 30, text);
            myEditText.active = false;
            GameScene.chatVisible = false;
        }
    }

    /**
     * Updates every seat holding playerId, not just the first one.
     */
    public final void setReady(final int playerId, final boolean ready) {
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            if (info.playerId == playerId) {
                info.ready = ready;
            }
        }
    }

    @Override
    public final void paint(final GfxCanvas g) {
        // Clears to black, then draws the shared background beneath everything else.
        g.setColor(0);
        g.fillRect(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        Images.drawBackground(g);
        // Floor tiles sit 111 px above the bottom, 32 px apart across the width.
        for (int i = 0; i < CCanvas.screenWidth; i += 32) {
            GfxCanvas.drawImageAnchored(RoomScreen.floorBitmap, i, CCanvas.screenHeight - 96 - 15, 0);
        }
        Backdrop.drawLayers(g);
        // On ready screens the bar graphics below are drawn 20 px higher; the translation is
        // undone before the seats are drawn.
        if (CCanvas.screenReady) {
            g.translate(0, -15);
            g.translate(0, -5);
        }
        // Fills a 45 px band at screenHeight-96 in the bar colour, then lays line tiles along its
        // top edge.
        g.setColor(-3811602);
        g.fillRect(0, CCanvas.screenHeight - 96, CCanvas.screenWidth, 45);
        // Tile count is screenWidth divided by the strip's width, starting at x 33 and taking the
        // strip's y 16 piece.
        for (int i = 0; i < CCanvas.screenWidth / RoomScreen.lineBitmap.getWidth(); ++i) {
            GfxCanvas.drawImageTransformed(RoomScreen.lineBitmap, 0, 16, 33, 8, 0, (i + 1) * 33, CCanvas.screenHeight - 96, 0);
        }
        // Same colour for the lower area and for two 75x45 side boxes that rise 12 px above the
        // band.
        g.fillRect(0, CCanvas.screenHeight - 68, CCanvas.screenWidth, 136);
        g.fillRect(0, CCanvas.screenHeight - 96 - 12, 75, 45);
        g.fillRect(CCanvas.screenWidth - 75, CCanvas.screenHeight - 96 - 12, 75, 45);
        g.setColor(-9792067);
        // The left outline starts at x -1, so its left edge falls just off screen.
        g.strokeRect(-1, CCanvas.screenHeight - 96 - 12, 76, 45);
        g.strokeRect(CCanvas.screenWidth - 76, CCanvas.screenHeight - 96 - 12, 76, 45);
        g.setColor(-16767927);
        g.drawLine(76, CCanvas.screenHeight - 96 - 12, 76, CCanvas.screenHeight - 96 + 33);
        g.drawLine(CCanvas.screenWidth - 77, CCanvas.screenHeight - 96 - 12, CCanvas.screenWidth - 77, CCanvas.screenHeight - 96 + 33);
        // Lays the y 16 strip piece every 33 px along screenHeight-68.
        for (int i = 0; i < CCanvas.screenWidth; ++i) {
            GfxCanvas.drawImageTransformed(RoomScreen.lineBitmap, 0, 16, 33, 8, 0, i * 33, CCanvas.screenHeight - 68, 0);
        }
        g.setColor(-9792067);
        g.drawLine(0, CCanvas.screenHeight - 60, CCanvas.screenWidth, CCanvas.screenHeight - 60);
        // Two tiles at each end of the row 116 px above the bottom; the right ones are anchored
        // top-right so they grow inward from the edge.
        for (int i = 0; i < 2; ++i) {
            GfxCanvas.drawImageTransformed(RoomScreen.lineBitmap, 0, 16, 33, 8, 0, i * 33, CCanvas.screenHeight - 96 - 20, 0);
            GfxCanvas.drawImageTransformed(RoomScreen.lineBitmap, 0, 16, 33, 8, 0, CCanvas.screenWidth - i * 33, CCanvas.screenHeight - 96 - 20, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_RIGHT);
        }
        // End caps: piece y 0 at x 66 on the left and piece y 8 at screenWidth-66 on the right.
        GfxCanvas.drawImageTransformed(RoomScreen.lineBitmap, 0, 0, 33, 8, 0, 66, CCanvas.screenHeight - 96 - 20, 0);
        GfxCanvas.drawImageTransformed(RoomScreen.lineBitmap, 0, 8, 33, 8, 0, CCanvas.screenWidth - 66, CCanvas.screenHeight - 96 - 20, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_RIGHT);
        final int h = CCanvas.screenHeight;
        // Undoes any vertical translation, then shifts 15 px up on ready screens for the seat
        // drawing.
        g.translate(0, -g.getOffsetY());
        if (CCanvas.screenReady) {
            g.translate(0, -15);
        }
        if (RoomScreen.stage != 7) {
            // Seat i uses its own anchor. Even seats use flip 2 and move 2 px right; odd seats
            // move 2 px left.
            for (int i = 0; i < 8; ++i) {
                final UnitData info = (UnitData) this.players.elementAt(i);
                if (info.playerId != -1) {
                    final int side = (i % 2 == 0) ? 0 : 1;
                    final byte characterType = info.characterType;
                    final int x = ((side == 0) ? 2 : -2) + this.slotX[i];
                    final int y = this.slotY[i];
                    int offsetY;
                    // Ready screens draw the sprite 8 px below the anchor, others 13 px.
                    if (CCanvas.screenReady) {
                        offsetY = 8;
                    } else {
                        offsetY = 13;
                    }
                    Unit.drawItem(characterType, 5, x, offsetY + y, (side == 0) ? 2 : 0, info.equipped, g);
                    if (info.avatar != null) {
                        // Avatar sits 18 px left of the anchor and bottomBarHeight-4 px above it.
                        GfxCanvas.drawImageAnchored(info.avatar, this.slotX[i] - 18, this.slotY[i] - (Screen.bottomBarHeight - 4), 0);
                    }
                    drawIcon(info.tier, this.slotX[i], this.slotY[i] - 15, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER, g);
                    ((i % 2 == 0) ? TextStyle.positiveStyle : TextStyle.cautionStyle).drawText(g, info.name, this.slotX[i], this.slotY[i] + 15, 2);
                    // "ok" and the host label share the spot 32 px above the anchor; the host
                    // never gets "ok".
                    if (info.ready && info.playerId != this.hostId) {
                        TextStyle.subtitleStyle.drawText(g, "ok", this.slotX[i], this.slotY[i] - 32, 2);
                    }
                    if (info.playerId == this.hostId) {
                        TextStyle.subtitleStyle.drawText(g, Strings.hostLabel(), this.slotX[i], this.slotY[i] - 32, 2);
                    }
                }
            }
        } else {
            // Every non-empty entry is drawn at seat 0's anchor, so later entries paint over
            // earlier ones; only the facing still depends on even or odd index.
            for (int i = 0; i < this.players.size(); ++i) {
                final UnitData info = (UnitData) this.players.elementAt(i);
                if (info.playerId != -1) {
                    final int side = (i % 2 == 0) ? 0 : 1;
                    final byte characterType = info.characterType;
                    final int x = ((side == 0) ? 2 : -2) + this.slotX[0];
                    final int y = this.slotY[0];
                    int offsetY;
                    if (CCanvas.screenReady) {
                        offsetY = 8;
                    } else {
                        offsetY = 13;
                    }
                    Unit.drawItem(characterType, 5, x, offsetY + y, (side == 0) ? 2 : 0, info.equipped, g);
                    if (info.avatar != null) {
                        GfxCanvas.drawImageAnchored(info.avatar, this.slotX[0] - 18, this.slotY[0] - (Screen.bottomBarHeight - 4), 0);
                    }
                    drawIcon(info.tier, this.slotX[0], this.slotY[0] - 15, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER, g);
                    ((i % 2 == 0) ? TextStyle.positiveStyle : TextStyle.cautionStyle).drawText(g, info.name, this.slotX[0], this.slotY[0] + 15, 2);
                    if (info.ready && info.playerId != this.hostId) {
                        TextStyle.subtitleStyle.drawText(g, "ok", this.slotX[0], this.slotY[0] - 32, 2);
                    }
                    if (info.playerId == this.hostId) {
                        TextStyle.subtitleStyle.drawText(g, Strings.hostLabel(), this.slotX[0], this.slotY[0] - 32, 2);
                    }
                }
            }
        }
        // Screens taller than 220 draw a blinking map item in stage 5. The index counts back from
        // the end of levelIndices: length 10, mapCount 10 and mapIndex 3 give 3. Index errors
        // are swallowed.
        if (CCanvas.screenHeight > 220) {
            try {
                if (RoomScreen.stage == 5) {
                    final int index = RoomScreen.levelIndices.length - (HoleManager.mapCount - RoomScreen.mapIndex);
                    // The frame argument switches between 0 and 1: 0 when frameCount % 10 is above
                    // 5, else 1. On ready screens the item sits 4 px higher.
                    Unit.drawItem(RoomScreen.mapBytes[index], (CCanvas.frameCount % 10 > 5) ? 0 : 1, CCanvas.screenWidth / 2, CCanvas.screenHeight - 95 - (CCanvas.screenReady ? 4 : 0), 2, null, g);
                }
            } catch (Exception ex) {
            }
        }
        // Resets vertical translation so the header text uses plain screen coordinates.
        g.translate(0, -g.getOffsetY());
        try {
            // Three header layouts: under 300 px tall and at most 300 wide gives three centred
            // text lines; under 300 tall but wider adds a white box and a thumbnail left of
            // centre; otherwise the text moves down to y 85 to 120.
            if (CCanvas.screenHeight < 300) {
                if (CCanvas.screenWidth <= 300) {
                    TextStyle.subtitleStyle.drawText(g, Strings.regionLabel() + ": " + RoomScreen.points, CCanvas.centerX, 10, 2);
                    TextStyle.subtitleStyle.drawText(g, ScrollListScreen.statusText, CCanvas.centerX, 25, 2);
                    TextStyle.subtitleStyle.drawText(g, (RoomScreen.mapIndex + 1) + ". " + HoleManager.labels[RoomScreen.mapIndex], CCanvas.centerX, 40, 2);
                } else {
                    g.setColor(Color.WHITE);
                    g.fillRect(CCanvas.centerX - 88, 13, 76, 46);
                    try {
                        TextStyle.subtitleStyle.drawText(g, Strings.regionLabel() + ": " + RoomScreen.points, CCanvas.centerX, 12, 0);
                        TextStyle.subtitleStyle.drawText(g, ScrollListScreen.statusText, CCanvas.centerX, 27, 0);
                        TextStyle.subtitleStyle.drawText(g, (RoomScreen.mapIndex + 1) + ". " + HoleManager.labels[RoomScreen.mapIndex], CCanvas.centerX, 42, 0);
                        if (RoomScreen.mapThumbs[RoomScreen.mapIndex] != null) {
                            GfxCanvas.drawImageAnchored(RoomScreen.mapThumbs[RoomScreen.mapIndex], CCanvas.centerX - 50, 36, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
                        }
                    } catch (Exception e) {
                        // When mapIndex is outside labels or mapThumbs, the exception lands here
                        // and the random-map icon is drawn instead.
                        GfxCanvas.drawImageAnchored(GameUtil.randomMapIcon, CCanvas.centerX - 50, 36, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
                    }

                    GfxCanvas.drawImageAnchored(RoomScreen.mapFrame, CCanvas.centerX - 50, 36, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
                    // A negative bet hides the bet line.
                    if (this.bet >= 0) {
                        TextStyle.subtitleStyle.drawText(g, this.bet + Strings.currencySuffix(), CCanvas.screenWidth / 2, 65, 2);
                    }
                }
                // Screens narrower than 200 px show the bet a second time at y 60.
                if (CCanvas.screenWidth < 200 && this.bet >= 0) {
                    TextStyle.subtitleStyle.drawText(g, this.bet + Strings.currencySuffix(), CCanvas.screenWidth / 2, 60, 2);
                }
            } else {
                TextStyle.subtitleStyle.drawText(g, Strings.regionLabel() + ": " + RoomScreen.points, CCanvas.centerX, 85, 2);
                TextStyle.subtitleStyle.drawText(g, ScrollListScreen.statusText, CCanvas.centerX, 100, 2);
                if (this.bet >= 0) {
                    TextStyle.subtitleStyle.drawText(g, this.bet + Strings.currencySuffix(), CCanvas.screenWidth / 2, 120, 2);
                }
            }
            final UnitData currentPlayer = TerrainMidlet.player;
            String moneyText;
            if (CCanvas.screenWidth >= 200) {
                moneyText = currentPlayer.xu + Strings.currencySuffix();
            } else {
                moneyText = currentPlayer.xu + Strings.currencySuffix();
            }
            // Level and money sit 35 px above the bottom bar, with the point bar 15 px below them.
            TextStyle.headerStyle.drawText(g, "Lvl " + currentPlayer.level + "  " + moneyText, 6, CCanvas.screenHeight - Screen.bottomBarHeight - 35, 0);
            StatAllocScreen.drawPointBar(g, 5, CCanvas.screenHeight - Screen.bottomBarHeight - 20);
            int centerX;
            // On screens up to 320 px wide the cup is centred between x 105 and panelX: panelX 243
            // gives (243-105)/2+105 = 174.
            if (CCanvas.screenWidth <= 320) {
                centerX = (this.panelX - 105) / 2 + 105;
            } else {
                centerX = CCanvas.screenWidth >> 1;
            }
            GfxCanvas.drawImageAnchored(Screen.cupImage, centerX, CCanvas.screenHeight - Screen.bottomBarHeight - 26, 2);
            TextStyle.subtitleStyle.drawText(g, String.valueOf(currentPlayer.cup), centerX + 8, CCanvas.screenHeight - Screen.bottomBarHeight - 7, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.drawSlots(g, this.panelX, this.panelY);
        // Tall screens draw the thumbnail centred at the top with its label under it; any lookup
        // failure shows the random-map icon and the text "Unknow".
        if (CCanvas.screenHeight > 300) {
            g.setColor(Color.WHITE);
            g.fillRect(CCanvas.centerX - 38, 13, 76, 46);
            try {
                if (RoomScreen.mapThumbs[RoomScreen.mapIndex] != null) {
                    GfxCanvas.drawImageAnchored(RoomScreen.mapThumbs[RoomScreen.mapIndex], CCanvas.centerX, 36, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
                    TextStyle.subtitleStyle.drawText(g, (RoomScreen.mapIndex + 1) + ". " + HoleManager.labels[RoomScreen.mapIndex], CCanvas.centerX, 70, 2);
                }
            } catch (Exception e) {
                GfxCanvas.drawImageAnchored(GameUtil.randomMapIcon, CCanvas.centerX, 36, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
                TextStyle.subtitleStyle.drawText(g, "Unknow", CCanvas.centerX, 70, 2);
            }
            GfxCanvas.drawImageAnchored(RoomScreen.mapFrame, CCanvas.centerX, 36, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
        }
        if (this.showPopup) {
            // Darkens everything with alpha 80 before the large item panel is drawn.
            g.fillRectAlpha(0, 0, CCanvas.screenWidth, CCanvas.screenHeight, 80);
            this.drawPanel(g, this.popupX, this.popupY);
        }
        if (this.showSelector) {
            // Shift binds after the subtraction, so this is (screenWidth - gridWidth) / 2: 320 and
            // 200 give 60.
            final int listX = Screen.screenWidth - RoomScreen.listPanel.gridWidth >> 1;
            final int panelTop = this.panelY;
            final int listY = (CCanvas.screenHeight - Screen.bottomBarHeight) / 2 - 80;
            this.drawHeader(g, listY, CCanvas.screenReady ? 4 : 3, CCanvas.screenReady ? 138 : 118, Strings.itemsTitle());
            RoomScreen.listPanel.paint(listX, listY + 25, g, true, BuyScreen.buildCounts());
            // The selected item's label goes under the list; ready screens place it 20 px lower.
            TextStyle.headerStyle.drawText(g, BuyScreen.getItem(RoomScreen.listPanel.selectedIndex).label, CCanvas.screenWidth / 2, listY + (CCanvas.screenReady ? 115 : 95), 2);
        }
        if (this.showKickMenu) {
            // Kick grid sits 72 px left of and 20 px above the slot bar; the cursor's item is
            // drawn to the right of the bar, using frame 5 when frameCount % 5 is 3 or 4 and frame
            // 4 otherwise.
            this.drawGrid(this.panelX - 72, this.panelY - 20, g);
            int frame;
            if (CCanvas.frameCount % 5 > 2) {
                frame = 5;
            } else {
                frame = 4;
            }
            Unit.drawItem(this.cursorIndex, frame, this.panelX + BulletType.columns * 18 + 12, this.panelY + 30, 2, null, g);
        }
        // Removes all translation and resets the clip so the chat field and top icons use
        // full-screen coordinates.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        if (GameScene.chatVisible) {
            this.chatInput.paint(g);
        }
        if (CCanvas.screenReady) {
            GfxCanvas.drawImageAnchored(GameUtil.iconChat, 30, 10, 0);
            // The friends icon is drawn only while the unread count is 0.
            if (CCanvas.counterScreen.count == 0) {
                GfxCanvas.drawImage(GameUtil.friendsIcon, CCanvas.screenWidth - 60, 10);
            }
        }
        // Runs last, so whatever the base class draws goes over everything above.
        super.paint(g);
    }

    /**
     * Matches by clanId, not playerId, so every seat with that clan gets the same bitmap; answers
     * requests sent by requestAvatars.
     */
    public final void setAvatar(final short avatarId, final Bitmap avatar) {
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            if (info.clanId == avatarId) {
                info.avatar = avatar;
            }
        }
    }

    /**
     * Returns the name from the first matching seat, or an empty string when no seat matches.
     */
    public final String getNameById(final int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            if (info.playerId == playerId) {
                return info.name;
            }
        }
        return "";
    }

    @Override
    public final void update() {
        // Taps are ignored while chat is visible. A tap within 300x50 px around the slot bar opens
        // the popup.
        if (CCanvas.touchUp && !GameScene.chatVisible) {
            if (CCanvas.isTouchInside(this.panelX - 10, this.panelY - 10, 300, 50)) {
                this.showPopup = true;
            }
            if (this.showPopup && !this.showSelector && CCanvas.isTouchInside(this.popupX - 30, this.popupY - 30, 220, 140)) {
                // 40 px cells, 4 per row, measured from 10 px above and left of the popup. At
                // popup (92,80), a tap at (175,115) gives row 1 and column 2, so slot 6. A second
                // tap on the same slot runs fireCommand, which animate sets to closeButton while
                // the popup is open and chat is empty.
                final int slot = (CCanvas.touchY - (this.popupY - 10)) / 40 * 4 + (CCanvas.touchX - (this.popupX - 10)) / 40;
                if (this.selectedSlot != slot) {
                    this.selectedSlot = slot;
                } else {
                    this.fireCommand.action.run();
                }
            }
        }
        if (this.showSelector) {
            RoomScreen.listPanel.handleInput();
        }
        // Key 2 moves back half of gridSize (4 with 8 slots) and clamps at 0; key 8 moves forward
        // 4 and clamps at the last slot; key 4 steps back and wraps to the last slot.
        if (keysPressed[2]) {
            if (!this.showSelector) {
                this.selectedSlot -= RoomScreen.gridSize / 2;
                if (this.selectedSlot < 0) {
                    this.selectedSlot = 0;
                }
            }
        } else if (keysPressed[8]) {
            if (!this.showSelector) {
                this.selectedSlot += RoomScreen.gridSize / 2;
                if (this.selectedSlot > RoomScreen.gridSize - 1) {
                    this.selectedSlot = RoomScreen.gridSize - 1;
                }
            }
        } else if (keysPressed[4]) {
            if (!this.showSelector) {
                --this.selectedSlot;
                if (this.selectedSlot < 0) {
                    this.selectedSlot = RoomScreen.gridSize - 1;
                }
            }
        } else if (keysPressed[6] && !this.showSelector) {
            // Key 6 steps forward and resets to 0 when the new index is a multiple of 4.
            ++this.selectedSlot;
            if (this.selectedSlot % 4 == 0) {
                this.selectedSlot = 0;
            }
        }
        // Each top-bar tap below returns early and skips the base update: chat icon, host-only map
        // area, friends icon while its count is above 0, then the exit area at the right.
        if (CCanvas.touchUp) {
            if (CCanvas.isTouchInside(20, 0, 50, 50)) {
                GameScene.chatVisible = true;
                this.chatInput.show();
                return;
            }
            if (CCanvas.isTouchInside(CCanvas.centerX - 50 - 40, 11, 80, 50) && this.hostId == TerrainMidlet.player.playerId && !this.showPopup && !GameScene.chatVisible) {
                updateMode();
                return;
            }
            if (CCanvas.counterScreen.count > 0 && CCanvas.isTouchInside(CCanvas.screenWidth - 65, 5, 34, 30) && !GameScene.chatVisible) {
                CCanvas.historyListScreen.setScreen(this);
                return;
            }
            if (CCanvas.isTouchInside(CCanvas.screenWidth - 70, 0, 50, 50)) {
                exitRoom();
                return;
            }
        }
        // The base update runs before updateSpring on frames with no early return.
        super.update();
        this.updateSpring();
    }

    /**
     * Only the host's entry is set to ready here; other ready flags are left as they are.
     */
    public final void setTeam(final int hostId) {
        this.hostId = hostId;
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            if (info.playerId == this.hostId) {
                info.ready = true;
            }
        }
    }

    @Override
    public final void enter() {
        super.enter();
        // slotValues is replaced by whatever markAffordable returns, and sprites are flagged for
        // reloading on each entry.
        this.slotValues = BuyScreen.markAffordable(this.slotValues);
        Unit.spritesLoaded = false;
    }

    /**
     * Seats keep their place in the vector but become empty: id -1, blank name, not ready.
     */
    public final void clearPlayer(final int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            if (info.playerId == playerId) {
                info.playerId = -1;
                info.name = "";
                info.ready = false;
            }
        }
    }

    /**
     * A bet change clears ready on every seat, the host's included; resetReady marks the host
     * ready again.
     */
    public final void setBet(final int bet) {
        this.bet = bet;
        for (int i = 0; i < this.players.size(); ++i) {
            ((UnitData) this.players.elementAt(i)).ready = false;
        }
    }

    /**
     * Requires at least four slots: every cell becomes -2, then cells 0 and 1 get 0 and cells 2
     * and 3 get 1.
     */
    public final void initSlots() {
        for (int i = 0; i < this.slotValues.length; ++i) {
            this.slotValues[i] = -2;
        }
        this.slotValues[0] = 0;
        this.slotValues[1] = 0;
        this.slotValues[2] = 1;
        this.slotValues[3] = 1;
    }

    /**
     * Returns a new array with the same values, so the caller can change it without touching
     * slotValues.
     */
    public final int[] copySlots() {
        final int[] array = new int[this.slotValues.length];
        for (int i = 0; i < array.length; ++i) {
            array[i] = this.slotValues[i];
        }
        return array;
    }

    /**
     * One entry per other seated player; each action gets that player's UnitData.
     */
    public final void showPlayerMenu() {
        final Vector items = new Vector();
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            if (info.playerId != TerrainMidlet.player.playerId && info.playerId != -1) {
                items.addElement(new MenuButton(info.name, new SendAndCloseItem(this, info)));
            }
        }
        CCanvas.scrollMenu.setItems(items, 0);
    }

    /**
     * Same filter as showPlayerMenu, but each entry opens item info for the chosen player.
     */
    protected final void showInfoMenu() {
        final Vector items = new Vector();
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            if (info.playerId != TerrainMidlet.player.playerId && info.playerId != -1) {
                items.addElement(new MenuButton(info.name, new ShowItemInfo(this, info)));
            }
        }
        CCanvas.scrollMenu.setItems(items, 0);
    }

    /**
     * Same filter again; each entry runs a kick for the chosen player.
     */
    protected final void showKickPlayerMenu() {
        final Vector items = new Vector();
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            if (info.playerId != TerrainMidlet.player.playerId && info.playerId != -1) {
                items.addElement(new MenuButton(info.name, new KickPlayerAction(this, info)));
            }
        }
        CCanvas.scrollMenu.setItems(items, 0);
    }

    /**
     * The slot loadout goes out ahead of packet 20, which has an empty body. Nothing is sent while
     * the bet is above the host's xu.
     */
    protected final void startBattle() {
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            if (info.playerId != TerrainMidlet.player.playerId && info.playerId != -1) {
                final boolean ready = info.ready;
            }
            final int playerId = info.playerId;
        }
        // Compares the bet with the local player's xu; when the bet is higher, only a message is
        // shown.
        if (this.bet > TerrainMidlet.player.xu) {
            CCanvas.showMessage(Strings.betTooHighText());
            return;
        }
        CCanvas.showWarning(Strings.startingText());
        NetworkManager.getInstance().sendItemSlots(this.slotValues);
        final NetworkManager instance = NetworkManager.getInstance();
        final Packet packet = new Packet((byte) 20);
        instance.socketClient.send(packet);
        packet.cleanup();
    }

    public final void sendChat() {
        // Nothing happens while chatCooldown runs. Otherwise the input closes even for blank text,
        // and only non-blank text is cleared, sent, shown as the local player's bubble and
        // followed by a 30-tick cooldown.
        if (this.chatCooldown == 0) {
            final String text = this.chatInput.getText();
            myEditText.active = false;
            GameScene.chatVisible = false;
            if (!text.trim().equals("")) {
                this.chatInput.setText("");
                NetworkManager.getInstance().sendChat(text);
                this.showBubble(TerrainMidlet.player.playerId, text, 90);
                this.chatCooldown = 30;
            }
        }
    }

    /**
     * Opens infoScreen in mode 1 with the set-level action and a close action, and makes it the
     * current menu.
     */
    protected final void promptBet() {
        CCanvas.infoScreen.setup(Strings.setLevelQuestion(), new SetLevelAction(this), new CloseMenuAction(this), 1);
        CCanvas.currentMenu = CCanvas.infoScreen;
    }

    /**
     * Four team sizes, largest first, each with its own send command.
     */
    protected final void showTeamSizeMenu() {
        final Vector items = new Vector();
        items.addElement(new MenuButton("4 vs 4", new SendCode8(this)));
        items.addElement(new MenuButton("3 vs 3", new SendCode6(this)));
        items.addElement(new MenuButton("2 vs 2", new SendCode4(this)));
        items.addElement(new MenuButton("1 vs 1", new SendCode2(this)));
        CCanvas.scrollMenu.setItems(items, 0);
    }

    /**
     * Sends one clan request per seat, empty seats included; replies arrive through setAvatar.
     */
    public final void requestAvatars() {
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            NetworkManager.getInstance().requestClan(info.clanId);
        }
    }

    /**
     * Marks the host ready and clears ready on every other seat.
     */
    public final void resetReady() {
        for (int i = 0; i < this.players.size(); ++i) {
            final UnitData info = (UnitData) this.players.elementAt(i);
            if (info.playerId == this.hostId) {
                info.ready = true;
            } else {
                info.ready = false;
            }
        }
    }

    static {
        // Textually after the first static block, so gridSize and slotCount are set after the
        // images are loaded but before any constructor runs.
        characterNames = new String[]{"GUNNER", "MISS 6", "ELECTICIAN", "KING KONG", "ROCKETER", "GRANOS", "CHICKY", "TARZAN", "APACHE", "MAGENTA", "LASER GIRL", "COW GIRL"};
        RoomScreen.mapIndex = 0;
        RoomScreen.gridSize = 8;
        RoomScreen.slotCount = 8;
    }

    /**
     * Returns gridSize ints, all zero; the six explicit writes need gridSize of at least 6.
     */
    public static int[] createZeroArray() {
        int[] v = new int[gridSize];
        v[0] = 0;
        v[1] = 0;
        v[2] = 0;
        v[3] = 0;
        v[4] = 0;
        v[5] = 0;
        return v;
    }

    /**
     * Tells the server the player is leaving, then shows the waiting text until the reply moves
     * the screen.
     */
    static void exitRoom() {
        NetworkManager.getInstance().notifyLeave();
        CCanvas.showWarning(Strings.waitingText());
    }

    /**
     * Packet 71 has an empty body; the waiting text stays until the server answers.
     */
    protected static void changeTeam() {
        final NetworkManager instance = NetworkManager.getInstance();
        final Packet packet = new Packet((byte) 71);
        instance.socketClient.send(packet);
        packet.cleanup();
        CCanvas.showWarning(Strings.waitingText());
    }
}
