package leo.game.canvas;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.junit.Test;

import server.World;
import unnamed.BuyScreen;
import unnamed.EquipmentScreen;
import unnamed.Gear;
import unnamed.ItemCarouselScreen;
import unnamed.MenuButton;
import unnamed.Strings;

/** Issue 11: shop, equipment, characters and stat points, from the main menu against the stand-in. */
public class ShopJobsTest extends GameTestSupport {
	private World.Account a;
	private World.Stock st;

	/**
	 * Each test makes its own account and keeps its stock, so the assertions read what the server
	 * holds for the player who is logged in.
	 */
	private void start(String name) throws Exception {
		a = account(name, "pw");
		st = world().stock(a);
	}

	/**
	 * The failure message names the screen shown now, so a timeout shows where the client stopped.
	 */
	private void await(String what, BooleanSupplier cond) {
		assertTrue(what + "; screen " + screen(), waitFor(cond, 8000));
		frames(5); // the rest of the reply's handling, on the reader thread
	}

	/** Runs the main menu entry with this label, as a tap on it does. */
	private void menu(String label) throws Exception {
		// pick searches CCanvas.scrollMenu, so the main menu's entries are put there first.
		CCanvas.battleState.refresh();
		pick(label);
	}

	/** Runs the entry of the scroll menu shown now with this label. */
	private void pick(String label) throws Exception {
		for (Object o : CCanvas.scrollMenu.items) {
			MenuButton b = (MenuButton) o;
			if (label.equals(b.label)) {
				// Hidden before the action runs, as a tap does: a menu that the action opens would
				// otherwise be hidden too.
				CCanvas.scrollMenu.visible = false;
				b.action.run();
				frames(2);
				return;
			}
		}
		// On a miss, every label shown is listed, separated by '|'.
		StringBuilder shown = new StringBuilder();
		for (Object o : CCanvas.scrollMenu.items) {
			shown.append(((MenuButton) o).label).append('|');
		}
		fail("no entry " + label + " in " + shown + "; screen " + screen() + "; dialog " + message());
	}

	private void run(MenuButton b) {
		b.action.run();
		frames(2);
	}

	/** Closes the dialogs shown now with their last button (a message's OK). */
	private void dismiss() throws Exception {
		// At most five presses, so a dialog that never closes cannot hold the test.
		for (int i = 0; i < 5 && CCanvas.currentMenu != null; i++) {
			no();
		}
	}

	/** Presses right until cond holds (a press was seen lost, rarely, in a full run). */
	private void rightUntil(BooleanSupplier cond) throws Exception {
		// At most twelve presses; the assertion after the loop reports a selection never reached.
		for (int i = 0; i < 12 && !cond.getAsBoolean(); i++) {
			right(1);
		}
		assertTrue("selection; screen " + screen(), cond.getAsBoolean());
	}

	private void fire() throws Exception {
		key(KEYCODE_DPAD_CENTER);
	}

	private void right(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			key(KEYCODE_DPAD_RIGHT);
		}
	}

	@Test
	public void buysBattleItemsWithXuAndLuongAndIsRefusedWithoutMoney() throws Exception {
		start("buyer");
		login("buyer", "pw");
		menu(Strings.buyItemsLabel());
		assertEquals("BuyScreen", screen());
		// Type 2 is the item counted in a.items[2].
		rightUntil(() -> BuyScreen.getCurrentItem().type == 2);
		fire(); // the quantity dialog, 1
		right(1); // 2
		fire(); // priced in both: choose the currency
		pick(Strings.xuOptionLabel());
		// 20000 xu at the start, less 2 × 700 = 18600.
		await("2 bought with xu", () -> a.items[2] == 2 && TerrainMidlet.player.xu == 20000 - 2 * 700);
		// After two purchases, the client's entry for item 2 reads 2.
		assertEquals(2, BuyScreen.getItem(2).level);
		// Quantity dialog at 1, then its confirmation, then the currency choice: one item for 7
		// luong.
		fire();
		fire();
		pick(Strings.luongOptionLabel());
		await("1 bought with luong", () -> a.items[2] == 3 && TerrainMidlet.player.luong == 100 - 7);
		// Short of luong: the client refuses; short on the server only: the server refuses.
		TerrainMidlet.player.luong = 3;
		fire();
		fire();
		pick(Strings.luongOptionLabel());
		assertEquals(Strings.notEnoughMoneyMessage(), message());
		no();
		// Only the server's count drops, to 100, below 700. The client still shows 18600 xu and
		// sends the purchase.
		a.xu = 100;
		fire();
		fire();
		pick(Strings.xuOptionLabel());
		await("server refusal", () -> message().contains("không đủ xu"));
		assertEquals(3, a.items[2]);
	}

	@Test
	public void buysGearWithXuAndLuong() throws Exception {
		start("gearbuyer");
		login("gearbuyer", "pw");
		menu(Strings.shopTitle());
		// The shop's buttons fill in only when the reply arrives.
		await("shop", () -> CCanvas.currentScreen == CCanvas.shopScreen && CCanvas.shopScreen.buttons[0] != null);
		int held = EquipmentScreen.allItems.size();
		run(CCanvas.shopScreen.buttons[0]); // part 0, sprite 0: xu only
		no(); // the prompt's OK
		// 20000 − 1000 = 19000 xu.
		await("bought with xu", () -> st.gear.size() == 1 && TerrainMidlet.player.xu == 20000 - 1000);
		dismiss();
		rightUntil(() -> CCanvas.shopScreen.buttons[1] != null); // sprite 1: xu or luong
		run(CCanvas.shopScreen.buttons[1]);
		no();
		// 100 − 10 = 90 luong.
		await("bought with luong", () -> st.gear.size() == 2 && TerrainMidlet.player.luong == 100 - 10);
		dismiss();
		assertEquals(held + 2, EquipmentScreen.allItems.size()); // the equipment list has them too
		// 5 is below 10 on the server only, so the server refuses the purchase.
		a.luong = 5;
		run(CCanvas.shopScreen.buttons[1]);
		no();
		await("refused", () -> message().contains("không đủ lượng"));
		assertEquals(2, st.gear.size());
	}

	@Test
	public void buysSpecialItemsAndShowsAFormula() throws Exception {
		start("special");
		login("special", "pw");
		menu(Strings.specialItemsLabel());
		await("special items", () -> CCanvas.currentScreen == CCanvas.materialScreen && CCanvas.materialScreen.leftSoftCommand != null);
		run(CCanvas.materialScreen.leftSoftCommand); // Đá cấp 1: xu only
		yes();
		await("bought", () -> message().contains("Mua thành công") && TerrainMidlet.player.xu == 20000 - 200);
		assertEquals(1, (int) st.specials.get(1));
		dismiss();
		rightUntil(() -> CCanvas.materialScreen.getSelectedItem().name.startsWith("Rương")); // its menu has "use", which shows its formula
		run(CCanvas.materialScreen.leftSoftCommand);
		pick(Strings.specialItemOptionLabel());
		await("formula", () -> CCanvas.currentScreen == CCanvas.formulaScreen);
		assertEquals("3/1", CCanvas.formulaScreen.getEntry(0).names[0]); // needed / held
	}

	@Test
	public void buysClanItemsOnlyInAClan() throws Exception {
		start("clanbuyer");
		login("clanbuyer", "pw");
		menu(Strings.clanShopLabel());
		await("clan shop", () -> CCanvas.currentScreen == CCanvas.itemListScreen);
		run(CCanvas.itemListScreen.fireCommand); // priced in both: the two choices
		pick(Strings.buyWithXuLabel()); // with xu
		yes();
		await("no clan", () -> message().contains("chưa có đội"));
		dismiss();
		// The clan is set on the server's account only; the next purchase goes through.
		a.clanId = 7;
		run(CCanvas.itemListScreen.fireCommand);
		pick(Strings.buyWithXuLabel());
		yes();
		// 20000 − 5000 = 15000 xu, and the item is kept under clan 7.
		await("bought", () -> world().clanItems.containsKey(7) && TerrainMidlet.player.xu == 20000 - 5000);
		dismiss();
		// A tap on another row only selects it, a second tap opens it; below the list, the last row.
		tap(100, 100); // row 1
		assertEquals("Bùa xu", CCanvas.itemListScreen.selectedItem().name);
		assertTrue(CCanvas.currentMenu == null && !CCanvas.scrollMenu.visible);
		tap(100, 100);
		await("its confirm", () -> CCanvas.currentMenu != null);
		dismiss();
		// Below the last row: the last row is selected.
		tap(100, 200);
		assertEquals("Cờ đội", CCanvas.itemListScreen.selectedItem().name);
		assertTrue(CCanvas.currentMenu == null && !CCanvas.scrollMenu.visible);
	}

	@Test
	public void browsesBuysAndSelectsCharacters() throws Exception {
		start("chars");
		login("chars", "pw");
		// Start from character 2, so character 3 is one press to the right.
		ItemCarouselScreen.selected = 2;
		menu(Strings.charactersLabel());
		assertEquals("ItemCarouselScreen", screen());
		rightUntil(() -> ItemCarouselScreen.selected == 3); // not owned: buy with xu
		run(CCanvas.itemCarouselScreen.fireCommand);
		pick(Strings.buyLabel());
		yes();
		// 20000 − 15000 = 5000 xu.
		await("bought with xu", () -> a.ownedCharacters[3] && ItemCarouselScreen.owned[3] == 1
				&& TerrainMidlet.player.xu == 20000 - 15000);
		rightUntil(() -> ItemCarouselScreen.selected == 4); // buy with luong
		run(CCanvas.itemCarouselScreen.fireCommand);
		pick(Strings.balanceLabel());
		yes();
		// 100 − 8 = 92 luong.
		await("bought with luong", () -> ItemCarouselScreen.owned[4] == 1 && TerrainMidlet.player.luong == 100 - 8);
		run(CCanvas.itemCarouselScreen.fireCommand); // owned: select it
		await("selected", () -> a.character == 4 && TerrainMidlet.player.characterType == 4);
	}

	/** Opens the equipment screen on gear of character 0: key 1 worn, 2 spare, 3 VIP, 4 expired, 5 needs level 2. */
	private void openEquipment(String name) throws Exception {
		start(name);
		World w = world();
		w.giveGear(a, 0, 0, 0);
		w.giveGear(a, 0, 0, 1);
		w.giveGear(a, 0, 1, 0).vip = true;
		w.giveGear(a, 0, 2, 0).days = 0;
		w.giveGear(a, 0, 3, 2);
		// Worn on the server before login, so the client's loadout starts with the first gear.
		st.worn[0][0] = st.gear.get(0).key;
		login(name, "pw");
		menu(Strings.equipTitle());
		await("equipment", () -> CCanvas.currentScreen == CCanvas.equipmentScreen);
		assertEquals(5, CCanvas.equipmentScreen.equipList.size());
	}

	/**
	 * Presses right until the row holding the key of st.gear's item at index is selected.
	 */
	private Gear selected(int index) throws Exception {
		while (CCanvas.equipmentScreen.getSelectedItem().typeId != st.gear.get(index).key) {
			right(1);
		}
		return CCanvas.equipmentScreen.getSelectedItem();
	}

	@Test
	public void equipsCancelsAndSavesTheLoadout() throws Exception {
		openEquipment("wearer");
		selected(4);
		tap(CCanvas.equipmentScreen.buttons[3]); // at level 1: refused, with the level it needs
		assertTrue(message(), message().startsWith("Cần đạt cấp 2"));
		no();
		selected(1);
		tap(CCanvas.equipmentScreen.buttons[3]); // equip
		assertEquals(st.gear.get(1).key, TerrainMidlet.player.equipped.parts[0].typeId);
		run(CCanvas.equipmentScreen.rightSoftCommand); // cancel: the loadout comes back
		assertEquals(st.gear.get(0).key, TerrainMidlet.player.equipped.parts[0].typeId);
		// Cancel changes nothing on the server.
		assertEquals(st.gear.get(0).key, st.worn[0][0]);
		menu(Strings.equipTitle());
		await("equipment", () -> CCanvas.currentScreen == CCanvas.equipmentScreen);
		selected(1);
		run(CCanvas.equipmentScreen.buttons[3]);
		fire(); // confirm
		await("saved", () -> st.worn[0][0] == st.gear.get(1).key && CCanvas.currentScreen == CCanvas.battleState);
		// The account records 1, the index of the second gear given.
		assertEquals(1, a.equips[0][0]);
	}

	@Test
	public void togglesVipAndRenewsAnExpiredItem() throws Exception {
		openEquipment("vip");
		selected(2);
		run(CCanvas.equipmentScreen.buttons[3]);
		await("vip on", () -> TerrainMidlet.vipFlags[0] && a.vip[0]);
		run(CCanvas.equipmentScreen.buttons[3]);
		await("vip off", () -> !TerrainMidlet.vipFlags[0] && !a.vip[0]);
		// The expired gear shows 0 days left.
		assertEquals(0, selected(3).expiryDays);
		tap(CCanvas.equipmentScreen.buttons[3]); // renew, in the equip button's place
		await("offer", () -> message().contains("Gia hạn"));
		yes();
		// Renewal sets 30 days and costs 1000 xu.
		await("renewed", () -> st.gear.get(3).days == 30 && TerrainMidlet.player.xu == 20000 - 1000);
		await("shown", () -> CCanvas.currentScreen == CCanvas.equipmentScreen);
		assertEquals(30, selected(3).expiryDays);
	}

	@Test
	public void combinesAndSellsItems() throws Exception {
		start("crafter");
		world().giveGear(a, 0, 3, 0);
		// Seven of special item 1.
		st.specials.put(1, 7);
		login("crafter", "pw");
		menu(Strings.equipTitle());
		await("equipment", () -> CCanvas.currentScreen == CCanvas.equipmentScreen);
		run(CCanvas.equipmentScreen.buttons[2]); // the closet
		await("closet", () -> CCanvas.currentScreen == CCanvas.equipmentPanel);
		fire(); // Đá cấp 1 (7): the quantity popup
		right(1); // 5
		fire();
		run(CCanvas.equipmentPanel.buttons[0]); // combine
		await("offer", () -> message().contains("Ghép 5"));
		yes();
		await("combined", () -> message().contains("Ghép thành công"));
		// 7 − 5 = 2 left, and the 5 became one of special item 2.
		assertEquals(2, (int) st.specials.get(1));
		assertEquals(1, (int) st.specials.get(2));
		dismiss();
		// Three rows: special items 1 and 2, then the gear.
		await("shown", () -> EquipmentScreen.allItems.size() == 3);
		right(2); // the gear
		fire();
		run(CCanvas.equipmentPanel.buttons[0]); // sell
		await("offer", () -> message().contains("Bán 1"));
		yes();
		// Selling adds 500: 20000 + 500 = 20500 xu.
		await("sold", () -> message().contains("Bán thành công") && TerrainMidlet.player.xu == 20000 + 500);
		assertTrue(st.gear.isEmpty());
		no(); // its OK closes it
		assertEquals("", message());
		assertEquals(2, EquipmentScreen.allItems.size());
		// The sold gear was the last row: the selection comes back onto the new last one.
		fire(); // Đá cấp 1 (2): its quantity popup
		assertEquals("Đá cấp 1", CCanvas.equipmentPanel.getSelectedItem().name);
		assertTrue(CCanvas.equipmentPanel.getSelectedItem().showAsCount);
	}

	/** Selects the closet's row of the stand-in's gear at index. */
	private Gear inCloset(int index) throws Exception {
		rightUntil(() -> CCanvas.equipmentPanel.getSelectedItem().typeId == st.gear.get(index).key);
		return CCanvas.equipmentPanel.getSelectedItem();
	}

	@Test
	public void sellsGearPastTheFifthRowAndUnderTheEquipmentScreen() throws Exception {
		start("seller");
		// i % 5 and i / 5 give (0,0) to (4,0), then (0,1) for i = 5 and (1,1) for i = 6.
		for (int i = 0; i < 7; i++) {
			world().giveGear(a, 0, i % 5, i / 5);
		}
		login("seller", "pw");
		menu(Strings.equipTitle());
		await("equipment", () -> CCanvas.currentScreen == CCanvas.equipmentScreen);
		run(CCanvas.equipmentScreen.buttons[2]); // the closet
		await("closet", () -> CCanvas.currentScreen == CCanvas.equipmentPanel);
		// Rows 6 and 7 of the equipment screen's list, in one sale: both leave both lists.
		assertEquals(5, CCanvas.equipmentScreen.equipList.indexOf(inCloset(5)));
		fire();
		inCloset(6);
		fire();
		run(CCanvas.equipmentPanel.buttons[0]); // sell
		await("offer", () -> message().contains("Bán 2"));
		yes();
		// 7 − 2 = 5 left.
		await("sold", () -> message().contains("Bán thành công 2") && st.gear.size() == 5);
		dismiss();
		assertEquals(5, EquipmentScreen.allItems.size());
		assertEquals(5, CCanvas.equipmentScreen.equipList.size());
		// The equipment screen's last row is sold with a tap on sell and at once on back: the
		// offer and the sale come in under the equipment screen.
		run(CCanvas.equipmentPanel.rightSoftCommand);
		selected(4);
		run(CCanvas.equipmentScreen.buttons[2]);
		await("closet", () -> CCanvas.currentScreen == CCanvas.equipmentPanel);
		inCloset(4);
		fire();
		// Run with no frames between it and back, so the offer arrives after the closet is closed.
		CCanvas.equipmentPanel.buttons[0].action.run();
		run(CCanvas.equipmentPanel.rightSoftCommand);
		await("offer", () -> message().contains("Bán 1"));
		assertEquals("EquipmentScreen", screen());
		yes();
		await("sold", () -> message().contains("Bán thành công 1") && st.gear.size() == 4);
		dismiss();
		// With index 4 gone, the selection is on st.gear's item 3, the new last row.
		assertEquals(st.gear.get(3).key, CCanvas.equipmentScreen.getSelectedItem().typeId);
	}

	@Test
	public void addsStatPointsConfirmsAndUndoes() throws Exception {
		start("stats");
		login("stats", "pw");
		menu(Strings.statPointsLabel());
		await("stat points", () -> CCanvas.currentScreen == CCanvas.profileScreen && TerrainMidlet.player.points == 10);
		right(2); // the selected stat +2
		key(KEYCODE_DPAD_DOWN);
		right(2); // the next one +2
		key(KEYCODE_DPAD_LEFT); // and -1
		// 10 − 2 − 2 + 1 = 7.
		assertEquals(7, TerrainMidlet.player.points);
		fire();
		yes();
		await("saved", () -> st.points == 7 && TerrainMidlet.player.points == 7);
		int first = 0;
		// Which stat the screen selects first is not fixed, so the one that holds 2 is found.
		while (st.stats[first] != 2) {
			first++;
		}
		// Five stats; the next one wraps from 4 back to 0.
		assertEquals(1, st.stats[(first + 1) % 5]);
		right(3);
		no(); // back undoes and closes
		assertEquals(7, TerrainMidlet.player.points);
		// Gives any request the back press may have sent time to arrive; the server's total stays
		// 2 + 1 = 3.
		frames(10);
		assertEquals(3, st.stats[0] + st.stats[1] + st.stats[2] + st.stats[3] + st.stats[4]);
		assertFalse(CCanvas.currentScreen == CCanvas.profileScreen);
		// The server takes no more points than it knows of.
		st.points = 1;
		menu(Strings.statPointsLabel());
		await("stat points", () -> CCanvas.currentScreen == CCanvas.profileScreen);
		TerrainMidlet.player.points = 7;
		right(2);
		fire();
		yes();
		await("refused", () -> message().contains("Không đủ điểm") && TerrainMidlet.player.points == 1);
		assertEquals(3, st.stats[0] + st.stats[1] + st.stats[2] + st.stats[3] + st.stats[4]);
	}
}
