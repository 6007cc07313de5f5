/*
 * Runs the battle screen of a turn-based artillery game. startGame rebuilds the shared unit,
 * bullet, effect and clock state. animate advances that state once per frame, paint draws the
 * world in camera coordinates and then the HUD on top, and update turns touches and keys into
 * camera panning, chat, item picks and menu choices. Most state lives in static fields that
 * callers change through the small static setters, most of which end in requestRedraw. A round
 * ends through showRoundResult; once its popup is tapped, update clears the units, returns to the
 * room screen and notifies GameMessageHandler.lock.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;
import leo.game.canvas.myEditText;

public final class GameScene extends Screen {

    public static int ringY;
    public static int smokeY;
    public static int smokeX;
    public static int burstX;
    public static int burstY;
    public static int fireX;
    public static int fireY;
    public static int sparkX;
    /**
     * Set by the constructor, so it refers to the most recently built scene.
     */
    public static GameScene instance;
    public static HoleManager holeManager;
    public static PlayerManager battle;
    public static CameraController camera;
    public static BulletPattern turns;
    public static Vector effectList;
    public static EffectManager particles;
    public static Popup clock;
    /**
     * Raw aim vector stored by setAim; aimAngle and aimPower below are derived from it and shown
     * in the wind dial by paint.
     */
    public static int aimDx;
    /**
     * While set, animate runs the scripted tutorial steps and sends no shot-result packet, paint
     * hides the turn clock, and the menu omits the special entry.
     */
    public static boolean tutorialMode;
    /**
     * Index of the local unit in PlayerManager.players; the HUD bars, the item grid and the
     * visibility rules all read this slot.
     */
    public static byte myIndex;
    public static boolean chatVisible;
    public static boolean gameStarted;
    /**
     * Holds -1 while a tutorial prompt is open, so no case in animate fires again until the
     * prompt's action sets the next step.
     */
    public static int tutorialStep;
    /**
     * Set when the local unit is hidden; paint then whites out the view and draws only the local
     * unit.
     */
    public static boolean hideOthers;
    public static int sparkY;
    public static int aimDy;
    private static int itemIndex;
    public static int aimAngle;
    public static int aimPower;
    public static boolean ringEffect;
    public static boolean smokeEffect;
    public static boolean burstEffect;
    public static boolean fireEffect;
    public static boolean sparkEffect;
    public static int ringX;
    /**
     * startGame reads it: 0 and 1 load Images once, and 2 skips the renderer layout, the image
     * load and the tutorial setup.
     */
    public static byte mode;
    public static boolean useKeys;

    public static Bitmap[] iconImages;
    public static Bitmap[] msgImages;
    public static Vector shots;
    public static Bitmap fighterImage;
    public static Bitmap modeImage;
    public static Bitmap lock2Image;
    public static Bitmap lockImage;
    public static Bitmap crosshairImage;
    public static Bitmap popupRoundImage;
    public static Bitmap itemImage;
    public static Bitmap teamImage;
    public static Bitmap logoGameImage;
    public static Bitmap rankImage;
    public static Bitmap menuBgImage;
    public static Bitmap curMapPosImage;
    public static Bitmap markerImage;
    public static Bitmap arrowRedImage;
    public static Bitmap statImage;
    public static Bitmap trsImage;
    public static Bitmap iconImage;
    private static Bitmap angleImage;
    public static TiledBitmap hpBar;
    public static Bitmap chatImage;
    public static Bitmap transparentImage;
    public static Bitmap logo2Image;
    private static Bitmap windImage;
    private static Bitmap wind2Image;
    public static Bitmap gemImage;
    public static Bitmap coinImage;
    public static int frameCounter;
    public static boolean showForeground;
    public static String popupText;
    /**
     * Per-slot availability flags for the item grid, consulted by paint and update only when
     * RoomScreen.stage is 7.
     */
    public static byte[] itemAvailable;
    public static boolean endMode;
    public static boolean showArrow;
    public static boolean showItemIcons;
    public static boolean paused;
    public static int turnCount;
    public static Vector pendingEvents = new Vector();

    /**
     * Starts at 3 in startGame; the menu offers the special entry only while it is above zero.
     */
    int waveCount;
    public boolean itemMenuOpen;
    /**
     * ringRadius and ringSize grow each paint while ringEffect is on and return to zero when the
     * ring passes the screen edge.
     */
    private int ringRadius;
    private int ringSize;
    private int roundReward;
    private boolean popupSliding;
    /**
     * Counts down frames left for the oldest chat message; zero means no message is showing.
     */
    private int messageTimer;
    private Tutorial tutorial;
    private int floatTick;
    /**
     * Oscillates between -1 and 6 in paint, driven by windPulseDown, to pulse the aim arc in the
     * wind dial.
     */
    private int windPulse;
    private boolean windPulseDown;
    /**
     * Shared by the smoke, burst, fire and spark effects in paint, which each reset it to zero
     * when they finish.
     */
    private int effectTick;
    public Vector floatingTexts;
    /**
     * Vertical position of the reward line under the round popup; animate slides it upward.
     */
    private int popupY;
    private Vector messages;
    private int messageDuration;
    /**
     * Frames left before update will send another chat line; it is seeded from messageTimer after
     * each send.
     */
    private int chatCooldown;
    /**
     * Camera position saved when a free-camera drag starts; each drag frame offsets from it rather
     * than accumulating.
     */
    private int savedX;
    private int savedY;
    private boolean dragging;

    static {
        mode = 0;
        useKeys = true;
        iconImages = new Bitmap[9];
        msgImages = new Bitmap[2];
        shots = new Vector();
        // All GUI images load once, when the class is first initialized, from the "gui" resource
        // pack.
        PackedResources resources = new PackedResources("gui");
        fighterImage = resources.loadImage("fighter.png");
        modeImage = resources.loadImage("mode.png");
        lock2Image = resources.loadImage("lock2.png");
        lockImage = resources.loadImage("lock.png");
        crosshairImage = resources.loadImage("hongTam.png");
        popupRoundImage = resources.loadImage("popupRound.png");
        itemImage = resources.loadImage("item.png");
        teamImage = resources.loadImage("team.png");
        resources.loadImage("fighter.png");
        logoGameImage = resources.loadImage("logoGame.png");
        iconImages[0] = resources.loadImage("on.png");
        iconImages[1] = resources.loadImage("off.png");
        iconImages[2] = resources.loadImage("r2.png");
        iconImages[3] = resources.loadImage("arrowup.png");
        iconImages[4] = resources.loadImage("tile1.png");
        rankImage = resources.loadImage("quanham.png");
        menuBgImage = resources.loadImage("menubg.png");
        curMapPosImage = resources.loadImage("curMapPos.png");
        // Borrowed from RoomScreen.cardBitmaps, so that array must already be filled when this
        // class initializes.
        markerImage = RoomScreen.cardBitmaps[3];
        arrowRedImage = resources.loadImage("arrowRed.png");
        statImage = resources.loadImage("stat.png");
        trsImage = resources.loadImage("trs.png");
        iconImage = resources.loadImage("icon.png");
        angleImage = resources.loadImage("angle.png");
        // The bar sheet is cut into 53 by 12 frames; paint uses frames 0 to 5 for the fuel, power
        // and special bars and their backgrounds.
        hpBar = new TiledBitmap(resources.loadImage("bar.png"), 53, 12);
        chatImage = resources.loadImage("chat.png");
        transparentImage = resources.loadImage("transparent.png");
        msgImages[0] = resources.loadImage("msg0.png");
        msgImages[1] = resources.loadImage("msg1.png");
        logo2Image = resources.loadImage("logo_2.png");
        resources.loadImage("arrowMenu.png");
        windImage = resources.loadImage("wind.png");
        wind2Image = resources.loadImage("wind2.png");
        gemImage = resources.loadImage("ngoc.png");
        coinImage = resources.loadImage("coin.png");
        resources.loadImage("clan.png");
        frameCounter = 0;
        showForeground = false;
        popupText = "";
        itemAvailable = new byte[8];
    }

    /**
     * Each new scene starts with its reward popup line off screen at -100 and a 40-frame display
     * time per chat message.
     */
    public GameScene() {
        this.effectTick = 0;
        this.floatingTexts = new Vector();
        this.popupY = -100;
        this.messages = new Vector();
        this.messageDuration = 40;
        this.chatCooldown = 0;
        this.savedX = 0;
        this.savedY = 0;
        this.dragging = false;
        instance = this;
    }

    /**
     * Deactivates a unit and points the camera at it; requestRedraw may then block the caller.
     */
    public static void disablePlayer(byte index) {
        PlayerManager.players[index].active = false;
        camera.followUnit(index);
        requestRedraw();
    }

    /**
     * State 1 shows the unit and any other value hides it. Hiding the local unit also sets
     * hideOthers, which makes paint blank the view except for that unit.
     */
    public static void setPlayerVisible(byte index, byte state) {
        if (state == 1) {
            PlayerManager.players[index].hidden = false;
            if (index == myIndex) {
                hideOthers = false;
            }
        } else {
            PlayerManager.players[index].hidden = true;
            GameUtil.log(PlayerManager.players[index].name + " CAN NOT SEE");
            if (index == myIndex) {
                hideOthers = true;
            }
        }

        requestRedraw();
    }

    // Asks the canvas for a new frame without waiting, unlike requestRedraw.
    public static void markDirty() {
        CCanvas.idleFrames = 0;
        CCanvas.redraw = true;
    }

    // The local unit has fired, so its turn clock stops and cannot skip the turn any more.
    public static void onFired() {
        clock.stop();
    }

    /**
     * Queued shots are advanced by animate and drawn by paint until removed elsewhere.
     */
    public static void addShot(MarchingUnit shot) {
        shots.addElement(shot);
        requestRedraw();
    }

    /**
     * Builds seven points around (x, y): two at the base 10 pixels either side, one 35 above,
     * three 70 above (centre and 30 either side) and one 85 above. For (100, 200) the points are
     * (100,115), (130,130), (70,130), (100,130), (100,165), (110,200) and (90,200). paint spawns
     * one effect at each when the ring effect ends.
     */
    public static int[][] buildRingPoints(int x, int y, int count) {
        int[] xs = new int[7];
        int[] ys = new int[7];
        xs[6] = x - 10;
        ys[6] = y;
        xs[5] = x + 10;
        ys[5] = y;
        xs[4] = x;
        ys[4] = y - 35;
        xs[3] = x;
        ys[3] = y - 70;
        xs[2] = x - 30;
        ys[2] = y - 70;
        xs[1] = x + 30;
        ys[1] = y - 70;
        xs[0] = x;
        ys[0] = y - 85;
        return new int[][]{xs, ys};
    }

    /**
     * Clears the unit's pending flag and points the camera at it.
     */
    public static void enablePlayer(byte index) {
        PlayerManager.players[index].pending = false;
        camera.followUnit(index);
        requestRedraw();
    }

    /**
     * The state is inverted: 1 clears markShown and any other value sets it. paint draws the mark
     * image 12 pixels above each marked unit.
     */
    public static void setPlayerMarkShown(byte index, byte state) {
        if (state == 1) {
            PlayerManager.players[index].markShown = false;
        } else {
            PlayerManager.players[index].markShown = true;
        }

        requestRedraw();
    }

    /**
     * Only the first shot whose type equals id is triggered; it is flagged and an explosion with
     * code 57 is started at its row and col, which paint uses as the shot's x and y. A match
     * returns at once, so requestRedraw runs only when no shot matches.
     */
    public static void triggerShot(int id) {
        for (int index = 0; index < shots.size(); ++index) {
            MarchingUnit shot = (MarchingUnit) shots.elementAt(index);
            if (shot.type == id) {
                shot.pathQueued = true;
                holeManager.explode(shot.row, shot.col, (byte) 57);
                return;
            }
        }

        requestRedraw();
    }

    public static void markPlayer(byte index) {
        PlayerManager.players[index].marked = true;
        requestRedraw();
    }

    /**
     * The y component is negated before atan2, so dragging upward (negative dy) gives a positive
     * second argument. The power is taken from the sum of squares; for dx 3 and dy -4 that sum is
     * 25.
     */
    public static void setAim(int dx, int dy) {
        aimDx = dx;
        aimDy = dy;
        aimAngle = GameUtil.normalizeAngle(GameUtil.atan2(aimDx, -aimDy));
        aimPower = GameUtil.sqrt(aimDx * aimDx + aimDy * aimDy);
    }

    // Draws the oldest chat message, sliding in from the right while it is new
    private void drawMessage(GfxCanvas g) {
        // The text starts at screenWidth + 3 and is halved once per elapsed frame, up to 10 times.
        // With a 480-pixel screen it sits at 243 after one frame and reaches 3 (480 >> 10 is 0)
        // after ten, staying there for the rest of its display time.
        int steps = 10;
        if (this.messages.size() != 0) {
            String text = (String) this.messages.elementAt(0);
            int elapsed = this.messageDuration - this.messageTimer;
            if (elapsed <= 10) {
                steps = elapsed;
            }

            int x = CCanvas.screenWidth;

            for (int step = 0; step < steps; ++step) {
                x >>= 1;
            }

            x += 3;
            TextStyle.subtitleStyle.drawText(g, text, x, CCanvas.screenHeight - 18, 0);
        }

    }

    /**
     * Ends the battle: this empties the shared hole list and asks the runtime to collect garbage.
     */
    public static void endGame() {
        HoleManager.holes.removeAllElements();
        System.gc();
    }

    /**
     * Besides flagging a redraw, this adds two seconds to the turn clock. While the game scene is
     * current, the calling thread then blocks until someone notifies GameMessageHandler.lock; in
     * this class that happens only in update, when the result popup is tapped.
     */
    public static void requestRedraw() {
        clock.seconds += 2;
        CCanvas.idleFrames = 0;
        CCanvas.redraw = true;
        if (CCanvas.currentScreen == CCanvas.gameScene) {
            // Waits until the message handler releases the lock
            synchronized (GameMessageHandler.lock) {
                try {
                    GameMessageHandler.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Only prompts while a battle exists and the local unit is present; network handling is paused
     * around the prompt and resumed after it.
     */
    public static void showDialog() {
        if (battle != null && PlayerManager.players != null && PlayerManager.players[myIndex] != null) {
            NetworkManager.getInstance().pause();
            CCanvas.showPrompt(Strings.leaveConfirmText());
            NetworkManager.getInstance().resume();
        }
    }

    /**
     * Entries are added in a fixed order: items, skip turn and surrender (both only on the local
     * player's turn, surrender also only if allowed and not yet done), options, special, back. The
     * special entry also needs no tutorial, no active bullet pattern, a controllable local unit
     * and waveCount above zero.
     */
    private void openMenu() {
        Vector<MenuButton> items = new Vector<>();
        items.addElement(new MenuButton(Strings.itemsLabel(), new ItemsMenuAction(this)));
        if (PlayerManager.isCurrentPlayerMine()) {
            items.addElement(new MenuButton(Strings.skipTurnLabel(), new SkipTurnAction(this)));
        }

        if (PlayerManager.isCurrentPlayerMine() && PlayerManager.getCurrentPlayer().canSurrender && !PlayerManager.getCurrentPlayer().surrendered) {
            items.addElement(new MenuButton(Strings.surrenderLabel(), new SurrenderAction(this)));
        }

        items.addElement(new MenuButton(Strings.optionsLabel(), new OptionsAction(this)));
        if (PlayerManager.isCurrentPlayerMine() && !tutorialMode && !BulletPattern.active && PlayerManager.players[myIndex].canControl && this.waveCount > 0) {
            items.addElement(new MenuButton(Strings.specialLabel(), new DecrementCounterAction(this)));
        }

        items.addElement(new MenuButton(Strings.backLabel(), new ScreenBackAction(this)));
        draw.addMenuItems(items);
        CCanvas.listLayout.layout(items);
    }

    @Override
    public final void animate() {
        // Index for the floating-text update loop at the end of this method.
        int index = 0;
        if (tutorialMode) {
            switch (tutorialStep) {
                // Each tutorial case sets tutorialStep to -1 before showing its prompt; the
                // prompt's action is what moves the script to the next step.
                case 0:
                    if (!PlayerManager.players[0].inAir) {
                        tutorialStep = -1;
                        CCanvas.showOneOption(Strings.tutorialAfterMoveText(), new PromptFirstAction(this));
                    }
                    break;
                case 1:
                    if (PlayerManager.players[0].stepsMoved > 20) {
                        tutorialStep = -1;
                        CCanvas.showOneOption(Strings.tutorialAfterWalkText(), new PromptSecondAction(this));
                    }
                    break;
                case 2:
                    // Step 2 waits for unit 1 to pass below y 514.
                    if (PlayerManager.players[1].y > 514) {
                        tutorialStep = -1;
                        CCanvas.showOneOption(Strings.tutorialEnemyFallText(), new Action() {
                            @Override
                            public void run() {
                                tutorialStep = 3;
                            }
                        });
                    }
                    break;
                case 3:
                    // The tutorial waits here while the local player's hp differs from 100 and
                    // both units are at or above HoleManager.levelHeight. It finishes when hp is
                    // exactly 100 or either unit drops below levelHeight.
                    if (PlayerManager.players[myIndex].hp != 100 && PlayerManager.players[1].y <= HoleManager.levelHeight && PlayerManager.players[myIndex].y <= HoleManager.levelHeight) {
                        break;
                    }
                    tutorialStep = -1;
                    CCanvas.showOneOption(Strings.tutorialFinishText(), new PromptFourthAction(this));
                    break;
                default:
                    break;
            }
        }

        if (this.chatCooldown > 0) {
            --this.chatCooldown;
        }

        CCanvas.roomScreen.chatInput.tick();
        // Chat messages form a queue: when the timer hits zero the oldest is dropped and, if more
        // remain, the timer restarts at messageDuration, so each message gets 40 frames in turn.
        if (this.messageTimer > 0) {
            --this.messageTimer;
            if (this.messageTimer == 0) {
                if (this.messages.size() > 0) {
                    this.messages.removeElementAt(0);
                }

                if (this.messages.size() > 0) {
                    this.messageTimer = this.messageDuration;
                }
            }
        }

        // Camera, bullet pattern and holes update before the units tick, so units act on this
        // frame's terrain and bullets.
        camera.update();
        turns.update();
        HoleManager.updateAll();
        boolean unitsMoving = false;
        byte trackedCount = 0;
        // The units marked tracked are packed into the first trackedCount slots of order,
        // targetIndex (x) and targetValue (y) each frame. Slots past trackedCount keep values from
        // earlier frames.
        for (int unit = 0; unit < PlayerManager.players.length; ++unit) {
            if (PlayerManager.players[unit] != null) {
                PlayerManager.players[unit].tick();
                if (PlayerManager.players[unit].tracked) {
                    PlayerManager.order[trackedCount] = unit;
                    PlayerManager.targetIndex[trackedCount] = PlayerManager.players[unit].x;
                    PlayerManager.targetValue[trackedCount] = PlayerManager.players[unit].y;
                    trackedCount++;
                }

                // A unit counts as moving while in the air, unless its state is 5.
                if (PlayerManager.players[unit].inAir && PlayerManager.players[unit].state != 5) {
                    unitsMoving = true;
                }
            }
        }

        // This runs every second frame. turnTimer climbs 1..10. The offset, turnLimit, rises on
        // ticks 1-5 and falls on 6-9, then both reset at 10. The offset therefore sweeps 1 up to 5
        // and back over twenty frames.
        if (CCanvas.frameCount % 2 == 0) {
            if (++PlayerManager.turnTimer == 10) {
                PlayerManager.turnLimit = 0;
                PlayerManager.turnTimer = 0;
            }

            if (PlayerManager.turnTimer <= 5) {
                ++PlayerManager.turnLimit;
            } else {
                --PlayerManager.turnLimit;
            }
        }

        // Report the shot once every unit has come to rest
        if (BulletPattern.awaitingResult && !unitsMoving) {
            // Packet type 23 reports the shot result; the tutorial skips the send but still clears
            // the in-progress flags, so the next shot can start.
            NetworkManager network = NetworkManager.getInstance();
            if (!tutorialMode) {
                GameUtil.log("SHOOT RESULT");
                Packet packet = new Packet((byte) 23);
                network.socketClient.send(packet);
                packet.cleanup();
            }

            Unit.shotInProgress = false;
            PlayerManager.getCurrentPlayer().fired = false;
            BulletPattern.awaitingResult = false;
        }

        particles.update();
        if (this.tutorial != null) {
            this.tutorial.update();
        }

        for (int shotIndex = 0; shotIndex < shots.size(); ++shotIndex) {
            MarchingUnit shot = (MarchingUnit) shots.elementAt(shotIndex);
            if (shot != null) {
                shot.advance();
            }
        }

        for (int effectIndex = 0; effectIndex < effectList.size(); ++effectIndex) {
            ((Effect) effectList.elementAt(effectIndex)).update();
        }

        clock.tick();
        // Wraps to zero after passing 10000; paint uses it for the two-frame flashing of the shake
        // border.
        if (++frameCounter > 10000) {
            frameCounter = 0;
        }

        // The reward line climbs one pixel per frame from mid-screen. Once it passes below 50 it
        // snaps to just above centre. On a 320-pixel screen it starts at 160, reaches 49 after 111
        // frames and then jumps to 145.
        if (this.popupSliding) {
            --this.popupY;
            if (this.popupY < 50) {
                this.popupSliding = false;
                this.popupY = Screen.screenHeight / 2 - 15;
            }
        }

        // Every tenth frame the first hidden floating text is made visible, so queued texts appear
        // one at a time, ten frames apart.
        if (this.floatingTexts.size() != 0) {
            ++this.floatTick;
            if (this.floatTick == 10) {
                for (int textIndex = 0; textIndex < this.floatingTexts.size(); ++textIndex) {
                    if (!((FloatingText) this.floatingTexts.elementAt(textIndex)).visible) {
                        ((FloatingText) this.floatingTexts.elementAt(textIndex)).visible = true;
                        break;
                    }
                }

                this.floatTick = 0;
            }
        }

        for (; index < this.floatingTexts.size(); ++index) {
            ((FloatingText) this.floatingTexts.elementAt(index)).update();
        }

    }

    /**
     * Clears pending chat, stores the reward for the popup, starts the popup slide and stops the
     * turn clock. Result 0 is a draw: every unit loses control and the method returns. Result 1
     * shows the win text and any other value shows the lose text.
     */
    public final void showRoundResult(byte result, byte detail, int reward) {
        // After the branches below, this holds whether team one won. For example, a loss by a
        // team-one player sets it false.
        boolean teamOneWins = true;
        this.messages.removeAllElements();
        this.roundReward = reward;
        this.popupY = Screen.screenHeight / 2;
        this.popupSliding = true;
        clock.stop();
        if (result == 0) {
            popupText = Strings.drawResultText();
            for (int index = 0; index < PlayerManager.players.length; ++index) {
                if (PlayerManager.players[index] != null) {
                    PlayerManager.players[index].canControl = false;
                    if (index == myIndex) {
                        GameUtil.log("After Draw");
                    }
                }
            }
            return;
        }

        if (PlayerManager.players[myIndex] != null) {
            if (result == 1) {
                popupText = Strings.winText();
                if (!PlayerManager.players[myIndex].isTeamOne) {
                    teamOneWins = false;
                }
            } else {
                popupText = Strings.loseText();
                if (PlayerManager.players[myIndex].isTeamOne) {
                    teamOneWins = false;
                }
            }

            // This comparison holds only when result is 1. A win by a team-two player gives false
            // == false, and a loss by a team-one player gives false == true. So control is removed
            // and surviving winners start their loop animation only on a win; a loss just shows
            // its text.
            if (teamOneWins == PlayerManager.players[myIndex].isTeamOne) {
                for (int index = 0; index < PlayerManager.players.length; ++index) {
                    if (PlayerManager.players[index] != null) {
                        PlayerManager.players[index].canControl = false;
                        if (PlayerManager.players[index].hp > 0) {
                            if (PlayerManager.players[index].isTeamOne && teamOneWins) {
                                PlayerManager.players[index].startLoopAnimation();
                            } else if (!PlayerManager.players[index].isTeamOne && !teamOneWins) {
                                PlayerManager.players[index].startLoopAnimation();
                            }

                            if (index == myIndex) {
                                GameUtil.log("After Set Win");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run before animate or paint, because it first assigns turns, effectList, particles,
     * shots, clock and camera, which those methods read without null checks. The order inside
     * matters: the player arrays are rebuilt, loadPlayers fills them, and only then can the camera
     * follow myIndex.
     */
    public final void startGame(byte turnTime, short[] xs, short[] ys, short[] extra, int bonus) {
        boolean keyControl = false;
        GameUtil.log("init game 1");
        showForeground = false;
        this.popupSliding = false;
        popupText = "";
        this.waveCount = 3;
        gameStarted = true;
        // Mode 2 skips the renderer layout and the tutorial setup. Images load at most once, guarded
        // by Images.loaded, and only in modes 0 and 1.
        if (mode != 2) {
            holeManager.layoutRenderer();
        }

        switch (mode) {
            case 0:
                if (!Images.loaded) {
                    Images.loaded = true;
                    Images.load();
                }
                break;
            case 1:
                if (!Images.loaded) {
                    Images.loaded = true;
                    Images.load();
                }
                break;
            default:
                break;
        }

        battle = new PlayerManager();
        // The per-player arrays are rebuilt for each game at maxPlayerCount size. loadPlayers below
        // fills players, and the camera can only follow myIndex after that.
        PlayerManager.players = new Unit[PlayerManager.maxPlayerCount];
        PlayerManager.targetIndex = new int[PlayerManager.maxPlayerCount];
        PlayerManager.targetValue = new int[PlayerManager.maxPlayerCount];
        PlayerManager.order = new int[PlayerManager.maxPlayerCount];
        PlayerManager.posX = new short[PlayerManager.maxPlayerCount];
        PlayerManager.posY = new short[PlayerManager.maxPlayerCount];
        Unit.hasFired = false;
        // Fresh containers for each game, so bullets, effects and shots from an earlier battle are
        // dropped.
        turns = new BulletPattern();
        effectList = new Vector();
        particles = new EffectManager();
        shots = new Vector();
        clock = new Popup();
        if (bonus != 0) {
            GameScene scene = CCanvas.gameScene;
            String bonusText = "+" + bonus + Strings.expSuffix();
            int width = CCanvas.screenWidth;
            int height = CCanvas.screenHeight;
        }

        camera = new CameraController();
        // The clock is started with the turn time sent for this game.
        clock.start(turnTime);
        this.tutorial = null;
        if (mode != 2) {
            // Stage type 2 starts tutorial script 0. Stage type 10 starts script 1, with an offset
            // picked by level id (34, 35, 38 and 39 have set values).
            if (Images.stageType == 2) {
                this.tutorial = new Tutorial();
                this.tutorial.start(0);
            }

            if (Images.stageType == 10) {
                this.tutorial = new Tutorial();
                if (holeManager.levelId == 34) {
                    this.tutorial.offset = 35;
                }
                if (holeManager.levelId == 35) {
                    this.tutorial.offset = 30;
                }
                if (holeManager.levelId == 38) {
                    this.tutorial.offset = 80;
                }
                if (holeManager.levelId == 39) {
                    this.tutorial.offset = 0;
                }

                this.tutorial.start(1);
            }
        }

        battle.loadPlayers(xs, ys, extra);
        camera.followUnit(myIndex);

        // Every unit starts visible and hideOthers is cleared, undoing any hiding left from an
        // earlier round.
        for (int index = 0; index < PlayerManager.players.length; ++index) {
            if (PlayerManager.players[index] != null) {
                PlayerManager.players[index].hidden = false;
            }
        }

        hideOthers = false;
        GameUtil.log("init game 2");
        // The stored "meCONTROL" byte picks the control scheme: -1 or 0 selects keys, and any
        // other value selects touch, which makes paint draw the on-screen angle box.
        if (RmsLoader.readFirstByte("meCONTROL", CCanvas.activity) == -1) {
            keyControl = true;
        } else if (RmsLoader.readFirstByte("meCONTROL", CCanvas.activity) == 0) {
            keyControl = true;
        }

        useKeys = keyControl;
        this.transition.layout();
        rightSoftCommand = new MenuButton(Strings.backLabel(), new MenuCommandAction(this));
    }

    @Override
    public final void onKey(int key) {
        // With no menu open, the camera not in free mode and no touch screen, the chat input is
        // given the key before normal handling.
        if (CCanvas.currentMenu == null && CameraController.mode != 0 && !CCanvas.screenReady) {
            CCanvas.roomScreen.chatInput.allowsInput();
        }

        super.onKey(key);
    }

    /**
     * Names come from the room list unless RoomScreen.stage is 7, when they come from the battle's
     * player list. The timer starts only if no message is showing, so a new line waits behind
     * older ones. Adding a message also closes the chat editor.
     */
    public final void addMessage(int playerId, String text) {
        if (RoomScreen.stage != 7) {
            this.messages.addElement(CCanvas.roomScreen.getNameById(playerId) + ": " + text);
        } else {
            this.messages.addElement(PlayerManager.getPlayerName(playerId) + ": " + text);
        }

        if (this.messageTimer == 0) {
            this.messageTimer = this.messageDuration;
        }

        myEditText.active = false;
        chatVisible = false;
    }

    /**
     * Records the target screen and runs the base entry logic.
     */
    @Override
    public final void setScreen(Screen screen) {
        current = screen;
        super.enter();
    }

    @Override
    public final void paint(GfxCanvas g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        CameraController.translate(g);
        HoleManager.drawRenderer(g);
        if (this.tutorial != null) {
            this.tutorial.drawBackground(g);
        }

        HoleManager.drawAll(g);

        for (int index = 0; index < this.floatingTexts.size(); ++index) {
            ((FloatingText) this.floatingTexts.elementAt(index)).draw(g);
        }

        if (showForeground) {
            Backdrop.drawForeground(g, CameraController.cameraX, CameraController.cameraY, screenWidth, screenHeight);
        }

        // The white fill comes after the world layers and before shots and units, so when
        // hideOthers is set only shots and the local unit show on top of it.
        if (hideOthers) {
            g.setColor(Color.WHITE);
            g.fillRect(CameraController.cameraX, CameraController.cameraY, screenWidth, screenHeight);
        }

        for (int index = 0; index < shots.size(); ++index) {
            MarchingUnit shot = (MarchingUnit) shots.elementAt(index);
            if (shot != null) {
                // Shots alternate between two 15-pixel-tall frames of the shot sheet: frame 0 on
                // every third frame count, frame 1 otherwise.
                int frame = CCanvas.frameCount % 3 == 0 ? 0 : 1;
                GfxCanvas.drawImageTransformed(Effect.shotImage, 0, frame * 15, 28, 15, 0, shot.row, shot.col, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
            }
        }

        for (int index = 0; index < PlayerManager.players.length; ++index) {
            if (PlayerManager.players[index] != null && (!hideOthers || index == myIndex)) {
                PlayerManager.players[index].draw(g);
            }
        }

        for (int index = 0; index < PlayerManager.players.length; ++index) {
            if (PlayerManager.players[index] != null && PlayerManager.players[index].markShown) {
                GfxCanvas.drawImageAnchored(Effect.markImage, PlayerManager.players[index].x, PlayerManager.players[index].y - 12, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
            }
        }

        particles.draw(g);
        turns.draw(g);
        if (HoleManager.needsRefresh) {
            HoleManager.drawStage(g);
        }

        for (int index = 0; index < effectList.size(); ++index) {
            ((Effect) effectList.elementAt(index)).draw(g);
        }

        if (this.tutorial != null) {
            this.tutorial.draw(g);
        }

        // The expanding white ring grows 30 in offset and 60 in size per paint. With a 480-pixel
        // screen, ringSize passes 580 after 20 paints, at 600. Then both reset and seven type-7
        // effects spawn at the buildRingPoints layout around ringX, ringY.
        if (ringEffect) {
            g.setColor(Color.WHITE);
            g.fillArc(CameraController.cameraX + CCanvas.screenWidth / 2 - this.ringSize, CameraController.cameraY + CCanvas.screenHeight / 2 - this.ringSize, this.ringRadius, this.ringRadius, 0, 360);
            this.ringSize += 30;
            this.ringRadius += 60;
            if (this.ringSize > CCanvas.screenWidth + 100) {
                this.ringSize = 0;
                this.ringRadius = 0;
                int[][] points = buildRingPoints(ringX, ringY, 7);

                for (int index = 0; index < 7; ++index) {
                    new Effect(points[0][index], points[1][index], (byte) 7);
                }

                ringEffect = false;
            }
        }

        // Each of the four spread effects spawns an effect every second paint at a random offset
        // around its centre and stops at its tick limit. Smoke stops at 10 ticks (5 effects),
        // burst at 30 (15) and fire and spark at 60 (30 each).
        if (smokeEffect) {
            ++this.effectTick;
            if (this.effectTick % 2 == 0) {
                new Effect(smokeX + GameUtil.randomRange(-20, 20), smokeY + GameUtil.randomRange(-20, 20), (byte) 8);
            }

            if (this.effectTick == 10) {
                this.effectTick = 0;
                smokeEffect = false;
            }
        }

        if (burstEffect) {
            ++this.effectTick;
            if (this.effectTick % 2 == 0) {
                new Effect(burstX + GameUtil.randomRange(-50, 50), burstY + GameUtil.randomRange(-50, 50), (byte) 14);
            }

            if (this.effectTick == 30) {
                this.effectTick = 0;
                burstEffect = false;
            }
        }

        if (fireEffect) {
            ++this.effectTick;
            if (this.effectTick % 2 == 0) {
                new Effect(fireX + GameUtil.randomRange(-50, 50), fireY + GameUtil.randomRange(-50, 50), (byte) 0);
            }

            if (this.effectTick == 60) {
                this.effectTick = 0;
                fireEffect = false;
            }
        }

        if (sparkEffect) {
            ++this.effectTick;
            if (this.effectTick % 2 == 0) {
                new Effect(sparkX + GameUtil.randomRange(-50, 50), sparkY + GameUtil.randomRange(-50, 50), (byte) 15);
            }

            if (this.effectTick == 60) {
                this.effectTick = 0;
                sparkEffect = false;
            }
        }

        // In shake mode 2, a 10-pixel red border is drawn for two frames and skipped for two,
        // using frameCounter / 2.
        if (CameraController.shakeMode == 2 && frameCounter / 2 % 2 == 0) {
            g.setColor(Color.RED);
            g.fillRect(CameraController.cameraX, CameraController.cameraY, screenWidth, 10);
            g.fillRect(CameraController.cameraX, CameraController.cameraY + screenHeight - 10, screenWidth, 10);
            g.fillRect(CameraController.cameraX, CameraController.cameraY, 10, screenHeight);
            g.fillRect(CameraController.cameraX + screenWidth - 10, CameraController.cameraY, 10, screenHeight);
        }

        if (!tutorialMode) {
            clock.draw(g);
        }

        GfxCanvas.drawImageAnchored(windImage, CCanvas.screenWidth / 2 + CameraController.cameraX, CameraController.cameraY + 20, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
        // The aim arc spans 40 degrees centred on aimAngle and is inset by windPulse. At pulse 6
        // it is 18 pixels wide, and at -1 it is 32. It is drawn only while there is aim power, but
        // the pulse below advances on every paint.
        if (aimPower != 0) {
            g.setColor(-15374149);
            int arcLeft = CCanvas.screenWidth / 2 - 15 + CameraController.cameraX;
            int arcX = this.windPulse + arcLeft;
            int arcY = CameraController.cameraY + 5;
            g.fillArc(arcX, this.windPulse + arcY, 30 - this.windPulse * 2, 30 - this.windPulse * 2, aimAngle - 20, 40);
        }

        if (!this.windPulseDown) {
            ++this.windPulse;
        } else {
            --this.windPulse;
        }

        if (this.windPulse > 5) {
            this.windPulseDown = true;
        }

        if (this.windPulse < 0) {
            this.windPulseDown = false;
        }

        GfxCanvas.drawImageAnchored(wind2Image, CCanvas.screenWidth / 2 + CameraController.cameraX, CameraController.cameraY + 20, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
        TextStyle.subtitleStyle.drawText(g, String.valueOf(aimPower), CameraController.cameraX + CCanvas.screenWidth / 2, CameraController.cameraY + 14, 2);
        TextStyle.captionStyle.drawText(g, String.valueOf(aimAngle), CameraController.cameraX + CCanvas.screenWidth / 2, CameraController.cameraY + 38, 2);
        // The item grid is drawn in screen coordinates after resetting the translation. In stage 7
        // the availability flags are passed so the grid can reflect them.
        if (this.itemMenuOpen) {
            boolean touchMode = CCanvas.screenReady;
            g.translate(-g.getOffsetX(), -g.getOffsetY());
            drawHeader(g, CCanvas.centerY - 65, 4, 130, Strings.itemsTitle());
            int gridX = CCanvas.centerX - 67;
            int gridY = CCanvas.centerY - 20;
            if (!CCanvas.screenReady) {
                g.setColor(-9399);
                g.fillRect(CameraController.cameraX, gridY - 1, CCanvas.screenWidth, CCanvas.screenReady ? 43 : 36);
            }

            BulletType.drawGrid(g, PlayerManager.players[myIndex].itemSlots, itemIndex, gridX, gridY, CCanvas.screenReady, RoomScreen.stage == 7 ? itemAvailable : null);
            TextStyle.subtitleStyle.drawText(g, Strings.selectLabel(), CameraController.cameraX + 5, CameraController.cameraY + CCanvas.screenHeight - TextStyle.getSpacing() - 4, 0);
            TextStyle.subtitleStyle.drawText(g, Strings.cancelLabel(), CameraController.cameraX + CCanvas.screenWidth - 5, CameraController.cameraY + CCanvas.screenHeight - TextStyle.getSpacing() - 4, 1);
            GfxCanvas.drawImageAnchored(GameUtil.menuIcon, 25, 5, 0);
        }

        // The menu, chat and camera buttons show only when no list, menu or item grid is open. The
        // camera icon blinks (on 4 of every 10 frames) while in free camera mode.
        if (!CCanvas.listLayout.visible && CCanvas.currentMenu == null && !this.itemMenuOpen) {
            GfxCanvas.drawImageAnchored(GameUtil.menuIcon, CameraController.cameraX + 25, CameraController.cameraY + 5, 0);
            GfxCanvas.drawImageAnchored(GameUtil.iconChat, CameraController.cameraX + 65, CameraController.cameraY + 5, 0);
            if (CameraController.mode != 0 || CCanvas.frameCount % 10 > 5) {
                GfxCanvas.drawImageAnchored(GameUtil.iconCam, CameraController.cameraX + screenWidth - 30, CameraController.cameraY + 5, 0);
            }
        }

        // HUD bars for the local player's turn. The fuel bar is clipped to (60 - stepsMoved) * 49
        // / 60 pixels, so 30 steps leave 24. The power bar width is force * 49 / 30 (15 gives 24)
        // and shows force only in state 3. The special bar uses specialPower * 49 / 100.
        if (PlayerManager.isCurrentPlayerMine() && PlayerManager.getCurrentPlayer() != null) {
            int barX = CameraController.cameraX + (screenWidth >> 1);
            int barY = CameraController.cameraY + screenHeight - 25 + 5;
            byte power = PlayerManager.players[myIndex].state == 3 ? PlayerManager.players[myIndex].force : (byte) 0;
            int lastPower = PlayerManager.players[myIndex].lastForce;
            int fuelUsed = PlayerManager.players[myIndex].stepsMoved;
            hpBar.drawFrame(1, barX - 53 - 10, barY + 5, 0, 0, g);
            hpBar.drawFrame(3, barX + 10, barY + 5, 0, 0, g);
            GfxCanvas.setClip(barX + 2 - 53 - 10, barY + 5, (60 - fuelUsed) * 49 / 60, 13);
            hpBar.drawFrame(0, barX - 53 - 10, barY + 5, 0, 0, g);
            GfxCanvas.setClip(barX + 2 + 10, barY + 5, power * 49 / 30, 13);
            hpBar.drawFrame(2, barX + 10, barY + 5, 0, 0, g);
            GfxCanvas.setClip(CameraController.cameraX, CameraController.cameraY, screenWidth, screenHeight);
            hpBar.drawFrame(5, barX - 53 - 10, barY - 7, 0, 0, g);
            GfxCanvas.setClip(barX + 2 - 53 - 10, barY - 7, PlayerManager.players[myIndex].specialPower * 49 / 100, 13);
            hpBar.drawFrame(4, barX - 53 - 10, barY - 7, 0, 0, g);
            GfxCanvas.setClip(CameraController.cameraX, CameraController.cameraY, screenWidth, screenHeight);
            // A thin marker shows where the previous shot's power reached on the power bar.
            if (lastPower > 0) {
                g.setColor(-295041);
                g.drawLine(barX + 2 + lastPower * 49 / 30 + 10, barY + 7, barX + 2 + lastPower * 49 / 30 + 10, barY + 7 + 8);
            }

            if (PlayerManager.players[myIndex].usesSecondForce) {
                int secondX = CameraController.cameraX + (screenWidth >> 1);
                int secondY = CameraController.cameraY + screenHeight - 25 - 15 + 5;
                byte secondPower = PlayerManager.players[myIndex].state == 3 ? PlayerManager.players[myIndex].secondForce : (byte) 0;
                int secondLastPower = PlayerManager.players[myIndex].lastSecondForce;
                int secondFuelUsed = PlayerManager.players[myIndex].stepsMoved;
                hpBar.drawFrame(3, secondX + 10, secondY + 8, 0, 0, g);
                GfxCanvas.setClip(secondX + 2 + 10, secondY + 8, secondPower * 49 / 30, 13);
                hpBar.drawFrame(2, secondX + 10, secondY + 8, 0, 0, g);
                GfxCanvas.setClip(CameraController.cameraX, CameraController.cameraY, screenWidth, screenHeight);
                if (secondLastPower > 0) {
                    g.setColor(-295041);
                    g.drawLine(secondX + 2 + secondLastPower * 49 / 30 + 10, secondY + 10, secondX + 2 + secondLastPower * 49 / 30 + 10, secondY + 8 + 9);
                }
            }

            int angleX = CameraController.cameraX + (screenWidth >> 1);
            int angleY = CameraController.cameraY + screenHeight - 25 + 8;
            int angle = PlayerManager.players[myIndex].angle;
            GfxCanvas.drawImageAnchored(angleImage, angleX, angleY + 2, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_HCENTER);
            // Angles of 90 or more are shown as 180 minus the angle, so 120 reads as 60 and both
            // facings show the same elevation.
            String angleText = String.valueOf(angle >= 90 ? 180 - angle : angle);
            angleY += 2;
            TextStyle.subtitleStyle.drawText(g, angleText, angleX, angleY, 2);
            GfxCanvas.setClip(0, 0, 1000, 1000);
            // On touch control, a small box is drawn in the bottom-left corner in screen
            // coordinates.
            if (!useKeys) {
                g.translate(-g.getOffsetX(), -g.getOffsetY());
                int width = screenWidth;
                int height = screenHeight;
                g.setColor(-14267536);
                g.fillRoundRect(2, CCanvas.screenHeight - 24, 36, 20, 3, 3);
                g.setColor(-200897);
                g.fillRoundRect(3, CCanvas.screenHeight - 23, 34, 18, 3, 3);
                TextStyle.headerStyle.drawText(g, "G\u00f3c 89", 20, CCanvas.screenHeight - 20, 2);
            }
        }

        // An empty popupText means no round result is showing; otherwise the title and the sliding
        // reward line are drawn.
        if (!popupText.equals("")) {
            TextStyle.titleStyle.drawText(g, popupText, screenWidth / 2 + CameraController.cameraX, CameraController.cameraY + 80, 2);
            String rewardText = Strings.rewardLabel() + ": " + this.roundReward + Strings.currencySuffix();
            TextStyle.subtitleStyle.drawText(g, rewardText, screenWidth / 2 + CameraController.cameraX, this.popupY + CameraController.cameraY, 2);
        }

        if (PlayerManager.getCurrentPlayer() != null) {
            String playerName = PlayerManager.getCurrentPlayer().name;
            int nameTop = CCanvas.screenReady ? 25 : 0;
            g.translate(-g.getOffsetX(), -g.getOffsetY());
            // Enemy actors get no name label; team-one players use the header style and others the
            // subtitle style, right-aligned near the top edge.
            if (playerName != null && !(PlayerManager.getCurrentPlayer() instanceof EnemyActor)) {
                (PlayerManager.getCurrentPlayer().isTeamOne ? TextStyle.headerStyle : TextStyle.subtitleStyle).drawText(g, playerName, Screen.screenWidth - 7, nameTop + 22, 1);
            }
        }

        GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        if (CameraController.mode == 0) {
            TextStyle.subtitleStyle.drawText(g, Strings.freeCameraHint(), CCanvas.centerX, CCanvas.centerY - 15, 2);
        }

        if (chatVisible) {
            CCanvas.roomScreen.chatInput.paint(g);
        }

        GfxCanvas.setClip(0, 0, screenWidth, screenHeight);
        this.drawMessage(g);
        if (CCanvas.currentMenu != null) {
            super.paintCommands(g);
        }

    }

    @Override
    public final void update() {
        if (PlayerManager.isCurrentPlayerMine() && CameraController.mode != 0) {
            this.transition.firePressed = true;
        } else {
            this.transition.firePressed = false;
        }

        this.transition.leftPressed = true;
        // While the item grid is open, a tap in the top-left 50-pixel square closes it and opens
        // the main menu instead.
        if (CCanvas.touchUp && this.itemMenuOpen && CCanvas.isTouchInside(0, 0, 50, 50)) {
            GameUtil.log("toi day");
            this.itemMenuOpen = false;
            this.openMenu();
        }

        if (CameraController.mode == 0) {
            // Free camera: dragging pans the view
            if (CCanvas.touchDown) {
                if (!this.dragging) {
                    this.savedX = CameraController.cameraX;
                    this.savedY = CameraController.cameraY;
                    this.dragging = true;
                }

                CameraController.cameraX = this.savedX + (CCanvas.rawTouchX - CCanvas.touchX);
                CameraController.cameraY = this.savedY + (CCanvas.rawTouchY - CCanvas.touchY);
            } else {
                this.dragging = false;
            }

            // The top-right button leaves free camera by following the first live bullet if a
            // pattern is active, else the current player.
            if (CCanvas.screenReady && CCanvas.touchUp && CCanvas.isTouchInside(CCanvas.screenWidth - 50, 0, 50, 50)) {
                if (CameraController.mode == 0) {
                    if (BulletPattern.active && turns.bullets.size() > 0) {
                        camera.followPath((Projectile) turns.bullets.elementAt(0));
                    } else {
                        camera.followUnit(PlayerManager.currentPlayer);
                    }
                }

                markDirty();
            }
        } else if (!CCanvas.roomScreen.chatInput.getText().equals("")) {
            // Keys 5 and 12 send the typed line. If the cooldown is still running the line is
            // discarded instead, and the cooldown restarts from the message timer after each send.
            if (keysPressed[5] || keysPressed[12]) {
                if (this.chatCooldown == 0) {
                    String text = CCanvas.roomScreen.chatInput.getText();
                    NetworkManager.getInstance().sendChat(text);
                    CCanvas.roomScreen.chatInput.setText("");
                    this.addMessage(TerrainMidlet.player.playerId, text);
                    this.chatCooldown = this.messageTimer;
                } else {
                    CCanvas.roomScreen.chatInput.setText("");
                }

                markDirty();
            }
        } else {
            // On a touch screen, tapping above the bottom bar while the result popup shows empties
            // the unit slots, returns to the room and notifies the lock, releasing any thread
            // blocked in requestRedraw.
            if (CCanvas.screenReady && !popupText.equals("") && CCanvas.isTouchInside(0, 0, CCanvas.screenWidth, CCanvas.screenHeight - bottomBarHeight)) {
                for (int index = 0; index < PlayerManager.maxPlayerCount; ++index) {
                    if (PlayerManager.players[index] != null) {
                        PlayerManager.players[index] = null;
                    }
                }

                CCanvas.roomScreen.enter();
                synchronized (GameMessageHandler.lock) {
                    GameMessageHandler.lock.notify();
                }

                markDirty();
                return;
            }

            // The grid is four cells wide. Up and down move by a row and clamp at the ends; for
            // example, with eight slots, 6 plus 4 clamps to 7. Left and right wrap around.
            if (this.itemMenuOpen) {
                int length = PlayerManager.players[myIndex].itemSlots.length;
                if (keysPressed[2]) {
                    if ((itemIndex -= 4) < 0) {
                        itemIndex = 0;
                    }

                    markDirty();
                }

                if (keysPressed[8]) {
                    if ((itemIndex += 4) > length - 1) {
                        itemIndex = length - 1;
                    }

                    markDirty();
                }

                if (keysPressed[4]) {
                    if (--itemIndex < 0) {
                        itemIndex = length - 1;
                    }

                    markDirty();
                }

                if (keysPressed[6]) {
                    if (++itemIndex > --length) {
                        itemIndex = 0;
                    }

                    markDirty();
                }

                if (keysPressed[5] || keysPressed[12]) {
                    int[] items = PlayerManager.players[myIndex].itemSlots;

                    for (int index = 0; index < items.length; ++index) {
                        GameUtil.log("item list= " + items[index]);
                    }

                    // The tutorial uses the item with its flag set, gives unit 0 thirty hp when
                    // the item id is 0, and closes the grid without the usual checks.
                    if (tutorialMode) {
                        markDirty();
                        PlayerManager.players[myIndex].useItem(items[itemIndex], true, itemIndex);
                        if (items[itemIndex] == 0) {
                            PlayerManager.players[0].hp += 30;
                        }

                        this.itemMenuOpen = false;
                        return;
                    }

                    // Outside the tutorial an item is used only if none is active, the slot holds
                    // a non-negative id, and it is the local player's turn. In stage 7 the slot
                    // must also be flagged available.
                    if (PlayerManager.players[myIndex].activeItem == -1 && items[itemIndex] >= 0 && items[itemIndex] != PlayerManager.players[myIndex].activeItem) {
                        if (PlayerManager.isCurrentPlayerMine() && (RoomScreen.stage != 7 || itemAvailable[itemIndex] != 0)) {
                            PlayerManager.players[myIndex].useItem(items[itemIndex], false, itemIndex);
                            this.itemMenuOpen = false;
                        }
                    }

                    markDirty();
                }

                if (CCanvas.touchUp) {
                    int gridX = CCanvas.centerX - 80;
                    int gridY = CCanvas.centerY - 33;
                    // A tap inside the grid box picks the cell under it, and tapping the already
                    // selected cell sets the select key. The select branch above has already run
                    // in this call, so that flag is handled on a later pass. A tap outside closes
                    // the grid.
                    if (CCanvas.isTouchInside(gridX, gridY, 170, 90)) {
                        // Four cells per row, 40 pixels each
                        int rowStart = (CCanvas.touchY - gridY) / 40 << 2;
                        int cell = (CCanvas.touchX - gridX) / 40 + rowStart;
                        if (cell != itemIndex) {
                            itemIndex = cell;
                        } else {
                            keysPressed[5] = true;
                        }

                        if (itemIndex < 0) {
                            itemIndex = 0;
                        }

                        if (itemIndex > 7) {
                            itemIndex = 7;
                        }
                    } else {
                        this.itemMenuOpen = false;
                    }
                }
            } else if (keysPressed[12]) {
                keysPressed[12] = false; // else the list, next frame, would take it as a pick
                this.openMenu();
                markDirty();
            } else {
                if (CCanvas.touchUp) {
                    // Top-bar touch zones are 50 pixels square: menu at the left edge, chat next
                    // to it, and the camera button at the right edge, which switches to free
                    // camera.
                    if (CCanvas.isTouchInside(0, 0, 50, 50)) {
                        this.openMenu();
                        return;
                    }

                    if (CCanvas.isTouchInside(50, 0, 50, 50)) {
                        chatVisible = true;
                        CCanvas.roomScreen.chatInput.show();
                        return;
                    }
                }

                if (CCanvas.screenReady && CCanvas.touchUp && CCanvas.isTouchInside(CCanvas.screenWidth - 50, 0, 50, 50)) {
                    CameraController.mode = 0;
                    markDirty();
                }

                // In camera mode 1 the local unit handles input itself before the base screen
                // update.
                if (CameraController.mode == 1) {
                    PlayerManager.players[myIndex].update();
                }

                super.update();
            }
        }
    }

    /**
     * Reports a money change for a player as a chat line from that player: positive amounts get a
     * plus sign, zero and negative amounts are printed as they are.
     */
    public final void showDamage(int amount, int playerId) {
        Unit[] units = PlayerManager.players;
        int slot = 0;
        while (true) {
            // This searches only the first eight entries of CCanvas.roomScreen.players. Unless the id
            // turns up earlier, the list needs at least eight entries for elementAt. A miss leaves
            // slot at -1 and nothing is shown.
            if (slot >= 8) {
                slot = -1;
                break;
            }

            if (((UnitData) CCanvas.roomScreen.players.elementAt(slot)).playerId == playerId) {
                break;
            }

            ++slot;
        }

        // The room slot found above is also used as the index into PlayerManager.players.
        if (units != null && slot >= 0 && units[slot] != null) {
            if (amount > 0) {
                this.addMessage(playerId, " +" + amount + Strings.currencySuffix());
            } else {
                this.addMessage(playerId, " " + amount + Strings.currencySuffix());
            }
        }
    }

    @Override
    public final void enter() {
        super.enter();
    }

    /**
     * Sends the typed line at once without checking the cooldown, closes the editor, echoes the
     * line locally and then restarts the cooldown from the message timer.
     */
    public final void sendChat() {
        String text = CCanvas.roomScreen.chatInput.getText();
        myEditText.active = false;
        CCanvas.roomScreen.chatInput.setText("");
        NetworkManager.getInstance().sendChat(text);
        this.addMessage(TerrainMidlet.player.playerId, text);
        this.chatCooldown = this.messageTimer;
    }
}
