/*
 * Models one fired shot that walks a precomputed path of points (xs, ys), one point for each
 * update call. The constructors run init, which uses the type and the current turn type to choose
 * how it is drawn (rotated overlay, tiled sprite, plain image, or drawn bars) and to set behaviour
 * flags. It also fires launch effects and changes the current player's state. update reads the
 * next path point, emits particles as the flags direct, runs the per-type logic, and ends with
 * explode at the last point or onBulletRemoved when the shot leaves the map. draw renders the
 * frame and angle that update computed. For type 49, draw also moves the camera and can call
 * explode itself. All instances share the images, loaded once into static fields, as well as
 * velocityX, velocityY and the GameScene globals.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;
import leo.game.canvas.TerrainMidlet;

public final class Projectile {
	/**
	 * Selects the graphics in init and the branches taken in update, explode and draw.
	 */
	public byte type;
	/**
	 * Index into GameScene.battle.players; explode uses it to place the owner for types 5 and 36,
	 * and it is passed on to onBulletRemoved.
	 */
	private byte ownerIndex;
	/**
	 * Parallel path coordinates read at pathIndex; init reads element 0, so both arrays must be
	 * non-empty and the same length.
	 */
	public short[] xs, ys;
	/**
	 * posX/posY are reloaded from the path at the start of every update; lastX/lastY are set only
	 * when the shot leaves the map, and are then passed to onBulletRemoved.
	 */
	private int posX, posY, lastX, lastY;
	/**
	 * Last heading from GameUtil.atan2 in update; draw rotates overlayImage by it.
	 */
	private int angle;
	/**
	 * Heading stored for type 37 in update; explode passes it to turns.release for an armed type
	 * 17.
	 */
	public int rotation;

	/**
	 * Static initializers run in textual order, so every load below happens before the static
	 * block further down sets this bank to null.
	 */
	private static PackedResources imageBank = new PackedResources("item");
	private static Bitmap bombImage = imageBank.loadImage("bomb.png");
	private static Bitmap specialBulletImage = imageBank.loadImage("specialbullet.png");
	private static Bitmap grenadeImage = imageBank.loadImage("grenade.png");
	private static Bitmap webImage = imageBank.loadImage("web.png");
	private static Bitmap chainImage = imageBank.loadImage("chuoi2.png");
	private static Bitmap gaBullImage = imageBank.loadImage("gaBull2.png");
	public static Bitmap rocketImage = imageBank.loadImage("rocket2.png");
	private static Bitmap goldenEggImage = imageBank.loadImage("trungvang.png");
	private static Bitmap eggImage = imageBank.loadImage("trung2.png");
	private static Bitmap mouseBullImage = imageBank.loadImage("chuotBull.png");
	private static Bitmap meteorImage = imageBank.loadImage("thienthach.png");
	private static Bitmap danImage = imageBank.loadImage("dan.png");
	private static Bitmap missileImage = imageBank.loadImage("13Missile.png");
	private static Bitmap mineImage = imageBank.loadImage("khoang.png");
	private static Bitmap daodatImage = imageBank.loadImage("daodat.png");
	private static Bitmap daodat2Image = imageBank.loadImage("daodat2.png");
	private static Bitmap starImage = imageBank.loadImage("saobang.png");
	public static Bitmap gunIcon = imageBank.loadImage("gunIcon.png");
	private static Bitmap bigMissileImage = imageBank.loadImage("bigMissile.png");
	private static Bitmap laserImage = imageBank.loadImage("laser.png");
	private static Bitmap cannonImage = imageBank.loadImage("cannon.png");
	private static Bitmap chatlongImage = imageBank.loadImage("chatlong.png");
	private static Bitmap boomerangBigImage = imageBank.loadImage("boomerang-big.png");
	private static Bitmap acidImage = imageBank.loadImage("axit.png");
	public static Bitmap bongbongImage = imageBank.loadImage("bongbong.png");

	/**
	 * Transform passed to sprite.drawFrame: setFrameByZone sets it to 0 or 2, and type 37 sets it
	 * to 0 or 3 depending on heading.
	 */
	private int flip = 0;

	/**
	 * Set for type 26 when it reaches its last point with shotLevel other than 1; explode then
	 * calls prepareFire. resetFlags clears it.
	 */
	private boolean missileActive = false;
	/**
	 * Set by the type 17 chase step just before explode, so that explode calls turns.release.
	 */
	private boolean armed = false;

	public static Bitmap boxImage = imageBank.loadImage("box.png");
	public static Bitmap box2Image = imageBank.loadImage("box2.png");
	static {
		imageBank.loadImage("boxEmpty.png");
		imageBank.loadImage("plus.png");
    }
    public static Bitmap abilityImage = imageBank.loadImage("ability.png");

	static {
		imageBank = null;
	}

	/**
	 * Whole bitmap drawn when neither overlayImage nor sprite is set; init sets it for types 0, 43
	 * and 49.
	 */
	private Bitmap image = null;
    /**
     * Frame strip drawn by frame index; advanceFrame wraps at its count.
     */
    private TiledBitmap sprite = null;
	/**
	 * Current sprite frame; advanceFrame, the rotation step and the type 48 waypoint logic each
	 * write it.
	 */
	private int frame = 0;

	/**
	 * Set for type 28 at its last point; updateTimer then counts 20 updates before calling
	 * explode.
	 */
	private boolean expiring = false;

	/**
	 * Makes update derive the frame and angle from the direction of the last step.
	 */
	private boolean rotates = false;
	/**
	 * Makes update call setFrameByZone on every step, so the flip follows which side of the
	 * current player the shot is on.
	 */
	private boolean needsTick = false;

	/**
	 * Counter shared by both emitEveryFourTicks calls; it is not separate for sound and smoke.
	 */
	private int tickCount = 0;
	/**
	 * When set, update emits particle effect 0 on every fourth step through emitEveryFourTicks.
	 */
	private boolean playsSound = false;
	/**
	 * When set, update adds particle 19 at the current point, plus one at the midpoint of long
	 * steps.
	 */
	private boolean leavesTrail = false;
	/**
	 * When set, update scatters particle 21 around the shot, plus one at the midpoint of long
	 * steps.
	 */
	private boolean sparkles = false;
	/**
	 * When set, update emits particle effect 1 on every fourth step through the shared counter.
	 */
	private boolean emitsSmoke = false;
	/**
	 * Makes update call advanceFrame(false) on every step.
	 */
	private boolean animates = false;
	/**
	 * Makes update call updateSpread, for types 14 and 40 only.
	 */
	private boolean ticksUp = false;
	/**
	 * Set by setDirectionalFlag when the shot starts at or left of the current player; the frames
	 * then run backwards.
	 */
	private boolean nearEdge = false;
	/**
	 * For type 15, a request to call explode on the next update; init sets it so the first update
	 * explodes.
	 */
	private boolean pendingExplode = false;
	/**
	 * False only for type 15; draw then draws the vertical bars instead of an image.
	 */
	private boolean airborne = true;
	/**
	 * When set, update adds particle effect 1 at the current point on every step.
	 */
	private boolean emitsParticle = false;
	/**
	 * Adds particle 8 on every tenth canvas frame; set for type 19 in turn type 1.
	 */
	private boolean pulses = false;
	/**
	 * Becomes true once the shot's position equals Unit.hitX/hitY; draw then shows the blinking
	 * highlight under it.
	 */
	private boolean reached;
	/**
	 * Cycles 0 to 4 in draw and selects the 32-pixel cell of highlightImage.
	 */
	private int blinkFrame = 0;
	/**
	 * Captured once at class initialization from Geometry.highlightSheet.
	 */
	private static Bitmap highlightImage = Geometry.highlightSheet;
	public static byte[] data = null;
	/**
	 * Frame index used by getBitmapFrame, drawSlice and the stacked-cell image draw; it stays 0
	 * unless the constructor taking variant is used.
	 */
	private int variant;

	/**
	 * Leaves variant at its default 0 and builds no waypoints.
	 */
	public Projectile(byte type, short[] xs, short[] ys, byte ownerIndex) {
		init(type, xs, ys, ownerIndex);
	}

	public Projectile(byte type, short[] xs, short[] ys, byte ownerIndex, int variant) {
		// Assigned before init because init reads variant to pick frames and, for type 49, the
		// tint.
		this.variant = variant;
		init(type, xs, ys, ownerIndex);
	}

	public Projectile(byte type, short[] xs, short[] ys, byte ownerIndex, short[] pointXs, short[] pointYs) {
		// Must run after init so that type is already set; buildPath copies points only for type
		// 48.
		init(type, xs, ys, ownerIndex);
		buildPath(pointXs, pointYs);
    }

    /**
     * Translates the listed input codes into projectile type codes: for example 3 becomes 9 and 9
     * becomes 49. Codes not listed, such as 11 to 13, fall to the default and return 0.
     */
    public static byte mapType(byte type) {
        byte newType = 0;
        switch (type) {
            case 1:
                newType = 1;
                break;
            case 2:
                newType = 2;
                break;
            case 3:
                newType = 9;
                break;
            case 4:
                newType = (byte) 10;
                break;
            case 5:
                newType = (byte) 11;
                break;
            case 6:
                newType = (byte) 19;
                break;
            case 7:
                newType = (byte) 21;
                break;
            case 8:
                newType = (byte) 17;
                break;
            case 9:
                newType = (byte) 49;
                break;
            case 10:
                newType = (byte) 48;
                break;
            case 14:
                newType = (byte) 33;
                break;
            case 15:
                newType = (byte) 37;
                break;
            default:
                break;
        }
        return newType;
    }

    /**
     * Copies every pixel into an array and returns the sixth one (index 5). If the bitmap is null
     * or too small, the exception is swallowed and the starting constant is returned.
     */
    private static int sampleColor(Bitmap glassShade) {
        int color = 16722988;
        try {
            int width = glassShade.getWidth();
            int height = glassShade.getHeight();
            int pixels[] = new int[width * height];
            glassShade.getPixels(pixels, 0, width, 0, 0, width, height);
            color = pixels[5];
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * Sets path and position first, because setFrameByZone and setDirectionalFlag, called in the
     * switch, compare posX with the current player. Types that match no case keep every flag false
     * and no graphic.
     */
    private void init(byte type, short[] xs, short[] ys, byte ownerIndex) {
        this.type = type;
        this.ownerIndex = ownerIndex;
        this.xs = xs;
        this.ys = ys;
        posX = this.xs[0];
        posY = this.ys[0];

        // Cleared before the switch so that only the cases assigning it get the rotated overlay
        // draw.
        overlayImage = null;
        // Several cases pick their art by turn type 0 or 1; any other value leaves those cases
        // without a sprite or overlay.
        byte turnType = GameScene.turns.type;
        switch (type) {
            case 13:
                emitsParticle = true;
                break;
            case 40:
            case 14:
                ticksUp = true;
                break;
            case 17:
            case 18:
                // Both turn types use frames from glass shade 8 chosen by variant, cut into 8
                // tiles; turn type 1 also sparkles.
                if (turnType == 0) {
                    sprite = new TiledBitmap(CCanvas.getBitmapFrame(GlassLayer.glassShades[8], variant), 8);
                }
                if (turnType == 1) {
                    sprite = new TiledBitmap(CCanvas.getBitmapFrame(GlassLayer.glassShades[8], variant), 8);
                    sparkles = true;
                }
                animates = true;
                needsTick = true;
                break;
            case 4:
            case 16:
                sprite = new TiledBitmap(specialBulletImage, 32, 32);
                playsSound = true;
                animates = true;
                break;
            case 5:
            // Types 5 and 36 emit the periodic effect only while the current player is not flying.
            case 36:
                sprite = new TiledBitmap(specialBulletImage, 32, 32);
                if (!GameScene.battle.getCurrentPlayer().flying) {
                    playsSound = true;
                }
                break;
            case 7:
            case 31:
                sprite = new TiledBitmap(grenadeImage, 8);
                // Chooses between forward animation and reverse frames depending on the side of
                // the current player the shot starts on.
                setDirectionalFlag();
                playsSound = true;
                break;
            case 52:
                sprite = new TiledBitmap(daodat2Image, 24, 24);
                animates = true;
                break;
            case 3:
                sprite = new TiledBitmap(bombImage, 24, 24);
                animates = true;
                emitsSmoke = true;
                break;
            case 8:
            case 56:
                sprite = new TiledBitmap(webImage, 12, 12);
                setDirectionalFlag();
                playsSound = true;
                break;
            case 26:
            case 27:
            case 33:
                overlayImage = rocketImage;
                rotates = true;
                playsSound = true;
                break;
            case 29:
                overlayImage = rocketImage;
                rotates = true;
                break;
            case 28:
                // Not animated while flying; update switches animates on when it reaches its last
                // point and starts the expiry timer.
                sprite = new TiledBitmap(missileImage, 23, 23);
                animates = false;
                break;
            case 30:
                sprite = new TiledBitmap(mineImage, 32, 32);
                animates = true;
                break;
            case 23:
                sprite = new TiledBitmap(starImage, 15, 15);
                animates = true;
                rotates = true;
                break;
            case 54:
                sprite = new TiledBitmap(starImage, 15, 15);
                animates = true;
                rotates = true;
                break;
            case 55:
                sprite = new TiledBitmap(chatlongImage, 20, 20);
                animates = true;
                image = null;
                break;
            case 57:
                emitsParticle = true;
                break;
            case 15:
                // Starts grounded with an explosion pending. Its first update explodes at the
                // first point, and draw uses the bar branch because no image is set.
                pendingExplode = true;
                airborne = false;
                break;
            case 37:
                sprite = new TiledBitmap(bigMissileImage, 18, 39);
                animates = true;
                break;
            case 25:
                sprite = new TiledBitmap(daodatImage, 16, 16);
                animates = true;
                break;
            case 6:
                sprite = new TiledBitmap(GlassLayer.glassShades[5], 20, 20);
                // Overrides the strip's frame count so advanceFrame wraps after four frames; cases
                // 11 and 12 do the same.
                sprite.count = 4;
                animates = true;
                break;
            case 19:
                if (turnType == 0) {
                    overlayImage = CCanvas.getBitmapFrame(GlassLayer.glassShades[6], variant);
                }
                if (turnType == 1) {
                    overlayImage = gaBullImage;
                    pulses = true;
                    leavesTrail = true;
                }
                rotates = true;
                break;
            case 22:
                sprite = new TiledBitmap(mouseBullImage, 25, 13);
                animates = true;
                needsTick = true;
                break;
            case 24:
                sprite = new TiledBitmap(meteorImage, 27, 28);
                animates = true;
                break;
            case 44:
                sprite = new TiledBitmap(laserImage, 19, 19);
                rotates = true;
                break;
            case 11:
                if (turnType == 0) {
                    sprite = new TiledBitmap(GlassLayer.glassShades[5], 20, 20);
                    sprite.count = 4;
                    emitsSmoke = true;
                    animates = true;
                }
                if (turnType == 1) {
                    // Turn type 1 forces variant to 0, whatever the constructor received.
                    variant = 0;
                    sprite = new TiledBitmap(danImage, 18, 18);
                    playsSound = true;
                    animates = true;
                }
                break;
            case 20:
                if (turnType == 0) {
                    sprite = new TiledBitmap(goldenEggImage, 12, 11);
                }
                if (turnType == 1) {
                    sprite = new TiledBitmap(eggImage, 20, 20);
                }
                animates = true;
                break;
            case 12:
                sprite = new TiledBitmap(GlassLayer.glassShades[5], 20, 20);
                sprite.count = 4;
                emitsSmoke = true;
                animates = true;
                break;
            case 9:
                if (turnType == 0) {
                    sprite = new TiledBitmap(CCanvas.getBitmapFrame(GlassLayer.glassShades[3], variant), 4);
                }
                if (turnType == 1) {
                    sprite = new TiledBitmap(chainImage, 4);
                }
                // posX is already set above, so the flip can be chosen from the shot's side
                // relative to the current player.
                setFrameByZone();
                animates = true;
                break;
            case 10:
                if (turnType == 0) {
                    overlayImage = CCanvas.getBitmapFrame(GlassLayer.glassShades[4], variant);
                    rotates = true;
                }
                if (turnType == 1) {
                    overlayImage = CCanvas.getBitmapFrame(GlassLayer.glassShades[4], variant);
                    rotates = true;
                    sparkles = true;
                }
                break;
            case 32:
            case 41:
                image = null;
                playsSound = true;
                break;
            case 21:
                if (turnType == 0) {
                    sprite = new TiledBitmap(CCanvas.getBitmapFrame(GlassLayer.glassShades[7], variant), 4);
                    animates = true;
                }
                if (turnType == 1) {
                    sprite = new TiledBitmap(boomerangBigImage, 4);
                    animates = true;
                    sparkles = true;
                }
                break;
            case 2:
                if (turnType == 0) {
                    sprite = new TiledBitmap(GlassLayer.glassShades[2], 16, 16);
                    sprite.count = 2;
                    animates = true;
				}
				if (turnType == 1) {
					sprite = new TiledBitmap(GlassLayer.glassShades[2], 16, 16);
					sprite.count = 2;
					animates = true;
				}
				break;
			case 0:
				if (turnType == 0) {
					image = GlassLayer.glassShades[0];
					leavesTrail = true;
					sprite = null;
				}
				if (turnType == 1) {
					sparkles = true;
					sprite = new TiledBitmap(cannonImage, 14, 14);
					animates = true;
					image = null;
				}
				break;
			case 43:
				image = Unit.ammoImage;
				break;
			case 34:
				emitsParticle = true;
				break;
			case 48:
				// A 14 by 14 strip with no bitmap. Its frame is driven by the type 48 waypoint
				// code in update, not by advanceFrame.
				sprite = new TiledBitmap(null, 14, 14);
				break;
			case 53:
				leavesTrail = true;
				break;
			case 51:
				leavesTrail = true;
				break;
			case 47:
				sprite = new TiledBitmap(acidImage, 15, 15);
				rotates = true;
				break;
			case 1:
				overlayImage = CCanvas.getBitmapFrame(GlassLayer.glassShades[1], variant);
				rotates = true;
				playsSound = true;
				break;
			case 49:
				GameUtil.log("ID BULLET= " + variant);
				image = GlassLayer.glassShades[9];
				leavesTrail = true;
				// The tint is taken from the variant's frame of the same sheet, and draw later
				// uses it as the edge colour of the type 49 lines.
				tint = sampleColor(CCanvas.getBitmapFrame(image, variant));
				break;
		}

		if (sprite != null) {
			int width = sprite.width;
			int height = sprite.height;
		} else if (image != null) {
			image.getWidth();
			image.getHeight();
		}

		if (type == 49) {
			// Finds the first path point with the smallest y, keeps it as the landing point and
			// publishes it through Unit's static fields. For example, ys {50, 30, 30} picks index
			// 1.
			landX = lowestPoint(xs, ys)[0];
			landY = lowestPoint(xs, ys)[1];
			Unit.landX = landX;
			Unit.landY = landY;
			Unit.landMarked = true;
		}

		// The shake mode is reset on every launch. Types 31, 32 and 35 explode at once at the
		// first point and ask for shake 2, unless the current player's gun type is 15.
		CameraController.shakeMode = 0;
		if (this.type == 31 || this.type == 32 || this.type == 35) {
			explode();
			if (GameScene.battle.getCurrentPlayer().gunType != 15) {
				CameraController.shakeMode = 2;
			}
		}

		// Gun type 13 narrows the current player's shot range to -5..5. Type 36 then hooks the
		// player to the last path x, and attached hides the shot in draw.
		if (GameScene.battle.getCurrentPlayer().gunType == 13) {
			GameScene.battle.getCurrentPlayer().shotMin = -5;
			GameScene.battle.getCurrentPlayer().shotMax = 5;
			if (this.type == 36) {
				GameScene.battle.getCurrentPlayer().holding = 1;
				GameScene.battle.getCurrentPlayer().target = this.xs[this.xs.length -1];
				attached = true;
			}
		}

		// Gun type 14 with type 36 marks the player stuck toward the last path x and also hides
		// the shot.
		if (GameScene.battle.getCurrentPlayer().gunType == 14 && this.type == 36) {
			GameScene.battle.getCurrentPlayer().target = this.xs[this.xs.length -1];
			GameScene.battle.getCurrentPlayer().stuck = true;
			attached = true;
        }

        // Launch effect at the first point: turn type 1 makes an Effect unless the type is 11 or
        // 18; otherwise it adds a particle effect unless the type is 42 or 47.
        if (GameScene.turns.type == 1) {
            if (this.type != 11 && this.type != 18) {
                new Effect(this.xs[0], this.ys[0], (byte) 0);
            }
        } else {
            if (this.type != 42 && this.type != 47) {
                GameScene.particles.addEffect(this.xs[0], this.ys[0], (byte) 0);
            }
        }

        // Type 45 asks the canvas to shake, with its timer restarted.
        if (this.type == 45) {
            CCanvas.shakeRequested = true;
            CCanvas.shakeTimer = 0;
        }

        SoundPlayer.playSound(1);
    }

    /**
     * Forward mode: types 3, 4 and 20 take (frameCounter / 2) % 2, so counter 5 gives 0 and 6
     * gives 1, alternating every two frames. Type 55 steps on even canvas frames, and the rest
     * step by one. Reverse mode decrements; from 0 it gives -1, and the next call turns that into
     * count - 1. Both modes expect sprite to be set.
     */
    private void advanceFrame(boolean reverse) {
        if (!reverse) {
            if (type == 3) {
                frame = (GameScene.frameCounter / 2) % 2;
            } else if (type == 4) {
                frame = (GameScene.frameCounter / 2) % 2;
            } else if (type == 20) {
                frame = (GameScene.frameCounter / 2) % 2;
            } else if (type == 55) {
                if (CCanvas.frameCount % 2 == 0) {
                    frame++;
                }
            } else {
                frame++;
            }
            // Wraps only when frame lands exactly on the count.
            if (frame == sprite.count) {
                frame = 0;
            }
        } else {
            if (frame < 0) {
                frame = sprite.count - 1;
            } else {
                if (type == 4) {
                    frame = (GameScene.frameCounter / 2) % 2;
                } else {
                    frame--;
                }
            }
        }
    }

    /**
     * Waypoints for type 48, filled only by the constructor taking point arrays; the type 48 code
     * in update reads this vector, so that type must be built with that constructor.
     */
    private Vector pathPoints;

    /**
     * Copies the points only for type 48, reading as many entries as pointXs has, so pointYs must
     * be at least that long. For other types the vector stays empty.
     */
    private void buildPath(short[] pointXs, short[] pointYs) {
        pathPoints = new Vector();
        if (type == 48) {
            for (int i = 0; i < pointXs.length; i++) {
                pathPoints.addElement(new Bounds(pointXs[i], pointYs[i]));
            }
        }
        GameUtil.log("POSTION LENGHT= " + pathPoints.size());
    }

    /**
     * Set once trySpawn succeeds, so each projectile spawns at most once after
     * HoleManager.needsRefresh.
     */
    private boolean triggered = false;
    /**
     * For type 49, set after ten updates held at the second-to-last point; draw then starts
     * drawing the two line bundles.
     */
    private boolean ready = false;

    /**
     * Index of the path point the next update reads; update advances it by one for each call until
     * the last point.
     */
    public int pathIndex = 0;

    /**
     * The same five types for which explode calls a turns method instead of an explosion effect:
     * aim, charge, startHold, setPosition and startStop.
     */
    public static boolean isFixedType(int type) {
        return (type == 4) || (type == 16) || type == 14 || type == 23 || type == 28;
    }

    /**
     * Landing point for type 49: taken from lowestPoint in init, then replaced by the
     * second-to-last point once update holds there.
     */
    private int landX = 0;
    private int landY = 0;

    // Walks the line from (x0, y0) toward (x1, y1) and returns the first point inside a hole, or null.
    public static int[] traceLine(int x0, int y0, int x1, int y1) {
        int dx = x1 - x0;
        int dy = y1 - y0;
        int stepY = 0;
        int stepX;
        int diagX;
        if (dx < 0) {
            stepX = -1;
            diagX = -1;
        } else if (dx > 0) {
            stepX = 1;
            diagX = 1;
        } else {
            stepX = 0;
            diagX = 0;
        }
        int diagY = dy < 0 ? -1 : dy > 0 ? 1 : 0;
        int major = Math.abs(dx);
        int minor = Math.abs(dy);
        // On ties and steep lines, y becomes the major axis and straight steps move only in y.
        if (major <= minor) {
            major = Math.abs(dy);
            minor = Math.abs(dx);
            if (dy < 0) {
                stepY = -1;
            } else if (dy > 0) {
                stepY = 1;
            }
            stepX = 0;
        } else {
            stepY = 0;
        }
        int error = major >> 1;
        for (int i = 0; i <= major; i++) {
            if (GameScene.holeManager.isInHole(x0, y0)) {
                return new int[]{x0, y0};
            }
            error += minor;
            if (error >= major) {
                error -= major;
                x0 += diagX;
                y0 += diagY;
            } else {
                x0 += stepX;
                y0 += stepY;
            }
        }
        return null;
    }

    /**
     * Flip 0 when the shot is right of the current player, 2 when it is level with or left of it.
     */
    private void setFrameByZone() {
        if (posX > GameScene.battle.getCurrentPlayer().x) {
            flip = 0;
        } else {
            flip = 2;
        }
    }

    /**
     * Emits on the fourth call and resets, so one effect every four calls; playsSound and
     * emitsSmoke both advance this same counter.
     */
    private void emitEveryFourTicks(byte effect) {
        tickCount++;
        if (tickCount > 3) {
            GameScene.particles.addEffect(posX, posY, effect);
            tickCount = 0;
        }
    }

    /**
     * Types 17 and 19 run the staged chase logic in update and share lifeTick as their step count.
     */
    public static boolean isChaseType(int type) {
        return type == 17 || type == 19;
    }

    /**
     * Takes the smallest y, then returns the first point that has it. The arrays must be
     * non-empty; the minimum always occurs in ys, so the loop always finds a point.
     */
    private static int[] lowestPoint(short[] xs, short[] ys) {
        short minY = ys[0];
        for (int i = 1; i < ys.length; i++) {
            if (ys[i] < minY) {
                minY = ys[i];
            }
        }
        for (int i = 0; i < ys.length; i++) {
            if (ys[i] == minY) {
                return new int[]{xs[i], ys[i]};
            }
        }
        return null;
    }

    /**
     * Shared by all instances. Type 49 explodes at its last point when either is zero, and
     * otherwise draw adds them to the line offsets on every draw call.
     */
    public static int velocityX;
    public static int velocityY;
    /**
     * Base frame for type 48, raised by 4 at each waypoint reached.
     */
    private int frameBase;
    /**
     * When true, draw renders nothing for this shot; set for type 36 hooks in init.
     */
    private boolean attached = false;
    /**
     * True during the short type 48 pose after a waypoint.
     */
    private boolean animating;

    /**
     * Right of the current player gives forward animation. Level or left sets nearEdge, which
     * makes update run the frames backwards.
     */
    private void setDirectionalFlag() {
        if (posX > GameScene.battle.getCurrentPlayer().x) {
            animates = true;
        } else {
            nearEdge = true;
        }
    }

    /**
     * Counts updates of the type 48 pose; the pose ends when it reaches 3.
     */
    private int frameTimer;
    /**
     * Type 49 draw phase: false while the first bundle grows from the start point, true once it
     * reaches the landing height.
     */
    private boolean returned;
    private int frameOffsetA;
    private int frameOffsetB;

    /**
     * Counts updates while type 49 waits at its second-to-last point; ready is set every tenth
     * one.
     */
    private int idleTimer;
    /**
     * Length of the first type 49 line bundle from the start point, grown by velocityX/velocityY
     * on each draw.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Length of the second type 49 bundle from the landing point; draw subtracts its y from landY.
     */
    private int landOffsetX;
    private int landOffsetY;
    /**
     * Places two effects mirrored about the shot along BulletPattern.angle, at a distance
     * swayAmount scaled down by a 10-bit shift. The first call moves 4, later ones 2, and the
     * direction flips every third call: -4, -6, -8, -6, -4, -2, -4 and so on. Side 1 uses effect
     * 13 for this pair and adds a second pair at twice the distance (shift 9) with effect 7.
     */
    private void updateSpread(int side) {

        if (swayDir) {
            swayAmount += swayStep;
        } else {
            swayAmount -= swayStep;
        }
        swayStep = 2;
        // Multiplication binds tighter than the shift, so the product cos times amount is shifted
        // right by 10, that is divided by 1024.
        spreadX1 = posX
                + (GameUtil.cos(GameUtil.normalizeAngle(BulletPattern.angle)) * swayAmount >> 10);
        spreadY1 = posY
                - (GameUtil.sin(GameUtil.normalizeAngle(BulletPattern.angle)) * swayAmount >> 10);
        spreadX2 = posX
                - (GameUtil.cos(GameUtil.normalizeAngle(BulletPattern.angle)) * swayAmount >> 10);
        // The double minus adds the sine term, putting the second point opposite the first.
        spreadY2 = posY
                - -(GameUtil.sin(GameUtil.normalizeAngle(BulletPattern.angle)) * swayAmount >> 10);
        GameScene.particles.addEffect(spreadX1, spreadY1, (side == 0) ? (byte) 7 : (byte) 13);
        GameScene.particles.addEffect(spreadX2, spreadY2, (side == 0) ? (byte) 7 : (byte) 13);
        if (side == 1) {
            ringX1 = posX
                    + (GameUtil.cos(GameUtil.normalizeAngle(BulletPattern.angle)) * swayAmount >> 9);
            ringY1 = posY
                    - (GameUtil.sin(GameUtil.normalizeAngle(BulletPattern.angle)) * swayAmount >> 9);
            ringX2 = posX
                    - (GameUtil.cos(GameUtil.normalizeAngle(BulletPattern.angle)) * swayAmount >> 9);
            ringY2 = posY
                    - -(GameUtil.sin(GameUtil.normalizeAngle(BulletPattern.angle)) * swayAmount >> 9);
            GameScene.particles.addEffect(ringX1, ringY1, (byte) 7);
            GameScene.particles.addEffect(ringX2, ringY2, (byte) 7);
        }
        if (++swayTick == 3) {
            swayTick = 0;
            swayDir = !swayDir;
        }
    }
    private boolean swayDir;
    private int swayAmount;
    private int swayStep = 4;
    private int swayTick;
    private int spreadX1;
    private int spreadY1;
    private int spreadX2;
    private int spreadY2;
    private int ringX1;
    private int ringY1;
    private int ringX2;
    private int ringY2;
    /**
     * Counts grounded updates for type 15; it drives the extra explosions, the removal at 26 and
     * the narrowing bars in draw.
     */
    private int fallTimer;
    /**
     * One counter shared by updateTrail, updateTimer, fallStep and the chase stage test; each type
     * uses only one of these.
     */
    private int lifeTick;
    /**
     * When set, draw rotates this bitmap by angle; it takes priority over sprite and image.
     */
    private Bitmap overlayImage;
    /**
     * Type 25: on every update inside a hole it throws a particle and cuts terrain with this type.
     * It explodes when off either side of the map, below levelHeight, or with y under 100.
     */
    private void updateTrail() {
        lifeTick++;
        if (GameScene.holeManager.isInHole(posX, posY)) {
            GameScene.particles.addEffect(posX, posY,
                    GameUtil.randomMod(4), GameUtil.randomRange(-8, -5), (byte) 2);
            GameScene.holeManager.explode(posX, posY, type);
        }
        if (posX < 0 || posX > HoleManager.mapWidth || posY > HoleManager.levelHeight || posY < 100) {
            explode();
        }
    }
    /**
     * Type 28 after its path ends: explodes on the 20th counted update and restarts the count.
     */
    private void updateTimer() {
        if (expiring) {
            if (++lifeTick == 20) {
                lifeTick = 0;
                explode();
            }
        }
    }
    /**
     * Type 30: drops 2 pixels below the current path point and, inside a hole, cuts terrain 5
     * pixels higher with two particles. Because update reloads posY from the path first, the drop
     * does not build up across updates.
     */
    private void fallStep() {
        posY += 2;
        int tick = CCanvas.frameCount;
        if (GameScene.holeManager.isInHole(posX, posY)) {
            GameScene.holeManager.explode(posX, posY - 5, type);
            GameScene.particles.addEffect(posX, posY,
                    GameUtil.randomMod(5), GameUtil.randomMod(5), (byte) 2);
            GameScene.particles.addEffect(posX, posY,
                    -GameUtil.randomMod(5), GameUtil.randomMod(5), (byte) 2);
        }
        if (++lifeTick == 0) {
            explode();
        }
    }
    /**
     * Both types put nBullet back to 1 whenever they end. This covers leaving the map as well
     * as hitting the path end.
     */
    private void resetFlags() {
        // These flags are what explode checks before calling prepareFire or release, so clearing
        // them before explode at the path end stops those calls.
        if (type == 26) {
            missileActive = false;
            GameScene.turns.nBullet = 1;
        }
        if (type == 17) {
            armed = false;
            GameScene.turns.nBullet = 1;
        }
    }
    /**
     * Id handed to each hole sprite this shot adds for types 8 and 56; it starts at 200 for every
     * projectile.
     */
    private int nextEffectId = 200;
    /**
     * Runs the impact. It first applies at most one player hit, then dispatches on type for turn
     * actions, terrain cuts and effects. Types 5 and 36 move the owner to the impact point
     * instead. Every type except 15 then reports removal to turns. Types 31, 32 and 35 run it from
     * init, and type 15 runs it up to three times.
     */
    private void explode() {
        int i;
        // The hit box is 34 by 34 with its corner at (x - 17, y - 29). For a player at (100, 200)
        // it starts at (83, 171). The loop stops at the first player hit, so one player at most is
        // hurt.
        if (type != 6 && type != 5 && type != 22 && type != 30) {
            for (i = 0; i < GameScene.battle.players.length; i++) {
                if (GameScene.battle.players[i] != null) {
                    targetX = GameScene.battle.players[i].x - 12;
                    targetY = GameScene.battle.players[i].y - 24;
                    if (GameUtil.inRect(posX, posY, targetX - 5, targetY - 5, 34, 34)) {
                        GameScene.battle.players[i].startHurt(
                                GameScene.battle.players[i].facing == 0 ? 0 : 2);
                        break;
                    }
                }
            }
        }
        if (type == 34) {
            new Effect(posX, posY, (byte) 1);
        } else if (type == 4) {
            GameScene.turns.aim(posX, posY);
        } else if (type == 14) {
            GameScene.turns.charge(posX, posY);
        } else if (type == 13) {
            GameScene.turns.addExplosion(posX, posY);
        } else if (type == 23) {
            GameScene.turns.startHold(posX, posY);
        } else if (type == 16) {
            new Effect(posX, posY, (byte) 0);
            GameScene.turns.setPosition(posX, posY);
        } else if (type == 17) {
            if (armed) {
                GameScene.turns.release(posX, posY, 0, this.rotation);
            }
            new Effect(posX, posY, (byte) 0);
            GameScene.holeManager.explode(posX, posY, type);
        } else if (type == 26) {
            int vy = 0;
            System.out.println("VY= " + vy);
            if (missileActive) {
                GameScene.turns.prepareFire(0, 0, 0, 0);
            }
            new Effect(posX, posY, (byte) 0);
            GameScene.holeManager.explode(posX, posY, type);
        } else if (type == 28) {
            GameScene.turns.startStop(posX, posY);
            new Effect(posX, posY, (byte) 0);
        } else if (type == 30) {
            new Effect(posX, posY, (byte) 1);
        } else if (type != 5 && type != 36) {
            if (type == 8 || type == 56) {
                // Adds a hole sprite offset 21 left and 20 up from the impact, with a fresh id
                // from this instance's counter.
                GameScene.holeManager.addHole(new HoleSprite(nextEffectId++, posX - 21, posY - 20,
                        HoleSprite.holeImage, true));
                new Effect(posX, posY, (byte) 1);
            } else if (type == 57) {
                new Effect(posX, posY, (byte) 1);
            } else if (type != 53) {
                if (type == 47) {
                    new Effect(posX, posY, (byte) 10);
                    GameScene.holeManager.explode(posX, posY, type);
                } else {
                    GameUtil.log("x Last= " + posX + " y Last= " + posY);
                    GameScene.holeManager.explode(posX, posY, type);

                    int i2;
                    int ci;
                    // Sets the odds for the particle pairs below: nextInt(2) > 0 picks particle 2
                    // half the time, and nextInt(3) > 0 picks it two times in three; otherwise
                    // particle 3.
                    if (type == 0 || type == 7 || type == 3 || type == 31
                            || type == 32) {
                        if (type == 31 || type == 32) {
                            GameScene.battle.getCurrentPlayer().exposed = false;
                        }
                        i2 = 2;
                    } else {
                        i2 = 3;
                    }
                    if (type == 31) {
                        new Effect(posX - 30, posY + 5, (byte) 0);
                        new Effect(posX, posY, (byte) 0);
                        new Effect(posX + 30, posY + 5, (byte) 0);
                        GameScene.particles.addEffect(posX - 30, posY + 5,
                                (byte) 4);
                        GameScene.particles.addEffect(posX, posY, (byte) 4);
                        GameScene.particles.addEffect(posX + 30, posY + 5,
                                (byte) 4);
                        GameScene.particles.addEffect(posX, posY,
                                GameUtil.randomMod(4), GameUtil
                                .randomRange(-8, -5),
                                (byte) 3);
                        GameScene.particles.addEffect(posX, posY,
                                GameUtil.randomMod(3), GameUtil
                                .randomRange(-8, -4),
                                (byte) 3);
                        GameScene.particles.addEffect(posX, posY,
                                GameUtil.randomMod(2), GameUtil
                                .randomRange(-8, -4),
                                (byte) 3);
                    }
                    // Two pairs of particles are thrown up with mirrored horizontal speeds; type
                    // 19 uses particle 8 instead.
                    for (ci = 0; ci < 2; ci++) {
                        int particle = GameUtil.random.nextInt(i2) > 0 ? 2 : 3;
                        if (type == 19) {
                            particle = 8;
                        }
                        GameScene.particles.addEffect(posX, posY, Math.abs(GameUtil
                                .randomMod(4)),
                                -GameUtil.randomRange(8, 10),
                                (byte) particle);
                        GameScene.particles.addEffect(posX, posY, -Math.abs(GameUtil
                                .randomMod(
                                4)),
                                -GameUtil.randomRange(8, 10),
                                (byte) particle);
                    }
                    if (type == 3) {
                        new Effect(posX - 30, posY + 5, (byte) 0);
                        new Effect(posX, posY, (byte) 0);
                        new Effect(posX + 30, posY + 5, (byte) 0);
                        GameScene.particles.addEffect(posX - 30, posY + 5,
                                (byte) 4);
                        GameScene.particles.addEffect(posX, posY, (byte) 4);
                        GameScene.particles.addEffect(posX + 30, posY + 5,
                                (byte) 4);
                    } else if (type == 15) {
                        new Effect(posX, posY + 20, (byte) 0);
                        GameScene.particles.addEffect(posX, posY, (byte) 4);
                    } else if (type == 13) {

                    } else if (type == 19) {
                        GameScene.particles.addEffect(posX, posY,
                                GameUtil.randomMod(4), GameUtil.randomRange(-8, -5),
                                (byte) 10);
                    } else if (type == 22) {
                        new Effect(posX - 30, posY + 5, (byte) 0);
                        new Effect(posX, posY, (byte) 0);
                        new Effect(posX + 30, posY + 5, (byte) 0);
                        GameScene.particles.addEffect(posX, posY,
                                GameUtil.randomMod(4), GameUtil.randomRange(-8, -5),
                                (byte) 9);
                    } else if (type == 35) {
                        if (GameScene.battle.getCurrentPlayer().gunType != 15) {
                            new Effect(posX - 15, posY + 15, (byte) 0);
                            new Effect(posX + 15, posY + 15, (byte) 0);
                        }
                    } else if (type == 37) {
                        // Types 37, 40, 54, 50 and 55 only raise a GameScene flag with the impact
                        // point for the scene to handle; type 50 also asks for shake 2.
                        GameScene.ringEffect = true;
                        GameScene.ringX = posX;
                        GameScene.ringY = posY;
                    } else if (type == 40) {
                        GameScene.smokeEffect = true;
                        GameScene.smokeX = posX;
                        GameScene.smokeY = posY;
                    } else if (type == 54) {
                        GameScene.burstEffect = true;
                        GameScene.burstX = posX;
                        GameScene.burstY = posY;
                    } else if (type == 50) {
                        GameScene.fireEffect = true;
                        GameScene.fireX = posX;
                        GameScene.fireY = posY;
                        CameraController.shakeMode = 2;
                    } else if (type == 55) {
                        GameScene.sparkEffect = true;
                        GameScene.sparkX = posX;
                        GameScene.sparkY = posY;
                    } else if (type == 55) {
                        new Effect(posX, posY, (byte) 15);
                    } else if (type == 54) {
                        new Effect(posX, posY, (byte) 14);
                    } else if (type == 42) {
                        // Queues a link from each present player with gun type 16 and state other
                        // than 5 to the impact, then sets pendingSpawn so BulletPattern acts on
                        // the queue.
                        for (i2 = 0; i2 < GameScene.battle.players.length;
                             i2++) {
                            Unit p = GameScene.battle.players[i2];
                            if (p != null
                                    && p.gunType == 16
                                    && p.state != 5) {
                                BulletPattern.effects
                                        .addElement(new Bounds(p.x, p.y,
                                                posX, posY));
                            }
                        }
                        BulletPattern.pendingSpawn = true;
                    } else if (type == 45) {
                        // Adds a particle effect running from the owner's position to the impact
                        // point.
                        GameScene.particles.addEffect(
                                GameScene.battle.players[ownerIndex].x,
                                GameScene.battle.players[ownerIndex].y,
                                posX, posY,
                                0);
                        GameScene.smokeEffect = true;
                        GameScene.smokeX = posX;
                        GameScene.smokeY = posY;
                    } else if (type == 43) {
                        new Effect(posX, posY, (byte) 7);
                    } else if (type == 44) {
                        new Effect(posX, posY, (byte) 9);
                    } else if (type == 48) {
                        new Effect(posX, posY, (byte) 7);
                    } else if (type == 51) {
                        new Effect(posX, posY, (byte) 12);
                    } else if (type == 53) {

                    } else if (GameScene.turns.type == 0) {
                        if (type == 49) {
                            new Effect(posX, posY, (byte) 9);
                        } else {
                            new Effect(posX, posY, (byte) 0);
                            GameScene.particles.addEffect(posX, posY, (byte) 4);
                        }
                    } else {
                        if (type == 0) {
                            new Effect(posX, posY, (byte) 0);
                            new Effect(posX - 35, posY, (byte) 0);
                            new Effect(posX + 35, posY, (byte) 0);
                        } else if (type == 10) {
                            new Effect(posX, posY, (byte) 7);
                        } else if (type == 49) {
                            // Queues three links from random x positions across the visible screen
                            // at y 0 to the impact, then sets pendingSpawn.
                            for (ci = 0; ci < 3; ci++) {
                                BulletPattern.effects
                                        .addElement(new Bounds(GameUtil
                                                .randomRange(
                                                        CameraController.cameraX,
                                                        CCanvas.screenWidth
                                                                + CameraController.cameraX),
                                                0, posX, posY));
                            }
                            BulletPattern.pendingSpawn = true;
                            new Effect(posX, posY, (byte) 0);
                        } else if (type == 20 || type == 9) {
                            new Effect(posX, posY, (byte) 7);
                        } else {
                            new Effect(posX, posY, (byte) 0);
                            GameScene.particles.addEffect(posX, posY, (byte) 4);
                        }
                        CameraController.shakeMode = 2;
                    }
                    if (BulletPattern.boomPresent) {
                        System.out.println("voi rong ");
                        Vector exps = BulletPattern.explosions;
                        for (i2 = 0; i2 < exps.size(); i2++) {
                            Explosion exp = (Explosion) exps.elementAt(i2);
                            if (posX < exp.x + 10) {
                                ci = exp.x;
                            }
                        }
                    }
                    // Volume is the first byte of the stored sound record, with negative values
                    // treated as 0.
                    SoundPlayer.setVolume(RmsLoader.readFirstByte("sound", CCanvas.activity) < 0
                            ? 0 : RmsLoader.readFirstByte("sound", CCanvas.activity));
                    SoundPlayer.playSound(0);
                    TerrainMidlet.vibrate();
                }
            }
        } else {
            // The owner is placed at the impact point, marked hit and loses control. Effect 1
            // plays unless the current player is flying, in which case gun types 13 and 14 release
            // their hook state.
            GameScene.battle.setPlayerPosition(ownerIndex, (short) posX, (short) posY);
            GameScene.battle.players[ownerIndex].hit = true;
            GameScene.battle.players[ownerIndex].canControl = false;
            if (!GameScene.battle.getCurrentPlayer().flying) {
                new Effect(posX, posY, (byte) 1);
            } else {
                if (GameScene.battle.getCurrentPlayer().gunType == 13) {
                    GameScene.battle.getCurrentPlayer().holding = 0;
                    GameScene.battle.getCurrentPlayer().shotMax = 8;
                    GameScene.particles.addEffect(posX, posY, GameUtil.randomMod(4),
							GameUtil.randomRange(-8, -5),
							(byte) 3);

                    GameScene.particles.addEffect(posX, posY, GameUtil.randomMod(3),
							GameUtil.randomRange(-8, -4),
							(byte) 3);

                    GameScene.particles.addEffect(posX, posY, GameUtil.randomMod(2),
							GameUtil.randomRange(-8, -4),
							(byte) 3);
                }
                if (GameScene.battle.getCurrentPlayer().gunType == 14) {
                    GameScene.battle.getCurrentPlayer().armored = false;
                    GameScene.battle.getCurrentPlayer().stuck = false;
                }
            }
        }
        // Type 15 is left out because its update reports removal itself after 26 grounded updates,
        // having exploded several times before.
        if (type != 15) {
            GameScene.turns.onBulletRemoved(this, true, posX, posY, lastX, lastY, ownerIndex);
        }
        // A one-shot request: positions are synced once and the flag is cleared.
        if (Unit.debugFlag) {
            GameScene.battle.syncPositions();
            Unit.debugFlag = false;
        }
    }

    /**
     * Edge colour of the type 49 lines, sampled in init.
     */
    private int tint;
    /**
     * Scratch corner of the current player hit box in explode.
     */
    private int targetX;
    private int targetY;
    /**
     * Index of the next type 48 waypoint to match against the position.
     */
    private int pathStep;
    /**
     * Number of parallel lines in each type 49 bundle; it also sets the bundle width and the white
     * middle band.
     */
    private int drawSteps = 10;

    /**
     * One step per call. The method reloads the position from pathIndex, runs the effects and
     * per-type logic, and at the end either removes the shot (off map), advances pathIndex, or
     * explodes at the last point. Several early returns skip the rest. Callers are expected to
     * call draw after it, since draw uses the frame and angle set here.
     */
    public final void update() {
        int prevX = posX;
        int prevY = posY;
        posX = xs[pathIndex];
        posY = ys[pathIndex];
        if (type == 49) {
            // With a zero velocity component, type 49 simply explodes at its last point. Otherwise
            // it halts at the second-to-last point: it records that as the landing point, explodes
            // if that is off the map, and sets ready every tenth update. It never advances
            // further, so draw finishes it.
            if (velocityX == 0 || velocityY == 0) {
                if (pathIndex == xs.length - 1) {
                    explode();
                    return;
                }
            } else if (pathIndex == xs.length - 2) {
                landX = xs[pathIndex];
                landY = ys[pathIndex];
                if (landX < 0 || landX > HoleManager.mapWidth) {
                    explode();
                }
                idleTimer++;
                if (idleTimer == 10) {
                    idleTimer = 0;
                    ready = true;
                }
                return;
            }
        }
        GameUtil.log("longsmoke value:" + leavesTrail);
        if (leavesTrail) {
            GameScene.particles.addEffect(
                    posX + GameUtil.randomRange(-3, 3),
                    posY + GameUtil.randomRange(-3, 3),
                    (byte) 19);
        }
        if (type == 36) {
            // Keeps pathIndex at 1 or more so pathIndex - 1 is a valid index. A flying current
            // player is placed one path point behind the shot.
            if (pathIndex <= 0) {
                pathIndex = 1;
            }
            if (GameScene.battle.getCurrentPlayer().flying) {
                GameScene.battle.getCurrentPlayer().x = xs[pathIndex - 1];
                GameScene.battle.getCurrentPlayer().y = ys[pathIndex - 1];
            }
        }
        // Clamps an index past the end, since pathIndex is public. The shot then ends at the last
        // point: type 28 starts its timer, and every other type explodes after resetFlags.
        if (pathIndex > xs.length - 1) {
            pathIndex = xs.length - 1;

            if (type == 27) {
                new Effect(posX, posY, (byte) 0);
            }
            resetFlags();
            posX = xs[pathIndex];
            posY = ys[pathIndex];
            if (type != 28) {
                explode();
            }
            if (type == 28) {
                expiring = true;
                animates = true;
            }
        }

        if (playsSound) {
            emitEveryFourTicks((byte) 0);
        }

        if (emitsSmoke) {
            emitEveryFourTicks((byte) 1);
        }

        if (sparkles) {
            // Each update scatters one particle up to 7 pixels from the shot on each axis.
            int sparkleX = GameUtil.randomRange(-7, 7);
            int sparkleY = GameUtil.randomRange(-7, 7);
            GameScene.particles.addEffect(sparkleX + posX, sparkleY + posY,
                    (byte) 21);
        }
        if (posX == Unit.hitX && posY == Unit.hitY) {
            new Effect(posX, posY, (byte) 0);
            reached = true;
        }
        if (type == 48 && pathStep < pathPoints.size()) {
            // Quadrants 0 and 1 of the last step give pose offset 3, the rest give 1. On reaching
            // a waypoint with frameBase 0 and quadrant 2, frameBase becomes 4 and the frame is 5
            // for two updates, then 4.
            Bounds cur = (Bounds) pathPoints.elementAt(pathStep);
            int nextX = cur.x;
            int nextY = cur.y;
            int dir = GameCommon.getQuadrant(prevX, prevY, posX, posY);
            int zone;
            if (dir == 0 || dir == 1) {
                zone = 3;
            } else {
                zone = 1;
            }
            if (posX == nextX && posY == nextY) {
                frameOffsetA = 0;
                frameOffsetB = zone;
                animating = true;
                pathStep++;
                frameBase += 4;
            }
        }
        if (animating) {
            frame = frameOffsetA + frameOffsetB + frameBase;
            frameTimer++;
            if (frameTimer == 3) {
                frameTimer = 0;
                animating = false;
                frame = frameBase;
            }
            GameUtil.log("CURR FRAME= " + frame);
        }

        if (leavesTrail) {
            // A step of 10 pixels or more on either axis gets an extra puff near the midpoint. For
            // example, (0,0) to (20,4) puffs around (10,2).
            if (Math.abs(posX - prevX) >= 10 || Math.abs(posY - prevY) >= 10) {
                GameScene.particles.addEffect((posX + prevX) / 2
                        + GameUtil.randomRange(-3, 3), (posY + prevY) / 2
                        + GameUtil.randomRange(-3, 3), (byte) 19);
            }
        }
        if (pulses) {
            if (CCanvas.frameCount % 10 == 0) {
                GameScene.particles.addEffect(posX, posY, GameUtil.randomMod(4),
                        GameUtil.randomRange(-8, -5), (byte) 8);
            }
        }
        if (sparkles) {
            int sparkleX = GameUtil.randomRange(-7, 7);
            int sparkleY = GameUtil.randomRange(-7, 7);
            if (Math.abs(posX - prevX) >= 10 || Math.abs(posY - prevY) >= 10) {
                GameScene.particles.addEffect(
                        sparkleX + (posX + prevX) / 2,
                        sparkleY + (posY + prevY) / 2,
                        (byte) 21);
            }
        }

        // The stage test uses ==, so each chase action fires once per projectile and only above
        // level 1. Type 17 raises nBullet by 3 before exploding.
        if (isChaseType(type)) {
            lifeTick++;
            if (BulletPattern.shotLevel > 1) {
                if (lifeTick == BulletPattern.stage && type == 17) {
                    armed = true;
                    GameScene.turns.nBullet += 3;
                    explode();
                }
                if (lifeTick == BulletPattern.stage && type == 19) {
                    GameScene.turns.startDrag(posX, posY);
                }
            }
        }
        // Type 14 sways with side 0 and type 40 with side 1.
        if (ticksUp) {
            if (type == 14) {
                updateSpread(0);
            }
            if (type == 40) {
                updateSpread(1);
            }
        }
        if (type == 25) {
            updateTrail();
        }

        // Type 52 cuts terrain and shows an effect on every update while inside a hole, without
        // ending the shot.
        if (type == 52) {
            if (GameScene.holeManager.isInHole(posX, posY)) {
                GameScene.particles.addEffect(posX, posY, GameUtil.randomMod(4),
                        GameUtil.randomRange(-8, -5), (byte) 2);
                new Effect(posX, posY, (byte) 0);
                GameScene.holeManager.explode(posX, posY, type);
            }
        }
        if (type == 28) {
            updateTimer();
        }
        if (type == 30) {
            fallStep();
        }
        if (emitsParticle) {
            GameScene.particles.addEffect(posX, posY, (byte) 1);
        }
        if (rotates) {
            int oldAngle = angle;
            // The new heading is doubled and divided by 45, so 90 gives frame 4 and 180 gives
            // frame 8. Type 44 folds frames above 7 back, so 9 becomes 6.
            int newAngle = GameUtil.atan2(posX - prevX, posY - prevY);
            frame = (newAngle << 1) / 45;
            angle = newAngle;
            if (type == 44 && frame > 7) {
                frame = 15 - frame;
            }
        }
        if (needsTick) {
            setFrameByZone();
        }
        if (animates) {
            // For type 37, heading -90 or 270 keeps flip 0 and puffs 15 pixels below, and heading
            // 90 uses flip 3 and puffs 15 pixels above, on even canvas frames.
            if (type == 37) {
                rotation = GameUtil.atan2(posX - prevX, posY - prevY);
                if (rotation == -90 || rotation == 270) {
                    flip = 0;
                    if (CCanvas.frameCount % 2 == 0) {
                        GameScene.particles.addEffect(posX, posY + 15, (byte) 15);
                    }
                }
                if (rotation == 90) {
                    flip = 3;

                    if (CCanvas.frameCount % 2 == 0) {
                        GameScene.particles.addEffect(posX, posY - 15, (byte) 15);
                    }
                }
            }
            advanceFrame(false);
        } else {
            if (nearEdge) {
                advanceFrame(true);
            }
        }
        // Turns the scene arrow on while a type 4 shot flies in mode 0; it is cleared when a shot
        // leaves the map.
        if (type == 4 && GameScene.mode == 0) {
            GameScene.showArrow = true;
        }

        if (type == 23 || type == 54) {
            GameScene.particles.addEffect(
                    posX - GameUtil.randomMod(5),
                    posY - GameUtil.randomMod(5),
                    (byte) 11);
            GameScene.particles.addEffect(
                    posX + GameUtil.randomMod(5),
                    posY + GameUtil.randomMod(5),
                    (byte) 11);
            GameScene.particles.addEffect(
                    posX + GameUtil.randomMod(5),
                    posY - GameUtil.randomMod(5),
                    (byte) 11);
        }
        // Type 15 timeline: the first update explodes because pendingExplode starts true.
        // fallTimer 5 and 8 explode again, and at 26 the shot reports its removal and returns
        // before the bounds and advance logic.
        if (type == 15) {
            if (!airborne) {
                if (++fallTimer == 26) {
                    GameScene.turns.onBulletRemoved(this, true, posX, posY, lastX, lastY, ownerIndex);
                    return;
                }
                if (fallTimer == 5 || fallTimer == 8) {
                    pendingExplode = true;
                }
            }
            if (pendingExplode) {
                pendingExplode = false;
                explode();
            }
        }

        if (HoleManager.needsRefresh && !triggered) {
            // trySpawn gets code 1 for type 0 and 0 for every other type.
            int spawnType = type == 0 ? 1 : 0;
            if (GameScene.holeManager.trySpawn(posX, posY, (byte) spawnType)) {
                triggered = true;
            }
        }
        int margin;
        // Type 19 may travel 500 pixels past either side before removal, others 100. Every type is
        // removed 100 pixels below levelHeight, and there is no top limit.
        if (type == 19) {
            margin = 500;
        } else {
            margin = 100;
        }
        if (posX < -margin || posX > margin + HoleManager.mapWidth
                || posY > HoleManager.levelHeight + 100) {
            if (GameScene.showArrow) {
                GameScene.showArrow = false;
            }
            // lastX/lastY take the exit point, so onBulletRemoved gets the same point twice. This
            // path passes false and never calls explode.
            lastX = posX;
            lastY = posY;
            resetFlags();
            GameScene.turns.onBulletRemoved(this, false, posX, posY, lastX, lastY, ownerIndex);
            return;
        } else if (pathIndex < xs.length - 1) {
            pathIndex++;
            return;
        } else {
            // At its last point type 26 sets nBullet to 4 and arms prepareFire when shotLevel is
            // not 1, otherwise it sets nBullet to 1, then explodes.
            if (type == 26) {
                if (BulletPattern.shotLevel != 1) {
                    GameUtil.log("isActive Missile = true");
                    missileActive = true;
                    GameScene.turns.nBullet = 4;
                } else {
                    GameScene.turns.nBullet = 1;
                }
            }
            explode();
        }
    }

    /**
     * Draws nothing for attached hooks or type 31. Otherwise it draws the optional highlight, then
     * one of overlay, sprite, image or grounded bars, then the type 49 lines. The type 49 part
     * also grows the line offsets, moves the camera and may call explode, so it changes state on
     * each call.
     */
    public final void draw(GfxCanvas gfx) {
        int offY;
        int offX;
        if (!attached && type != 31) {
            if (reached) {
                blinkFrame++;
                if (blinkFrame == 5) {
                    blinkFrame = 0;
                }
                // blinkFrame * 32 is passed as the source offset, so each draw shows the next
                // 32-pixel cell of the highlight sheet, cycling through five.
                gfx.drawImageTransformed(highlightImage, 0, blinkFrame * 32, 32, 32, 0,
                        posX, posY, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
            }
            if (overlayImage != null) {
                CCanvas.rotateBitmap(overlayImage, angle, gfx, posX, posY, true);
            } else if (sprite != null) {
                // Types 2 and 11 draw through drawSlice with the variant. The last argument
                // matches the frame count init sets for type 2 and for type 11 in turn type 0.
                if (type == 2 || type == 11) {
                    if (type == 2) {
                        sprite.drawSlice(frame, posX, posY, 0, 3, gfx, variant, 2);
                    } else if (type == 11) {
                        sprite.drawSlice(frame, posX, posY, 0, 3, gfx, variant, 4);
                    }
                } else {
                    sprite.drawFrame(frame, posX, posY, flip, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER, gfx);
                }
            } else if (image != null) {
                // Types 0 and 49 take a square cell from a vertical stack of cells chosen by
                // variant, with side equal to the image width. Variant 2 of a 16-wide image starts
                // at y 32. Other types draw the whole image centred.
                if ((type < 0 || type > 8) && type != 49) {
                    gfx.drawImageAnchored(image, posX, posY, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
                } else {
                    gfx.drawImageTransformed(image,
                            0,
                            variant * image.getWidth(),
                            image.getWidth(),
                            image.getWidth(),
                            0,
                            posX,
                            posY,
                            GfxCanvas.ANCHOR_VCENTER | GfxCanvas.ANCHOR_HCENTER);
                }
            } else if (!airborne) {
                // Grounded type 15 draws nested vertical bars from y -500 down to posY + 20; the
                // height bottomY + 500 makes them end exactly there.
                int cx = posX - 10;
                int topY = -500;
                int bottomY = posY + 20;
                // The bars narrow as fallTimer rises: widths 20, 16, 10, 4 before 15; 14, 10, 4
                // until 17; 8 and 4 until 20; 4 until 23; nothing after.
                if (fallTimer < 15) {
                    gfx.setColor(-5395);
                    gfx.fillRect(cx, topY, 20, bottomY + 500);
                    gfx.setColor(-20809);
                    gfx.fillRect(cx + 2, topY, 16, bottomY + 500);
                    gfx.setColor(-39309);
                    gfx.fillRect(cx + 5, topY, 10, bottomY + 500);
                    gfx.setColor(-1031601);
                    gfx.fillRect(cx + 8, topY, 4, bottomY + 500);
                }
                if (fallTimer >= 15 && fallTimer < 17) {
                    gfx.setColor(-5395);
                    gfx.fillRect(cx + 3, topY, 14, bottomY + 500);
                    gfx.setColor(-39309);
                    gfx.fillRect(cx + 5, topY, 10, bottomY + 500);
                    gfx.setColor(-1031601);
                    gfx.fillRect(cx + 8, topY, 4, bottomY + 500);
                }
                if (fallTimer >= 17 && fallTimer < 20) {
                    gfx.setColor(-5395);
                    gfx.fillRect(cx + 6, topY, 8, bottomY + 500);
                    gfx.setColor(-1031601);
                    gfx.fillRect(cx + 8, topY, 4, bottomY + 500);
                }
                if (fallTimer >= 20 && fallTimer < 23) {
                    gfx.setColor(-5395);
                    gfx.fillRect(cx + 8, topY, 4, bottomY + 500);
                }
            }
            if (type == 49 && ready) {
                int trajEdge;
                if (GameScene.turns.type == 1) {
                    trajEdge = -16059054;
                } else {
                    trajEdge = tint;
                }
                // First phase: the bundle tip grows from the start point, and the camera follows
                // it. Once the tip's y goes above landY, the offset snaps to the landing point and
                // the second phase begins.
                if (!returned) {
                    offX = offsetX + velocityX;
                    offsetX = offX;
                    offY = offsetY + velocityY;
                    offsetY = offY;
                    GameScene.camera.focusPoint(xs[0] + offX, ys[0] + offY);
                    if (ys[0] + offY < landY) {
                        offsetY = landY - ys[0];
                        offsetX = landX - xs[0];
                        returned = true;
                    }
                } else {
                    // Second phase: a bundle grows from the landing point with y subtracted. When
                    // its tip reaches the last path y, the shot moves to the last point and
                    // explodes.
                    offX = landOffsetX + velocityX;
                    landOffsetX = offX;
                    offY = landOffsetY + velocityY;
                    landOffsetY = offY;
                    GameScene.camera.focusPoint(landX + offX, landY - offY);
                    if (landY - offY >= ys[ys.length - 1]) {
                        posX = xs[xs.length - 1];
                        posY = ys[ys.length - 1];
                        explode();
                    }
                }
                int line;
                // Draws ten parallel lines. Their x offsets run from -5 to +4 around the anchor.
                // With drawSteps 10 the condition holds for steps 4, 5 and 6, so the middle three
                // get Color.WHITE and the rest get trajEdge.
                for (line = 0; line < drawSteps; line++) {
                    if (line < drawSteps / 2 + drawSteps / 4
                            && line > drawSteps / 2 - drawSteps / 4) {
                        gfx.setColor(Color.WHITE);
                    } else {
                        gfx.setColor(trajEdge);
                    }
                    gfx.drawLine(xs[0] - drawSteps / 2 + line, ys[0], xs[0]
                            - drawSteps / 2 + line + offsetX, ys[0] + offsetY);
                }
                // Same banding as the first bundle, anchored at the landing point, with the y
                // offset subtracted instead of added.
                for (line = 0; line < drawSteps; line++) {
                    if (line < drawSteps / 2 + drawSteps / 4
                            && line > drawSteps / 2 - drawSteps / 4) {
                        gfx.setColor(Color.WHITE);
                    } else {
                        gfx.setColor(trajEdge);
                    }
                    gfx.drawLine(landX - drawSteps / 2 + line, landY, landX
                            - drawSteps / 2 + line + landOffsetX, landY - landOffsetY);
                }
            }
        }
    }
}
