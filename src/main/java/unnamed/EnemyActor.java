/*
 * Drives one enemy unit whose gunType picks how it is built, how it moves each tick and how it is
 * drawn. The constructor sets per-type flags, item positions and start effects. tick() advances
 * motion, timers and drop or rise animations, and draw() renders sprites from that state. draw()
 * also advances some animation counters, so every draw call moves them on. The static
 * screenOffsetY and slideOffset are shared by all instances: the type-17 tick writes them and the
 * draws of types 17 to 21 read screenOffsetY. Types 23, 24, 25 and 26 call notify on
 * GameMessageHandler.lock when their animation reaches its end point.
 */
package unnamed;

import android.graphics.Color;

import java.util.Random;

import leo.game.canvas.CCanvas;

// Gun type determines which enemy it is and how it behaves

public final class EnemyActor extends Unit {

	/**
	 * Becomes true only for gunType 12 while aimed; tick then shows frame 4 instead of the idle
	 * cycle.
	 */
	private boolean attacking = false;
	/**
	 * Type 23 drop finished; once true, dropY stops advancing.
	 */
	private boolean landed = false;
	/**
	 * Type 24 rise finished; from then on raiseY bobs around y instead of rising.
	 */
	private boolean settled = false;
	/**
	 * Direction of the type-24 bob. It starts downward, so raiseY first decreases.
	 */
	private boolean bobDown = true;
	private boolean bobUp = false;
	/**
	 * Drawn y of the type-23 box. It starts at 0 and falls toward y with a speed that grows by 1
	 * each tick.
	 */
	private int dropY = 0;
	/**
	 * Drawn y of the type-24 box. It starts 30 px below levelHeight and rises 9 px per tick until
	 * it reaches y.
	 */
	private int raiseY = HoleManager.levelHeight + 30;
	/**
	 * Read by the type-18 draw to choose its facing, with a 50 px dead zone on each side of x.
	 */
	public static int playerX =0;
	/**
	 * Grows by 2 per tick while a type-17 unit flies with actionId 43, and is reset to 0 when it
	 * is not flying. It is added to the camera focus y.
	 */
	public static int slideOffset =0;
	/**
	 * One value for all instances. The type-17 tick sets it to 0 while flying and to
	 * PlayerManager.turnLimit otherwise, and the draws of types 17 to 21 add it to their y.
	 */
	private static int screenOffsetY =0;

	/**
	 * Width in lines of the type-16 beam. draw moves it between 8 and 0 and back.
	 */
	private int stripeCount = 8;
	private boolean stripeReversing = false;
	/**
	 * Weapon sprite offsets, set inside draw for types 13 and 15 from the current frame.
	 */
	private int weaponOffsetX = 0;
	private int weaponOffsetY = 0;

	/**
	 * Upward pixels per tick during a jump, lowered by 1 each tick. From 18 the rise totals
	 * 18+17+...+1 = 171 px.
	 */
	private int jumpSpeed = 18;
	/**
	 * Type-16 drift. drawHealthBar also adds swayX and swayY for every type, but only the type-16
	 * tick changes them.
	 */
	private int swayTimer, swayX, swayY;

	/**
	 * Set to +4 or -4 by the type-13 draw and subtracted from x for the arm sprite.
	 */
	private int handSide = 0;
	private Random random = new Random();

	/**
	 * A 0 or 1 px lift that toggles every 5 ticks, added to the drawn y of types 13 and 15.
	 */
	private int hoverOffset, hoverTimer;

	private int bobTimer;
	/**
	 * Two-frame flame animation for type 15 while jumping and for type 14 while charging or
	 * jumping. draw advances it.
	 */
	private int mouthFrame, mouthTimer;
	/**
	 * Toggled between 0 and 1 on each type-17 draw to pick a 23 px row of fan1Image.
	 */
	private int wingFrame;

	/**
	 * Shared by stepWalkFrame, the idle cycle of types 11 and 12, and the type-22 row cycle.
	 */
	private int walkTimer;

	/**
	 * Six marker positions generated for type 22. The draw loop reads only indices 0 to 2.
	 */
	private int itemX[] = new int[6];
	private int itemY[] = new int[6];

	/**
	 * Makes sure the death Effect of types 23 and 24 is created only once after state 5 is
	 * reached.
	 */
	private boolean effectSpawned;
	private int fallSpeed;
	private int flickerTimer, flickerFrame;
	/**
	 * Type 25 and 26 animation: animFrame picks a 32 px sheet row and animStep counts ticks after
	 * itemUsed is set.
	 */
	private int animFrame, animStep, animTimer;

	// Boss state read by tick and draw. Public so that the handlers driving a boss can set it.
	public boolean immobile, stationary, moveRequested, blocked, aimed, jumping, charging, hitPending;
	public boolean showBars, returning, descending, ascending;
	/**
	 * recoilX goes back toward 0 by 2 per tick while negative; recoilY decays by 1 while positive.
	 * Both decays happen in the type-13 tick.
	 */
	public int armPose, handPose, recoilX, recoilY, leftBound, lineEndY, lineX;
	/**
	 * partnerIndex and targetPlayer are used as indices into PlayerManager.players.
	 */
	public int variant, rowIndex, scrollBase, partnerIndex, delay, actionId, targetPlayer;

	/**
	 * Passes null for the Unit argument that follows gunType, then sets flags and effects by
	 * gunType. Types not checked below get no extra setup.
	 */
	public EnemyActor(int id, byte index, int x, int y, boolean remote, int direction, byte gunType, int maxHp) {
		super(id, index, x, y, remote, direction, gunType, null, maxHp);

		int spawnDelay = this.random.nextInt(1) + 5;
		this.jumpSpeed = 18;
		// Type 11 starts with an Effect of kind 1 at its spawn point.
		if (this.gunType == 11)
			new Effect(this.x, this.y, (byte)1);

		// tick checks immobile before walking a unit toward targetX.
		if (this.gunType == 13 || this.gunType == 14)
			this.immobile = true;

		// Types 16 to 22 and 24 to 26 are marked stationary. Type 23 is left out.
		if (this.gunType == 16 || this.gunType == 17 || this.gunType == 19 || this.gunType == 18
				|| this.gunType == 21 || this.gunType == 20 || this.gunType == 22 || this.gunType == 24
				|| this.gunType == 25 || this.gunType == 26)
			this.stationary = true;

		// The first x lies between 20 and a third of the screen width. Each later x is at least 25
		// px right of the previous one, plus a random part up to mapWidth/3 - 20 (for mapWidth
		// 600, a step of 25 to 205). Every y lies within 44 px above the unit.
		if (this.gunType == 22) {
			for (int i = 0; i < 6; ++i) {
				if (i == 0) {
					this.itemX[i] = GameUtil.randomRange(20, CCanvas.screenWidth / 3);
					this.itemY[i] = GameUtil.randomRange(this.y - 44, this.y);
				} else {
					this.itemX[i] = this.itemX[i - 1] + 25 + GameUtil.randomRange(0, HoleManager.mapWidth / 3 - 20);
					this.itemY[i] = GameUtil.randomRange(this.y - 44, this.y);
				}
			}
		}

		// dropY is still 0 here, so this Effect appears at the top, where the drop starts.
		if (this.gunType == 23)
			new Effect(this.x, this.dropY, (byte)1);

		if (this.gunType == 25 || this.gunType == 26)
			new Effect(this.x, this.y, (byte)1);
	}

	/**
	 * barOffset lifts the bar above the unit's y: with 50 the bar top is at y - 45 and its left
	 * edge at x - 15. hpBar 20 draws green, 12 the middle colour and 5 red.
	 */
	private void drawHealthBar(GfxCanvas g, int barOffset) {
		// The bar is 25 px wide and its fill is split into colours at hpBar above 16, above 8,
		// and the rest.
		if (this.state != 5 && this.hp > 0) {
			g.setColor(Color.WHITE);
			g.fillRect(this.x - 15 + this.swayX, this.y + 5 - barOffset + this.swayY, 25, 4);
			if (this.hpBar > 16)
				g.setColor(Color.GREEN);
			else if (this.hpBar > 8)
				g.setColor(-32704);
			else
				g.setColor(Color.RED);

			// This clamps the field itself, so hpBar stays at most 25, the bar width, from here
			// on.
			if (this.hpBar > 25)
				this.hpBar = 25;

			// The fill is hpBar px wide over the 25 px white background, and the outline is drawn
			// last on top.
			g.fillRect(this.x - 15 + this.swayX, this.y + 5 - barOffset + this.swayY, this.hpBar, 4);
			g.setColor(0);
			g.strokeRect(this.x - 15 + this.swayX, this.y + 5 - barOffset + this.swayY, 25, 4);
		}
	}

	/**
	 * animFrame << 5 selects a 32 px row of a 35x32 cell, mirrored by facing. Variant 0 uses
	 * ghostImage (type 25) and variant 1 uses secondGhostImage (type 26).
	 */
	private void drawBody(GfxCanvas g, int variant) {
		GfxCanvas.drawImageTransformed(variant == 0 ? ghostImage : secondGhostImage, 0, this.animFrame << 5, 35, 32, this.facing, this.x, this.y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
	}

	/**
	 * walkTimer runs 1..9 then 0, so frame is 1 for five calls and 2 for the next five.
	 */
	private void stepWalkFrame() {
		++this.walkTimer;
		if (this.walkTimer == 10)
			this.walkTimer = 0;

		if (this.walkTimer < 5)
			this.frame = 1;
		else
			this.frame = 2;

	}

	@Override
	public final void update() {
		super.update();
	}

	@Override
	public final void draw(GfxCanvas g) {
		if (this.visible) {
			int flipDir;
			// For type 13, facing 2 puts the weapon on the right with no flip. Any other facing
			// mirrors the images (flipDir 2) and negates the offsets.
			if (this.gunType == 13) {
				flipDir = 0;
				if (this.facing == 2) {
					if (this.frame == 1) {
						this.weaponOffsetX = 15;
						this.weaponOffsetY = 0;
					}

					if (this.frame == 2) {
						this.weaponOffsetX = 15;
						this.weaponOffsetY = -5;
					}

					if (this.frame == 3) {
						this.weaponOffsetX = 7;
						this.weaponOffsetY = -12;
					}

					this.handSide = 4;
				} else {
					flipDir = 2;
					if (this.frame == 1) {
						this.weaponOffsetX = -15;
						this.weaponOffsetY = 0;
					}

					if (this.frame == 2) {
						this.weaponOffsetX = -15;
						this.weaponOffsetY = -5;
					}

					if (this.frame == 3) {
						this.weaponOffsetX = -7;
						this.weaponOffsetY = -12;
					}

					this.handSide = -4;
				}

				// Mirrored for a left-facing unit; the stored recoil keeps its sign.
				int mirroredRecoilX = this.facing == 0 ? -this.recoilX : this.recoilX;

				// Recoil moves the arm and weapon in x only on frames 1 and 2, and in y only on
				// frames 2 and 3. For example, recoilX -6 with facing 0 shifts them 6 px right.
				int armX = this.x - this.handSide + (this.frame == 1 || this.frame == 2 ? mirroredRecoilX : 0);
				int armY = this.y - 10 + this.hoverOffset + (this.frame == 2 || this.frame == 3 ? this.recoilY : 0);
				int weaponX = this.x + this.weaponOffsetX + (this.frame == 1 || this.frame == 2 ? mirroredRecoilX : 0);
				int weaponY = this.y - 15 + this.hoverOffset + this.weaponOffsetY + (this.frame == 2 || this.frame == 3 ? this.recoilY : 0);
				// armPose selects a 30 px row of bugBodyImage and handPose a 25 px row of
				// bugLegImage; the type-13 tick sets both to fixed poses in state 5.
				GfxCanvas.drawImageTransformed(bugBodyImage, 0, this.armPose * 30, 42, 30, flipDir, armX, armY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				GfxCanvas.drawImageTransformed(bugLegImage, 0, this.handPose * 25, 44, 25, flipDir, this.x, this.y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				// Writes back to frame, so frames 0 and 6 become frame 1 for later ticks as well.
				if (this.frame == 0 || this.frame == 6)
					this.frame = 1;

				this.frameSprite.drawFrame(this.frame, weaponX, weaponY, this.facing, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER, g);
				this.drawHealthBar(g, 50);
				this.paintHpText(g);
			} else if (this.gunType == 15) {
				// In state 5 type 15 shows only bodyInjuredImage. Otherwise frames above 3 wrap to
				// 1 before drawing.
				if (this.state == 5) {
					GfxCanvas.drawImageAnchored(bodyInjuredImage, this.x, this.y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				} else {
					if (this.frame > 3)
						this.frame = 1;

					GfxCanvas.drawImageAnchored(legImage, this.x, this.y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
					// Frame 3 is anchored at its bottom centre, and other frames at their centre.
					flipDir = this.frame != 3 ? GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER : GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER;
					if (this.frame == 2 || this.frame == 3)
						this.weaponOffsetX = -15;
					else
						this.weaponOffsetX = -20;

					// The weapon frame is drawn twice: once offset left, behind bodyImage, and
					// once at x, in front of it.
					this.frameSprite.drawFrame(this.frame, this.x + this.weaponOffsetX, this.y - 22 + this.hoverOffset, 0, flipDir, g);
					GfxCanvas.drawImageAnchored(bodyImage, this.x - 1, this.y - 10 + this.hoverOffset, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
					this.frameSprite.drawFrame(this.frame, this.x, this.y - 20 + this.hoverOffset, 0, flipDir, g);
					if (this.jumping) {
						// After the increment the timer takes 1..9 then 0. Values up to 5 give
						// mouthFrame 0 for six draws and 1 for four. Four flames hang at x ± 10
						// and x ± 15.
						++this.mouthTimer;
						if (this.mouthTimer == 10)
							this.mouthTimer = 0;

						if (this.mouthTimer <= 5)
							this.mouthFrame = 0;
						else
							this.mouthFrame = 1;

						GfxCanvas.drawImageTransformed(fireImage, 0, this.mouthFrame * 10, 5, 10, 0, this.x - 10, this.y, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_HCENTER);
						GfxCanvas.drawImageTransformed(fireImage, 0, this.mouthFrame * 10, 5, 10, 0, this.x + 10, this.y, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_HCENTER);
						GfxCanvas.drawImageTransformed(fireImage, 0, this.mouthFrame * 10, 5, 10, 0, this.x - 15, this.y, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_HCENTER);
						GfxCanvas.drawImageTransformed(fireImage, 0, this.mouthFrame * 10, 5, 10, 0, this.x + 15, this.y, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_HCENTER);
					}
				}

				this.drawHealthBar(g, 60);
				this.paintHpText(g);
			} else if (this.gunType == 16) {
				// ufoImage rows start at 0 (normal), 46 (state 8) and 92 (state 5). Each is
				// shifted by the sway from tick.
				if (this.state == 8)
					GfxCanvas.drawImageTransformed(ufoImage, 0, 46, 51, 46, 0, this.x + this.swayX, this.y + this.swayY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				else if (this.state == 5)
					GfxCanvas.drawImageTransformed(ufoImage, 0, 92, 51, 46, 0, this.x + this.swayX, this.y + this.swayY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				else
					GfxCanvas.drawImageTransformed(ufoImage, 0, 0, 51, 46, 0, this.x + this.swayX, this.y + this.swayY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);

				if (this.state != 5) {
					// The exhaust shows row 0 on frames divisible by 3 and row 11 on the others.
					if (CCanvas.frameCount % 3 == 0)
						GfxCanvas.drawImageTransformed(ufoFireImage, 0, 0, 16, 11, 0, this.x + this.swayX, this.y + this.swayY - 5, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_HCENTER);
					else
						GfxCanvas.drawImageTransformed(ufoFireImage, 0, 11, 16, 11, 0, this.x + this.swayX, this.y + this.swayY - 5, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_HCENTER);

					if (this.showBars) {
						g.setColor(-16627311);
						for (int index = 0; index < this.stripeCount; ++index) {
							if (index < this.stripeCount / 2 + this.stripeCount / 3 && index > this.stripeCount / 2 - this.stripeCount / 3)
								g.setColor(Color.WHITE);
							else
								g.setColor(-10896453);

							g.drawLine(this.x - this.stripeCount / 2 + index + this.swayX, this.y + this.swayY, this.x - this.stripeCount / 2 + index + this.swayX, this.lineEndY);
						}

						// The width bounces between 8 and 0 and changes only on even frameCount.
						// If draw runs once per frame, a full 8 to 0 to 8 cycle takes about 32
						// frames.
						if (this.stripeCount == 0)
							this.stripeReversing = true;

						if (this.stripeCount == 8)
							this.stripeReversing = false;

						if (CCanvas.frameCount % 2 == 0)
							if (!this.stripeReversing)
								--this.stripeCount;
							else
								++this.stripeCount;
					}
				}

				this.drawHealthBar(g, 55);
				this.paintHpText(g);
			} else if (this.gunType == 17) {
				// All type-17 parts are shifted by the shared screenOffsetY. fan2Image shows only
				// on even frames, so it blinks.
				GfxCanvas.drawImageAnchored(balloonImage, this.x, this.y + screenOffsetY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				GfxCanvas.drawImageTransformed(fan1Image, 0, this.wingFrame * 23, 4, 23, 0, this.x - 8, this.y - 18 + screenOffsetY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				if (this.wingFrame == 0)
					this.wingFrame = 1;
				else if (this.wingFrame == 1)
					this.wingFrame = 0;

				if (CCanvas.frameCount % 2 == 0) {
					GfxCanvas.drawImageAnchored(fan2Image, this.x + 10, this.y - 35 + screenOffsetY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
					GfxCanvas.drawImageAnchored(fan2Image, this.x + 34, this.y - 35 + screenOffsetY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				}

				GfxCanvas.drawImageAnchored(frontFanImage, this.x - 5, this.y - 43 + screenOffsetY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				GfxCanvas.drawImageTransformed(fan1Image, 0, this.wingFrame * 23, 4, 23, 0, this.x, this.y - 46 + screenOffsetY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				int[] bubbleX = new int[]{this.x, this.x - 30, this.x + 20};
				int[] bubbleY = new int[]{this.y - 20, this.y - 35, this.y - 25};
				// In state 5 three injured bubbles appear at fixed offsets around the unit;
				// flipDir is reused as the loop index.
				if (this.state == 5) {
					for (flipDir = 0; flipDir < 3; ++flipDir) {
						GfxCanvas.drawImageTransformed(injuredImage, 0, flipDir * 12, 14, 12, 0, bubbleX[flipDir], bubbleY[flipDir] + screenOffsetY, 0);
					}
				}
			} else if (this.gunType == 18) {
				// Within 50 px of x the unit shows frame 1 and keeps its facing. For example,
				// playerX = x + 60 gives frame 0 with facing 0, and x - 60 gives facing 2.
				if (playerX <= this.x + 50 && playerX >= this.x - 50)
					this.frame = 1;
				else if (playerX > this.x + 50) {
					this.frame = 0;
					this.facing = 0;
				} else if (playerX < this.x - 50) {
					this.frame = 0;
					this.facing = 2;
				}

				if (this.frame > 1)
					this.frame = 0;

				// flipDir is reused as a y shift. screenOffsetY applies only while the unit is not
				// in state 5, and types 19 and 20 do the same.
				flipDir = this.state == 5 ? 0 : screenOffsetY;
				GfxCanvas.drawImageAnchored(bigGunImage, this.x, this.y - 7 + flipDir, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				this.frameSprite.drawFrame(this.frame, this.x + 2, flipDir + this.y - 7, this.facing, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER, g);
				this.drawHealthBar(g, -7);
				this.paintHpText(g);
			} else if (this.gunType == 21) {
				// Type 21 shows frame 2 in state 5 and otherwise alternates frames 0 and 1 each
				// frame. Its y always includes screenOffsetY.
				if (this.state == 5)
					this.frameSprite.drawFrame(2, this.x + 2, this.y + screenOffsetY - 1, 0, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER, g);
				else if (CCanvas.frameCount % 2 == 0)
					this.frameSprite.drawFrame(0, this.x + 2, this.y + screenOffsetY - 1, 0, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER, g);
				else
					this.frameSprite.drawFrame(1, this.x + 2, this.y + screenOffsetY - 1, 0, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER, g);

				this.drawHealthBar(g, 15);
				this.paintHpText(g);
			} else if (this.gunType == 19) {
				flipDir = this.state == 5 ? 0 : screenOffsetY;
				GfxCanvas.drawImageAnchored(gunImage, this.x, flipDir + this.y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				this.drawHealthBar(g, -7);
				this.paintHpText(g);
			} else if (this.gunType == 20) {
				flipDir = this.state == 5 ? 0 : screenOffsetY;
				GfxCanvas.drawImageAnchored(backFanImage, this.x, flipDir + this.y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				this.drawHealthBar(g, 30);
				this.paintHpText(g);
			} else if (this.gunType == 22) {
				g.setColor(-8750470);

				for (flipDir = 0; flipDir < 3; ++flipDir) {
					g.drawLine(0, this.scrollBase + flipDir * 22 - 44, HoleManager.mapWidth, this.scrollBase + flipDir * 22 - 44);
				}

				for (flipDir = 0; flipDir < 3; ++flipDir) {
					GfxCanvas.drawImageAnchored(GameScene.markerImage, this.itemX[flipDir], this.itemY[flipDir], GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
				}

				// Variants 0 and 1 stack two 22 px cells vertically with different transforms.
				// Variants 2 and 3 place them side by side starting 21 px left of x and 44 px up.
				// tick sets variant 3 while returning.
				if (this.variant == 0) {
					GfxCanvas.drawImageTransformed(spiderImage, 0, this.rowIndex * 22, 41, 22, 1, this.x + 1, this.y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
					GfxCanvas.drawImageTransformed(spiderImage, 0, this.rowIndex * 22, 41, 22, 0, this.x, this.y - 22, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				}

				if (this.variant == 1) {
					GfxCanvas.drawImageTransformed(spiderImage, 0, this.rowIndex * 22, 41, 22, 3, this.x, this.y, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
					GfxCanvas.drawImageTransformed(spiderImage, 0, this.rowIndex * 22, 41, 22, 2, this.x, this.y - 22, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				}

				if (this.variant == 2) {
					GfxCanvas.drawImageTransformed(spiderImage, 0, this.rowIndex * 22, 41, 22, 4, this.x - 21, this.y - 44, 0);
					GfxCanvas.drawImageTransformed(spiderImage, 0, this.rowIndex * 22, 41, 22, 5, this.x + 22 - 21, this.y - 44, 0);
				}

				if (this.variant == 3) {
					GfxCanvas.drawImageTransformed(spiderImage, 0, this.rowIndex * 22, 41, 22, 6, this.x - 21, this.y - 44, 0);
					GfxCanvas.drawImageTransformed(spiderImage, 0, this.rowIndex * 22, 41, 22, 7, this.x + 22 - 21, this.y - 44, 0);
				}

				if (this.returning) {
					// vertical line from the top row down to the unit
					g.setColor(-11382190);
					// The line starts at scrollBase - 41 and is y - scrollBase px tall, so it
					// grows as the unit descends.
					g.fillRect(this.lineX, this.scrollBase - 41, 1, this.y - this.scrollBase);
				}

				this.drawHealthBar(g, 48);
				this.paintHpText(g);
			} else {
				// Type 14 draws two flames under its feet while charging or jumping, using the
				// same 10-step timer as type 15, and is then drawn by Unit.draw.
				if (this.gunType == 14 && (this.charging || this.jumping)) {
					++this.mouthTimer;
					if (this.mouthTimer == 10)
						this.mouthTimer = 0;

					if (this.mouthTimer <= 5)
						this.mouthFrame = 0;
					else
						this.mouthFrame = 1;

					GfxCanvas.drawImageTransformed(fireImage, 0, this.mouthFrame * 10, 5, 10, 0, this.x - 5, this.y + 2, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_TOP);
					GfxCanvas.drawImageTransformed(fireImage, 0, this.mouthFrame * 10, 5, 10, 0, this.x + 5, this.y + 2, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_TOP);
				}

				if (this.gunType == 25) {
					this.drawBody(g, 0);
					this.drawHealthBar(g, 40);
					this.paintHpText(g);
				} else if (this.gunType == 26) {
					this.drawBody(g, 1);
					this.drawHealthBar(g, 40);
					this.paintHpText(g);
				} else if (this.gunType == 23) {
					// The type-23 box is drawn at dropY only while the unit is alive and not in
					// state 5.
					if (this.state != 5 && this.hp > 0)
						GfxCanvas.drawImageAnchored(Projectile.boxImage, this.x, this.dropY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
				} else if (this.gunType == 24) {
					if (this.state != 5) {
						// box2Image sits 8 px above raiseY, and the image over it switches between
						// two 35 px rows every five draws.
						++this.flickerTimer;
						if (this.flickerTimer == 10)
							this.flickerTimer = 0;

						if (this.flickerTimer < 5)
							this.flickerFrame = 0;
						else
							this.flickerFrame = 1;

						GfxCanvas.drawImageAnchored(Projectile.box2Image, this.x, this.raiseY - 8, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
						GfxCanvas.drawImageTransformed(Projectile.bongbongImage, 0, this.flickerFrame * 35, 35, 35, 0, this.x, this.raiseY, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_HCENTER);
					}
				} else {
					// Types 11, 12, 14 and any gunType not handled above fall back to Unit.draw.
					super.draw(g);
				}
			}
		}
	}


	@Override
	public final void tick() {
		// Unit.tick runs first, then the per-type motion and animation below.
		super.tick();
		switch (this.gunType) {
		case 11:
		case 12:
			// A dead type 11 or 12 holds frame 3 and skips movement.
			if (this.state == 5) {
				this.frame = 3;
				break;
			}

			// Direction 0 moves left and 2 moves right toward targetX. A step also advances the
			// walk frame and ends the tick, so aiming and idle frames resume only once x equals
			// targetX or blocked is set.
			if (this.moveRequested && !this.immobile) {
				if (this.targetX < this.x && !this.blocked) {
					this.move(0);
					this.stepWalkFrame();
					break;
				}

				if (this.targetX > this.x && !this.blocked) {
					this.move(2);
					this.stepWalkFrame();
					break;
				}

				// The unit snaps back to destY only in state 0, once it stands on its target x.
				if (this.targetX == this.x && this.destY != this.y && this.state == 0 && !this.blocked)
					this.y = this.destY;
			}

			// aimed enables attacking only for type 12. Type 11 never sets it true.
			if (this.aimed) {
				if (this.gunType == 12)
					this.attacking = true;
			} else
				this.attacking = false;

			// The idle pose alternates frames 0 and 1 every five ticks.
			if (this.attacking) {
				this.frame = 4;
			} else {
				++this.walkTimer;
				if (this.walkTimer == 10)
					this.walkTimer = 0;

				if (this.walkTimer < 5)
					this.frame = 0;
				else
					this.frame = 1;
			}
			break;
		case 13:
			if (this.state == 5) {
				this.handPose = 2;
				this.armPose = 1;
				this.frame = 0;
				break;
			}

			// For example, recoilX -5 becomes -3, then -1, then 1, which is clamped to 0.
			if (this.recoilX < 0)
				this.recoilX += 2;

			if (this.recoilX > 0)
				this.recoilX = 0;

			if (this.recoilY > 0)
				--this.recoilY;

			if (this.recoilY < 0)
				this.recoilY = 0;

			// hoverOffset becomes 1 at timer 5 and 0 at timer 0, giving five ticks up and five
			// down. State 4 holds the offset at 0.
			if (this.state != 4) {
				++this.hoverTimer;
				if (this.hoverTimer == 10)
					this.hoverTimer = 0;

				if (this.hoverTimer == 5)
					this.hoverOffset = 1;

				if (this.hoverTimer == 0)
					this.hoverOffset = 0;
			}

			if (this.state == 4) {
				this.hoverTimer = 0;
				this.hoverOffset = 0;
			}

			// While handPose is not 0, facing is 2 left of leftBound and 0 otherwise.
			if (this.handPose != 0) {
				if (this.x < this.leftBound) {
					this.facing = 2;
				} else
					this.facing = 0;
			}
			break;
		case 14:
			// When jumpSpeed reaches 0 after the 171 px rise, the jump ends, the speed is reset to
			// 18 and blocked is set.
			if (this.jumping) {
				this.y -= this.jumpSpeed;
				--this.jumpSpeed;
				if (this.jumpSpeed == 0) {
					this.jumping = false;
					this.jumpSpeed = 18;
					this.blocked = true;
				}
			}
			break;
		case 15:
			if (this.state != 4) {
				++this.hoverTimer;
				if (this.hoverTimer == 10)
					this.hoverTimer = 0;

				if (this.hoverTimer == 5)
					this.hoverOffset = 1;

				if (this.hoverTimer == 0)
					this.hoverOffset = 0;
			}

			// Here jumpSpeed is not reset at 0. It keeps falling below zero, so the unit rises and
			// then falls until isInHole reports its position.
			if (this.jumping) {
				this.y -= this.jumpSpeed;
				--this.jumpSpeed;
				if (this.jumpSpeed == 0)
					this.blocked = true;
			}

			// Landing sets hitPending and resets the jump, and the block below handles it in the
			// same tick.
			if (this.jumping && GameScene.holeManager.isInHole(this.x, this.y)) {
				this.hitPending = true;
				this.jumpSpeed = 18;
				this.jumping = false;
			}

			if (this.hitPending) {
				this.hitPending = false;

				// Eight particles are spawned, four on each side at 0, 20, 40 and 60 px. For force
				// 9 each gets an x speed from randomMod(7) and a y speed between -11 and -8. The
				// camera is then set to shake mode 3.
				for (int index = 0; index < 4; ++index) {
					GameScene.particles.addEffect(this.x - index * 20, this.y, GameUtil.randomMod(this.force / 3 + 4), GameUtil.randomRange(-8 - this.force / 3, -5 - this.force / 3), (byte)3);
					GameScene.particles.addEffect(this.x + index * 20, this.y, GameUtil.randomMod(this.force / 3 + 4), GameUtil.randomRange(-8 - this.force / 3, -5 - this.force / 3), (byte)3);
				}

				CameraController.shakeMode = 3;
			}
			break;
		case 16:
			// Flight uses flyStep(10). In states 4 and 5 the sway is cleared. Otherwise it
			// advances every other frame: swayX over a 20-step cycle and swayY over a 10-step
			// cycle.
			if (this.flyingToTarget) {
				this.flyStep(10);
			} else if (this.state == 4 || this.state == 5) {
				this.swayX = 0;
				this.swayY = 0;
			} else if (CCanvas.frameCount % 2 == 0) {
				++this.swayTimer;
				if (this.swayTimer == 20)
					this.swayTimer = 0;

				if (this.swayTimer < 10)
					++this.swayX;
				else
					--this.swayX;

				++this.bobTimer;
				if (this.bobTimer == 10)
					this.bobTimer = 0;

				if (this.bobTimer < 5)
					--this.swayY;
				else
					++this.swayY;
			}
			break;
		case 17:
			// A dead type 17 sinks 1 px per tick, clears blocked and spawns an Effect every fifth
			// frame within 50 px sideways and 40 px above.
			if (this.state == 5) {
				++this.y;
				this.blocked = false;
				if (CCanvas.frameCount % 5 == 0)
					new Effect(GameUtil.randomRange(this.x - 50, this.x + 50), GameUtil.randomRange(this.y - 40, this.y), (byte)0);
			}

			if (this.flyingToTarget) {
				this.flyStep(10);
				screenOffsetY = 0;
				if (this.actionId == 43) {
					slideOffset += 2;
					GameScene.camera.focusPoint(this.x, this.y + slideOffset);
				}
			} else {
				slideOffset = 0;
				screenOffsetY = PlayerManager.turnLimit;
			}

			// attached parts follow this unit
			for (int index = 0; index < PlayerManager.players.length; ++index) {
				if (PlayerManager.players[index] != null) {
					if (PlayerManager.players[index].state != 5) {
						if (PlayerManager.players[index].gunType == 18) {
							PlayerManager.players[index].x = this.x + 51;
							PlayerManager.players[index].y = this.y + 10;
						}

						if (PlayerManager.players[index].gunType == 19) {
							PlayerManager.players[index].x = this.x - 10;
							PlayerManager.players[index].y = this.y + 30;
						}

						if (PlayerManager.players[index].gunType == 20) {
							PlayerManager.players[index].x = this.x - 60;
							PlayerManager.players[index].y = this.y - 13;
						}
					}

					if (PlayerManager.players[index].gunType == 21) {
						PlayerManager.players[index].x = this.x + 53;
						PlayerManager.players[index].y = this.y - 24;
					}
				}
			}
			break;
		case 18:
		case 19:
		case 20:
		case 21:
		// Types 18 to 21 have no motion of their own here. The type-17 tick positions them.
		default:
			break;
		case 22:
			// While flying, rowIndex alternates 0 and 1 every two ticks (walkTimer runs 0..3).
			// State 5 shows row 3 and state 8 row 2.
			this.delay = 5;
			if (this.flyingToTarget) {
				++this.walkTimer;
				if (this.walkTimer == 4)
					this.walkTimer = 0;

				if (this.walkTimer >= 2)
					this.rowIndex = 1;
				else
					this.rowIndex = 0;
			} else if (this.state == 5) {
				this.rowIndex = 3;
			} else if (this.state == 8) {
				this.rowIndex = 2;
			} else {
				this.rowIndex = 0;
			}

			if (this.flyingToTarget)
				this.flyStep(8);

			// Returning switches to variant 3. The unit descends 6 px per tick to 24 px above its
			// partner; for example, a partner at y 300 stops it at 276.
			if (this.returning && this.returning) {
				this.blocked = false;
				this.variant = 3;
				if (this.descending) {
					this.y += 6;
					if (this.y >= PlayerManager.players[this.partnerIndex].y - 24) {
						this.y = PlayerManager.players[this.partnerIndex].y - 24;
						this.descending = false;
						this.ascending = true;
					}
				}

				// On the way up the partner is carried 24 px below. Reaching scrollBase ends both
				// phases and requests a redraw.
				if (this.ascending) {
					this.y -= 6;
					PlayerManager.players[this.partnerIndex].y = this.y + 24;
					PlayerManager.players[this.partnerIndex].destY = this.y + 24;
					if (this.y <= this.scrollBase) {
						this.y = this.scrollBase;
						this.destY = this.scrollBase;
						this.ascending = false;
						this.returning = false;
						CCanvas.redrawRequested = true;
					}
				}
			}
			break;
		case 23:
			// In stage 7 with turnPending, the drop is skipped, landed is set and one waiter on
			// GameMessageHandler.lock is woken. This runs on every tick that both are true.
			if (RoomScreen.stage == 7) {
				if (GameMessageHandler.turnPending) {
					this.dropY = this.y;
					this.landed = true;

					synchronized (GameMessageHandler.lock) {
						GameMessageHandler.lock.notify();
					}
				}
			}

			// dropY gains 1, 2, 3... px per tick, so it equals n(n+1)/2 after n ticks. For y 200
			// it passes on tick 20 (210), then snaps to y and adds 2 to clock seconds.
			if (!this.landed) {
				++this.fallSpeed;
				this.dropY += this.fallSpeed;
				GameScene.camera.focusPoint(this.x, this.dropY);
				if (this.dropY > this.y) {
					this.landed = true;
					this.dropY = this.y;
					GameScene.clock.seconds += 2;
					CCanvas.impactTimer = 0;
					CCanvas.redrawRequested = true;
				}
			}

			if (this.state == 5 && !this.effectSpawned) {
				this.effectSpawned = true;
				new Effect(this.x, this.y, (byte)1);
			}
			break;
		case 24:
			// Same stage-7 shortcut as type 23, applied to the rise.
			if (RoomScreen.stage == 7) {
				if (GameMessageHandler.turnPending) {
					this.raiseY = this.y;
					this.settled = true;

					synchronized (GameMessageHandler.lock) {
						GameMessageHandler.lock.notify();
					}
				}
			}

			// For example, raiseY 430 and y 250 reach exactly 250 after 20 ticks and pass it on
			// tick 21 (241), then snap to y.
			if (!this.settled) {
				this.raiseY -= 9;
				GameScene.camera.focusPoint(this.x, this.raiseY);
				if (this.raiseY < this.y) {
					this.settled = true;
					this.raiseY = this.y;
					GameScene.clock.seconds += 2;
					CCanvas.impactTimer = 0;
					CCanvas.redrawRequested = true;
				}
			} else {
				// After settling, raiseY moves 1 px per tick and turns at y - 4 and y + 4.
				if (this.bobDown)
					--this.raiseY;

				if (this.bobUp)
					++this.raiseY;

				if (this.raiseY < this.y - 3) {
					this.bobUp = true;
					this.bobDown = false;
				}

				if (this.raiseY > this.y + 3) {
					this.bobUp = false;
					this.bobDown = true;
				}
			}

			if (this.state == 5 && !this.effectSpawned) {
				this.effectSpawned = true;
				new Effect(this.x, this.y, (byte)1);
			}
			break;
		case 25:
		case 26:
			// While itemUsed is false, the idle frames alternate every five ticks and animStep
			// stays at 0.
			if (!this.itemUsed) {
				++this.animTimer;
				if (this.animTimer == 10)
					this.animTimer = 0;

				if (this.animTimer < 5)
					this.animFrame = 0;
				else
					this.animFrame = 1;

				this.animStep = 0;
			} else {
				// Step 5 shows frame 2. Step 10 shows frame 3, hurts targetPlayer in the direction
				// opposite to facing 2 (else 2) and spawns particle 22. Step 18 clears itemUsed
				// and wakes one waiter on the lock.
				++this.animStep;
				if (this.animStep == 5)
					this.animFrame = 2;

				if (this.animStep == 10) {
					this.animFrame = 3;
					PlayerManager.players[this.targetPlayer].startHurt(this.facing == 2 ? 0 : 2);
					GameScene.particles.addEffect(PlayerManager.players[this.targetPlayer].x, PlayerManager.players[this.targetPlayer].y, (byte)22);
				}

				if (this.animStep == 18) {
					this.itemUsed = false;

					synchronized (GameMessageHandler.lock) {
						GameMessageHandler.lock.notify();
					}
				}
			}

			if (this.flyingToTarget)
				this.flyStep(10);
		}

	}
}
