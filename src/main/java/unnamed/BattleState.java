package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

/**
 * The main menu, shown after login and by every "back to menu". Its entries open the screens that
 * nothing else opens: some send the request whose reply opens the screen, the rest open a local
 * screen directly. The texts come from the login reply (command 3).
 */
public final class BattleState extends Screen {
	/**
	 * Drawn by paint: title and subtitle at the top, footer 20 px above the bottom bar. All three
	 * stay empty until the login reply sets them.
	 */
	public static String title = "";
	public static String subtitle = "";
	public static String footer = "";
	/**
	 * One label per menu entry. Entry 2 is the event link, whose label the login reply replaces
	 * with the event title.
	 */
	public static String[] texts = { Strings.getRoomLabel(), Strings.shopTitle(), "", Strings.equipTitle(),
			Strings.charactersLabel(), Strings.statPointsLabel(), Strings.missionsLabel(), Strings.recordLabel(),
			Strings.giftLabel(), Strings.luckyWheelLabel(), Strings.getClanTitle(), Strings.friendsLabel(),
			Strings.historyTitle(), Strings.cardListTitle(), Strings.optionsLabel(), Strings.changePasswordLabel(),
			Strings.signOutLabel(), Strings.buyItemsLabel(), Strings.specialItemsLabel(), Strings.clanShopLabel(),
			Strings.trainingLabel(), Strings.ownRecordLabel() };
	/**
	 * Sub-entry names by entry. Entry 7 (rankings) gets its categories from command -14 action -1,
	 * and the ranking list titles itself with the chosen one.
	 */
	public static String[][] categoryNames = new String[texts.length][];
	/**
	 * Set by the stat points entry; the own-stats reply (99) opens the profile screen and clears
	 * it.
	 */
	public static boolean openProfile;
	/**
	 * While set, the hole images that finish loading report the level as ready (HoleManager).
	 */
	public static boolean loadingMap;
	/**
	 * The entry whose reply refresh waits for: 1 (shop) opens the shop once its list arrives. 0 is
	 * none. 7 (rankings) lists the categories once they arrive (animate).
	 */
	public static int nextStep;
	/**
	 * Passed to reload by the sign out entry.
	 */
	public static int reloadCode;

	public BattleState() {
		this.fireCommand = new MenuButton(Strings.getMenuLabel(), new PanelRefreshAction(this), Screen.centerTabX, Screen.bottomBarY);
		this.buttons[0] = this.fireCommand;
	}

	/**
	 * A battle started while GameScene.endMode is set returns here instead of to the room.
	 */
	public static void startBattle(byte turn, byte myIndex, short[] xs, short[] ys, short[] types, short[] onHits) {
		CCanvas.gameScene.startGame(turn, xs, ys, types, 0);
		// The scene is filled and the player's index set before it becomes the current screen.
		GameScene.myIndex = myIndex;
		CCanvas.gameScene.setScreen(CCanvas.battleState);
	}

	/**
	 * Signs out: the connection is closed, so the reader does not report a lost connection, and
	 * the login screen comes back. The code is not used.
	 */
	static void reload(BattleState state, int code) {
		SocketClient.getInstance().disconnect();
		// The menu is cleared before the login screen enters, so no main menu entries stay listed.
		CCanvas.clearMenu();
		CCanvas.loginScreen.enter();
	}

	/**
	 * Opens the screen of the entry awaited in nextStep, otherwise shows this screen with its
	 * menu.
	 */
	public final void refresh() {
		if (nextStep == 1) {
			// Cleared before the shop opens, so the next refresh shows the menu instead.
			nextStep = 0;
			CCanvas.shopScreen.setScreen(this);
			return;
		}
		this.enter();
		// The list is rebuilt on every refresh, so a label the login reply changed shows next
		// time.
		Vector items = new Vector();
		// Button i runs select(i, -1), so the order of texts must match the cases in select.
		for (int i = 0; i < texts.length; ++i) {
			items.addElement(new MenuButton(texts[i], new BattleEntryAction(this, i, -1)));
		}
		CCanvas.scrollMenu.setItems(items, 2);
	}

	/**
	 * Runs the given menu entry. category is a ranking category for entry 7 and -1 otherwise.
	 */
	final void select(int entry, int category) {
		NetworkManager network = NetworkManager.getInstance();
		switch (entry) {
		case 0:
			network.requestRoomList();
			CCanvas.showWarning(Strings.loadingText());
			break;
		case 1:
			// Set before the request, so the refresh that follows the shop reply opens the shop.
			nextStep = 1;
			network.requestShopItems();
			CCanvas.showWarning(Strings.pleaseWait());
			break;
		case 2:
			new OpenWebsiteAction(this).run();
			break;
		case 3:
			network.requestEquipment();
			CCanvas.showWarning(Strings.pleaseWait());
			break;
		case 4:
			CCanvas.itemCarouselScreen.setScreen(this);
			break;
		case 5:
			// Set before the request; the reply (99) reads it to open the profile.
			openProfile = true;
			network.requestProfile();
			CCanvas.showWarning(Strings.pleaseWait());
			break;
		case 6:
			network.sendTaskCommand((byte) 0, (byte) 0);
			CCanvas.showWarning(Strings.pleaseWait());
			break;
		case 7:
			// The categories are asked for once and listed when they arrive; after that the entry
			// lists them and a category asks for its first page.
			if (category >= 0) {
				// The category index is cast to a byte, so indices above 127 would wrap to
				// negative values.
				network.sendAction((byte) category, 0);
				CCanvas.showWarning(Strings.getReloadText());
			} else if (categoryNames[7] == null) {
				// animate sees the categories arrive and calls select again, which then takes the
				// listing branch.
				nextStep = 7;
				network.sendAction((byte) -1, 0);
				CCanvas.showWarning(Strings.getReloadText());
			} else {
				Vector items = new Vector();
				for (int k = 0; k < categoryNames[7].length; ++k) {
					// Each button carries its index k as the category, and selecting it sends that
					// index in the first branch.
					items.addElement(new MenuButton(categoryNames[7][k], new BattleEntryAction(this, 7, k)));
				}
				CCanvas.scrollMenu.setItems(items, 2);
			}
			break;
		case 8:
			network.sendGiftCommand((byte) -1);
			CCanvas.showWarning(Strings.pleaseWait());
			break;
		case 9:
			CCanvas.spinWheel.setScreen(this);
			break;
		case 10:
			// Opened from here, the list's right command shows the player's own clan.
			ClanListScreen.isFromMenu = true;
			network.requestPage((byte) 0);
			CCanvas.showWarning(Strings.getReloadText());
			break;
		case 11:
			network.refreshFriendList();
			CCanvas.showWarning(Strings.getReloadText());
			break;
		case 12:
			CCanvas.historyListScreen.setScreen(this);
			break;
		case 13:
			network.requestSmsOptions();
			CCanvas.showWarning(Strings.pleaseWait());
			break;
		case 14:
			CCanvas.optionsScreen.enter();
			break;
		case 15: {
			// Old password, new password, then the new one again; ServerNameStep walks the steps.
			String[] prompts = { Strings.oldPasswordPrompt(), Strings.newPasswordPrompt(), Strings.retypePasswordPrompt() };
			CCanvas.infoScreen.setup(prompts[0], new ServerNameStep(this, new String[3], prompts), new PanelRefreshAction(this), 2);
			CCanvas.currentMenu = CCanvas.infoScreen;
			break;
		}
		case 16:
			// Signing out asks for confirmation first; only the confirming action leads to reload.
			CCanvas.showConfirm(Strings.signOutQuestion(), new ReloadBattleStateAction(this));
			break;
		case 17:
			CCanvas.buyScreen.setScreen(this);
			break;
		case 18:
			// Action 0 asks for the special item list (reply -3), and action 0 of -12 for the clan
			// shop's list (reply -12).
			network.buyItem((byte) 0, (byte) 0, (byte) 0, (byte) 0);
			CCanvas.showWarning(Strings.pleaseWait());
			break;
		case 19:
			network.sendItemRequest((byte) 0, (byte) 0, (byte) 0);
			CCanvas.showWarning(Strings.pleaseWait());
			break;
		case 20:
			// The training battle. Its start (20) is told apart from a room's by nothing, so the
			// mode and its first step are set here; the map's level ready (60, HoleManager) asks
			// for the start. The last step or a fall out of the map ends it (83), back to here.
			GameScene.tutorialMode = true;
			GameScene.tutorialStep = 0;
			loadingMap = true;
			network.requestTraining();
			CCanvas.showWarning(Strings.pleaseWait());
			break;
		case 21:
			// The player's own record (34 for its own id): outside a room the reply opens PlayerInfoPanel.
			CCanvas.showWarning(Strings.pleaseWait());
			network.sendViewItem(TerrainMidlet.player.playerId);
			break;
		default:
			break;
		}
	}

	@Override
	public final void animate() {
		Backdrop.scrollLayers();
		// Checked every frame: the category reply only fills categoryNames[7], so the listing
		// starts here.
		if (nextStep == 7 && categoryNames[7] != null) {
			// Cleared first so the categories are listed once.
			nextStep = 0;
			CCanvas.clearMenu();
			select(7, -1);
		}
	}

	@Override
	public final void paint(GfxCanvas g) {
		GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
		Images.drawBackground(g);
		Backdrop.drawLayers(g);
		TextStyle.bigStyle.drawText(g, title, CCanvas.screenWidth >> 1, 5, 2);
		TextStyle.subtitleStyle.drawText(g, subtitle, CCanvas.screenWidth >> 1, 30, 2);
		TextStyle.subtitleStyle.drawText(g, footer, CCanvas.screenWidth >> 1, Screen.bottomBarY - 20, 2);
		// super.paint runs last, so the buttons draw over the texts.
		super.paint(g);
	}
}
