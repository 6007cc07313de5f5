/*
 * Runs the projectiles of one shot. setup loads a shot's type, trajectory rows and shot count.
 * update, called each frame, moves every Projectile, launches the next shot once the previous
 * one's bullets are gone, paces burst spawns, and turns static request flags into extra projectile
 * spawns; aim, charge, release, prepareFire, startDrag, startHold and startStop set those flags.
 * Projectiles report back through onBulletRemoved, which moves the camera, records explosion end
 * points and counts nBullet down. When both nBullet and nShoot reach zero, it ends the shot and
 * sends those points over the network. Most state is static, so request flags, explosion records
 * and the active and blocked state are shared by all instances.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Vector;

import leo.game.canvas.CCanvas;

public final class BulletPattern 
{
    /**
     * Set by release; the next update consumes it by spawning a type-18 volley and following its
     * first projectile.
     */
    private static boolean pendingStart;
    /**
     * While true, update drains the effects queue, one Bounds every third frame, and clears this
     * flag once the queue is empty.
     */
    public static boolean pendingSpawn;
    private static Bitmap sprite;
    /**
     * True from setup until endShoot.
     */
    public static boolean active;
    /**
     * Variant selector read by some shot types: it picks 3 or 7 projectiles for shot 2, 2 or 6
     * bullets for shot 1, and enables the burst for shot 10 only when it is 0 or 1.
     */
    public byte type;
    /**
     * While true, update moves offsetX right by scrollSpeed each frame and draw shows the sprite
     * there. It is cleared once offsetX reaches the map width or a type-4 shot launches.
     */
    private static boolean targeting;
    /**
     * While true, update counts chargeTicks up to 20 and then fires a type-15 projectile.
     */
    private static boolean charging;
    /**
     * Keeps the targeting sweep from dropping more than one type-3 projectile per sweep; a type-4
     * launch resets it.
     */
    private static boolean spawned;
    /**
     * Screen position of the targeting sprite; aim sets it relative to the tapped point, and
     * update scrolls it.
     */
    public static int offsetX;
    public static int offsetY;
    /**
     * Reference point of the shot. It is set by setPosition, moved to the hit point of a
     * fixed-type projectile, restored from lastPosX for shot 19, and read by the targeting sweep.
     */
    private int posX;
    private int posY;
    /**
     * Shots still to launch. Each launch in update decrements it, and endShoot zeroes it.
     */
    private byte nShoot;
    private byte shotType;
    /**
     * Frames left before the next burst spawn; it is reloaded from delayReset after each spawn and
     * only counts down while stop is false.
     */
    private byte delay;
    private byte delayReset;
    public static int shotLevel;
    private byte level;
    /**
     * Spawns remaining in the current burst, counting the one already made at launch; the burst
     * stops when it falls to 1.
     */
    private int nBurst;
    public static byte kind;
    /**
     * Trajectory rows, one per projectile, each handed to a Projectile. spawnBullets reads either
     * row xIndex, advancing it, or a fixed run of rows.
     */
    private short[][] xs;
    private short[][] ys;
    /**
     * Second trajectory rows, read only by shot type 48 alongside the matching xs/ys row.
     */
    private short[][] xs2;
    private short[][] ys2;
    public static int angle;
    public Vector bullets;
    /**
     * Next trajectory row for the sequential shot types; setup resets it to 0.
     */
    private int xIndex;
    /**
     * Projectiles this shot still waits on. It is set when a shot launches and decremented in
     * onBulletRemoved; with nShoot also at zero, it ends the shot.
     */
    public int nBullet;
    private static boolean pendingDrag;
    private static int dragX;
    private static int dragY;
    private static boolean pendingHold;
    private static boolean pendingFire;
    private static int chargeX;
    private static int chargeY;
    /**
     * Recorded by prepareFire as 1 or -1 from angle.
     */
    private static int fireDir;
    private static boolean pendingStop;
    /**
     * True only for shot type 43, whose burst spawns are triggered by position instead of by
     * delay.
     */
    private static boolean homing;
    /**
     * Frame counters for the charge and hold requests; each returns to 0 when it reaches 20.
     */
    private int chargeTicks;
    private int holdTicks;
    /**
     * Id passed to the projectile types whose constructor takes one.
     */
    private int idCount;
    private int shootIndex;
    /**
     * True when no burst spawn is pending; update's launch branch runs only while it is true.
     */
    private boolean stop;
    private boolean shootEnded;
    public static byte stage;
    /**
     * Capacity of the four boom arrays, which hold one slot per recorded explosion of the current
     * shot.
     */
    private static int maxBooms;
    /**
     * Next free boom slot; reset to 0 at each launch and sent as the count in packet 79.
     */
    public static int boomCount;
    private static int[] boomStartX;
    private static int[] boomStartY;
    private static int[] boomEndX;
    private static int[] boomEndY;
    /**
     * Whether explosions was non-empty at the last update; endShoot and draw read this instead of
     * checking the list.
     */
    public static boolean boomPresent;
    /**
     * Set when a shot ends. GameScene.animate then sends the shot result (23) once no unit is
     * moving, and clears it.
     */
    public static boolean awaitingResult;
    /**
     * Pixels per frame that the targeting sprite moves; a type-4 launch also uses it as the
     * sprite's y.
     */
    private static int scrollSpeed;
    public static Vector explosions;
    /**
     * Set when the local player's shot finishes. While true, update launches no new shot; setup
     * clears it.
     */
    public static boolean blocked;
    /**
     * Queue of Bounds drained by update while pendingSpawn is set.
     */
    public static Vector effects;
    /**
     * posX/posY saved by setup, so that a type-19 shot returns to its starting point after each
     * removal.
     */
    private static int lastPosX;
    private static int lastPosY;
    
    /**
     * Starts idle with stop true and nShoot 0, so update launches nothing until setup supplies
     * shots.
     */
    public BulletPattern() {
        this.bullets = new Vector();
        this.nShoot = 0;
        this.delay = -1;
        this.delayReset = -1;
        this.nBurst = 1;
        this.chargeTicks = 0;
        this.holdTicks = 0;
        this.stop = true;
        this.xIndex = 0;
        BulletPattern.active = false;
        this.nBullet = 0;
        this.nShoot = 0;
    }
    
    /**
     * Appends the projectiles for one shot type to bullets. Sequential types read row xIndex and
     * advance it, so the next call uses the next row. Types such as 4, 7 or 23 reuse row 0 on each
     * call. Spreads such as 12, 24, 27 and 29 read a fixed run of rows starting at row 1. A type
     * with no case adds nothing. Reading past the last row throws; when called from update, that
     * ends the shot.
     */
    private void spawnBullets(final byte shot) {
        int currentBullets = this.nBullet;
        int currentShoot = this.shootIndex;
        switch (shot) {
            case 0:
            case 49: {
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level, this.idCount));
                ++this.xIndex;
                break;
            }
            case 1: {
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level, this.idCount));
                ++this.xIndex;
                break;
            }
            case 2: {
                // Variant 0 spawns 3 projectiles and others spawn 7, from consecutive rows
                // starting at xIndex; xIndex then moves on by 3 in both cases.
                int count = 3;
                if (this.type != 0) {
                    count = 7;
                }
                for (int i = 0; i < count; ++i) {
                    this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex + i], this.ys[this.xIndex + i], this.level, this.idCount));
                }
                this.xIndex += 3;
                break;
            }
            case 4: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 5: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 6: {
                // Rows 0 to 2 on every call; xIndex is not moved.
                for (int j = 0; j < 3; ++j) {
                    this.bullets.addElement(new Projectile(shot, this.xs[j], this.ys[j], this.level, this.idCount));
                }
                break;
            }
            case 7: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 8: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 9: {
                // Four consecutive rows per call, so each burst step consumes four rows.
                for (int k = 0; k < 4; ++k) {
                    this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex + k], this.ys[this.xIndex + k], this.level, this.idCount));
                }
                this.xIndex += 4;
                break;
            }
            case 10: {
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level, this.idCount));
                ++this.xIndex;
                break;
            }
            case 11: {
                GameUtil.log("ID BULLET= " + this.idCount);
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level, this.idCount));
                ++this.xIndex;
                break;
            }
            case 12: {
                // Rows 1 to 6; row 0 is not used by this spread.
                for (int i = 1; i <= 6; ++i) {
                    this.bullets.addElement(new Projectile(shot, this.xs[i], this.ys[i], this.level));
                }
                break;
            }
            case 13: {
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level, this.idCount));
                ++this.xIndex;
                break;
            }
            case 14: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 3: {
                // This is the projectile the targeting sweep drops. It reads row 1 and hides the
                // aiming arrow.
                this.bullets.addElement(new Projectile(shot, this.xs[1], this.ys[1], this.level));
                GameScene.showArrow = false;
                break;
            }
            case 15: {
                this.bullets.addElement(new Projectile(shot, this.xs[1], this.ys[1], this.level));
                break;
            }
            case 16: {
                this.bullets.addElement(new Projectile((byte)16, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 17: {
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level, this.idCount));
                ++this.xIndex;
                break;
            }
            case 18: {
                // After endShoot, a late type-18 request adds nothing until setup clears
                // shootEnded.
                if (!this.shootEnded) {
                    for (int i = 0; i < 3; ++i) {
                        this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level, this.idCount));
                        ++this.xIndex;
                    }
                    break;
                }
                break;
            }
            case 19: {
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level, this.idCount));
                ++this.xIndex;
                break;
            }
            case 20: {
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level));
                // This type raises nBullet itself, because it is spawned by a drag request rather
                // than by the launch branch that sets nBullet, so onBulletRemoved still counts it.
                ++this.nBullet;
                ++this.xIndex;
                break;
            }
            case 21: {
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level, this.idCount));
                ++this.xIndex;
                break;
            }
            case 22: {
                // Reads row xIndex without advancing it, so repeated calls reuse the same row.
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level));
                break;
            }
            case 23: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 24: {
                // Rows 1 to 7 in one call.
                for (int i = 1; i <= 7; ++i) {
                    this.bullets.addElement(new Projectile(shot, this.xs[i], this.ys[i], this.level));
                }
                break;
            }
            case 25: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 27: {
                // Rows 1 to 4 in one call.
                for (int i = 1; i <= 4; ++i) {
                    this.bullets.addElement(new Projectile(shot, this.xs[i], this.ys[i], this.level));
                }
                break;
            }
            case 26: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 28: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 29: {
                // Rows 1 to 13 in one call.
                for (int i = 1; i <= 13; ++i) {
                    this.bullets.addElement(new Projectile(shot, this.xs[i], this.ys[i], this.level));
                }
                break;
            }
            case 30: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 31: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 43: {
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level));
                ++this.xIndex;
                break;
            }
            // These types share the one-row sequential pattern, without an id.
            case 32:
            case 33:
            case 34:
            case 35:
            case 37:
            case 45:
            case 50:
            case 51:
            case 52:
            case 54:
            case 55:
            case 57: {
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level));
                ++this.xIndex;
                break;
            }
            case 36: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 40: {
                this.bullets.addElement(new Projectile(shot, this.xs[0], this.ys[0], this.level));
                break;
            }
            case 41:
            case 42:
            case 44:
            case 47: {
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level));
                ++this.xIndex;
                break;
            }
            case 48: {
                // Type 48 also passes the matching xs2/ys2 row.
                this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex], this.ys[this.xIndex], this.level, this.xs2[this.xIndex], this.ys2[this.xIndex]));
                ++this.xIndex;
                break;
            }
            case 56: {
                // Three consecutive rows per call, advancing xIndex by 3.
                for (int i = 0; i < 3; ++i) {
                    this.bullets.addElement(new Projectile(shot, this.xs[this.xIndex + i], this.ys[this.xIndex + i], this.level));
                }
                this.xIndex += 3;
                break;
            }
        }
    }
    
    /**
     * Loads a new shot and must run before update can launch it. It sets nShoot, resets xIndex to
     * 0 and shootIndex to 1, clears blocked and shootEnded, and saves posX/posY into
     * lastPosX/lastPosY. It does not clear bullets or nBullet, so update still waits for both to
     * be empty before launching. The row arrays are kept by reference for the whole shot.
     */
    public final void setup(final byte type, final byte level, final byte shotType, final short[][] xs, final short[][] ys, final byte nShoot, final byte stage, final short[][] xs2, final short[][] ys2, final int idCount) {
        this.shotType = shotType;
        this.xs = xs;
        this.ys = ys;
        this.xs2 = xs2;
        this.ys2 = ys2;
        this.type = type;
        this.idCount = idCount;
        BulletPattern.lastPosX = this.posX;
        BulletPattern.lastPosY = this.posY;
        this.level = level;
        BulletPattern.stage = stage;
        BulletPattern.active = true;
        this.nShoot = nShoot;
        this.nShoot = this.nShoot;
        this.shootIndex = 1;
        this.xIndex = 0;
        BulletPattern.blocked = false;
        this.shootEnded = false;
        BulletPattern.homing = false;
        // Only shot 43 paces its burst by position.
        if (shotType == 43) {
            BulletPattern.homing = true;
        }
    }
    
    /**
     * Starts the targeting sweep from a tapped point. For example, aim(1000, 500) puts the sprite
     * at (600, 180) and focuses the camera on (820, 180); update then moves the sprite 20 px per
     * frame.
     */
    public static void aim(final int offsetX, final int offsetY) {
        BulletPattern.targeting = true;
        BulletPattern.offsetX = offsetX - 400;
        BulletPattern.offsetY = offsetY - 320;
        GameScene.camera.focusPoint(offsetX - 180, offsetY - 320);
        GameScene.showArrow = false;
    }
    
    public static void clearExplosions() {
        BulletPattern.explosions.removeAllElements();
    }
    
    /**
     * Starts a charge at (chargeX, chargeY). update fires a type-15 projectile 20 frames later.
     * Meanwhile draw paints a beam from y -100 down to chargeY during ticks 6 to 19.
     */
    public static void charge(final int chargeX, final int chargeY) {
        BulletPattern.charging = true;
        BulletPattern.chargeX = chargeX;
        BulletPattern.chargeY = chargeY;
        GameScene.camera.focusPoint(chargeX, chargeY);
    }
    
    /**
     * Requests a type-27 spawn on the next update. fireDir becomes -1 when angle is 90 or more, or
     * -90 or less, and 1 otherwise.
     */
    public static void prepareFire(final int x, final int y, final int x2, final int y2) {
        BulletPattern.pendingFire = true;
        BulletPattern.fireDir = 1;
        if (BulletPattern.angle >= 90 || BulletPattern.angle <= -90) {
            BulletPattern.fireDir = -1;
        }
        final int aimAngle = ((BulletPattern.fireDir > 0) ? BulletPattern.angle : BulletPattern.angle);
    }
    
    /**
     * Ends the shot and asks for the shot result. shootEnded blocks further type-18 spawns until
     * setup runs again. The shot's parked network thread wakes 20 frames later; firing is re-enabled.
     */
    private void endShoot() {
        BulletPattern.active = false;
        BulletPattern.awaitingResult = true;
        this.nBullet = (this.nShoot = 0);
        this.shootEnded = true;
        Unit.justFired = false;
        // Each live explosion loses one tick when the shot ends.
        if (BulletPattern.boomPresent) {
            for (int i = 0; i < BulletPattern.explosions.size(); ++i) {
                final Explosion explosion = (Explosion) BulletPattern.explosions.elementAt(i);
                --explosion.ticksLeft;
            }
        }
        GameUtil.log("END SHOOT");
        CCanvas.syncPending = true;
        CCanvas.syncFrames = 0;
        Unit.hasFired = false;
    }
    
    /**
     * Queues an Explosion at (x, y); update advances and draw renders the list while it is
     * non-empty.
     */
    public static void addExplosion(final int x, final int y) {
        BulletPattern.explosions.addElement(new Explosion(x, y, 3));
    }
    
    /**
     * Requests a type-18 volley on the next update frame.
     */
    public final void release(final int x, final int y, final int x2, final int y2) {
        BulletPattern.pendingStart = true;
        GameUtil.atan2(this.posX - x, this.posY - y);
    }
    
    /**
     * The drag point only decides camera behaviour: coordinates at -500 or below leave the camera
     * where it is when the type-20 projectile spawns.
     */
    public static void startDrag(final int dragX, final int dragY) {
        BulletPattern.pendingDrag = true;
        BulletPattern.dragX = dragX;
        BulletPattern.dragY = dragY;
    }
    
    /**
     * Starts a 20-frame hold, after which update spawns the type-24 spread and follows it with a
     * shaking camera.
     */
    public static void startHold(final int x, final int y) {
        BulletPattern.pendingHold = true;
    }
    
    /**
     * Requests a type-29 spread on the next update; the camera then follows it horizontally.
     */
    public static void startStop(final int x, final int y) {
        BulletPattern.pendingStop = true;
    }
    
    /**
     * Per-frame step. Projectiles move first, then burst pacing or the launch of the next shot,
     * then the targeting, charge and explosion timers, then the one-shot requests. Any exception
     * in these steps is printed and ends the shot. Examples are reading past the trajectory rows
     * or following a projectile that is not there.
     */
    public final void update() {
        try {
            for (int i = 0; i < this.bullets.size(); ++i) {
                ((Projectile)this.bullets.elementAt(i)).update();
            }
            if (!this.stop) {
                if (!BulletPattern.homing) {
                    --this.delay;
                    // Example for shot 1, variant 0: the launch adds one projectile and sets
                    // nBurst 2 and delay 5. Five frames later delay reaches 0, the second
                    // projectile spawns, and nBurst drops to 1, which sets stop, giving two
                    // projectiles in all.
                    if (this.delay == 0 && this.nBurst > 0) {
                        this.spawnBullets(this.shotType);
                        this.delay = this.delayReset;
                        --this.nBurst;
                        if (this.nBurst <= 1) {
                            this.stop = true;
                        }
                    }
                }
                else {
                    // homing shots drop the next bullet once it is above the target unit
                    final Unit unit = PlayerManager.players[this.level];
                    // The next homing projectile drops once row xIndex starts within 10 px of the
                    // unit's x; delay is not used.
                    if (this.xs[this.xIndex][0] <= unit.x + 10 && this.xs[this.xIndex][0] >= unit.x - 10) {
                        this.spawnBullets(this.shotType);
                        --this.nBurst;
                        if (this.nBurst <= 1) {
                            this.stop = true;
                        }
                    }
                }
            }
            else if (this.bullets.size() == 0 && this.nBullet <= 0 && this.nShoot > 0 && !BulletPattern.blocked) {
                System.out.println("CReateBullet nShoot: " + this.nShoot);
                this.stop = true;
                BulletPattern.boomCount = 0;
                // Every boom slot starts at -1, so slots this shot never fills are
                // distinguishable.
                for (int j = 0; j < BulletPattern.maxBooms; ++j) {
                    BulletPattern.boomStartX[j] = (BulletPattern.boomStartY[j] = (BulletPattern.boomEndX[j] = (BulletPattern.boomEndY[j] = -1)));
                }
                // The launch spawns the first projectile or projectiles before the switch below
                // sets the counts that onBulletRemoved will wait on.
                this.spawnBullets(this.shotType);
                int followIndex = 0;
                // Sets nBullet per shot type; burst types also set delayReset and clear stop.
                // Types without a case here leave nBullet as it was.
                switch (this.shotType) {
                    case 0:
                    case 32:
                    case 40:
                    case 41:
                    case 48:
                    case 49: {
                        this.nBullet = 1;
                        break;
                    }
                    case 1: {
                        this.delayReset = 5;
                        this.stop = false;
                        this.nBullet = 6;
                        if (this.type == 0) {
                            this.nBullet = 2;
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (this.type == 0) {
                            this.nBullet = 3;
                        }
                        if (this.type == 1) {
                            this.nBullet = 7;
                        }
                        // Follow the second projectile of the spread; bullets was empty before
                        // this launch, so index 1 is that projectile.
                        followIndex = 1;
                        break;
                    }
                    case 5:
                    case 36: {
                        this.nBullet = 1;
                        break;
                    }
                    case 4: {
                        // A type-4 launch resets the sweep: the sprite restarts at (400,
                        // scrollSpeed) and may drop one new type-3 projectile.
                        BulletPattern.targeting = false;
                        BulletPattern.spawned = false;
                        BulletPattern.offsetX = 400;
                        BulletPattern.offsetY = BulletPattern.scrollSpeed;
                        this.nBullet = 2;
                        break;
                    }
                    case 6: {
                        followIndex = 1;
                        this.nBullet = 3;
                        break;
                    }
                    case 7:
                    case 31: {
                        this.nBullet = 1;
                        break;
                    }
                    case 8: {
                        this.nBullet = 1;
                        break;
                    }
                    case 9: {
                        this.nBullet = 4;
                        break;
                    }
                    case 11: {
                        this.delayReset = 5;
                        this.stop = false;
                        this.nBullet = 5;
                        break;
                    }
                    case 10: {
                        // Only variants 0 and 1 get the 3-step burst; other variants keep the
                        // single launch spawn.
                        if (this.type != 0 && this.type != 1) {
                            break;
                        }
                        this.delayReset = 3;
                        this.stop = false;
                        this.nBullet = 3;
                        break;
                    }
                    case 12: {
                        break;
                    }
                    case 13: {
                        this.nBullet = 1;
                        break;
                    }
                    case 14: {
                        this.nBullet = 2;
                        break;
                    }
                    case 16: {
                        this.nBullet = 7;
                        break;
                    }
                    case 17: {
                        this.nBullet = 1;
                        break;
                    }
                    case 19: {
                        this.nBullet = 1;
                        break;
                    }
                    case 21: {
                        this.nBullet = 1;
                        break;
                    }
                    case 22: {
                        this.nBullet = 1;
                        break;
                    }
                    case 23: {
                        this.nBullet = 8;
                        break;
                    }
                    case 24: {
                        break;
                    }
                    case 25: {
                        this.nBullet = 1;
                        break;
                    }
                    case 26: {
                        this.nBullet = 5;
                        break;
                    }
                    case 27: {
                        break;
                    }
                    case 28: {
                        this.nBullet = 14;
                        break;
                    }
                    case 29: {
                        break;
                    }
                    case 30: {
                        this.nBullet = 1;
                        break;
                    }
                    case 33: {
                        this.delayReset = 5;
                        this.stop = false;
                        this.nBullet = 5;
                        break;
                    }
                    case 43: {
                        this.delayReset = 11;
                        this.stop = false;
                        this.nBullet = 10;
                        break;
                    }
                    case 34:
                    case 35:
                    case 37:
                    case 42:
                    case 45:
                    case 50:
                    case 51:
                    case 52:
                    case 54:
                    case 55:
                    case 57: {
                        this.nBullet = 1;
                        break;
                    }
                    case 44: {
                        this.delayReset = 3;
                        this.stop = false;
                        this.nBullet = 15;
                        break;
                    }
                    case 47: {
                        this.delayReset = 2;
                        this.stop = false;
                        this.nBullet = 5;
                        break;
                    }
                    case 56: {
                        this.nBullet = 3;
                        break;
                    }
                }
                // Shot 43 leaves the camera where it is.
                if (this.shotType != 43) {
                    GameScene.camera.followPath((Projectile) this.bullets.elementAt(followIndex));
                }
                // nBurst starts equal to nBullet because the launch spawn counts as the first
                // burst step.
                this.nBurst = this.nBullet;
                this.delay = this.delayReset;
                --this.nShoot;
                ++this.shootIndex;
                // shootIndex counts up from the value setup gives it and returns to 0 when it
                // equals the shots still left.
                if (this.shootIndex == this.nShoot) {
                    this.shootIndex = 0;
                }
            }
            if (BulletPattern.targeting) {
                BulletPattern.offsetX += BulletPattern.scrollSpeed;
                // Example: after aim(1000, 500) with posX 1000, offsetX goes 600, 620, … and first
                // reaches 835 or more at 840, on the 12th frame; the type-3 projectile drops
                // there.
                if (!BulletPattern.spawned && BulletPattern.offsetX >= this.posX - 165) {
                    this.spawnBullets((byte)3);
                    GameScene.camera.followPath((Projectile) this.bullets.elementAt(0));
                    BulletPattern.spawned = true;
                }
                if (BulletPattern.offsetX >= HoleManager.mapWidth) {
                    BulletPattern.targeting = false;
                }
            }
            if (BulletPattern.charging) {
                ++this.chargeTicks;
                // Halfway through the charge, the camera moves up to y 100 over the charge point.
                if (this.chargeTicks == 10) {
                    GameScene.camera.focusPoint(BulletPattern.chargeX, 100);
                }
                if (this.chargeTicks == 20) {
                    this.chargeTicks = 0;
                    BulletPattern.charging = false;
                    this.spawnBullets((byte)15);
                    GameScene.camera.followPathSlow((Projectile) this.bullets.elementAt(0));
                }
            }
            if (BulletPattern.explosions.size() != 0) {
                // boomPresent follows the list each frame; explosions are updated only while any
                // exist.
                BulletPattern.boomPresent = true;
                for (int k = 0; k < BulletPattern.explosions.size(); ++k) {
                    ((Explosion)BulletPattern.explosions.elementAt(k)).update();
                }
            }
            else {
                BulletPattern.boomPresent = false;
            }
            if (BulletPattern.pendingStart) {
                BulletPattern.pendingStart = false;
                this.spawnBullets((byte)18);
                GameScene.camera.followPath((Projectile) this.bullets.elementAt(0));
            }
            if (BulletPattern.pendingDrag) {
                BulletPattern.pendingDrag = false;
                this.spawnBullets((byte)20);
                // Coordinates at -500 or below spawn without moving the camera; otherwise the
                // newest projectile is followed.
                if (BulletPattern.dragX > -500 && BulletPattern.dragY > -500) {
                    GameScene.camera.followPath((Projectile) this.bullets.elementAt(this.bullets.size() - 1));
                }
            }
            if (BulletPattern.pendingHold) {
                ++this.holdTicks;
                // The hold lasts 20 frames, then the spread spawns once and the counter resets.
                if (this.holdTicks == 20) {
                    this.holdTicks = 0;
                    BulletPattern.pendingHold = false;
                    this.spawnBullets((byte)24);
                    GameScene.camera.followPathShake((Projectile) this.bullets.elementAt(0));
                }
            }
            if (BulletPattern.pendingFire) {
                BulletPattern.pendingFire = false;
                this.spawnBullets((byte)27);
                GameScene.camera.followPath((Projectile) this.bullets.elementAt(0));
            }
            if (BulletPattern.pendingStop) {
                BulletPattern.pendingStop = false;
                this.spawnBullets((byte)29);
                GameScene.camera.followPathHorizontal((Projectile) this.bullets.elementAt(0));
            }
            // Effects are released every third frame, one Bounds at a time, until the queue is
            // empty, which clears pendingSpawn.
            if (BulletPattern.pendingSpawn && CCanvas.frameCount % 3 == 0) {
                if (BulletPattern.effects.size() != 0) {
                    final Bounds bounds = (Bounds)BulletPattern.effects.elementAt(0);
                    GameScene.particles.addEffect(bounds.left, bounds.top, bounds.width, bounds.height, 1);
                    // The second and third effect positions scatter from the Bounds' width/height
                    // point, by up to 35 px and then a further 30 px horizontally, and 10 px
                    // vertically each time.
                    final int effectX = bounds.width + GameUtil.randomRange(-35, 35);
                    final int effectY = bounds.height + GameUtil.randomRange(-10, 10);
                    new Effect(bounds.width, bounds.height, (byte)9);
                    new Effect(effectX, effectY, (byte)9);
                    new Effect(effectX + GameUtil.randomRange(-30, 30), effectY + GameUtil.randomRange(-10, 10), (byte)9);
                    // Removing the used Bounds is what lets the queue drain to empty.
                    BulletPattern.effects.removeElement(bounds);
                }
                else {
                    BulletPattern.pendingSpawn = false;
                }
            }
        }
        catch (Exception ex) {
            // Ending the shot here sets nBullet and nShoot to 0 and raises awaitingResult, so the
            // shot still completes after a failure.
            ex.printStackTrace();
            this.endShoot();
        }
    }
    
    /**
     * Draws projectiles, then the targeting sprite, the charge beam and explosions on top.
     */
    public final void draw(final GfxCanvas gfxCanvas) {
        for (int i = 0; i < this.bullets.size(); ++i) {
            ((Projectile)this.bullets.elementAt(i)).draw(gfxCanvas);
        }
        if (BulletPattern.targeting) {
            // The sprite bobs 0 to 2 px vertically, following frameCount % 3.
            GfxCanvas.drawImageAnchored(BulletPattern.sprite, BulletPattern.offsetX, BulletPattern.offsetY + CCanvas.frameCount % 3, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
        }
        // The beam is 4 px wide, centred on chargeX, and spans from y -100 to chargeY.
        if (BulletPattern.charging && this.chargeTicks > 5 && this.chargeTicks < 20) {
            gfxCanvas.setColor(-5395);
            gfxCanvas.fillRect(BulletPattern.chargeX - 2, -100, 4, BulletPattern.chargeY + 100);
        }
        if (BulletPattern.boomPresent) {
            for (int j = 0; j < BulletPattern.explosions.size(); ++j) {
                ((Explosion)BulletPattern.explosions.elementAt(j)).draw(gfxCanvas);
            }
        }
    }
    
    /**
     * Called when a projectile leaves play. It moves the camera to the oldest remaining projectile
     * and records an explosion slot. It counts nBullet down and, when nothing is owed and no shots
     * remain, ends the shot and sends packet 79.
     */
    public final void onBulletRemoved(final Projectile projectile, final boolean hit, final int x, final int y, final int endX, final int endY, final byte shooter) {
        this.bullets.removeElement(projectile);
        // A type-45 projectile ends the shot at once, with no boom record and no packet.
        if (projectile.type == 45) {
            this.endShoot();
            return;
        }
        if (this.bullets.size() > 0) {
            final Projectile oldest = (Projectile) this.bullets.elementAt(0);
            // The camera stays put for types 19 and 43; type 29 is followed horizontally.
            if (oldest.type != 19 && oldest.type != 43) {
                if (oldest.type == 29) {
                    GameScene.camera.followPathHorizontal(oldest);
                }
                else {
                    GameScene.camera.followPath(oldest);
                }
            }
        }
        // Non-fixed projectiles record a boom slot, as does any projectile of shot 14. A hit
        // stores start and end points, and a miss stores -1 in all four.
        if (!Projectile.isFixedType(projectile.type) || this.shotType == 14) {
            final int boomIndex = BulletPattern.boomCount++;
            if (hit) {
                BulletPattern.boomStartX[boomIndex] = x;
                BulletPattern.boomStartY[boomIndex] = y;
                BulletPattern.boomEndX[boomIndex] = endX;
                BulletPattern.boomEndY[boomIndex] = endY;
            }
            else {
                BulletPattern.boomStartX[boomIndex] = (BulletPattern.boomStartY[boomIndex] = (BulletPattern.boomEndX[boomIndex] = (BulletPattern.boomEndY[boomIndex] = -1)));
            }
        }
        // A fixed-type hit moves the reference point to the hit; a miss forces nBullet to 1, so
        // the decrement below reaches 0 and stops the wait for the shot's remaining bullets.
        if (Projectile.isFixedType(projectile.type)) {
            if (hit) {
                this.posX = x;
                this.posY = y;
            }
            else {
                this.nBullet = 1;
            }
        }
        // Shot 19 returns to the position saved by setup after every removal.
        if (this.shotType == 19) {
            this.posX = BulletPattern.lastPosX;
            this.posY = BulletPattern.lastPosY;
        }
        --this.nBullet;
        if (this.nBullet == 0 && this.nShoot == 0) {
            // Only the local player's finished shot sets blocked, which stops update from
            // launching another until setup.
            if (shooter == GameScene.myIndex) {
                BulletPattern.blocked = true;
            }
            if (this.nShoot == 0) {
                this.endShoot();
            }
            // send the end points of this shot's explosions
            final NetworkManager network = NetworkManager.getInstance();
            // Packet 79 carries one byte with the boom count, then an int x and int y end point
            // per slot.
            final byte boomTotal = (byte)BulletPattern.boomCount;
            final int[] endXs = BulletPattern.boomEndX;
            final int[] endYs = BulletPattern.boomEndY;
            final Packet packet = new Packet((byte)79);
            try {
                packet.writer().writeByte((int)boomTotal);
                for (int i = 0; i < boomTotal; ++i) {
                    GameUtil.log("x= " + endXs[i]);
                    packet.writer().writeInt(endXs[i]);
                    packet.writer().writeInt(endYs[i]);
                }
            }
            catch (Exception ex) {
                // A write failure is only printed; the packet is still sent with what was written.
                ex.printStackTrace();
            }
            network.socketClient.send(packet);
            packet.cleanup();
        }
        GameUtil.log("REMOVE " + this.bullets.size() + " nBull= " + this.nBullet + " nBoom= " + BulletPattern.boomCount);
    }
    
    /**
     * Stores the reference point 500 px above y and spawns the type-12 spread from rows 1 to 6.
     * For example, setPosition(300, 800) gives posY 300.
     */
    public final void setPosition(final int posX, final int y) {
        this.posX = posX;
        this.posY = y - 500;
        this.spawnBullets((byte)12);
    }
    
    static {
        // The sprite reference is taken once, at class initialization, so GameScene.fighterImage
        // must be loaded before BulletPattern is first used.
        BulletPattern.sprite = GameScene.fighterImage;
        BulletPattern.active = false;
        // All four boom arrays share this capacity of 20 slots.
        BulletPattern.maxBooms = 20;
        BulletPattern.boomCount = 0;
        BulletPattern.boomStartX = new int[BulletPattern.maxBooms];
        BulletPattern.boomStartY = new int[BulletPattern.maxBooms];
        BulletPattern.boomEndX = new int[BulletPattern.maxBooms];
        BulletPattern.boomEndY = new int[BulletPattern.maxBooms];
        BulletPattern.scrollSpeed = 20;
        BulletPattern.explosions = new Vector();
        BulletPattern.blocked = false;
        BulletPattern.effects = new Vector();
    }
}
