/*
 * Runs the login screen in three phases that animate, paint and update share through the loading
 * and scrolling flags. In the volume phase the sound level is set; in the intro a car and two
 * wheels move across while the view scrolls down from horizonY -1500 toward 0 and the hero image
 * falls; the form phase offers username and password fields, a remember checkbox and login,
 * register and support buttons. Skip sets startRequested, which adds speedBoost 15 to the intro's
 * motion. When the hero passes buttonTopY + 10, animate ends the intro, sets finished and installs
 * the form buttons, and only then does update move focus or react to field touches. Requests go
 * out through sendLogin and sendRegister, which call connectServer first when the socket is down.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;
import leo.game.canvas.TerrainMidlet;

public final class LoginScreen extends Screen
{

    /**
     * 0 or 1 once the constructor has run, since a stored -1 becomes 0; drawForeground uses
     * rememberFlag << 4 as source y, picking the 0 or 16 pixel row of checkBitmap.
     */
    public static int rememberFlag;
    private static Bitmap heroBitmap;
    /**
     * Read by animate and paint; volatile, so a write from another thread is seen by the next
     * frame. While true, progress rises by 2 per frame up to maxProgress: 0, 2, ..., 14, then 16
     * clamps to 15.
     */
    public static volatile boolean showScore;
    public static int progress = 0;
    public static int maxProgress = 15;
    public static boolean paused = false;
    private static Bitmap checkBitmap = GameUtil.rememberButton;
    private static Bitmap wagonBitmap = Images.wagonImage;
    private static Bitmap wheelBitmap = Projectile.rocketImage;
    /**
     * Percentage from 0 to 100, changed in steps of 10 in the loading phase; the constructor
     * applies the stored value to SoundPlayer only when it is above 0.
     */
    public static int soundVolume = 50;
    /**
     * Set once the second wheel reaches carX + 80; from then on drawBackground skips that wheel.
     */
    private boolean wheelOneDone;
    /**
     * True from the end of the intro until endingTimer reaches 20, when animate fires the closing
     * burst once.
     */
    private boolean endingPhase;
    /**
     * 15 while startRequested is set, otherwise 0; added to the intro's motion steps each frame.
     */
    private int speedBoost;
    private int endingTimer;
    private int bodyX;
    private int bodyY;
    private boolean finished;
    private int panelX;
    /**
     * Fall speed of the hero after the front car is done; grows by speedBoost + 1 per frame.
     */
    private int velocity;
    /**
     * Added to carX to give headX. bobTimer counts 0 to 29, and on even frames bobOffset falls
     * while bobTimer is at most 15 and rises after.
     */
    private int bobOffset;
    private int bobTimer;
    /**
     * Set when the first wheel reaches carX - 12; it stops the bob and the drawing of the car
     * image and first wheel, and lets the hero drift toward the centre.
     */
    private boolean frontCarDone;
    public boolean startRequested;
    /**
     * CallSupportAction dials this when it is not empty and otherwise sends a request to the
     * server.
     */
    String phoneNumber = "";
    /**
     * Vertical scroll of the intro: paint translates by -horizonY, so world y horizonY lands at
     * the screen top. Starts at -1500 and is clamped to at most 0.
     */
    private int horizonY;
    /**
     * After the intro, each landing at buttonTopY sets dropSpeed to -bounceDamp and lowers
     * bounceDamp by 4, so rebounds start at 17, 13, 9, 5 and 1; after that the rebound is zero or
     * downward and the hero stays at buttonTopY.
     */
    private int dropSpeed;
    private int bounceDamp;
    /**
     * Both wheels start 15 pixels past the right edge and roll left during the intro.
     */
    private int[] wheelX;
    private int[] wheelY;
    /**
     * Seven fast and seven slow cloud columns, matched by index to the row y values in
     * drawBackground; they advance only when drawn.
     */
    private int[] cloudX;
    private int[] slowCloudX;
    private int treeX[];
    private boolean showHint;
    /**
     * Four hills drawn 1500 pixels above hillY. hillSpeedY is all zeros, so hillY only changes
     * while the hero falls.
     */
    private int[] hillX;
    private int[] hillY;
    private int[] hillSpeedX;
    private int[] hillSpeedY;
    /**
     * Loading shows the volume view, scrolling runs the intro, and with both false the form is
     * active.
     */
    public boolean loading;
    private int speedStep;
    public boolean scrolling;
    /**
     * Half the screen height minus 20 per screenScale; fields, buttons and the tile column are
     * placed from it.
     */
    private int headerY;
    private int carX;
    private int carY;
    private int headX;
    private int headY;
    /**
     * Field width, clamped to 70 to 99 and forced to 70 on screens under 200 wide.
     */
    private int panelWidth;
    /**
     * How far updateLayout parks each field beyond the left or right edge.
     */
    private int panelOffset;
    /**
     * Height of the header that drawForeground draws at headerY; the tiles start below it.
     */
    private static final int headerHeight = 128;
    public TextInputField usernameField;
    public TextInputField passwordField;
    /**
     * Resting y of the hero; the intro ends once headY passes buttonTopY + 10.
     */
    private int buttonTopY;
    /**
     * Form focus: 0 username, 1 password, 2 neither, with fire bound to the remember button.
     */
    int mode;
    private MenuButton buttonLogin;
    private MenuButton buttonRegister;
    private MenuButton buttonSupport;
    MenuButton buttonSkip;
    private MenuButton buttonRemember;
    /**
     * Right soft key in the form phase; runs ShowOptionsAction.
     */
    MenuButton buttonEmpty;

    /**
     * Sets up the intro, restores saved sound, graphics and login settings, and leaves loading
     * false and scrolling true, so the intro runs first with Skip on the right soft key.
     */
    public LoginScreen()
    {
        horizonY = -1500;
        dropSpeed = 0;
        bounceDamp = 17;
        wheelX = (new int[] {
            CCanvas.screenWidth + 15, CCanvas.screenWidth + 15
        });
        wheelY = new int[2];
        cloudX = new int[]{-50, 0, 30, CCanvas.screenWidth / 2, CCanvas.screenWidth - 10, CCanvas.screenWidth + 20, 100};
        slowCloudX = new int[]{CCanvas.screenWidth / 2 - 20, 50, CCanvas.screenWidth / 2 + 40, 100, CCanvas.screenWidth - 40, CCanvas.screenWidth - 10, 100};
        treeX = new int[]{CCanvas.screenWidth - 80, CCanvas.screenWidth / 2, CCanvas.screenWidth / 2 - 50, 30};
        showHint = true;
        hillX = new int[]{CCanvas.screenWidth, CCanvas.screenWidth + 100, CCanvas.screenWidth - 10, CCanvas.screenWidth + 50};
        hillY = new int[] {40, 70, 90, 160};
        hillSpeedX = new int[]{-5, -3, -4, -3};
        hillSpeedY = new int[4];
        loading = true;
        speedStep = 0;
        soundVolume = GameUtil.loadByte("sound");
        Bitmap teamImage = GameScene.teamImage;
        if(soundVolume > 0)
        {
            SoundPlayer.setVolume(soundVolume);
        }
        loading = false;
        scrolling = true;
        heroBitmap = GameScene.logoGameImage;
        if(GameScene.particles == null)
        {
            GameScene.particles = new EffectManager();
        }
        GameScene.particles.addEffect(-100, -100, (byte)19);
        GameScene.effectList = new Vector();
        new Effect(-100, -100, (byte)0);
        // GameScene.mode comes from the stored "graphic" byte; holes use pixel-buffer drawing only
        // when the stored "drawRGB" byte is 0.
        GameScene.mode = (byte)GameUtil.loadByte("graphic");
        HoleSprite.usePixelBuffer = GameUtil.loadByte("drawRGB") == 0;
        GameUtil.log("chieu cao man hinh:" + CCanvas.screenHeight);
        
        // Example: screenHeight 480 with screenScale 1 gives 240 - 20 = 220.
        headerY = (CCanvas.screenHeight >> 1) - CCanvas.screenScale * 20;
        // The car starts off the left edge, further out at screenScale 2; the first wheel starts
        // at the car image's top y.
        carX = CCanvas.screenScale != 2 ? -100 : -200;
        carY = horizonY + 60;
        headX = -100;
        headY = carY + 118;
        wheelY[0] = headY - 39;
        wheelY[1] = -1450;
        int centerY = CCanvas.centerY;
        
        HoleManager.levelHeight = CCanvas.screenHeight;
        // Example: screenWidth 320 gives 290, clamped to 99; panelOffset is then ((320 - 99) >> 1)
        // + 29 = 110 + 29 = 139, as the shift binds looser than the minus.
        panelWidth = CCanvas.screenWidth - 30;
        if(panelWidth < 70)
        {
            panelWidth = 70;
        }
        if(panelWidth > 99)
        {
            panelWidth = 99;
        }
        if(CCanvas.screenWidth < 200)
        {
            panelWidth = 70;
        }
        panelOffset = (CCanvas.screenWidth - panelWidth >> 1) + 29;
        usernameField = new TextInputField();
        // Provisional y values; paint sets both fields' positions from headerY every frame.
        usernameField.fieldY = CCanvas.centerY - buttonHeight - 9;
        usernameField.width = panelWidth;
        usernameField.height = buttonHeight + 6;
        usernameField.focused = false;
        usernameField.enabled = true;
        usernameField.setInputType(3);
        passwordField = new TextInputField();
        passwordField.fieldY = CCanvas.centerY - 4;
        passwordField.width = panelWidth;
        passwordField.height = buttonHeight + 6;
        passwordField.focused = false;
        passwordField.enabled = true;
        passwordField.setInputType(2);
        usernameField.setText(GameUtil.loadString("caroun"));
        passwordField.setText(GameUtil.loadString("caropass"));
        // A stored -1 becomes 0 so the checkbox row stays 0 or 1.
        rememberFlag = GameUtil.loadByte("remember");
        if(rememberFlag == -1)
        {
            rememberFlag = 0;
        }
        updateLayout();
        
        // On narrow screens this uses the constructor-time usernameField.fieldY, before paint
        // moves the field.
        buttonTopY = CCanvas.screenWidth >= 200 ? headerY - 40 : usernameField.fieldY - 40;
        mode = 0;
        // Login sends at once; register goes through checkLogin and a retype prompt; support runs
        // CallSupportAction.
        buttonLogin = new MenuButton(GameUtil.loginButton, GameUtil.loginFocus, new LoginAction(this), 0, 0);
        buttonRegister = new MenuButton(GameUtil.regButton, GameUtil.regFocus, new LoginSubmitAction(this), 0, 0);
        buttonSupport = new MenuButton(GameUtil.callButton, GameUtil.callFocus, new CallSupportAction(this), 0, 0);
        buttonSkip = new MenuButton("", new EnableStartAction(this));
        buttonRemember = new MenuButton(Strings.remember(), new ToggleRememberAction(this));
        new MenuButton(Strings.start(), new StartGameAction(this), rightTabX, bottomBarY);
        new MenuButton(Strings.resume(), new ResumeGameAction(this), rightTabX, bottomBarY);
        buttonEmpty = new MenuButton("", new ShowOptionsAction(this));
        // Until the intro ends, the right soft key and the first button slot hold Skip.
        rightSoftCommand = buttonSkip;
        buttons[0] = buttonSkip;
    }
    
    /**
     * Draws the intro scene in world coordinates after paint has translated by -horizonY: sky from
     * horizonY down, hills, clouds, trees, two lines to the car, the car and the wheels. Cloud and
     * tree rows are skipped unless their y is within the visible band or up to 50 pixels above it.
     */
    private void drawBackground(GfxCanvas gfx)
    {
        gfx.setColor(-10170371);
        gfx.fillRect(0, horizonY, CCanvas.screenWidth, CCanvas.screenHeight);
        gfx.setColor(-9164288);
        for(int i = 0; i < 4; i++)
        {
            // Hills alternate between the two backdrop layers by index parity.
            GfxCanvas.drawImageAnchored(Backdrop.layers[i % 2], hillX[i], hillY[i] - 1500, 0);
        }

        for(int i = 0; i < 7; i++)
        {
            // Rows at i * 120 - 1200, from -1200 to -480; they advance per painted frame, not in
            // animate.
            int y = i * 120 - 1200;
            if(y < horizonY - 50 || y > horizonY + CCanvas.screenHeight)
            {
                continue;
            }
            GfxCanvas.drawImageAnchored(Backdrop.layers[0], cloudX[i], y, 0);
            cloudX[i] += speedBoost + 1;
        }

        for(int i = 0; i < 7; i++)
        {
            // Slow rows at i * 200 - 1100, from -1100 to 100, moved only on even frames, so they
            // drift at half the fast rate.
            int y = i * 200 - 1100;
            if(y < horizonY - 50 || y > horizonY + CCanvas.screenHeight)
            {
                continue;
            }
            GfxCanvas.drawImageAnchored(Backdrop.layers[1], slowCloudX[i] + (i << 2) - 90, y, 0);
            if(CCanvas.frameCount % 2 == 0)
            {
                slowCloudX[i] += speedBoost + 1;
            }
        }

        for(int i = 0; i < 4; i++)
        {
            // Trees sit at -700, -400, -100 and 200 and never move.
            int y = i * 300 - 700;
            if(y >= horizonY - 50 && y <= horizonY + CCanvas.screenHeight)
            {
                GfxCanvas.drawImageAnchored(Images.treeImage, treeX[i] - 50, y, 0);
            }
        }

        // Lines join points 5 pixels either side of the car, 48 below carY, to bodyX, bodyY.
        gfx.drawLine(carX - 5, carY + 48, bodyX, bodyY);
        gfx.drawLine(carX + 5, carY + 48, bodyX, bodyY);
        GfxCanvas.drawImageAnchored(wagonBitmap, carX, carY, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
        if(!frontCarDone)
        {
            GfxCanvas.drawImageAnchored(Images.carImage, headX, headY - 39, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_HCENTER);
            GfxCanvas.drawImageTransformed(wheelBitmap, 0, 0, 15, 15, 2, wheelX[0], wheelY[0], 0);
        }
        if(!wheelOneDone)
        {
            GfxCanvas.drawImageTransformed(wheelBitmap, 0, 0, 15, 15, 2, wheelX[1], wheelY[1], 0);
        }
    }
    
    /**
     * Draws the form layer: corner text, header band, hero and logo, the hint images until the
     * closing burst clears showHint, a column of tiles down to the bottom bar, particles and
     * effects, then the labelled fields and the remember checkbox.
     */
    private void drawForeground(GfxCanvas gfx)
    {
        Images.drawBackdrop(gfx);
        Backdrop.drawForeground(gfx);
        TextStyle.titleStyle.drawText(gfx, "2.2.3", CCanvas.screenWidth - 2, 2, 1);
        // The header is 4 tabs wide on screens at least 200 wide, else 3.
        int tabCount = CCanvas.screenWidth >= 200 ? 4 : 3;

        drawHeader(gfx, headerY, tabCount, headerHeight, "");
        GfxCanvas.drawImageAnchored(heroBitmap, headX, headY, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
        GfxCanvas.drawImageAnchored(GameScene.logo2Image, CCanvas.screenWidth / 2 + 50, usernameField.fieldY - 50, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
        if(showHint)
        {
            GfxCanvas.drawImageAnchored(Images.hintImage, CCanvas.screenWidth / 2 + 20, usernameField.fieldY - 95, 0);
            GfxCanvas.drawImageAnchored(Images.hintImage, CCanvas.screenWidth / 2 + 25, usernameField.fieldY - 70, 0);
            GfxCanvas.drawImageAnchored(Images.hintImage, CCanvas.screenWidth / 2 + 17, usernameField.fieldY - 63, 0);
        }
        
        // Rows of 21-pixel tiles between header and bottom bar; the loop draws one extra to cover
        // the remainder, so 100 pixels gives 4 rows and 5 tiles.
        int tileRows = (CCanvas.screenHeight - headerY - headerHeight - bottomBarHeight) / 21;
        for(int i = 0; i < tileRows + 1; i++)
        {
            GfxCanvas.drawImageAnchored(Images.tileImage, usernameField.fieldX + 65, headerY + headerHeight + i * 21, 0);
        }
        
        GameScene.particles.draw(gfx);
        for(int i = 0; i < GameScene.effectList.size(); i++)
        {
            ((Effect)GameScene.effectList.elementAt(i)).draw(gfx);
        }
        
        TextStyle.headerStyle.drawText(gfx, Strings.usernameLabel() + ":", usernameField.fieldX - 60, usernameField.fieldY + 6, 0);
        usernameField.paint(gfx);
        GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        TextStyle.headerStyle.drawText(gfx, Strings.passwordLabel() + ":", passwordField.fieldX - 60, passwordField.fieldY + 6, 0);
        // On narrow screens the remember label and checkbox move 30 left; when screenReady is
        // false they move 10 up.
        int xShift = CCanvas.screenWidth >= 200 ? 0 : 30;
        int yShift = CCanvas.screenReady ? 0 : 10;
        TextStyle.subtitleStyle.drawText(gfx, Strings.remember(), (panelX + 155) - xShift, (passwordField.fieldY + 40) - yShift, 0);
        // The 18 by 16 source rectangle at y 0 or 16 picks the frame for the current rememberFlag.
        GfxCanvas.drawImageTransformed(checkBitmap, 0, rememberFlag << 4, 18, 16, 0, (panelX + 185) - xShift, (passwordField.fieldY + 36) - yShift, 0);
        passwordField.paint(gfx);
    }
    
    /**
     * Connects to TerrainMidlet.host and port, sends a packet built with 58 carrying the provider
     * id byte and one built with 127 carrying the agent name, then flushes. It is static;
     * CallSupportAction, sendRegister and sendLogin call it when SocketClient reports no
     * connection.
     */
    public static void connectServer()
    {
        CCanvas.showWarning(Strings.connecting());
        SocketClient.getInstance().connect(TerrainMidlet.host, TerrainMidlet.port);
        GameUtil.log(">>>>> IP: " + TerrainMidlet.host + ", PORT: " + TerrainMidlet.port);
        NetworkManager network = NetworkManager.getInstance();
        byte providerId = TerrainMidlet.providerId;
        Packet packet = new Packet((byte)58);

        try {
            packet.writer().writeByte(providerId);
        } catch(IOException ex) {}
        network.socketClient.send(packet);
        
        network = NetworkManager.getInstance();
        String agentName = TerrainMidlet.agentName;
        packet = new Packet((byte)127);

        try {
            GameUtil.log("STRING = " + agentName);
            packet.writer().writeUTF(agentName);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        network.socketClient.send(packet);
        
        NetworkManager.getInstance().flush();
    }
    
    /**
     * Flips rememberFlag between 0 and 1 and saves it under "remember"; any nonzero value becomes
     * 0.
     */
    public static void toggleRemember()
    {
        if(rememberFlag == 0)
        {
            rememberFlag = 1;
        } else
        {
            rememberFlag = 0;
        }
        GameUtil.saveByte("remember", rememberFlag);
    }

    /**
     * Modes 0 and 1 focus the username or password field with fire on login; mode 2 unfocuses both
     * and puts fire on remember. Each sets the right soft key to buttonEmpty and slot 0 to login;
     * other values change nothing.
     */
    private void updateMode() {
        if(mode == 0) {
            usernameField.focused = true;
            passwordField.focused = false;
            rightSoftCommand = buttonEmpty;
            fireCommand = buttonLogin;
            buttons[0] = buttonLogin;
        }
        if(mode == 1) {
            usernameField.focused = false;
            passwordField.focused = true;
            rightSoftCommand = buttonEmpty;
            fireCommand = buttonLogin;
            buttons[0] = buttonLogin;
        }
        if(mode == 2) {
            usernameField.focused = false;
            passwordField.focused = false;
            rightSoftCommand = buttonEmpty;
            fireCommand = buttonRemember;
            buttons[0] = buttonLogin;
        }
    }
    
    /**
     * Parks the username field off the left edge and the password field off the right; the
     * constructor and enter call it.
     */
    private void updateLayout() {
        usernameField.fieldX = -panelOffset;
        passwordField.fieldX = CCanvas.screenWidth + panelOffset;
    }
    
    /**
     * Advances one frame. Loading only scrolls the backdrop; the intro moves hills, car and
     * wheels, catches each wheel meeting the car, then drops the hero while horizonY scrolls
     * toward 0; the form phase plays the closing burst, bounces the hero, ticks the fields and
     * advances progress. Particles, effects and super.animate run in every phase.
     */
    @Override
    public final void animate()
    {
        if(horizonY > 0)
        {
            horizonY = 0;
        }
        if(startRequested)
        {
            speedBoost = 15;
        } else
        {
            speedBoost = 0;
        }
        if(loading)
        {
            Backdrop.scrollLayers();
        } else
        if(scrolling)
        {
            for(int i = 0; i < 4; i++)
            {
                // Even-index hills move at double speed: hill 0 steps -10 and hill 1 -3 per frame,
                // minus speedBoost. A hill fully past the left edge restarts 50 pixels beyond the
                // right.
                hillX[i] += hillSpeedX[i] * (2 - i % 2) - speedBoost;
                hillY[i] += hillSpeedY[i] * (2 - i % 2);
                if(hillX[i] + Backdrop.layers[i % 2].getWidth() < 0)
                {
                    hillX[i] = CCanvas.screenWidth + 50;
                }
            }

            carX += speedBoost + 2;
            // Once the car reaches just left of centre, the first wheel rolls at speedBoost + 10,
            // leaving particles until the front car is done.
            if(carX >= CCanvas.screenWidth / 2 - 10)
            {
                wheelX[0] -= speedBoost + 10;
                if(!frontCarDone)
                {
                    GameScene.particles.addEffect(wheelX[0] + 20, wheelY[0] + 5, (byte)19);
                }
            }
            // The second wheel rolls at speedBoost + 12 once the car passes a third of the width,
            // stops 15 pixels past the left edge, and leaves particles only when not skipping.
            if(wheelX[1] > -15 && carX > CCanvas.screenWidth / 3)
            {
                wheelX[1] -= speedBoost + 12;
                if(!wheelOneDone && speedBoost == 0)
                {
                    GameScene.particles.addEffect(wheelX[1] + 20, wheelY[1] + 5, (byte)19);
                }
            }
            if(!frontCarDone)
            {
                // Before the front car is done the hero rides the car plus the bob, and bodyX,
                // bodyY sit 1 left of and 40 above it.
                headX = carX + bobOffset;
                bodyX = headX - 1;
                bodyY = headY - 40;
                bobTimer++;
                if(bobTimer == 30)
                {
                    bobTimer = 0;
                }
                if(CCanvas.frameCount % 2 == 0)
                {
                    if(bobTimer <= 15)
                    {
                        bobOffset--;
                    } else
                    {
                        bobOffset++;
                    }
                }
            }
            // Fires once, when the second wheel is on screen at or left of carX + 80; the
            // six-particle burst happens only when not skipping.
            if(wheelX[1] <= CCanvas.screenWidth && carX >= 0 && wheelX[1] <= carX + 80 && !wheelOneDone)
            {
                wheelOneDone = true;
                new Effect(carX + 80, carY, (byte)0);
                if(speedBoost == 0)
                {
                    for(int i = 0; i < 6; i++)
                    {
                        int vx = GameUtil.randomMod(i + 1);
                        int vy = GameUtil.randomRange(-8, -5);
                        GameScene.particles.addEffect(carX + 80, carY, vx, vy, (byte)3);
                    }

                }
            }
            // After the first wheel reaches carX - 12 this runs every frame, as that wheel keeps
            // moving left faster than the car; frontCarDone marks the first frame and gates its
            // one-off effects.
            if(wheelX[0] <= CCanvas.screenWidth && carX >= 0 && wheelX[0] <= carX - 12)
            {
                if(!frontCarDone)
                {
                    frontCarDone = true;
                    new Effect(bodyX, bodyY, (byte)0);
                    if(speedBoost == 0)
                    {
                        for(int i = 0; i < 6; i++)
                        {
                            int vx = GameUtil.randomMod(i + 1);
                            int vy = GameUtil.randomRange(-8, -5);
                            GameScene.particles.addEffect(bodyX, bodyY, vx, vy, (byte)3);
                        }

                    }
                }
                if(frontCarDone)
                {
                    // The hero drifts left by speedBoost / 3 + 2 but not past screenWidth / 2 -
                    // 10.
                    headX -= speedBoost / 3 + 2;
                }
                if(headX <= CCanvas.screenWidth / 2 - 10)
                {
                    headX = CCanvas.screenWidth / 2 - 10;
                }
                // Example without skip: velocity goes 1, 2, 3, 4, so headY grows by 0, 1, 1, 2,
                // while hills rise 2 per frame.
                velocity += speedBoost + 1;
                headY += velocity / 2 + speedBoost;
                for(int i = 0; i < hillY.length; i++)
                {
                    hillY[i] -= speedBoost + 2;
                }

                // The view scrolls only while no effect is alive, unless skipping, by the fall
                // step plus 2.
                if(GameScene.effectList.size() == 0 || speedBoost != 0)
                {
                    horizonY += velocity / 2 + 2 + speedBoost;
                }
                if(horizonY > 0)
                {
                    horizonY = 0;
                }
                bodyX = carX + bobOffset - 1;
                // Landing clamps the hero, ends the intro and installs the form commands: slots 0,
                // 2 and 3 hold login, register and support, slot 1 is empty.
                if(headY > buttonTopY + 10)
                {
                    headY = buttonTopY + 10;
                    scrolling = false;
                    finished = true;
                    startRequested = false;
                    endingPhase = true;
                    horizonY = 0;
                    rightSoftCommand = buttonEmpty;
                    leftSoftCommand = null;
                    fireCommand = buttonLogin;
                    buttons[0] = buttonLogin;
                    buttons[1] = null;
                    buttons[2] = buttonRegister;
                    buttons[3] = buttonSupport;
                }
            }
        } else
        {
            if(endingPhase)
            {
                endingTimer++;
                // After 20 form frames: three effects unless skipping, six type-3 particles with
                // randomMod velocities and six type-2 with negated ones, then the hints go.
                if(endingTimer == 20)
                {
                    endingTimer = 0;
                    endingPhase = false;
                    GameScene.particles.addEffect(CCanvas.screenWidth, 0, CCanvas.screenWidth / 2 + 45, usernameField.fieldY - 50, 0);
                    if(!startRequested)
                    {
                        new Effect(CCanvas.screenWidth / 2 + 40, usernameField.fieldY - 80, (byte)0);
                        new Effect(CCanvas.screenWidth / 2 + 40, usernameField.fieldY - 50, (byte)0);
                        new Effect(CCanvas.screenWidth / 2 + 40, usernameField.fieldY - 20, (byte)0);
                    }
                    for(int i = 0; i < 6; i++)
                    {
                        int vx = GameUtil.randomMod(i + 1);
                        int vy = GameUtil.randomRange(-8, -5);
                        GameScene.particles.addEffect(CCanvas.screenWidth / 2 + 40, usernameField.fieldY - 50, vx, vy, (byte)3);
                    }

                    for(int i = 0; i < 6; i++)
                    {
                        int vx = -GameUtil.randomMod(i + 1);
                        int vy = GameUtil.randomRange(-8, -5);
                        GameScene.particles.addEffect(CCanvas.screenWidth / 2 + 40, usernameField.fieldY - 50, vx, vy, (byte)2);
                    }

                    showHint = false;
                }
            }
            if(finished)
            {
                // Gravity of 3 per frame; each landing flips to the damped rebound set at
                // dropSpeed.
                dropSpeed += 3;
                headY += dropSpeed;
                if(headY > buttonTopY)
                {
                    headY = buttonTopY;
                    dropSpeed = -bounceDamp;
                    bounceDamp -= 4;
                }
            }
            Backdrop.scrollLayers();
            Backdrop.animateOffsets();
            usernameField.tick();
            passwordField.tick();
            if(showScore)
            {
                progress += 2;
                if(progress > maxProgress)
                {
                    progress = maxProgress;
                }
            }
        }
        
        GameScene.particles.update();
        
        for(int i = 0; i < GameScene.effectList.size(); i++)
        {
            ((Effect)GameScene.effectList.elementAt(i)).update();
        }

        super.animate();
    }
    
    /**
     * With no menu open, calls allowsInput on the username field in mode 0 and on the password
     * field otherwise, before the base screen handles the key.
     */
    @Override
    public final void onKey(int key)
    {
        if(CCanvas.currentMenu == null)
        {
            if(mode == 0)
            {
                usernameField.allowsInput();
            } else
            {
                passwordField.allowsInput();
            }
        }
        super.onKey(key);
    }
    
    /**
     * Lays out the form every frame before drawing. Example: screenWidth 320 picks boxWidth 248
     * and panelX 160 - 124 = 36, putting both fields at x 141, the username at headerY + 25 and
     * the password at headerY + 50, or + 60 when screenReady.
     */
    @Override
    public final void paint(GfxCanvas gfx)
    {
        gfx.setColor(-8924417);
        gfx.fillRect(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        int boxWidth = 248 < CCanvas.screenWidth ? 248 : 216;
        panelX = CCanvas.screenWidth / 2 - boxWidth / 2;
        usernameField.fieldX = panelX + 105;
        usernameField.fieldY = headerY + 25;
        
        passwordField.fieldX = panelX + 105;
        passwordField.fieldY = headerY + 50;
        
        // Login sits 115 right of the username field; register and support sit 135 left, 10 above
        // and 40 below its y + 15.
        buttonLogin.x = usernameField.fieldX + 115;
        buttonLogin.y = usernameField.fieldY + 15;
        buttonRegister.x = usernameField.fieldX - 135;
        buttonRegister.y = usernameField.fieldY + 15 - 10;
        buttonSupport.x = usernameField.fieldX - 135;
        buttonSupport.y = usernameField.fieldY + 15 + 40;
        if(CCanvas.screenReady) {
            passwordField.fieldY = headerY + 60;
        }
        // The loading view shows the volume and two card images that shake by frameCount % 3 in
        // opposite directions.
        if(loading) {
            Images.drawBackdrop(gfx);
            paintCommands(gfx);
            int textY = CCanvas.centerY - 38;
            TextStyle.subtitleStyle.drawText(gfx, Strings.loadingText(), CCanvas.centerX, textY, 2);
            TextStyle.subtitleStyle.drawText(gfx, soundVolume + "%", CCanvas.centerX, textY + 18, 2);
            GfxCanvas.drawImageTransformed(RoomScreen.cardBitmaps[3], 0, 0, 13, 11, 4, CCanvas.centerX - 30 + CCanvas.frameCount % 3, textY + 27, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
            GfxCanvas.drawImageTransformed(RoomScreen.cardBitmaps[3], 0, 0, 13, 11, 7, CCanvas.centerX + 30 - CCanvas.frameCount % 3, textY + 27, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
        }
        else {
            // Later drawing uses world coordinates; the intro scene is drawn only while scrolling.
            gfx.translate(0, -horizonY);
            if(scrolling) {
                drawBackground(gfx);
            }
            drawForeground(gfx);
            if(showScore)
            {
                CCanvas.showMessage(Strings.progressMessage() + " " + progress + "%");
                // Loading ends on the reader thread, which may clear the menu while this frame
                // paints; the progress message then comes down again instead of staying up.
                if(!showScore)
                {
                    CCanvas.clearMenu();
                }
            }
        }
        super.paint(gfx);
    }
    
    /**
     * Handles input by phase. In the form phase keys 2 and 8 step mode back and forward, wrapping
     * within 0 to 2, and a touch release on the checkbox or a field toggles remember or focuses
     * and shows that field. Loading changes volume; during the intro key 13 or any touch release
     * acts as Skip.
     */
    @Override
    public final void update()
    {
    	InputState.inputConsumed = false;
        if(finished)
        {
            if(keysPressed[2])
            {
                mode--;
                if(mode < 0)
                {
                    mode = 2;
                }
                updateMode();
                Screen.resetInput();
            }
            if(keysPressed[8])
            {
                mode++;
                if(mode > 2)
                {
                    mode = 0;
                }
                Screen.resetInput();
                updateMode();
            }
            
            if(CCanvas.touchUp) {
                // The checkbox hit box is 30 by 30, shifted left by bobOffset.
                if(CCanvas.isTouchInside(panelX + 185 - bobOffset, passwordField.fieldY + 28, 30, 30)) {
                    toggleRemember();
                }
                
                if(CCanvas.isTouchInside(usernameField.fieldX, usernameField.fieldY, usernameField.width, usernameField.height)) {
                    mode = 0;
                    updateMode();
                    usernameField.show();
                }
                
                if(CCanvas.isTouchInside(passwordField.fieldX, passwordField.fieldY, passwordField.width, passwordField.height)) {
                    mode = 1;
                    updateMode();
                    passwordField.show();
                }
            }
        }
        if(loading)
        {
            if(keysPressed[4])
            {
                soundVolume -= 10;
                if(soundVolume < 0)
                {
                    soundVolume = 0;
                }
                resetInput();
            }
            if(keysPressed[6])
            {
                soundVolume += 10;
                if(soundVolume > 100)
                {
                    soundVolume = 100;
                }
                resetInput();
            }
            
            // Touches only set keysPressed, so the key checks above apply the change on the next
            // update call.
            if(CCanvas.touchUp) {
                if(CCanvas.isTouchInside(CCanvas.centerX - 50, CCanvas.centerY - 25, 50, 50)) {
                    keysPressed[4] = true;
                }
                
                if(CCanvas.isTouchInside(CCanvas.centerX, CCanvas.centerY - 25, 50, 50)) {
                    keysPressed[6] = true;
                }
            }
        } else
        if(scrolling)
        {
            if(keysPressed[13] || CCanvas.touchUp)
            {
                startRequested = true;
                resetInput();
            }
        } else
        if(startRequested)
        {
            return;
        }
        super.update();
    }
    
    /**
     * Parks the fields off screen again on each entry, before the base class runs.
     */
    @Override
    public final void enter()
    {
        updateLayout();
        super.enter();
    }
    
    /**
     * Register path: an empty trimmed, lowercased username shows a message; an empty password
     * shows a confirm that focuses the password field. Otherwise the info screen asks for the
     * password again, with ConfirmLoginAction to check it and CloseDialogAction to cancel.
     */
    protected final void checkLogin() {
        String usr = usernameField.getText().toLowerCase().trim();
        String pwd = passwordField.getText();
        if(usr.equals("")) {
            CCanvas.showMessage(Strings.usernameRequired());
        }
        else if(pwd.equals("")) {
            CCanvas.showConfirm(Strings.passwordRequired(), new RegisterModeAction(this));
        }
        else {
            CCanvas.infoScreen.setup(Strings.retypePasswordPrompt(), new ConfirmLoginAction(this), new CloseDialogAction(this), 2);
            CCanvas.currentMenu = CCanvas.infoScreen;
        }
    }
    
    /**
     * Connects when the socket is down, else shows the registering warning, then sends a packet
     * built with 121 carrying username and password as UTF and calls cleanup. The username is
     * lowercased without the trim checkLogin applied.
     */
    protected final void sendRegister() {
        NetworkManager network;
        if(!SocketClient.getInstance().connected) {
            connectServer();
        } else {
            CCanvas.showWarning(Strings.registering());
        }
        network = NetworkManager.getInstance();
        String usr = usernameField.getText().toLowerCase();
        String pwd = passwordField.getText();
        
        Packet packet = new Packet((byte) 121);
        try {
            packet.writer().writeUTF(usr);
            packet.writer().writeUTF(pwd);
        }
        catch (IOException ex) {
        }
        network.socketClient.send(packet);
        packet.cleanup();
        
    }
    
    /**
     * Login path: an empty trimmed username or empty password gets a message or a confirm.
     * Otherwise it connects or shows the logging-in warning, then sends a packet built with 1
     * carrying username, password and the string drawn in the screen corner, all as UTF.
     */
    protected final void sendLogin() {
        Packet packet;
        NetworkManager network;
        String usr = usernameField.getText().toLowerCase().trim();
        String pwd = passwordField.getText();
        if(usr.equals("")) {
            CCanvas.showMessage(Strings.registerUsernameRequired());
        }
        else if(pwd.equals("")) {
            CCanvas.showConfirm(Strings.registerPasswordRequired(), new DismissRegisterAction(this));
        }
        else {
        	if(!SocketClient.getInstance().connected) {
        		connectServer();
        	} else {
        		CCanvas.showWarning(Strings.loggingIn());
        	}
            network = NetworkManager.getInstance();
            // Re-read here: the sent username is lowercased but not trimmed.
            usr = usernameField.getText().toLowerCase();
            pwd = passwordField.getText();
            
            packet = new Packet((byte) 1);
            try {
                packet.writer().writeUTF(usr);
                packet.writer().writeUTF(pwd);
                packet.writer().writeUTF("2.2.3");
                // Send and cleanup sit inside the try, so a write failure skips both.
                network.socketClient.send(packet);
                packet.cleanup();
            }
            catch (IOException ex) {
            }
            GameUtil.log("SendM_LOGIN");
        }
    }
    
}
