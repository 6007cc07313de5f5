package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

/**
 * Grid of 12 gift boxes, 4 columns by 3 rows; collecting a box sends its index.
 */
public final class GiftScreen extends Screen
{
	private int slotCount;
	public int selectedSlot; // chon 1 trong 12 vi tri
	public boolean revealed; // khoa screen
	int pendingCount;
	public SelectionMarker[] slots; //12 vi tri co the co gift
	public static String[] labels; //bai viet hien thi 
	boolean collecting;
	public int[] slotStates; // trang thai box
	int collectTimer;
	public static Popup popup;
	private int slotWidth; //kich thuoc 1 slot
	private int slotColumns; // so cot hien thi
	private int slotStartX;
	private int slotStartY;
	
	/**
	 * slots is allocated only in enter, so enter must run before animate or paint.
	 */
	public GiftScreen()
	{
		this.slotCount = 12; // 12vi tri
		this.slotStates = new int[slotCount]; // trang thai cua cac box
		this.collectTimer = 0;
		this.slotWidth = CCanvas.screenWidth < 240 ? 40 : 50; // kich thuoc moi box
		this.slotColumns = 4;
		// Centre of the first column with the grid centred. At width 240, slots are 50 px and x =
		// (240 - 200) / 2 + 25 = 45.
		this.slotStartX = (CCanvas.screenWidth - slotWidth * slotColumns) / 2 + slotWidth / 2;
		// The grid starts 70 px down in portrait and 40 in landscape, or 25 when the screen is
		// under 200 px wide.
		this.slotStartY = 
		((CCanvas.screenWidth <= CCanvas.screenHeight) ? (70) : 40) + slotWidth / 2;
		if (CCanvas.screenWidth < 200) // man hinh qua nho
			slotStartY = 25 + slotWidth / 2; // doi toa do chung
		rebuildMenu();
	}

	@Override
	public final void animate() // CAP NHAT ANIMATION CUA GIFT SCREEN
	{
		// collecting blocks further collects for 20 frames; CollectGiftCallback acts only while
		// collectTimer is 0.
		if (this.collecting) // khoa hanh dong
		{
			++this.collectTimer; // dem frame
			if (this.collectTimer == 20) // mo khoa sau 20 frame
			{
				this.collectTimer = 0;
				this.collecting = false; // cho phep hanh dong
			}
		}
		if (popup != null) // neu popup con sống -> cap nhat popup
		{
			popup.tick(); // giam gio
			// The popup is dropped once its seconds go below zero.
			if (popup.seconds < 0) // xoa popup
				popup = null;
		}
		for (int i = 0; i < 12; ++i) // cai dat cho cac box
			if (this.slots[i] != null) // neu 1 slot khong null -> cap nhat
				this.slots[i].update();
		
		for (int i = 0; i < GameScene.effectList.size(); ++i) // duyet qua tat ca hieu ung
			((Effect)GameScene.effectList.elementAt(i)).update(); // cap nhat tung hieu ung
		super.animate(); // goi animate() base
	}

	@Override
	public final void paint(GfxCanvas g)
	{
		int currentCol = 0;
		int currentRow = 0;
		Images.drawBackground(g);
		// labels must be set before paint; each line sits 20 px below the last.
		for (int i = 0; i < labels.length; ++i) // ve tieu de trang gift
			TextStyle.headerStyle.drawText(g, labels[i // ve dong tieu de
					], CCanvas.screenWidth / 2, i * 20 + 5, 2);
		if (popup != null) // ve popup neu co
			popup.draw(g);
		
		// tinh vi tri cac box
		for (int i = 0; i < this.slotCount; ++i)
		{
			int slotX = this.slotStartX + this.slotWidth * currentCol;
			int slotY = this.slotStartY + this.slotWidth * currentRow;

			// The highlight is the box image width plus 2 px on each side, treating the image as
			// square.
			if ((i == this.selectedSlot) && (!this.revealed)) { // neu la slot dang chon -> ve khung mau xanh
				g.setColor(0xFF337DFF);
				g.fillRoundRect(slotX - 2 - Projectile.boxImage.getWidth()
						/ 2, slotY - 2 - 
				Projectile.boxImage.getWidth() / 2, 
				Projectile.boxImage.getWidth() + 4,
						Projectile.boxImage.getWidth() + 4, 4, 4);
			}
			if (this.slots[i] != null)
				this.slots[i].draw(g, slotX, slotY);
			else
				GfxCanvas.drawImageAnchored(
				Projectile.boxImage, slotX, slotY, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
			++currentCol;
			if (currentCol == this.slotColumns) { // khi dong nay xong -> xuong hang
				++currentRow;
				currentCol = 0;
			}
		}
		UnitData player = TerrainMidlet.player;
		TextStyle.subtitleStyle.drawText(g, player.xu + " "
				+ Strings.goldName() + " - " + 
		player.luong + " " + Strings.gemsName(), 5,
				CCanvas.screenHeight - buttonHeight - 20, 
				0);
		
		for (int i = 0; i < GameScene.effectList.size(); ++i)
			((Effect)GameScene.effectList.elementAt(i
					)).draw(g);
		super.paint(g);
	}

	/**
	 * Matches on the marker's x field, not the slot index. Returns null when nothing matches.
	 */
	public final SelectionMarker findSlot(int id)
	{
		SelectionMarker found = null;
		for (int i = 0; i < this.slots.length; ++i) // duyet qua tung slot
			if ((this.slots[i] != null) && (this.slots[i].x == id))
			{
				found = this.slots[i];
				break;
			}
		return found;
	}

	@Override
	public final void update() // dieu khien chon slot
	{
		super.update();
		if (!(this.revealed))
		{
			// Left and right wrap around all 12 slots, while up and down clamp, e.g. down from
			// slot 9 gives 11.
			if (this.keysPressed[4]) // trai
			{
				this.keysPressed[4] = false;
				--this.selectedSlot; // tru selecetedSlot 
				if (this.selectedSlot < 0) // neu vt am -> quay ve slot cuoi
					this.selectedSlot = (this.slotCount - 1);
			}
			if (this.keysPressed[6]) // phai
			{
				this.keysPressed[6] = false;
				++this.selectedSlot;
				if (this.selectedSlot > this.slotCount - 1)
					this.selectedSlot = 0;
			}
			if (this.keysPressed[8]) // xuong
			{
				this.keysPressed[8] = false;
				this.selectedSlot += this.slotColumns;
				if (this.selectedSlot > this.slotCount - 1)
					this.selectedSlot = (this.slotCount - 1);
			}
			if (this.keysPressed[2]) // len
			{
				this.keysPressed[2] = false;
				this.selectedSlot -= this.slotColumns;
				if (this.selectedSlot < 0)
					this.selectedSlot = 0;
			}
			boolean stillDown = CCanvas.touchDown; // nguoi dung keau vao
			if (CCanvas.touchUp) // khi nha tay
			{
				// Division truncates toward zero, so a touch up to one slot left of or above the
				// grid still maps to 0. Results outside 0..11 are clamped below.
				int col = (CCanvas.touchX - this.slotStartX + this.slotWidth / 2) / this.slotWidth;
				int row = (CCanvas.touchY - this.slotStartY + this.slotWidth / 2) / this.slotWidth;
				int tapped = row * this.slotColumns + col;
				if (tapped != -1) // neu cham vao 1 slot
				{
					// Tapping the already selected slot collects it before the selection changes.
					if ((tapped == this.selectedSlot) && (this.fireCommand != null)) // neu cham lai vi tri cu -> opencmd
						this.fireCommand.action.run(); // mo gift
					this.selectedSlot = tapped; // gan lai vi tri moi
					if (this.selectedSlot < 0)
						this.selectedSlot = 0;
					if (this.selectedSlot > this.slotCount - 1)
						this.selectedSlot = (this.slotCount - 1);
				}
			}
		}
	}

	@Override
	public final void enter()
	{
		// Replaces the shared GameScene.effectList and clears all slot state for a fresh round.
		GameScene.effectList = new Vector();
		this.slotStates = new int[this.slotCount];
		this.slots = new SelectionMarker[12];
		this.revealed = false;
		this.pendingCount = 0;
		rebuildMenu();
		super.enter();
	}

	/**
	 * When locked, Back shows and finish is hidden; when unlocked, the reverse. buttons[0] mirrors
	 * the left command.
	 */
	public final void rebuildMenu()
	{
		if (this.revealed)
			this.rightSoftCommand = new MenuButton(Strings.backLabel(), 
					new GiftBackCallback(this));
		else
			this.rightSoftCommand = null;
		this.fireCommand = new MenuButton(Strings.collectLabel(), 
		new CollectGiftCallback(this));
		if (!(this.revealed))
			this.leftSoftCommand = new MenuButton(GameUtil.finish,
					new GiftDismissCallback(this), centerTabX,
					bottomBarY);
		else
			this.leftSoftCommand = null;
		this.buttons[0] = this.leftSoftCommand;
	}
}
