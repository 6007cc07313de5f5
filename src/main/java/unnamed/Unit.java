/*
 * Models one combatant on the battle map, together with the sprite sheets and input state that all
 * units share. On each frame, update turns latched keys and touches into aiming, walking and
 * charging a shot, and fire and sendFire send the finished shot over the network. tick runs the
 * animation timers, gravity, the walk of remote units toward their received position and the
 * special power display, and draw paints the body, hp bar, name and floating texts. Network events
 * reach a unit through applyShot, updateHp, useItem, freeze, flyTo and setSpecialPower. loadImages
 * must run before any unit is built, because the constructor cuts unitImages into frame sheets,
 * and minAngles must hold entries for gun types below 11.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;

public class Unit {
	public static Bitmap frontFanImage;
	public static Bitmap injuredImage;
	public static Bitmap ghostImage;
	public static Bitmap secondGhostImage;
	public static Bitmap fireImage;
	public static Bitmap ufoImage;
	public static Bitmap ufoFireImage;
	public static Bitmap spiderImage;
	public static Bitmap extraImage;
	public static Bitmap bugBodyImage;
	public static Bitmap bugLegImage;
	public static boolean fireButtonTouched;
	public static boolean extraFlag;
	public static boolean spareFlag;
	public static Bitmap aimImage;
	public static Bitmap bugGunImage;
	/**
	 * Static, so all units share it. paintBody counts it up while hitFlash is set and clears the
	 * flash on the tenth call.
	 */
	public static int hitFlashTick;
	/**
	 * Copied from the last applyShot call, together with shotExtra.
	 */
	public static int shotParam;
	public static int shotExtra;
	/**
	 * update ignores all input while this is set. update sets it when a charge reaches its maximum
	 * and fires by itself.
	 */
	public static boolean hasFired;
	public static int spareCount;
	public static int spareTotal;
	public static boolean extraState;
	public static boolean hitFlash;
	/**
	 * Non-null only while loadImages runs.
	 */
	public static PackedResources resourcePack;
	public static Bitmap armImage;
	public static Bitmap eyeImage;
	public static TouchButtons touchButtons;
	/**
	 * Static bob offset shared by every gun 13 and gun 15 drawing in drawItem. Each call advances
	 * bobTick, so two such units drawn in one frame advance it twice.
	 */
	public static int bobOffset;
	public static int bobTick;
	public static int armOffsetX;
	/**
	 * Drives a 20-call float cycle for gun 17 in drawItem.
	 */
	public static int balloonTick;
	public static int balloonOffset;
	/**
	 * Set when this unit fires or a shot is applied. Cleared when the unit drops below the map.
	 */
	public static boolean shotInProgress;
	/**
	 * Packed image bytes that loadImages reads, so this must be set before loadImages is called.
	 */
	public static byte[] resourceData;
	public static Bitmap legImage;
	public static Bitmap bodyImage;
	public static Bitmap bodyInjuredImage;
	public static Bitmap balloonImage;
	public static Bitmap gunImage;
	public static Bitmap bombImage;
	public static Bitmap fan1Image;
	public static Bitmap fan2Image;
	public static Bitmap bigGunImage;
	public static Bitmap backFanImage;
	public static boolean justFired = false;
	/**
	 * Indexed by gunType. loadImages fills slots 0 to 15, 18 and 21, and the other slots stay
	 * null.
	 */
	public static Bitmap[] unitImages = new Bitmap[25];
	/**
	 * Copied from GameCommon.auraImage once, at class initialization, so a later change to that
	 * field does not reach this one.
	 */
	public static Bitmap auraImage = GameCommon.auraImage;
	/**
	 * Lowest aim angle per gun type when facing right. When facing left the limit is mirrored to
	 * 180 minus this value. fire restores the entry from defaultMinAngles after each shot.
	 */
	public static short[] minAngles = null;
	public static short[] defaultMinAngles = null;
	public boolean valueSet;
	public Bitmap itemIcon;
	public boolean moveLocked;
	public boolean itemUsed;
	public boolean forceItemActive;
	public boolean triggerReached;
	public boolean smoking;
	public String name;
	public boolean hidden;
	public boolean freezeStarted;
	public int pendingValue;
	public boolean arrived;
	public int groundY;
	public int reserveX;
	public int reserveY;
	public boolean landed;
	public boolean dropping;
	public int reserveValue;
	/**
	 * shownSpecialPower is the displayed value. tick moves it toward specialPower during the local
	 * player's turn.
	 */
	public byte specialPower;
	public byte shownSpecialPower;
	public boolean specialReady;
	public boolean invisible;
	public boolean locked;
	public boolean fastMove;
	public String expText;
	public String goldText;
	public byte shotCount;
	public int smokeTick;
	public int targetX;
	public int targetY;
	public int originX;
	public int originY;
	public int stepX;
	public int stepY;
	public boolean touchStartedOnMap;
	public int touchFrames;
	/**
	 * Stored only by a bullet-43 shot in applyShot. A bullet-47 shot reads them back.
	 */
	public short[][] pathX;
	public short[][] pathY;
	public int blinkFrame;
	public int auraTick;
	public byte rank;
	public int aimOffsetX;
	public int aimOffsetY;
	public int animTick;
	public int auraFrame;
	public int hpTextOffset;
	public int expTextOffset;
	public int goldTextOffset;
	public boolean fired;
	public boolean cannotMove;
	public boolean hovering;
	public boolean stompLanded;
	public boolean marked;
	public int reserveCount;
	public boolean visible = true;
	public boolean selected = false;
	public boolean specialShot = false;
	public boolean healed = false;
	public int extraOffsetX = 0;
	public int extraOffsetY = 0;
	/**
	 * -1 means no item. useItem sets it once an item is confirmed, and fire clears it when it
	 * picks the bullet.
	 */
	public int activeItem = -1;
	public int lastForce = 0;
	public int lastSecondForce = 0;
	public int stepsMoved = 0;
	public byte gunType = 0;
	public boolean secondForcePhase = false;
	public boolean usesSecondForce = false;
	/**
	 * Charge counters. update raises them by one per frame while the fire key is held.
	 */
	public byte force = 0;
	public byte secondForce = 0;
	public int maxForce = 30;
	public int maxSecondForce = 30;
	/**
	 * Aim in degrees. Facing right the normal range is the gun's minimum to 89. Facing left it is
	 * 91 to 180 minus the minimum. Items 20, 22 and 23 allow other values.
	 */
	public int angle = 0;
	public int angleStep = 0;
	/**
	 * Sprite row. updateFrame uses 0 to 3 for aim poses, move uses 4 and 5 while walking,
	 * startHurt uses 6, die uses 7 and startLoopAnimation uses 8 and 9.
	 */
	public int frame = 5;
	/**
	 * 0 faces left and 2 faces right. move(0) lowers x and move(2) raises it.
	 */
	public int direction = 2;
	/**
	 * Field initializers run before the constructor body, so this starts at 2 whatever direction
	 * the constructor receives. It changes only through startHurt.
	 */
	public int hurtDirection = this.direction;
	/**
	 * States set in this class: 0 idle, 1 walking (move), 2 after firing, 3 charging, 4 shot
	 * applied (applyShot), 5 dead (die), 7 loop animation and 8 hurt.
	 */
	public byte state = 0;
	/**
	 * flyTo sets it to 0 or 1 for left or right. A bullet-47 shot sets it to a quadrant from 0 to
	 * 3.
	 */
	public int facing = 1;
	public boolean canControl = false;
	public boolean fallSent = false;
	public String hpText = "";
	public byte bulletType = 0;
	public int fallSpeed = 0;
	public int gravity = 1;
	public boolean waitingArrival = false;
	/**
	 * Countdown between the death effects that tick spawns for dead units.
	 */
	public int deathEffectTimer = 100;
	public boolean frozen = false;
	public byte freezeType = -1;
	public boolean flyingToTarget = false;
	public int reserveTimer = 0;
	/**
	 * Filled width of the 25-pixel hp bar. paintHpBar caps it at 25.
	 */
	public int hpBar = 25;
	public boolean showHpText = false;
	public boolean showExpText = false;
	public boolean showGoldText = false;
	/**
	 * hpChange is the size of the latest hp change. shownHpChange is the part of it that
	 * paintHpText has counted up so far.
	 */
	public int hpChange = 0;
	public int shownHpChange = 0;
	public byte moveSpeed = 1;
	public int id;
	/**
	 * Player slot. Its parity decides the team, and GameScene.myIndex compared with it marks the
	 * local unit.
	 */
	public byte index;
	public boolean remote;
	public GlassLayer sprite;
	public boolean isTeamOne;
	/**
	 * Sprite id taken from the first GlassLayer part, or 0 without a sprite. applyShot passes it
	 * on to GameScene.turns.setup.
	 */
	public int bulletId;
	public TiledBitmap frameSprite;
	/**
	 * Gravity runs in tick only while this is set.
	 */
	public boolean inAir;
	/**
	 * Defers a fall until BulletPattern.boomPresent is false.
	 */
	public boolean pendingFall;
	public boolean sendLanding;
	public int x;
	public int y;
	public int freezeX;
	public int freezeY;
	/**
	 * Position remembered by savePosition, only for the local unit. restoreSavedPosition moves the
	 * unit back here.
	 */
	public int savedX;
	public int savedY;
	/**
	 * Position that a remote unit walks toward in tick.
	 */
	public int destX;
	public int destY;
	/**
	 * x carried in the last move message. update sends a new one only when x differs from it.
	 */
	public short lastSentX;
	/**
	 * Item ids by slot. useItem writes -1 into a slot once its item is requested.
	 */
	public int[] itemSlots;
	public int maxHp;
	public int hp;
	public boolean burning;
	// Flags and counters that the turn, blast, projectile and boss handlers set on a unit.
	public static boolean spritesLoaded;
	public static boolean debugFlag;
	public static boolean pressedLeft;
	public static boolean pressedRight;
	public static boolean pressedMenu;
	public static int landX;
	public static int landY;
	public static boolean landMarked;
	public static int hitX;
	public static int hitY;
	public static Bitmap ammoImage;
	public int timer;
	public boolean tracked;
	public int turnTicks;
	public int targetId;
	public int moveTarget;
	public boolean aimReady;
	public boolean syncSent;
	public boolean hasTarget;
	public int team;
	public String chatMessage;
	public boolean active;
	public boolean pending;
	public boolean markShown;
	public boolean canSurrender;
	public boolean surrendered;
	public boolean autoMove;
	public boolean captured;
	public boolean released;
	public int waitTicks;
	public boolean flying;
	public boolean hit;
	public boolean finished;
	public int holding;
	public int target;
	public boolean stuck;
	public int shotMin;
	public int shotMax;
	public boolean exposed;
	public boolean armored;

	/**
	 * Builds a unit at (x, y) that has not yet landed. gunType chooses both the frame sheet cut
	 * from unitImages and the starting aim. A non-null sprite is drawn instead of the frame sheet
	 * and supplies bulletId.
	 */
	public Unit(int id, byte index, int x, int y, boolean remote, int direction, byte gunType, GlassLayer sprite,
			int maxHp) {
		this.id = id;
		this.index = index;
		this.remote = remote;
		this.direction = direction;
		this.gunType = gunType;
		this.sprite = sprite;
		waitingArrival = false;
		// Gun types 11 and above start at angle 0. Otherwise a unit facing right (direction 2)
		// starts at its minimum angle, raised to 0 when negative, and any other direction starts
		// at 180 minus the minimum. A minimum of 20 gives 20 facing right and 160 facing left; a
		// minimum of -10 gives 0 and 190.
		angle = gunType >= 11 ? 0
				: direction == 2 ? minAngles[this.gunType] < 0 ? 0 : (int) minAngles[this.gunType]
						: 180 - minAngles[this.gunType];
		// Even slots are team one, so index 4 is on team one and index 3 is not.
		isTeamOne = this.index % 2 == 0;
		if (sprite != null) {
			bulletId = sprite.parts[0].spriteId;
		}
		GameUtil.log("ID BULLET = " + bulletId);
		// frame size of each unit strip
		if (this.gunType == 3) {
			frameSprite = new TiledBitmap(unitImages[this.gunType], 30, 32);
		} else if (this.gunType == 6) {
			frameSprite = new TiledBitmap(unitImages[this.gunType], 29, 24);
		} else if (this.gunType == 7) {
			frameSprite = new TiledBitmap(unitImages[this.gunType], 32, 32);
		} else if (this.gunType == 11) {
			frameSprite = new TiledBitmap(unitImages[this.gunType], 18, 19);
		} else if (this.gunType == 12) {
			frameSprite = new TiledBitmap(unitImages[this.gunType], 30, 28);
		} else if (this.gunType == 14) {
			frameSprite = new TiledBitmap(unitImages[this.gunType], 24, 30);
		} else if (this.gunType == 13) {
			frameSprite = new TiledBitmap(unitImages[this.gunType], 15, 15);
		} else if (this.gunType == 15) {
			frameSprite = new TiledBitmap(unitImages[this.gunType], 35, 40);
		} else if (this.gunType == 9) {
			frameSprite = new TiledBitmap(unitImages[this.gunType], 24, 24);
		} else if (this.gunType == 10) {
			frameSprite = new TiledBitmap(unitImages[this.gunType], 32, 32);
		} else if (this.gunType != 16) {
			if (this.gunType == 18) {
				frameSprite = new TiledBitmap(unitImages[this.gunType], 21, 20);
			} else if (this.gunType != 17 && this.gunType != 19) {
				if (this.gunType == 21) {
					frameSprite = new TiledBitmap(unitImages[this.gunType], 12, 12);
				} else if (this.gunType != 20 && this.gunType != 22 && this.gunType != 23 && this.gunType != 24
						&& this.gunType != 25 && this.gunType != 26) {
					frameSprite = new TiledBitmap(unitImages[this.gunType], 24, 24);
				}
			}
		}
		// Starting in the air makes tick move the unit down until holeManager reports a landing
		// point under it.
		inAir = true;
		pendingFall = false;
		sendLanding = true;
		this.x = x;
		this.y = y;
		freezeX = x;
		freezeY = y;
		savedX = x;
		savedY = y;
		destX = this.x;
		destY = this.y;
		// Starting lastSentX at the spawn x means update sends no move message until x actually
		// changes.
		lastSentX = (short) this.x;
		activeItem = -1;
		itemSlots = new int[RoomScreen.gridSize];
		this.maxHp = maxHp;
		hp = this.maxHp;
		burning = false;
	}

	/**
	 * The fire message is 84 in practice mode and 22 otherwise. It holds the bullet byte, then x,
	 * y and angle as shorts, then force, then secondForce only for bullets that use a second force,
	 * then the shot count. Coordinates are truncated to 16 bits.
	 */
	private void sendFire(byte bullet, byte shots) {
		if (GameScene.tutorialMode) {
			NetworkManager service = NetworkManager.getInstance();
			short sendX = (short) x;
			short sendY = (short) y;
			short sendAngle = (short) angle;
			byte currentForce = this.force;
			byte currentSecondForce = this.secondForce;
			Packet message = new Packet((byte) 84);
			try {
				message.writer().writeByte(bullet);
				message.writer().writeShort(sendX);
				message.writer().writeShort(sendY);
				message.writer().writeShort(sendAngle);
				message.writer().writeByte(currentForce);
				// The second force byte is present only when BulletTypes.hasSecondForce holds for
				// the bullet sent. A reader of this message has to make the same test to know
				// where the shot count byte lies.
				if (BulletTypes.hasSecondForce(bullet)) {
					message.writer().writeByte(currentSecondForce);
				}
				message.writer().writeByte(shots);
			} catch (Exception e) {}
			service.socketClient.send(message);
			message.cleanup();
			GameUtil.log("SendWait_Fire bull: " + (int) bullet + " nShoot: " + (int) shots + " force2= "
					+ (int) currentSecondForce);
		} else {
			NetworkManager service = NetworkManager.getInstance();
			short sendX = (short) x;
			short sendY = (short) y;
			short sendAngle = (short) angle;
			byte currentForce = this.force;
			byte currentSecondForce = this.secondForce;
			Packet message = new Packet((byte) 22);
			try {
				message.writer().writeByte(bullet);
				message.writer().writeShort(sendX);
				message.writer().writeShort(sendY);
				message.writer().writeShort(sendAngle);
				message.writer().writeByte(currentForce);
				if (BulletTypes.hasSecondForce(bullet)) {
					message.writer().writeByte(currentSecondForce);
				}
				message.writer().writeByte(shots);
			} catch (Exception e) {}
			service.socketClient.send(message);
			message.cleanup();
			GameUtil.log("SendWait_Fire bull: " + (int) bullet + " nShoot: " + (int) shots + " force2= "
					+ (int) currentSecondForce + " X= " + (int) sendX + " Y= " + (int) sendY);
		}
		// The forces are recorded after the send in both modes, so these fields hold the values of
		// the latest shot this unit sent.
		lastForce = this.force;
		lastSecondForce = this.secondForce;
	}

	/**
	 * Draws one unit of the given gun type at (x, y) without needing a Unit instance. Gun types
	 * 13, 15, 16, 17, 22, 25 and 26 are built from separate images, and a non-null sprite draws
	 * itself. Every other type cuts row frame from its strip in unitImages, using frameHeight as
	 * the cell height; gun 3 at frame 2 reads from y 64 with height 32.
	 */
	public static void drawItem(int gun, int frame, int x, int y, int transform, GlassLayer sprite, GfxCanvas g) {
		int frameHeight;
		if (gun == 3) {
			frameHeight = 32;
		} else {
			frameHeight = 24;
		}
		if (gun == 7) {
			frameHeight = 32;
		}
		if (gun == 12) {
			frameHeight = 28;
		}
		if (gun == 14) {
			frameHeight = 30;
			// Gun 14 is always drawn with its first row, whatever frame is passed.
			frame = 0;
		}
		if (gun == 10) {
			frameHeight = 22;
		}
		if (gun == 13) {
			// Over ten calls bobOffset is 1 from tick 5 through 9 and 0 from tick 0 through 4, so
			// the upper parts dip one pixel for half of the cycle.
			if (++bobTick == 10) {
				bobTick = 0;
			}
			if (bobTick == 5) {
				bobOffset = 1;
			}
			if (bobTick == 0) {
				bobOffset = 0;
			}
			int bodyX = x + 4;
			int bodyY = y - 10 + bobOffset;
			int gunY = y - 15 + bobOffset;
			GfxCanvas.drawImageTransformed(bugBodyImage, 0, 0, 42, 30, 2, bodyX, bodyY, GfxCanvas.ANCHOR_VCENTER | GfxCanvas.ANCHOR_HCENTER);
			GfxCanvas.drawImageTransformed(bugLegImage, 0, 0, 44, 25, 2, x, y, GfxCanvas.ANCHOR_VCENTER | GfxCanvas.ANCHOR_HCENTER);
			GfxCanvas.drawImageTransformed(bugGunImage, 0, 15, 15, 15, 0, x - 15, gunY, GfxCanvas.ANCHOR_VCENTER | GfxCanvas.ANCHOR_HCENTER);
		} else if (gun == 15) {
			if (++bobTick == 10) {
				bobTick = 0;
			}
			if (bobTick == 5) {
				bobOffset = 1;
			}
			if (bobTick == 0) {
				bobOffset = 0;
			}
			GfxCanvas.drawImageAnchored(legImage, x, y, GfxCanvas.ANCHOR_VCENTER | GfxCanvas.ANCHOR_HCENTER);
			int anchor = GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER;
			armOffsetX = -20;
			GfxCanvas.drawImageTransformed(armImage, 0, 0, 35, 40, 0, armOffsetX + x, y - 22 + bobOffset, anchor);
			GfxCanvas.drawImageAnchored(bodyImage, x - 1, y - 10 + bobOffset, GfxCanvas.ANCHOR_VCENTER | GfxCanvas.ANCHOR_HCENTER);
			GfxCanvas.drawImageTransformed(armImage, 0, 0, 35, 40, 0, x, bobOffset + (y - 20), anchor);
		} else if (gun == 16) {
			GfxCanvas.drawImageTransformed(ufoImage, 0, 0, 51, 46, 0, x, y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
			// The flame alternates between the upper and lower 11-pixel rows of ufoFireImage. The
			// upper row is used on one frame in three.
			if (CCanvas.frameCount % 3 == 0) {
				GfxCanvas.drawImageTransformed(ufoFireImage, 0, 0, 16, 11, 0, x, y - 5, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_HCENTER);
			} else {
				GfxCanvas.drawImageTransformed(ufoFireImage, 0, 11, 16, 11, 0, x, y - 5, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_HCENTER);
			}
		} else if (gun == 17) {
			// Over the 20-call cycle the balloon sits one pixel higher while balloonTick is 0 to
			// 10, and at y for ticks 11 to 19.
			if (++balloonTick == 20) {
				balloonTick = 0;
			}
			if (balloonTick <= 10) {
				balloonOffset = -1;
			} else {
				balloonOffset = 0;
			}
			GfxCanvas.drawImageAnchored(balloonImage, x, balloonOffset + y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
		} else if (gun == 22) {
			g.setColor(8026746);
			GfxCanvas.drawImageTransformed(spiderImage, 0, 0, 41, 22, 1, x + 1, y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
			GfxCanvas.drawImageTransformed(spiderImage, 0, 0, 41, 22, 0, x, y - 22, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
		} else if (gun == 25) {
			drawGhost(g, 0, x, y);
		} else if (gun == 26) {
			drawGhost(g, 1, x, y);
		} else if (sprite != null) {
			sprite.drawGlass(g, transform, frame, x, y);
		} else {
			GfxCanvas.drawImageTransformed(unitImages[gun], 0, frame * frameHeight, unitImages[gun].getWidth(), frameHeight,
					transform, x, y, GfxCanvas.ANCHOR_VCENTER | GfxCanvas.ANCHOR_HCENTER);
		}
	}

	private static void drawGhost(GfxCanvas g, int kind, int x, int y) {
		// kind 0 draws ghostImage and any other value draws secondGhostImage, each 35 by 32 with
		// its bottom centre at (x, y).
		GfxCanvas.drawImageTransformed(kind == 0 ? ghostImage : secondGhostImage, 0, 0, 35, 32, 0, x, y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
	}

	public static void loadImages() {
		// The pack built from resourceData is kept only for this method. It is dropped before the
		// ghost pack is opened by name.
		resourcePack = new PackedResources(resourceData);
		aimImage = GameScene.crosshairImage;
		unitImages[0] = resourcePack.loadImage("yellowP.png");
		unitImages[1] = resourcePack.loadImage("cuteGirl.png");
		unitImages[2] = resourcePack.loadImage("greenP.png");
		unitImages[3] = resourcePack.loadImage("conKhiP.png");
		unitImages[4] = resourcePack.loadImage("rocketer.png");
		unitImages[5] = resourcePack.loadImage("robot.png");
		unitImages[6] = resourcePack.loadImage("ga.png");
		unitImages[7] = resourcePack.loadImage("tazz.png");
		unitImages[8] = resourcePack.loadImage("apache.png");
		unitImages[9] = resourcePack.loadImage("cowg.png");
		unitImages[10] = resourcePack.loadImage("magenta.png");
		unitImages[11] = resourcePack.loadImage("bosssmall.png");
		unitImages[12] = resourcePack.loadImage("bossbig.png");
		bugGunImage = resourcePack.loadImage("bug_gun.png");
		bugBodyImage = resourcePack.loadImage("bug_body.png");
		bugLegImage = resourcePack.loadImage("bug_leg.png");
		fireImage = resourcePack.loadImage("fire.png");
		armImage = resourcePack.loadImage("arm.png");
		legImage = resourcePack.loadImage("leg.png");
		bodyImage = resourcePack.loadImage("body.png");
		bodyInjuredImage = resourcePack.loadImage("body_injured.png");
		unitImages[14] = resourcePack.loadImage("bossrobot.png");
		ufoImage = resourcePack.loadImage("UFO.png");
		ufoFireImage = resourcePack.loadImage("UFOFire.png");
		balloonImage = resourcePack.loadImage("khicau.png");
		gunImage = resourcePack.loadImage("gun.png");
		bombImage = resourcePack.loadImage("bomb.png");
		fan1Image = resourcePack.loadImage("fan1.png");
		fan2Image = resourcePack.loadImage("fan2.png");
		bigGunImage = resourcePack.loadImage("gunbig.png");
		resourcePack.loadImage("mainGun.png");
		eyeImage = resourcePack.loadImage("eye.png");
		backFanImage = resourcePack.loadImage("back_fan.png");
		frontFanImage = resourcePack.loadImage("front_fan.png");
		injuredImage = resourcePack.loadImage("injured.png");
		spiderImage = resourcePack.loadImage("spider.png");
		resourcePack.loadImage("diamond.png");
		unitImages[18] = resourcePack.loadImage("mainGun.png");
		// Slots 21, 13 and 15 share the eye, bug gun and arm images that are also kept in their
		// own fields.
		unitImages[21] = eyeImage;
		unitImages[13] = bugGunImage;
		unitImages[15] = armImage;
		resourcePack = null;
		resourcePack = new PackedResources("ghost");
		ghostImage = resourcePack.loadImage("ma.png");
		secondGhostImage = resourcePack.loadImage("ma2.png");
		resourcePack = null;
		// update reads touchButtons on every touch, so update must not run before loadImages.
		touchButtons = new TouchButtons();
	}

	/**
	 * Draws the aura, the current frame and the item icon. It also advances the per-unit visual
	 * timers: the hit flash, burning smoke, and the blink used while GameScene.turns.nBullet is 0.
	 */
	private void paintBody(GfxCanvas g) {
		// aura shown while the special power is full
		if (state != 5 && gunType < 11 && specialReady) {
			// The aura moves on one frame every two calls and cycles through four 47-pixel rows,
			// so auraFrame 2 reads from y 94.
			auraTick++;
			if (auraTick == 2) {
				auraTick = 0;
				auraFrame++;
				if (auraFrame > 3) {
					auraFrame = 0;
				}
			}
			GfxCanvas.drawImageTransformed(auraImage, 0, auraFrame * 47, 41, 47, 0, x, y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
		}
		int dir = this.direction;
		// While hurt (state 8) the unit is drawn facing hurtDirection, the side given to
		// startHurt, rather than its aiming direction.
		if (state == 8) {
			dir = hurtDirection;
		}
		// Gun types 15, 16, 17, 19 and 21 to 24 draw nothing here and also skip the timers below.
		if (gunType != 15 && gunType != 16 && gunType != 17 && gunType != 19 && gunType != 21 && gunType != 22
				&& gunType != 23 && gunType != 24) {
			// On stage 7 a unit that is dead by state 5 or by hp 0 is not drawn, but the timers
			// below still run for it.
			if (RoomScreen.stage != 7 || RoomScreen.stage == 7 && state != 5 && hp != 0) {
				if (sprite != null) {
					sprite.drawGlass(g, dir, frame, x, y);
				} else {
					frameSprite.drawFrame(frame, x, y, dir, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER, g);
				}
				if (itemIcon != null && GameScene.showItemIcons) {
					GfxCanvas.drawImageAnchored(itemIcon, x, y - 47, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				}
			}
			// hitFlash and hitFlashTick are static, so a flash ends after ten paintBody calls
			// counted across all units.
			if (hitFlash && ++hitFlashTick == 10) {
				hitFlashTick = 0;
				hitFlash = false;
			}
			// A burning unit spawns one smoke effect on every fifth frame. It lands within 10
			// pixels to either side, between 20 pixels above and 2 below the feet.
			if (burning && CCanvas.frameCount % 5 == 0) {
				new Effect(GameUtil.randomRange(x - 10, x + 10), GameUtil.randomRange(y - 20, y + 2), (byte) 10);
			}
			// For the local unit, blinkFrame toggles between 0 and 1 on every other frame.
			if (GameScene.turns.nBullet == 0 && index == GameScene.myIndex && CCanvas.frameCount % 2 == 0) {
				blinkFrame++;
				if (blinkFrame == 2) {
					blinkFrame = 0;
				}
			}
		}
	}

	/**
	 * GameUtil.cos and GameUtil.sin are treated as fixed point with 1024 meaning 1.0, so the product is
	 * shifted right by 10. For example, angle 0 and length 10 give (10, 0). y is negated because
	 * screen y grows downward, so angle 90 and length 10 give (0, -10).
	 */
	private static Point polar(int angle, int length) {
		int dx = GameUtil.cos(GameUtil.normalizeAngle(angle)) * length >> 10;
		int dy = -(GameUtil.sin(GameUtil.normalizeAngle(angle)) * length) >> 10;
		return new Point(dx, dy);
	}

	/**
	 * Draws a 25 by 4 bar whose top sits 35 pixels above y, or 41 for gun 10. It is skipped while
	 * a popup text shows, for gun 15, and for dead or zero-hp units.
	 */
	private void paintHpBar(GfxCanvas g) {
		if (GameScene.popupText.equals("") && gunType != 15 && state != 5 && hp > 0) {
			int barOffset;
			if (gunType != 10) {
				barOffset = 40;
			} else {
				barOffset = 46;
			}
			g.setColor(Color.WHITE);
			g.fillRect(x - 15, y + 5 - barOffset, 25, 4);
			// Colour follows hpBar: above 16 is green, 9 to 16 is a middle colour, and 8 or less
			// is red. The cap to 25 runs after the colour is chosen and writes back, so 30 draws
			// green, 25 wide, and stays 25.
			if (hpBar > 16) {
				g.setColor(Color.GREEN);
			} else if (hpBar > 8) {
				g.setColor(-32704);
			} else {
				g.setColor(Color.RED);
			}
			if (hpBar > 25) {
				hpBar = 25;
			}
			g.fillRect(x - 15, y + 5 - barOffset, hpBar, 4);
			g.setColor(0);
			g.strokeRect(x - 15, y + 5 - barOffset, 25, 4);
		}
	}

	/**
	 * Draws the name in the team's style 50 pixels above y and the rank icon below it. EnemyActor
	 * units get neither, and neither does any unit while a popup text shows.
	 */
	private void paintName(GfxCanvas g) {
		if (GameScene.popupText.equals("") && !(this instanceof EnemyActor)) {
			// For the current player's unit, frameCount % 10 above 5 shows the name on frames 6 to
			// 9 of every ten and hides it on the other six.
			if (PlayerManager.currentPlayer == index) {
				// blink the name of the unit whose turn it is
				if (CCanvas.frameCount % 10 > 5) {
					(isTeamOne ? TextStyle.positiveStyle : TextStyle.cautionStyle).drawText(g, name, x, y - 50, 2);
				}
			} else {
				(isTeamOne ? TextStyle.positiveStyle : TextStyle.cautionStyle).drawText(g, name, x, y - 50, 2);
			}
			// The rank icon sits 27 pixels above y, or 35 for gun 10.
			int rankOffset = gunType != 10 ? 27 : 35;
			RoomScreen.drawIcon(rank, x, y - rankOffset, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER, g);
		}
	}

	/**
	 * Steps down from the unit one pixel at a time while GameScene.holeManager.isInHole holds. It
	 * returns true as soon as a point fails that test within 60 steps, and false after 60 points
	 * that pass. update only logs the result.
	 */
	private boolean hasFreeSpaceBelow() {
		boolean result = false;
		int checkX = x;
		int checkY = y;
		int steps = 0;
		while (true) {
			int blocked;
			if (steps >= 60) {
				blocked = 1;
			} else {
				if (GameScene.holeManager.isInHole(checkX, checkY)) {
					checkY++;
					steps++;
					continue;
				}
				blocked = 0;
			}
			return blocked == 0 ? true : result;
		}
	}

	/**
	 * Facing left the aim is kept between 91 and 180 minus the gun's minimum; facing right,
	 * between the minimum and 89. With a minimum of 10, 95 facing right becomes 89 and 175 facing
	 * left becomes 170.
	 */
	private void clampAngle() {
		if (direction == 0) {
			if (angle > 180 - minAngles[gunType]) {
				angle = 180 - minAngles[gunType];
			}
			if (angle < 91) {
				angle = 91;
			}
		}
		if (direction == 2) {
			if (angle < minAngles[gunType]) {
				angle = minAngles[gunType];
			}
			if (angle > 89) {
				angle = 89;
			}
		}
	}

	/**
	 * With an item used, items 20, 22 and 23 replace the normal range. Item 20 allows 180 to 225
	 * facing left and -45 to 0 facing right. Item 22 pins the aim to 91 or 89 and sets frame 3.
	 * Item 23 fixes the angle at -269 or -89. Other items, or no item, fall back to clampAngle.
	 */
	private void clampAngleForItem() {
		if (itemUsed) {
			if (direction == 0) {
				if (activeItem == 20) {
					if (angle > 225) {
						angle = 225;
					}
					if (angle < 180) {
						angle = 180;
					}
				} else if (activeItem == 22) {
					if (angle != 91) {
						angle = 91;
						frame = 3;
					}
				} else if (activeItem == 23) {
					angle = -269;
				} else {
					clampAngle();
				}
			}
			if (direction != 2) {
				return;
			}
			if (activeItem == 20) {
				if (angle > 0) {
					angle = 0;
				}
				if (angle < -45) {
					angle = -45;
				}
				return;
			}
			if (activeItem == 22) {
				if (angle != 89) {
					angle = 89;
					frame = 3;
				}
				return;
			}
			if (activeItem == 23) {
				angle = -89;
				return;
			}
		}
		clampAngle();
	}

	/**
	 * update calls this on each frame the fire key is not held. With one force, a charge above 1
	 * in state 3 fires, and anything else drops force to 0, so a release at force 12 fires while
	 * force 1 is discarded. With two forces, the first release only opens the second phase, and a
	 * later release fires once secondForce is above 1. A release outside state 3 resets both
	 * forces.
	 */
	private void releaseFire() {
		if (!usesSecondForce) {
			if (force > 1 && state == 3) {
				state = 2;
				fire();
				GameScene.onFired();
			} else {
				force = 0;
			}
		} else if (state == 3) {
			if (!secondForcePhase) {
				secondForcePhase = true;
			} else if (secondForce > 1) {
				state = 2;
				fire();
				secondForcePhase = false;
				GameScene.onFired();
			}
		} else {
			force = 0;
			secondForce = 0;
		}
	}

	/**
	 * Takes control away and sends the shot. Item 2 keeps the gun's own bullet and doubles the
	 * shot count from 1 to 2. Each other listed item picks its own bullet with one shot and is
	 * cleared. With no listed item, the gun's bullet from Projectile.mapType goes with one shot.
	 */
	private void fire() {
		canControl = false;
		shotInProgress = true;
		fired = true;
		shotCount = 1;
		fireButtonTouched = false;
		justFired = true;
		GameUtil.log("GUN= " + (int) gunType);
		bulletType = Projectile.mapType(gunType);
		// an active item replaces the gun's own bullet
		if (activeItem == 2) {
			shotCount <<= 1;
			activeItem = -1;
			sendFire(bulletType, shotCount);
		} else if (activeItem == 1) {
			activeItem = -1;
			sendFire((byte) 5, (byte) 1);
		} else if (activeItem == 8) {
			activeItem = -1;
			sendFire((byte) 4, (byte) 1);
		} else if (activeItem == 11) {
			activeItem = -1;
			sendFire((byte) 16, (byte) 1);
		} else if (activeItem == 6) {
			activeItem = -1;
			sendFire((byte) 6, (byte) 1);
		} else if (activeItem == 7) {
			activeItem = -1;
			sendFire((byte) 7, (byte) 1);
		} else if (activeItem == 8) {
			activeItem = -1;
			sendFire((byte) 4, (byte) 1);
		} else if (activeItem == 9) {
			activeItem = -1;
			sendFire((byte) 8, (byte) 1);
		} else if (activeItem == 30) {
			activeItem = -1;
			sendFire((byte) 56, (byte) 1);
		} else if (activeItem == 16) {
			activeItem = -1;
			sendFire((byte) 14, (byte) 1);
		} else if (activeItem == 17) {
			activeItem = -1;
			sendFire((byte) 13, (byte) 1);
		} else if (activeItem == 18) {
			activeItem = -1;
			sendFire((byte) 22, (byte) 1);
		} else if (activeItem == 19) {
			activeItem = -1;
			sendFire((byte) 26, (byte) 1);
		} else if (activeItem == 20) {
			activeItem = -1;
			sendFire((byte) 25, (byte) 1);
		} else if (activeItem == 21) {
			activeItem = -1;
			sendFire((byte) 23, (byte) 1);
		} else if (activeItem == 22) {
			activeItem = -1;
			sendFire((byte) 28, (byte) 1);
		} else if (activeItem == 23) {
			activeItem = -1;
			sendFire((byte) 30, (byte) 1);
		} else if (activeItem == 24) {
			activeItem = -1;
			sendFire((byte) 50, (byte) 1);
		} else if (activeItem == 25) {
			activeItem = -1;
			sendFire((byte) 51, (byte) 1);
		} else if (activeItem == 26) {
			activeItem = -1;
			sendFire((byte) 52, (byte) 1);
		} else if (activeItem == 27) {
			activeItem = -1;
			sendFire((byte) 53, (byte) 1);
		} else if (activeItem == 28) {
			activeItem = -1;
			sendFire((byte) 54, (byte) 1);
		} else if (activeItem == 29) {
			activeItem = -1;
			sendFire((byte) 55, (byte) 1);
		} else if (activeItem == 31) {
			activeItem = -1;
			sendFire((byte) 57, (byte) 1);
		} else {
			sendFire(bulletType, shotCount);
		}
		// The gun's minimum angle is restored from defaultMinAngles after every shot, undoing any
		// change made to that entry.
		minAngles[gunType] = defaultMinAngles[gunType];
	}

	/**
	 * Marks the unit dead with state 5, hp 0 and frame 7, and ends invisibility and fast movement.
	 */
	private void die() {
		state = 5;
		hp = 0;
		frame = 7;
		if (invisible) {
			invisible = false;
		}
		if (fastMove) {
			fastMove = false;
		}
		if (hovering) {
			// Hovering units of type 17 or 21 return here, so they neither start falling nor wake
			// GameMessageHandler.lock.
			if (gunType == 21 || gunType == 17) {
				return;
			}
			// Other hovering units are set falling so tick drops the body. The notify below then
			// wakes a thread waiting on GameMessageHandler.lock.
			inAir = true;
		}
		synchronized (GameMessageHandler.lock) {
			GameMessageHandler.lock.notify();
		}
	}

	/**
	 * Turns the aim by angleStep, then speeds it up. From the reset value 1 the steps run 1, 3, 5
	 * and so on up to 15, then stay at 15. Nothing happens while walking (state 1).
	 */
	private void increaseAngle() {
		if (state != 1) {
			angle += angleStep;
			if (angleStep < 15) {
				angleStep += 2;
			}
			clampAngleForItem();
			updateFrame();
		}
	}

	/**
	 * Mirror of increaseAngle: it subtracts the same accelerating step.
	 */
	private void decreaseAngle() {
		if (state != 1) {
			angle -= angleStep;
			if (angleStep < 15) {
				angleStep += 2;
			}
			clampAngleForItem();
			updateFrame();
		}
	}

	/**
	 * Handles local input once per frame. Key 2 raises the aim and key 8 lowers it, keys 4 and 6
	 * walk, key 5 charges and fires, and touches aim, walk or press the fire button. Nothing
	 * happens after an automatic shot has set hasFired, while a menu is open, or when the unit is
	 * neither under local control nor in tutorial mode.
	 */
	public void update() {
		if (!hasFired && CCanvas.currentMenu == null && (!remote && canControl || GameScene.tutorialMode)) {
			if (state != 5) {
				if (Screen.keysLatched[2] && !inAir) {
					if (direction == 2) {
						increaseAngle();
					} else {
						decreaseAngle();
					}
				} else if (!Screen.keysLatched[8]) {
					angleStep = 1;
				}
				if (Screen.keysLatched[8] && !inAir) {
					if (direction == 0) {
						increaseAngle();
					} else {
						decreaseAngle();
					}
				} else if (!Screen.keysLatched[2]) {
					angleStep = 1;
				}
				// Each walk key works only alone: holding any two of keys 4, 5 and 6 blocks
				// walking.
				if (Screen.keysLatched[4] && !inAir && !Screen.keysLatched[6] && !Screen.keysLatched[5]) {
					move(0);
				}
				if (Screen.keysLatched[6] && !inAir && !Screen.keysLatched[4] && !Screen.keysLatched[5]) {
					move(2);
				}
				if (Screen.keysLatched[5] && !inAir && !Screen.keysLatched[4] && !Screen.keysLatched[6]) {
					Screen.keysPressed[12] = false;
					Screen.keysPressed[13] = false;
					// force counts up from 0 while the key is held. Once it passes 1, the unit
					// enters state 3 and the power bar starts. Reaching maxForce, or maxSecondForce in
					// the second phase, fires without waiting for a release.
					if (state != 3 && force > 1) {
						// The first two frames raise force from 0 to 2, and the third sees force
						// above 1 and enters state 3, which fixes usesSecondForce for the rest of
						// the charge. Without an item, a bullet with a second force always uses
						// it. With an item, it does so only while a force item is active.
						state = 3;
						bulletType = Projectile.mapType(gunType);
						if (BulletTypes.hasSecondForce(bulletType) && !itemUsed) {
							usesSecondForce = true;
						} else if (forceItemActive) {
							usesSecondForce = BulletTypes.hasSecondForce(bulletType);
						} else {
							usesSecondForce = false;
						}
						GameScene.markDirty();
						GameUtil.log("READY SHOOT");
					} else if (!usesSecondForce) {
						force++;
						if (force >= maxForce) {
							fire();
							if (BulletTypes.hasSecondForce(bulletType)) {
								usesSecondForce = true;
							}
							GameScene.onFired();
							hasFired = true;
						}
					} else if (!secondForcePhase) {
						force++;
						if (force >= maxForce) {
							secondForcePhase = true;
						}
					} else {
						secondForce++;
						if (secondForce >= maxSecondForce) {
							fire();
							secondForcePhase = false;
							GameScene.onFired();
							hasFired = true;
						}
					}
				} else {
					releaseFire();
				}
				// Walking ends when the key for the current direction is no longer held. The unit
				// returns to state 0 and, if x changed and no touch is down, sends message 21 with
				// its position, except in tutorial mode. lastSentX is updated in every case.
				if (state == 1 && (!Screen.keysLatched[4] && direction == 0 || !Screen.keysLatched[6] && direction == 2)) {
					GameUtil.log("REALESAS");
					state = 0;
					updateFrame();
					if (lastSentX != x && !CCanvas.touchDown) {
						GameUtil.log("INPUT x= " + (int) (short) x + " y= " + (int) (short) y);
						NetworkManager service = NetworkManager.getInstance();
						short sendX = (short) x;
						short sendY = (short) y;
						if (!GameScene.tutorialMode) {
							Packet message = new Packet((byte) 21);
							try {
								message.writer().writeShort(sendX);
								message.writer().writeShort(sendY);
							} catch (Exception e) {}
							service.socketClient.send(message);
							message.cleanup();
							GameUtil.log("GUI MOVE: ");
						}
						GameUtil.log("change location= " + hasFreeSpaceBelow());
					}
					lastSentX = (short) x;
				}
			}
			if (CCanvas.touchUp) {
				touchStartedOnMap = false;
				fireButtonTouched = false;
				touchFrames = 0;
			}
			if (CCanvas.touchUp) {
				touchStartedOnMap = false;
				fireButtonTouched = false;
				touchFrames = 0;
			}
			// Touch input runs only with no menu open, the screen ready and the game not paused.
			// touchFrames counts frames of the current touch, so the checks under touchFrames 1
			// run once per touch.
			if (CCanvas.currentMenu == null && CCanvas.screenReady && CCanvas.touchDown && !GameScene.paused) {
				touchFrames++;
				if (touchFrames == 1) {
					if (CCanvas.isTouchInside(0, 0, CCanvas.screenWidth, CCanvas.screenHeight - 80)) {
						touchStartedOnMap = true;
					}
					if (CCanvas.isTouchInside(touchButtons.firePos.x, touchButtons.firePos.y,
							touchButtons.fireBtn.getWidth(), touchButtons.fireBtn.getHeight())) {
						fireButtonTouched = true;
					}
					// The fire button lies inside the map area; a touch that starts on it is not a
					// map touch.
					if (fireButtonTouched) {
						touchStartedOnMap = false;
					}
				}
				// touching the map aims the gun at the touched point
				if (CCanvas.isTouchInside(0, 0, CCanvas.screenWidth, CCanvas.screenHeight - 80)) {
					if (CCanvas.isTouchInside(touchButtons.firePos.x, touchButtons.firePos.y,
							touchButtons.fireBtn.getWidth(), touchButtons.fireBtn.getHeight())) {
						fireButtonTouched = true;
					} else {
						// The side of the touch relative to the unit on screen picks the facing,
						// and atan2 of the offset gives the aim. Facing right, angles above 270
						// wrap to negative, so 300 becomes -60 before the lower limit applies.
						// Facing left, only the upper limit of 180 minus the minimum is applied.
						if (CCanvas.touchX <= x - CameraController.cameraX) {
							direction = 0;
						} else {
							direction = 2;
						}
						angle = GameUtil.atan2(-(x - CCanvas.touchX - CameraController.cameraX), y - CCanvas.touchY - CameraController.cameraY);
						if (direction == 2) {
							if (angle > 270) {
								angle -= 360;
							}
							if (angle < minAngles[gunType]) {
								angle = minAngles[gunType];
							}
						}
						if (direction == 0 && angle > 180 - minAngles[gunType]) {
							angle = 180 - minAngles[gunType];
						}
						updateFrame();
					}
				}
				// A touch in the 20 by 30 area near the bottom-left corner sets the aim almost
				// straight up: 91 facing left, 89 facing right.
				if (CCanvas.isTouchInside(10, CCanvas.screenHeight - 30, 20, 30)) {
					if (direction == 0) {
						angle = 91;
					} else {
						angle = 89;
					}
					updateFrame();
				}
				// Only the bottom 50-pixel strip is checked for the arrow buttons, which call move
				// just as keys 4 and 6 do.
				if (CCanvas.isTouchInside(0, CCanvas.screenHeight - 50, CCanvas.screenWidth, 50)) {
					if (CCanvas.isTouchInside(touchButtons.leftPos.x, touchButtons.leftPos.y,
							touchButtons.arrowBtn.getWidth(), touchButtons.arrowBtn.getHeight())) {
						move(0);
					}
					if (CCanvas.isTouchInside(touchButtons.rightPos.x, touchButtons.rightPos.y,
							touchButtons.arrowBtn.getWidth(), touchButtons.arrowBtn.getHeight())) {
						move(2);
					}
				}
				if (CCanvas.touchDown) {
					// A touch held on the fire button latches key 5, so the charge code above runs
					// from the next frame. A touch that began on the map never latches it.
					if (!touchStartedOnMap && CCanvas.isTouchInside(touchButtons.firePos.x,
							touchButtons.firePos.y, touchButtons.fireBtn.getWidth(),
							touchButtons.fireBtn.getHeight()) && !inAir) {
						Screen.keysLatched[5] = true;
					}
				} else {
					Screen.keysLatched[5] = false;
					if (CCanvas.screenReady) {
						releaseFire();
					}
				}
			}
		}
	}

	/**
	 * Records the freeze type and pins freezeX and freezeY to the spot where the unit stands when
	 * the freeze is applied.
	 */
	public final void freeze(byte type) {
		frozen = true;
		freezeType = type;
		freezeStarted = true;
		freezeX = x;
		freezeY = y;
	}

	/**
	 * Plays back a shot whose paths were computed elsewhere. The unit is snapped to the start
	 * point, turned toward the first path point, given the bullet type and angle, and put into
	 * state 4, while GameScene.turns.setup takes the paths. Bullets 35, 43, 44 and 47 get extra
	 * handling below.
	 */
	public final void applyShot(byte shooterIndex, byte shotIndex, short startX, short startY, byte bulletType,
			short[][] pathX, short[][] pathY, byte modeFlag, byte extraFlag, short angle, short[][] extraPathX,
			short[][] extraPathY, int shotParam, int shotExtra) {
		fired = true;
		shotInProgress = true;
		arrived = false;
		// Only the local player's own unit, on that player's turn, loses control here.
		if (PlayerManager.isCurrentPlayerMine() && index == GameScene.myIndex) {
			canControl = false;
		}
		this.lastSentX = startX;
		destX = startX;
		x = startX;
		this.destY = startY;
		y = startY;
		Unit.shotParam = shotParam;
		Unit.shotExtra = shotExtra;
		GameUtil.log("ASDASDASD=" + pathX.length);
		savePosition(x, y);
		if (bulletType != 36) {
			// Bullet 36 keeps its current facing. Others face the first point of the first path,
			// so a path starting at x 500 from startX 480 turns the unit right.
			if (pathX[0][0] > startX) {
				direction = 2;
			} else {
				direction = 0;
			}
		}
		this.bulletType = bulletType;
		this.angle = angle;
		updateFrame();
		GameScene.turns.setup(shooterIndex, shotIndex, bulletType, pathX, pathY, modeFlag, extraFlag, extraPathX,
				extraPathY, bulletId);
		state = 4;
		if (bulletType == 35) {
			specialShot = true;
		}
		if (bulletType == 43) {
			for (int i = 0; i < pathX.length && pathX[i][0] + HoleManager.mapWidth / 10 < HoleManager.mapWidth; i++) {}
			this.pathX = pathX;
			this.pathY = pathY;
			// Bullet 43 keeps the paths on the unit and reports a target 100 pixels past the map's
			// right edge, at the first path's starting y.
			NetworkManager.getInstance().sendTarget(shotIndex, (short) (HoleManager.mapWidth + 100), pathY[0][0]);
		}
		if (bulletType == 44) {
			// Bullet 44 aims the boss parts at the last x of the first path.
			EnemyActor.playerX = pathX[0][pathX[0].length - 1];
		}
		if (bulletType == 47) {
			try {
				// Bullet 47 reads the fourth point of the third path in this.pathX, which in this
				// class only a bullet-43 shot sets. If that point does not exist, the exception is
				// caught and facing keeps its old value.
				short pointX = this.pathX[2][3];
				short pointY = this.pathY[2][3];
				switch (GameCommon.getQuadrant(x, y, pointX, pointY)) {
				case 0:
					facing = 0;
					break;
				case 1:
					facing = 1;
					break;
				case 2:
					facing = 2;
					break;
				case 3:
					facing = 3;
					break;
				default:
					break;
				}
			} catch (Exception e) {}
		}
	}

	public final void setPendingValue(int pendingValue) {
		// valueSet records that pendingValue now holds a value.
		valueSet = true;
		this.pendingValue = pendingValue;
	}

	/**
	 * Stores the new hp and bar width and starts the floating hp text. hpChange holds the size of
	 * the change and healed its sign; an unchanged hp counts as healed with a change of 0. For
	 * example, 100 to 70 gives hpChange 30 and healed false, focuses the camera on the unit and
	 * asks for a redraw. Any hp of 0 or below calls die.
	 */
	public final void updateHp(int newHp, byte hpBar) {
		int gained = 0;
		GameUtil.log("UPDATE HP");
		showHpText = true;
		this.hpBar = hpBar;
		GameUtil.log("hp value:" + this.hp + ", next hp: " + newHp);
		if (newHp < this.hp) {
			hpChange = this.hp - newHp;
			healed = false;
			GameScene.camera.focusPoint(x, y);
		} else {
			hpChange = newHp - this.hp;
			healed = true;
			gained = 1;
		}
		hpTextOffset = 25;
		this.hp = newHp;
		if (newHp <= 0) {
			die();
		}
		if (gained == 0) {
			GameScene.markDirty();
		}
	}

	/**
	 * Starts a straight flight that flyStep carries out. The origin is kept so flyStep can aim
	 * back at it after wrapping past the right edge. A target at the same x counts as left.
	 */
	public final void flyTo(int targetX, int targetY) {
		flyingToTarget = true;
		this.targetX = targetX;
		this.targetY = targetY;
		originX = x;
		originY = y;
		if (this.targetX > originX) {
			facing = 1;
			direction = 2;
		} else {
			facing = 0;
			direction = 0;
		}
	}

	/**
	 * Item use in two steps. Unconfirmed, it sends one use request, empties the slot outside stage
	 * 7 and sets itemUsed; later requests while itemUsed is set are only logged. Confirmed, it
	 * applies the item: several set forceItemActive, 3 adds fast walking, 4 and 34 add
	 * invisibility, 20, 22 and 23 preset the angle, and 100 only shows an effect.
	 */
	public final void useItem(int item, boolean confirmed, int slot) {
		if (!confirmed) {
			if (itemUsed) {
				GameUtil.log("ISUSEDITEM");
			} else {
				NetworkManager.getInstance().sendUseItem((byte) item);
				if (RoomScreen.stage != 7) {
					itemSlots[slot] = -1;
				}
				itemUsed = true;
			}
		} else {
			switch (item) {
			case 0:
			case 2:
			case 32:
			case 33:
				forceItemActive = true;
				new Effect(x, y - 12, (byte) 5, index, (byte) item);
				break;
			case 1:
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
			case 16:
			case 17:
			case 18:
			case 19:
			case 21:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
				GameUtil.log("fly");
				forceItemActive = false;
				new Effect(x, y - 12, (byte) 5, index, (byte) item);
				break;
			case 3:
				forceItemActive = true;
				fastMove = true;
				new Effect(x, y - 12, (byte) 5, index, (byte) item);
				if (!invisible) {
					new Effect(x, y, (byte) 4, index, (byte) item);
				}
				break;
			case 4:
			case 34:
				forceItemActive = true;
				invisible = true;
				new Effect(x, y - 12, (byte) 5, index, (byte) item);
				new Effect(x, y, (byte) 4, index, (byte) item);
				break;
			case 5:
				forceItemActive = true;
				new Effect(x, y - 12, (byte) 5, index, (byte) item);
				break;
			case 10:
				forceItemActive = true;
				new Effect(x, y - 12, (byte) 5, index, (byte) item);
				break;
			case 20:
				if (direction == 2) {
					angle = 0;
				}
				if (direction == 0) {
					angle = 180;
				}
				forceItemActive = false;
				new Effect(x, y - 12, (byte) 5, index, (byte) item);
				break;
			case 22:
				angle = 89;
				forceItemActive = false;
				new Effect(x, y - 12, (byte) 5, index, (byte) item);
				break;
			case 23:
				angle = -89;
				forceItemActive = false;
				new Effect(x, y - 12, (byte) 5, index, (byte) item);
				break;
			case 35:
				forceItemActive = true;
				new Effect(x, y - 12, (byte) 5, index, (byte) item);
				new Effect(x, y, (byte) 4, index, (byte) item);
				break;
			case 100:
				new Effect(x, y - 12, (byte) 5, index, (byte) 38);
				break;
			default:
				break;
			}
			// fire later consumes activeItem to choose the bullet, and clampAngleForItem reads it
			// while itemUsed is set.
			activeItem = item;
			GameUtil.log("ITEM USE= " + activeItem);
			state = 0;
			if (!invisible) {
				new Effect(x, y - 12, (byte) 3, index, (byte) item);
			}
			// The local player's stock of the item drops by one level. Item 100 is not counted.
			if (index == GameScene.myIndex && item != 100) {
				BuyScreen.getItem(item).level--;
			}
			SoundPlayer.playSound(2);
			force = 0;
			secondForce = 0;
			// Clearing secondForcePhase makes the next charge start in the first phase, except
			// after item 100.
			if (activeItem != 100 && secondForcePhase) {
				secondForcePhase = false;
			}
		}
	}

	/**
	 * Paints this unit and its floating texts. On stage 7 dead units are skipped entirely, but the
	 * overlay call at the end runs in every case.
	 */
	public void draw(GfxCanvas g) {
		if (this.visible && (RoomScreen.stage != 7 || RoomScreen.stage == 7 && state != 5 && hp != 0)) {
			// invisible enemies are only drawn for their own team
			if (GameScene.popupText.equals("") && invisible && index != GameScene.myIndex) {
				if (isTeamOne == PlayerManager.players[GameScene.myIndex].isTeamOne) {
					paintBody(g);
					paintHpBar(g);
					paintName(g);
				}
			} else {
				paintBody(g);
				paintHpBar(g);
				paintName(g);
			}
			paintHpText(g);
			// The experience text rises one pixel per frame from 30 to 200 pixels above the unit,
			// 171 frames in all, and then clears.
			if (showExpText) {
				g.setColor(Color.RED);
				TextStyle.subtitleStyle.drawText(g, this.expText, x, y - expTextOffset, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_BOTTOM);
				expTextOffset++;
				if (expTextOffset > 200) {
					showExpText = false;
					this.expText = "";
				}
			}
			// The gold text and coin rise the same way from 35, lasting 166 frames.
			if (showGoldText) {
				TextStyle.subtitleStyle.drawText(g, this.goldText, x, y - goldTextOffset, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_BOTTOM);
				GfxCanvas.drawImageAnchored(GameScene.coinImage, x + 20, y - goldTextOffset, GfxCanvas.ANCHOR_VCENTER);
				goldTextOffset++;
				if (goldTextOffset > 200) {
					showGoldText = false;
					this.goldText = "";
				}
			}
			// The aim marker is drawn only for the local player's own unit on its turn, and not
			// while hurt. It sits at the offset computed in tick, 11 pixels higher.
			if (PlayerManager.isCurrentPlayerMine() && GameScene.myIndex == index && state != 8 && !(this instanceof EnemyActor)) {
				GfxCanvas.drawImageAnchored(aimImage, x + aimOffsetX, y - aimOffsetY - 11, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_BOTTOM);
			}
			g.setColor(0);
		}
		draw.drawOverlay(g, this);
	}

	/**
	 * Advances per-frame state: the special power display, state animations, the aim marker
	 * offset, remote walking, gravity and landing, angle limits, smoke, and the arrival signal for
	 * a thread waiting on GameMessageHandler.lock.
	 */
	public void tick() {
		if (PlayerManager.currentPlayer == GameScene.myIndex) {
			// During the local player's turn the shown power climbs by 2 per tick and is then
			// capped at the real value. Climbing toward 25 it shows 2, 4 and so on to 24, then 25.
			if (shownSpecialPower < specialPower) {
				shownSpecialPower += 2;
			}
			if (shownSpecialPower > specialPower) {
				shownSpecialPower = specialPower;
			}
		}
		switch (state) {
		// Dead units other than types 23 to 26 emit one death effect per 101 ticks. The timer
		// counts down from 100, and the tick after it reaches 0 spawns the effect and resets the
		// timer.
		case 5:
			if (gunType != 23 && gunType != 24 && gunType != 25 && gunType != 26) {
				if (deathEffectTimer <= 0) {
					GameScene.particles.addEffect(x, y - 8, (byte) 5);
					deathEffectTimer = 100;
					break;
				}
				deathEffectTimer--;
			}
			break;
		case 7:
			// Frames 8 and 9 alternate, each held for five ticks.
			animTick++;
			if (animTick > 4) {
				frame++;
				if (frame == 10) {
					frame = 8;
				}
				animTick = 0;
			}
			break;
		case 8:
			// The hurt pose lasts 26 ticks. After that a unit at 0 hp or below dies, and any other
			// unit returns to state 0 with its aim frame.
			animTick++;
			if (animTick > 25) {
				if (hp <= 0) {
					die();
					break;
				}
				state = 0;
				updateFrame();
				animTick = 0;
			}
			break;
		default:
			break;
		}
		// maxSecondForce sets the aim marker's distance. For example, 30 at angle 0 gives an offset of
		// (30, 0).
		aimOffsetX = maxSecondForce * GameUtil.cos(angle) >> 10;
		aimOffsetY = maxSecondForce * GameUtil.sin(angle) >> 10;
		// remote units walk toward the position received from the server
		if (this.remote && !hovering && !moveLocked) {
			if (this.destX < x && !inAir) {
				move(0);
			} else if (this.destX > x && !inAir) {
				move(2);
			}
			// Once x matches, a height difference is settled by jumping to destY, but only while
			// idle on ground.
			if (this.destX == x && destY != y && state == 0 && !inAir) {
				y = destY;
			}
		}
		// A fall queued in pendingFall waits until BulletPattern.boomPresent is false, then starts
		// as a drop so that landing sets landed.
		if (pendingFall && !BulletPattern.boomPresent) {
			inAir = true;
			pendingFall = false;
			dropping = true;
		}
		fall: {
			if (inAir) {
				// Hovering or frozen units do not fall, except dead ones other than types 25 and
				// 26. Types 25 and 26 always stop, and when dead they spawn effect 1 and stop
				// being drawn.
				if (hovering || frozen) {
					if (gunType == 25 || gunType == 26) {
						inAir = false;
						dropping = false;
						if (state == 5) {
							new Effect(x, y, (byte) 1);
							this.visible = false;
						}
						break fall;
					}
					if (state != 5) {
						inAir = false;
						dropping = false;
						break fall;
					}
				}
				// While y is at most levelHeight plus 200, fallSpeed grows by gravity each tick
				// and the unit moves down one pixel at a time, testing isInHole before each move.
				// With fallSpeed 3 it tests four points and moves up to four pixels. The first
				// point that passes ends the fall and resets fallSpeed.
				if (y <= HoleManager.levelHeight + 200) {
					fallSpeed += gravity;
					int distance = Math.abs(y + fallSpeed - y);
					for (int i = 0; i <= distance; i++) {
						if (GameScene.holeManager.isInHole(x, y)) {
							fallSpeed = 0;
							inAir = false;
							if (dropping) {
								landed = true;
								dropping = false;
								if (PlayerManager.getCurrentPlayer().gunType == 15) {
									stompLanded = true;
								}
							}
							destY = y;
							if (state != 1) {
								savePosition(x, y);
							}
							// Only the local unit reports a landing, and only when it is not
							// walking, no boom is pending, sendLanding is set and item 23 is
							// active.
							if (index == GameScene.myIndex && state != 1 && !BulletPattern.boomPresent && sendLanding
									&& activeItem == 23) {
								NetworkManager.getInstance().sendLanding(index, (short) x, (short) y);
							}
							break fall;
						}
						y++;
					}
				} else {
					// fell out of the map
					shotInProgress = false;
					if (dropping) {
						landed = true;
						dropping = false;
						if (state != 5 && GameScene.myIndex == index && !fallSent) {
							NetworkManager.getInstance().sendFall((short) x, (short) y);
							fallSent = true;
						}
						inAir = false;
						// Dropping out in tutorial mode also sends sendPracticeEnd with 1 and
						// leaves tutorial mode.
						if (GameScene.tutorialMode) {
							NetworkManager.getInstance().sendPracticeEnd((byte) 1);
							GameScene.tutorialMode = false;
						}
					}
					destY = y;
					if (state != 1) {
						savePosition(x, y);
					}
				}
				// A kind-2 trigger check runs on each airborne tick until it first succeeds, and
				// triggerReached then stops further checks here.
				if (MapInfo.hasTriggers && !triggerReached && MapInfo.checkTrigger(x, y, (byte) 2)) {
					triggerReached = true;
				}
			}
		}
		// Without an item, gun types up to 9 have their lower aim limit enforced on every tick, so
		// a change to minAngles takes effect even without input. The 89 and 91 bounds are not
		// applied here.
		if (!itemUsed && gunType <= 9 && gunType != 15 && gunType != 17) {
			if (direction == 0 && angle > 180 - minAngles[gunType]) {
				angle = 180 - minAngles[gunType];
			}
			if (direction == 2 && angle < minAngles[gunType]) {
				angle = minAngles[gunType];
			}
		}
		// Smoke lasts 20 ticks with one puff on every other frame, and then a repaint is
		// requested.
		if (smoking) {
			smokeTick++;
			if (smokeTick == 20) {
				smokeTick = 0;
				smoking = false;
				CCanvas.needRepaint = true;
			}
			if (CCanvas.frameCount % 2 == 0) {
				new Effect(GameUtil.randomRange(x - 10, x + 10), GameUtil.randomRange(y - 20, y + 2), (byte) 10);
			}
		}
		// When a walk that a thread waits on ends exactly at the destination, waitingArrival is
		// cleared and the lock is notified once.
		if (state == 1 && x == this.destX && y == destY && waitingArrival) {
			waitingArrival = false;
			GameUtil.log("DA TOI NOI DA TOI NOI DA TOI NOI");
			synchronized (GameMessageHandler.lock) {
				GameMessageHandler.lock.notify();
			}
		}
	}

	/**
	 * specialReady holds only at exactly 100; any other value clears it.
	 */
	public final void setSpecialPower(byte specialPower) {
		this.specialPower = specialPower;
		if (this.specialPower == 100) {
			specialReady = true;
		}
		if (this.specialPower != 100) {
			specialReady = false;
		}
	}

	public final void flyStep(int speed) {
		// wrap around after leaving the right edge of the map
		if (x >= HoleManager.mapWidth) {
			x = -100;
			targetX = originX;
			targetY = originY;
			EnemyActor.slideOffset = 0;
		}
		// Each step moves speed pixels along the heading to the target through polar; atan2
		// receives y - targetY because screen y grows downward. The flight ends once the unit is
		// within half a speed of the target on both axes, then it snaps onto the target. With
		// speed 6 and target x 100, x 97 to 102 is accepted.
		int heading = GameUtil.atan2(targetX - x, y - targetY);
		stepX = polar(heading, speed).x;
		stepY = polar(heading, speed).y;
		x += stepX;
		y += stepY;
		if (x < targetX + speed / 2 && x >= targetX - speed / 2 && y < targetY + speed / 2 && y >= targetY - speed / 2) {
			x = targetX;
			y = targetY;
			groundY = targetY;
			// groundY scans down from the target until isInHole holds or levelHeight is reached.
			while (!GameScene.holeManager.isInHole(x, groundY) && groundY < HoleManager.levelHeight) {
				groundY++;
			}
			bulletType = -1;
			arrived = true;
			flyingToTarget = false;
			CCanvas.needRepaint = true;
		}
	}

	/**
	 * Faces right when target is greater than from, and left otherwise, ties included.
	 */
	public final void faceToward(int target, int from) {
		if (target > from) {
			direction = 2;
		} else {
			direction = 0;
		}
	}

	/**
	 * Counts the shown change up by a tenth of hpChange per frame while the text rises one pixel
	 * per frame. With hpChange 30 it shows 3, 6 and so on up to 30 over ten frames. Below 10 the
	 * step is 0, so the text shows 0 until the offset passes 50 and the exact value is put in.
	 * Past 60 the text is cleared.
	 */
	final void paintHpText(GfxCanvas g) {
		if (showHpText) {
			g.setColor(Color.RED);
			if (healed) {
				TextStyle.successStyle.drawText(g, hpText.toUpperCase(), x, y - hpTextOffset, 2);
			} else {
				TextStyle.errorStyle.drawText(g, hpText.toUpperCase(), x, y - hpTextOffset, 2);
			}
			hpTextOffset++;
			shownHpChange += hpChange / 10;
			if (!healed) {
				hpText = "- " + shownHpChange;
			} else {
				hpText = "+ " + shownHpChange;
			}
			if (hpTextOffset > 50 || shownHpChange >= hpChange) {
				hpText = healed ? "+" + hpChange : "-" + hpChange;
			}
			if (hpTextOffset > 60) {
				showHpText = false;
				hpText = "";
				shownHpChange = 0;
			}
		}
	}

	/**
	 * Starts the rising experience text 30 pixels above the unit with its sign, such as exp: +15
	 * or exp: -5, and focuses the camera on the unit.
	 */
	public final void showExp(int exp) {
		showExpText = true;
		expTextOffset = 30;
		if (exp >= 0) {
			expText = "exp: +" + exp;
		} else {
			expText = "exp: " + exp;
		}
		GameScene.camera.focusPoint(x, y);
		GameScene.markDirty();
	}

	/**
	 * Only the local player's unit records the position; for other units the call does nothing.
	 */
	public final void savePosition(int savedX, int savedY) {
		if (index == GameScene.myIndex) {
			this.savedX = savedX;
			this.savedY = savedY;
		}
	}

	/**
	 * Throws four type-20 particles from 12 pixels above the feet, two to each side, with vertical
	 * speeds between -8 and -4 and horizontal speeds from GameUtil.randomMod.
	 */
	public final void spawnDebris() {
		GameScene.particles.addEffect(x, y - 12, GameUtil.randomMod(4), GameUtil.randomRange(-8, -5), (byte) 20);
		GameScene.particles.addEffect(x, y - 12, GameUtil.randomMod(3), GameUtil.randomRange(-8, -4), (byte) 20);
		GameScene.particles.addEffect(x, y - 12, -GameUtil.randomMod(4), GameUtil.randomRange(-8, -5), (byte) 20);
		GameScene.particles.addEffect(x, y - 12, -GameUtil.randomMod(3), GameUtil.randomRange(-8, -4), (byte) 20);
		CCanvas.shakeTime = 0;
		CCanvas.needRepaint = true;
	}

	/**
	 * Same as showExp but for gold, starting 35 pixels up, with a leading space before gains.
	 */
	public final void showGold(int gold) {
		showGoldText = true;
		goldTextOffset = 35;
		if (gold >= 0) {
			goldText = " +" + gold;
		} else {
			goldText = "" + gold;
		}
		GameScene.camera.focusPoint(x, y);
		GameScene.markDirty();
	}

	// picks the facing and the gun frame from the current angle
	public final void updateFrame() {
		// Angles from 91 to 254 face left: above 165 up to 195 gives frame 1, above 115 frame 2,
		// 91 to 115 frame 3, and 196 to 254 frame 0. All other angles face right: above 65 gives
		// frame 3, above 15 frame 2, above -15 frame 1, and anything lower frame 0. So 90 and 300
		// both face right with frame 3.
		if (angle < 255 && angle > 90) {
			direction = 0;
			if (angle <= 195) {
				if (angle > 165) {
					frame = 1;
					return;
				}
				if (angle > 115) {
					frame = 2;
					return;
				}
				frame = 3;
				return;
			}
		} else {
			direction = 2;
			if (angle > 65) {
				frame = 3;
				return;
			}
			if (angle > 15) {
				frame = 2;
				return;
			}
			if (angle > -15) {
				frame = 1;
				return;
			}
		}
		frame = 0;
	}

	/**
	 * Takes one walking step, 0 for left and 2 for right, and does nothing while the fire button
	 * is touched. Idle, just-fired and hurt units switch to walking. A charging unit neither turns
	 * nor steps. Units in any other state only turn.
	 */
	public final void move(int dir) {
		if (!fireButtonTouched) {
			if (state == 0 || state == 2 || state == 8) {
				state = 1;
				frame = 4;
			}
			if (state != 3) {
				if (dir == 0) {
					if (direction != 0) {
						// Turning mirrors the aim about the vertical, so 30 facing right becomes
						// 150 facing left.
						angle = 180 - angle;
					}
					direction = 0;
				} else if (dir == 2) {
					if (direction != 2) {
						angle = 180 - angle;
					}
					direction = 2;
				}
			}
			if (!cannotMove && state == 1) {
				if (!dropping) {
					dropping = true;
				}
				if (MapInfo.hasTriggers && GameScene.pendingEvents.size() == 0) {
					MapInfo.checkTrigger(x, y, (byte) 0);
				}
				byte speed = this.moveSpeed;
				if (fastMove) {
					speed = 2;
				}
				if (!remote) {
					// The local unit takes at most 61 steps, counted in stepsMoved, and a step
					// that is undone below is refunded.
					if (stepsMoved > 60) {
						return;
					}
					stepsMoved++;
				}
				animTick++;
				if (animTick > 2) {
					frame++;
					if (frame == 6) {
						frame = 4;
					}
					animTick = 0;
				}
				if (dir == 0) {
					x -= speed;
				} else if (dir == 2) {
					x += speed;
				}
				inAir = true;
				// climb up to 4 pixels, otherwise undo the step
				if (!GameScene.holeManager.isInHole(x, y - 5)) {
					for (int rise = 4; rise >= 0; rise--) {
						if (GameScene.holeManager.isInHole(x, y - rise)) {
							y -= rise;
							destY = y;
							inAir = false;
							// A remote unit that has reached destX takes destY directly.
							if (remote && x == destX && y != destY) {
								y = destY;
							}
							return;
						}
					}
					// If none of the five points from 4 pixels up down to the foot passes
					// isInHole, the unit keeps the new x with inAir set, so tick lets it fall.
					return;
				}
				if (!remote) {
					stepsMoved--;
				}
				// isInHole held five pixels above the new spot, so the step is undone and the unit
				// stays on ground.
				if (dir == 0) {
					x = speed + x;
				} else if (dir == 2) {
					x -= speed;
				}
				inAir = false;
				if (remote && x == destX && y != destY) {
					y = destY;
				}
			}
		}
	}

	public final void startLoopAnimation() {
		frame = 8;
		state = 7;
	}

	/**
	 * Ignored while already hurt or dead, so a second hit does not restart the 26-tick hurt pose.
	 */
	public final void startHurt(int hurtDirection) {
		if (state != 8 && state != 5) {
			state = 8;
			animTick = 0;
			frame = 6;
			this.hurtDirection = hurtDirection;
		}
	}

	public final void restoreSavedPosition() {
		// Moves the unit back to the position last stored by savePosition.
		if (x != savedX) {
			x = savedX;
		}
		if (y != savedY) {
			y = savedY;
		}
	}

	/**
	 * A boss catches the unit in slot target: it drops to it and climbs back to its current height
	 * carrying it (EnemyActor's return trip). Other units catch nothing.
	 */
	public final void capture(byte target) {
		if (this instanceof EnemyActor) {
			EnemyActor boss = (EnemyActor) this;
			boss.partnerIndex = target;
			boss.scrollBase = y;
			boss.descending = true;
			boss.returning = true;
		}
	}

	/**
	 * A boss uses its skill on the unit in slot target (EnemyActor types 25 and 26), which wakes the
	 * network thread when it ends. Other units have no such skill.
	 */
	public final void setRange(int target) {
		if (this instanceof EnemyActor) {
			((EnemyActor) this).targetPlayer = target;
			itemUsed = true;
		}
	}
}
