/*
 * Runs a prize wheel drawn over another screen. While keysLatched[5] is set or a touch lands above
 * the bottom bar, a credit meter charges; on release, more than 20 credit calls sendPayout for the
 * chosen money option and sets busy. setPrizes then supplies the prizes and winning index, and
 * animate plays the spin in phases: a 20-frame wait, a speed ramp, a full-speed run that drains
 * credit, a timed slowdown and a slow crawl that ends on the prize dialog. paint draws slices,
 * labels and meter, and flags rim hits that animate turns into decaying pulse values.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class SpinWheel extends Screen
{
	private int wheelY;
	private int spinAngle;
	private int spinSpeed; // toc do quay
	private int frameCounter; // bien tu tang
	
	/**
	 * Winning slice, 0..9; it indexes both prizes and sliceAngles.
	 */
	private int prizeIndex;
	private boolean spinRequested; // yeu cau quay
	/**
	 * True from the end of the 20-frame wait until the angle lands in the target window, covering
	 * both the speed ramp and the full-speed run.
	 */
	private boolean decelerating = false;
	// stop - quay ve mot VI TRI XACDINH
	private boolean stopping; // dung lai
	private boolean hitPending = false; // cho hit
	
	/**
	 * Inclusive degree window the wheel must be inside to begin stopping: sliceAngles[prizeIndex]
	 * plus 26, or plus 13 for slice 7.
	 */
	private int targetLow;
	private int targetHigh;
	/**
	 * Set while charging so settlePayout acts once per release.
	 */
	private boolean payoutPending = false;
	/**
	 * Value from randomRange(15, 18); only compared against spinSpeed during the ramp.
	 */
	private int decelStart;
	
	/**
	 * Charge meter, clamped to 0..200 each frame: +5 per update while charging, -2 per frame at
	 * full speed.
	 */
	int credit;
	/**
	 * Blocks charging from when a payout is sent until the prize dialog closes or a shop option is
	 * picked.
	 */
	boolean busy;
	private int wheelX; // vi tri - kich thuoc vong quay 
	private int wheelWidth;
	private int wheelHeight;
	private int wheelRadius;
	/**
	 * Frames spent at the current slowdown speed; every 15th drops spinSpeed by one.
	 */
	private int pegTicks = 0;
	/**
	 * Degrees travelled since stopping began; the slowdown ends at 2850.
	 */
	private int spinDistance = 0;
	
	private Vector prizes; // danh sach phan thuong
	/**
	 * Start angle of each slice's stop window, in degrees.
	 */
	private final int[] sliceAngles = {239, 203, 167, 131, 95, 59, 23, 0, 311, 275}; // vi tri goc - cua cac le vong quay
	private final int[] sliceColors = {0xFFF8F489, 0xFFEF3435, 0xFF07B343, 0xFF0AB5ED, 0xFF006BB3, 0xFFF8F489, 0xFFEF3435, 0xFF07B343, 0xFF0AB5ED, 0xFF006BB3};
	private final int[] amounts = {200, 500, 1000, 1500, 2000};
	/**
	 * settlePayout sends 0 when money equals moneyDefault and 1 when it equals moneyAlt, so money
	 * must match one of them.
	 */
	int moneyDefault;
	int moneyAlt;
	
	/**
	 * Bumped on rim hits, then decaying by 2 per frame back to 250, 290 and 270.
	 */
	private int rimPulseA;
	private int rimPulseB;
	private int rimPulseC;
	
	private TiledBitmap meterBar;
	public int money;
	
	private MenuButton firstButton;
	private MenuButton secondButton;
	private MenuButton backButton;
	
	public SpinWheel()
	{
		// Centres the 170-pixel wheel; e.g. screenWidth 240 gives wheelX 35.
		this.wheelX = CCanvas.screenWidth / 2 - 85;
		this.wheelY = CCanvas.screenHeight / 2 - 85;
		this.wheelWidth = 170;
		this.wheelHeight = 170;
		this.wheelRadius = wheelWidth / 2;
		this.pegTicks = 0;
		this.spinSpeed = 0;
		this.spinDistance = 0;
		
		this.prizes = new Vector();
		this.moneyDefault = 1000;
		this.moneyAlt = 1;
		this.rimPulseA = 250;
		this.rimPulseB = 290;
		this.rimPulseC = 270;
		this.meterBar = GameScene.hpBar;
		this.money = moneyDefault;
		// The spin button's action does nothing; charging happens in update from keysLatched[5]
		// and touch.
		this.firstButton = new MenuButton(Strings.spinLabel(), new NoopCallback(this));
		this.secondButton = new MenuButton(GameUtil.levelMoneyIcon, new ShopMenuCallback(this), 5,
				Screen.bottomBarY);
		this.backButton = new MenuButton("", new CloseCallback(this));
		this.fireCommand = this.firstButton;
		this.rightSoftCommand = this.backButton;
		this.leftSoftCommand = this.secondButton;
		this.buttons[0] = this.secondButton;
		// If the wheel would reach into the bottom bar, it is moved to the top of the screen.
		if (this.wheelY + this.wheelWidth > 
		CCanvas.screenHeight - bottomBarHeight)
			this.wheelY = 5;
	}

	/**
	 * Called every update while not charging; payoutPending limits it to one check per charge, and
	 * 20 credit or less sends nothing but still clears the flag.
	 */
	private void settlePayout()
	{
		if (this.payoutPending)
		{
			this.payoutPending = false;
			GameUtil.log("QUAY SO money= " + this.money);
			if (this.credit > 20) {
				if (this.money == this.moneyDefault) {
					NetworkManager.getInstance().sendPayout((byte)0);
					this.busy = true;
				}
				if (this.money == this.moneyAlt)
				{
					this.busy = true;
					NetworkManager.getInstance().sendPayout((byte)1);
				}
			}
		}
	}
	
	@Override
	public final void animate()
	{
		// Waits 20 frames after setPrizes before fixing the stop window; frameCounter is reused
		// later by the final crawl.
		if (this.spinRequested)
		{
			this.frameCounter += 1;
			if (this.frameCounter == 20) // THOI DIEM QUAY
			{
				this.decelerating = true;
				this.spinRequested = false;
				this.frameCounter = 0; 
				int slice = this.prizeIndex; 
				int startAngle = Math.abs(this.sliceAngles[slice]);
				this.targetLow = startAngle; 
				// Slice 7 starts at 0, so its window is 0..13 and the stop check also accepts
				// 347..360, giving 13 degrees on each side of zero.
				int windowWidth = slice != 7 ? 26 : 13;
				this.targetHigh = (startAngle + windowWidth);
				this.decelStart = GameUtil.randomRange(15, 18);
			}
		}
		if (this.decelerating) // quay
		{
			
			// At full speed (19 degrees per frame) each frame drains 2 credit; once credit is
			// spent the wheel keeps turning until the angle falls in the target window, which is
			// wider than one step.
			if (this.spinSpeed == 19)
			{
				this.credit -= 2;
				if (this.credit <= 0)
				{
					if (((this.spinAngle >= this.targetLow) && (this.spinAngle <= this.targetHigh))|| ((this.prizeIndex == 7) && (((this.spinAngle >= this.targetLow) && (this.spinAngle <= this.targetHigh))|| ((this.spinAngle >= 347) && (this.spinAngle <= 360)))))
					{
						GameUtil.log("STOP");
						// Stopping starts at speed 19 with distance 0, which the slowdown
						// arithmetic below relies on.
						this.spinSpeed = 19;
						int stopAngle = this.spinAngle;
						this.spinDistance = 0;
						this.decelerating = false;
						this.stopping = true;
						this.credit = 0;
					}
					else
						this.spinAngle += 19;
				}
				else
					spinAngle += 19;
			}
			else
			{
				// Starting from speed 0, the ramp adds 0+1+...+18 = 171 degrees over 19 frames
				// before reaching full speed.
				this.spinAngle += spinSpeed;
				GameUtil.log("A");
				if (spinSpeed == decelStart)
				{
					int decelFrame = CCanvas.frameCount;
				}
				
				++this.spinSpeed;
			}
		}
		if (this.stopping) // dung hanh dong xoay
		{
			// Slowdown: 15 frames at each speed from 19 down to 1 covers 15 × 190 = 2850 degrees,
			// so speed reaches 0 exactly at this limit.
			if (this.spinDistance < 2850)
			{
				this.spinDistance += this.spinSpeed; // tang duong di
				this.spinAngle += this.spinSpeed; // tang do quay
				++this.pegTicks;
				if (this.pegTicks == 15) // khi tick =15
				{
					this.pegTicks = 0;
					--this.spinSpeed; // giam toc
				}
			}
			else
			{
				// Final crawl: one degree every 2 frames for the first 15 steps, then every 4, for
				// 30 degrees; with the 2850 above that makes 2880, eight whole turns, so the wheel
				// rests at the angle where stopping began.
				int step = this.frameCounter < 15 ? 2 : 4;
				if (CCanvas.frameCount % step == 0)
				{
					++this.frameCounter; // tang frame quay
					++this.spinAngle; // tang do
				}
				if (this.frameCounter == 30)
				{
					this.frameCounter = 0;
					this.spinDistance = 0;
					this.spinSpeed = 0;
					this.stopping = false;
					// Restores the three commands that setPrizes cleared.
					this.fireCommand = this.firstButton;
					this.rightSoftCommand = this.backButton;
					this.leftSoftCommand = this.secondButton;
					
					// prizeIndex must index prizes. Closing the dialog clears busy.
					Prize prize = (Prize)this.prizes.elementAt(this.prizeIndex);
					int oldMoney = 
					TerrainMidlet.player.xu;
					CCanvas.showOneOption(prize
					.description, new ResetSpinLockCallback
					(this));
					// Wakes one thread waiting on GameMessageHandler.lock; notify requires holding
					// that monitor, hence the synchronized block.
					synchronized (GameMessageHandler.lock)
					{
						GameMessageHandler.lock.notify();
						
					}
				}
			}
		}
		if (this.hitPending) // khi cham
		{
			this.hitPending = false;
			// Each hit bumps the pulses by speed + 1, at least 3, capped at 260, 300 and 280; e.g.
			// speed 8 adds 9.
			if (this.spinDistance < 2850) // neu duong di duoi 2850
			{
				int bump = this.spinSpeed + 1;
				if (bump < 3)
					bump = 3;
				this.rimPulseA += bump;
				if (this.rimPulseA > 260)
					this.rimPulseA = 260;
				this.rimPulseB += bump;
				if (this.rimPulseB >= 300)
					this.rimPulseB = 300;
				this.rimPulseC += bump;
				if (this.rimPulseC >= 280)
					this.rimPulseC = 280;
			}
		}
		// Clamps credit after charging in update and draining above.
		if (this.credit < 0)
			this.credit = 0;
		if (this.credit > 200)
			this.credit = 200;
		if (this.rimPulseA != 250)
			this.rimPulseA -= 2;
		if (this.rimPulseA < 250)
			this.rimPulseA = 250;
		if (this.rimPulseB != 290)
			this.rimPulseB -= 2;
		if (this.rimPulseB < 290)
			this.rimPulseB = 290;
		if (this.rimPulseC != 270)
			this.rimPulseC -= 2;
		if (this.rimPulseC < 270)
			this.rimPulseC = 270;
		// Animates the screen underneath, so setScreen must have set current first.
		current.animate();
		super.animate();
	}

	@Override
	public final void setScreen(Screen s)
	{
		// Stores the screen drawn and animated beneath the wheel, and resets money to moneyDefault
		// on each call.
		current = s; // man hinh hien tai
		money = moneyDefault; // tien
		int oldMoney = TerrainMidlet.player.xu;
		super.enter();
	}

	// ve vong quay
	@Override
	public final void paint(GfxCanvas g)
	{
		// Draws the underlying screen first, then a grey disc 4 pixels larger on each side as the
		// rim.
		current.paint(g);
		g.setColor(0xFF545454);
		g.fillArc(this.wheelX - 4, this.wheelY - 4, this.wheelWidth + 8, this.wheelHeight + 8, 0, 360); // tham to ngoai
		for (int i = 0; i < 10; ++i) 
		{ // 10lan /1lap
			// Brings the angle back into range, since animate can leave it above 360.
			if (this.spinAngle > 360)
				this.spinAngle -= 360;
			int midAngle = this.spinAngle + i * 36 + 18;
			int edgeAngle = this.spinAngle + i * 36;
			
			int p1x = (this.wheelRadius * GameUtil.cos(GameUtil.normalizeAngle(midAngle)));
			
			int p1y = (-(this.wheelRadius * GameUtil.sin(GameUtil.normalizeAngle(midAngle))));
			
			int centerX = this.wheelX + this.wheelWidth / 2;
			
			int centerY = this.wheelY + this.wheelWidth / 2;
			
			int subtitleSpacing = TextStyle.subtitleStyle.getSpacing();
			
			// Horizontal offset of slice edge i at 4/5 radius (68 pixels for radius 85); the >>10
			// divides the cos product by 1024.
			int cutDistanceX = this.wheelRadius * 4 / 5 * GameUtil.cos(GameUtil.normalizeAngle(edgeAngle)) >> 10;
			g.setColor(this.sliceColors[i]);
			// Each slice spans 36 degrees, so ten slices fill the circle.
			g.fillArc(this.wheelX, this.wheelY, this.wheelWidth,
					this.wheelHeight, i * 36 + (180 - this.spinAngle), 36); // ve
																			// tung
																			// phan

			GfxCanvas.drawImageTransformed(GameUtil.ringIcon, 0, 0, 90, 90, 0, this.wheelX - 4, this.wheelY - 4, 0);

			GfxCanvas.drawImageTransformed(GameUtil.ringIcon, 0, 0, 90, 90, 2,
					this.wheelX + this.wheelWidth / 2, this.wheelY - 4, 0);

			GfxCanvas.drawImageTransformed(GameUtil.ringIcon, 0, 0, 90, 90, 1, this.wheelX - 4,
					this.wheelY + this.wheelHeight / 2, 0);

			GfxCanvas.drawImageTransformed(GameUtil.ringIcon, 0, 0, 90, 90, 3,
					this.wheelX + this.wheelWidth / 2,
					this.wheelY + this.wheelHeight / 2, 0);
			if ((this.decelerating) || (this.stopping))
			{
				// While spinning, an edge counts as a hit when its offset is at most 0 and no more
				// than distance below it; e.g. speed 4 gives distance 5, so offsets -5..0 hit.
				int distance = this.spinSpeed >= 10 ? 15 : this.spinSpeed + 1;
				if ((cutDistanceX <= 0) && (distance + cutDistanceX >= 0))
					hitPending = true;
			}
		}
		GfxCanvas.drawImageAnchored(GameUtil.needleIcon, this.wheelX
				+ this.wheelRadius, this.wheelY + this.wheelRadius, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
		// Balances are drawn only on screens at least 200 pixels tall.
		if (CCanvas.screenHeight >= 200)
		{
			TextStyle.subtitleStyle.drawText(g, TerrainMidlet.player.xu + " " + Strings.goldName(), 5,
					CCanvas.screenHeight - bottomBarHeight - 40, 0);
			
			TextStyle.subtitleStyle.drawText(g, TerrainMidlet.player.luong + " " + Strings.gemsName(), 5,
					CCanvas.screenHeight - bottomBarHeight - 20, 0);
		}
		for (int i = 0; i < 10; ++i)
		{
			if (this.spinAngle > 360)
				this.spinAngle -= 360;
			int midAngle = this.spinAngle + i * 36 + 18;

			// Label anchor at 4/5 radius along each slice's middle angle, divided by 1024 like the
			// edge offset.
			int px = (this.wheelRadius * 4 / 5 * GameUtil.cos(GameUtil.
					normalizeAngle(midAngle)) >> 10);
			
			int py = (-(this.wheelRadius * 4 / 5 * GameUtil.sin(GameUtil.
					normalizeAngle(midAngle))));
			
			py >>= 10;
			
			int pcx = px + (this.wheelX + this.wheelWidth / 2);
			
			int pcy = py + (this.wheelY + this.wheelWidth
					/ 2);
			
			TextStyle.subtitleStyle.getSpacing();
			
			int textOffsetY = pcy - 7;
			// Labels wait until setPrizes supplies a list, which then needs at least ten entries.
			if (this.prizes.size() != 0)
			{
				Prize p = (Prize)this.prizes.elementAt(i);
				if (p.type == 0)
				{
					// Item icons are 16-pixel rows of itemImage offset by two rows; e.g. subtype 0
					// reads from y = 32.
					GfxCanvas.drawImageTransformed(GameScene.itemImage, 0, p.subtype + 2 << 4, 16, 16, 0, pcx, textOffsetY, 2);

					TextStyle.subtitleStyle.drawText(g, "" + p.amount,
							pcx, textOffsetY + 10, 2);
				}
				if (p.type == 1)
					TextStyle.subtitleStyle.drawText(g, p.amount + Strings.goldName(),
							pcx, textOffsetY, 2);
				if (p.type == 2)
					TextStyle.subtitleStyle.drawText(g, p.amount + "XP", pcx,
							textOffsetY, 2);
				if (p.type == 3)
				{
				}
			}
		}
		int meterY;
		// The meter sits near the top on tall screens, otherwise 30 pixels above mid-height.
		if (CCanvas.screenHeight > 220)
			meterY = 10;
		else
			meterY = CCanvas.screenHeight / 2 - 30;
		this.meterBar.drawFrame(3, CCanvas.screenWidth / 2, meterY, 0, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER,
				g); // ve tham bar
		
		// Clips the filled frame to credit/200 of 54 pixels; e.g. credit 100 shows 27.
		GfxCanvas.setClip(CCanvas.screenWidth / 2 - 26, meterY - 10
				, this.credit * 54 / 200, 80); // set vung hinh hien thi
		
		this.meterBar.drawFrame(2, CCanvas.screenWidth / 2, meterY, 0, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER,
				g); // ve hinh bar o  vung hinh
		
		GfxCanvas.setClip(0, 0, 1000, 1000); // xoa vung hinh
		
		super.paint(g);
	}

	/**
	 * index must be 0..9 because it indexes both newPrizes and sliceAngles. Clearing the commands
	 * disables the buttons until the wheel stops.
	 */
	public final void setPrizes(Vector newPrizes, int index)
	{
		this.prizes = newPrizes; // phan thuong
		this.prizeIndex = index;
		this.fireCommand = null;
		this.rightSoftCommand = null;
		this.leftSoftCommand = null;
		// animate picks this up and starts the 20-frame wait.
		this.spinRequested = true;
		this.spinAngle = 0;
	}

	@Override
	public final void update()
	{
		super.update();
		// While not busy and key 5 is latched, each update adds 5 credit; the clamp in animate
		// caps it at 200, so 40 updates fill the meter.
		if ((!(this.busy)) && (this.keysLatched[5]))
		{
			this.payoutPending = true;
			this.credit += 5;
		}
		// Releasing the key settles the charge; settlePayout ignores calls with nothing pending.
		if (!this.keysLatched[5])
			settlePayout();
		if (CCanvas.screenReady)
		{
			// A touch above the bottom bar latches key 5 like a key press, and lifting the finger
			// settles the charge.
			if ((!(this.busy)) && (CCanvas.touchDown) && (CCanvas.isTouchInside(0, 0,
					CCanvas.screenWidth, CCanvas.screenHeight
					- Screen.bottomBarHeight)))
				this.keysLatched[5] = true;
			if (!(CCanvas.touchDown))
				settlePayout();
		}
	}
}
