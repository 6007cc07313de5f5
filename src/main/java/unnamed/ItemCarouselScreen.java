/*
 * Shows ten items in a row of cards that scrolls sideways, and lets the player equip an owned item
 * or buy a locked one. setScreen builds one GlassLayer per item from the player's equipment,
 * records the screen to return to and enters. update moves the static selected index by key or tap
 * and places the neighbouring cards. animate slides every card toward the screen centre. paint
 * draws the cards, lock icons, prices and, once the selection is centred, stat bars.
 * refreshButtons picks the fire command from owned and luongPrices, and PurchaseResultAction reads
 * the same static selected and prices arrays.
 */
package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class ItemCarouselScreen extends Screen {
   /**
    * Per-item values copied into the second stat slot by the constructor. They must be filled
    * before the first instance is built.
    */
   public static byte[] levelCoins;

   /**
    * Per-item values copied into the first stat slot by the constructor. They must be filled
    * before the first instance is built.
    */
   public static byte[] levelGems;
   private static String[] statLabels;
   /**
    * Three stats per item, filled again by every constructor. Slot 0 is shown as a number, slots 1
    * and 2 as bars.
    */
   private static int[][] levelStats;
   private static Bitmap lockIcon;

   /**
    * Index (0–9) of the card being moved to the centre. It is static, so it keeps its value across
    * instances, and purchase code reads it.
    */
   public static int selected;

   /**
    * Subtracted from selected to form the item id sent with a purchase.
    */
   public static int previewCount;
   /**
    * A zero entry marks the item as locked. Locked items draw the lock icon and get buy commands.
    */
   public static byte[] owned;
   public static int[] prices;

   /**
    * A value of -1 means the item has no second price. refreshButtons then offers only the direct
    * purchase, and paint leaves that price blank.
    */
   public static int[] luongPrices;
   /**
    * Set only by animate once the selected card sits exactly at centerX. paint clears it again for
    * a locked selection.
    */
   private boolean showDetails;
   private Screen parentScreen;
   private int itemWidth;
   private int itemCount;

   /**
    * These stay null until setScreen fills them. paint and selectItem depend on that.
    */
   private GlassLayer[] items;
   private int[] itemX;
   private int centerX;

   static {
      levelStats = new int[10][];
      lockIcon = GameScene.lockImage;
      selected = 2;
      previewCount = 3;
      owned = new byte[10];

      prices = new int[10];
      luongPrices = new int[10];
      statLabels = new String[]{Strings.firstStatLabel() + "        ", Strings.secondStatLabel() + "   ", Strings.thirdStatLabel() + "  "};
   }

   public ItemCarouselScreen() {
      // For example, screenWidth 320 gives cards spaced 110 pixels apart.
      this.itemWidth = screenWidth / 2 - 50;
      this.itemCount = 10;
      this.items = new GlassLayer[10];
      // Projectile.data is read only for items 0–8. Item 9's third stat is 0.
      levelStats[0] = new int[]{levelGems[0], levelCoins[0], Projectile.data[0]};
      levelStats[1] = new int[]{levelGems[1], levelCoins[1], Projectile.data[1]};
      levelStats[2] = new int[]{levelGems[2], levelCoins[2], Projectile.data[2]};
      levelStats[3] = new int[]{levelGems[3], levelCoins[3], Projectile.data[3]};
      levelStats[4] = new int[]{levelGems[4], levelCoins[4], Projectile.data[4]};
      levelStats[5] = new int[]{levelGems[5], levelCoins[5], Projectile.data[5]};
      levelStats[6] = new int[]{levelGems[6], levelCoins[6], Projectile.data[6]};
      levelStats[7] = new int[]{levelGems[7], levelCoins[7], Projectile.data[7]};
      levelStats[8] = new int[]{levelGems[8], levelCoins[8], Projectile.data[8]};
      levelStats[9] = new int[]{levelGems[9], levelCoins[9], 0};

      this.rightSoftCommand = new MenuButton(Strings.okLabel(), new CarouselBackAction(this));

      // Starting x for card 0. With width 320 it is 160 - 10*134/2 = -510, so card i starts at
      // 110*i - 510 and animate slides the selection in from there.
      final int startX = (screenWidth >> 1) - this.itemCount * (this.itemWidth + 24) / 2;
      this.itemX = new int[this.itemCount];
      int i = 0;

      for ( ; i < this.itemCount; ++i) {
         this.itemX[i] = this.itemWidth * i + startX;
      }

      this.centerX = screenWidth >> 1;
   }

   /**
    * Steps forward by one and wraps from 9 to 0.
    */
   private int nextIndex(final int index, final int step) {
      return index + 1 > this.itemCount - 1 ? 0 : index + 1;
   }

   /**
    * Steps back by one and wraps from 0 to 9.
    */
   private int prevIndex(final int index, final int step) {
      return index - 1 < 0 ? this.itemCount - 1 : index - 1;
   }

   public final void animate() {
      Backdrop.scrollLayers();

      this.showDetails = false;

      // The distance is halved before abs, so cards close half the remaining gap each frame, with
      // at least 1 pixel. From 50 to centre 160 the card passes 105, 132, 146, 153, 156, 158, 159,
      // then 160.
      final int delta = Math.max(Math.abs(this.centerX - this.itemX[selected] >> 1), 1);
      if (this.itemX[selected] < this.centerX) {
         for (int i = 0; i < this.itemCount; ++i) {
            this.itemX[i]+= delta;
         }
      } else if (this.itemX[selected] > this.centerX) {
         for (int i = 0; i < this.itemCount; ++i) {
            this.itemX[i]-= delta;
         }
      } else {
         this.showDetails = true;
      }
   }

   public final void setScreen(final Screen nextScreen) {
      this.parentScreen = nextScreen;

      // Empties the shared widget list and resets the counter, so nothing left from the previous
      // screen stays.
      CCanvas.widgets.removeAllElements();
      CCanvas.counterScreen.count = 0;

      final UnitData player = TerrainMidlet.player;

      // Each layer gets five rows of {item index, slot 0–4, equipment value}.
      for (int index = 0; index < 10; ++index) {
         final boolean vip = TerrainMidlet.vipFlags[index];
         // Each item's stats come from vipEquips when its vip flag is set, otherwise from
         // equips.
         this.items[index] = new GlassLayer(new short[][]{{(short) index, 0, vip ? player.vipEquips[index][0] : player.equips[index][0]}, {(short) index, 1, vip ? player.vipEquips[index][1] : player.equips[index][1]}, {(short) index, 2, vip ? player.vipEquips[index][2] : player.equips[index][2]}, {(short) index, 3, vip ? player.vipEquips[index][3] : player.equips[index][3]}, {(short) index, 4, vip ? player.vipEquips[index][4] : player.equips[index][4]}});
      }

      // Sets fireCommand for the current selection before the screen becomes current.
      this.refreshButtons();
      super.enter();
   }

   public final void paint(final GfxCanvas g) {
      Images.drawBackground(g);
      Backdrop.drawLayers(g);

      final int middleY = screenHeight >> 1;
      // The title is the name at the selected index of RoomScreen.characterNames, so that array
      // needs at least ten entries.
      TextStyle.bigStyle.drawText(g, RoomScreen.characterNames[selected], screenWidth / 2, middleY - 62, 2);

      final int cardY = middleY - 11;

      for (int i = 0; i < this.itemCount; ++i) {
         this.items[i].drawGlass(g, 0, 0, this.itemX[i], cardY);
         if (owned[i] == 0) {
            GfxCanvas.drawImageAnchored(lockIcon, this.itemX[i], cardY + 5, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_HCENTER);
            if (selected == i) {
               String xuPriceText = prices[selected] + Strings.currencySuffix();
               String luongPriceText = luongPrices[selected] + Strings.levelSuffix();
               if (luongPrices[selected] == -1) {
                  luongPriceText = "";
               }

               TextStyle.captionStyle.drawText(g, xuPriceText + "-" + luongPriceText, this.itemX[i], cardY + 30, 2);
               // A locked selection never shows stats, even when it is centred.
               this.showDetails = false;
            }
         }
      }

      if (this.showDetails) {
         final int detailX = screenWidth / 2 - 60;
         final int detailY = middleY - 4;
         // Only the first stat is printed as text. The other two labels are followed by bars drawn
         // at detailX + 70.
         TextStyle.captionStyle.drawText(g, statLabels[0] + levelStats[selected][0], detailX, detailY + 20, 0);
         TextStyle.captionStyle.drawText(g, statLabels[1], detailX, detailY + 34, 0);
         TextStyle.captionStyle.drawText(g, statLabels[2], detailX, detailY + 48, 0);

         g.setColor(0);
         g.fillRect(detailX + 70, detailY + 38, 50, 10);
         g.fillRect(detailX + 70, detailY + 52, 50, 10);

         g.setColor(-11908534);
         g.fillRect(detailX + 72, detailY + 40, 46, 6);
         g.fillRect(detailX + 72, detailY + 54, 46, 6);

         g.setColor(-35328);
         // Bars are 46 pixels wide at full value. The second stat fills the bar at 35 and the
         // third at 100; for example, 20 gives 20*46/35 = 26 pixels.
         g.fillRect(detailX + 72, detailY + 40, levelStats[selected][1] * 46 / 35, 6);
         g.fillRect(detailX + 72, detailY + 54, levelStats[selected][2] * 46 / 100, 6);
      }

      g.setColor(16777215);
      super.paint(g);
   }

   public final void update() {
      int first;
      int second;
      // Key 4 is set by onKey for code -3 and moves the selection one item back.
      if (keysPressed[4]) {
         selected = this.prevIndex(selected, 1);
         first = this.prevIndex(selected, 1);
         second = this.prevIndex(first, 1);
   
         // Places the two cards before the new selection one and two card widths to its left.
         // Otherwise a card wrapped from the far end would sit at its old, distant position.
         this.itemX[first] = this.itemX[selected] - this.itemWidth;
         this.itemX[second] = this.itemX[selected] - (this.itemWidth << 1);
         this.refreshButtons();
      }

      if (keysPressed[6]) {
         selected = this.nextIndex(selected, 1);
         first = this.nextIndex(selected, 1);
         second = this.nextIndex(first, 1);
   
         this.itemX[first] = this.itemX[selected] + this.itemWidth;
         this.itemX[second] = this.itemX[selected] + (this.itemWidth << 1);
         this.refreshButtons();
      }

      // Touch zones run the full height above the bottom bar. The left and right parts move the
      // selection, and a 60-pixel strip in the middle runs the fire command.
      if (CCanvas.touchUp) {
         if (CCanvas.isTouchInside(0, 0, CCanvas.screenWidth / 2 - 30, CCanvas.screenHeight - bottomBarHeight)) {
            selected = this.prevIndex(selected, 1);
            first = this.prevIndex(selected, 1);
            second = this.prevIndex(first, 1);
      
            this.itemX[first] = this.itemX[selected] - this.itemWidth;
            this.itemX[second] = this.itemX[selected] - (this.itemWidth << 1);
            this.refreshButtons();
         }

         if (CCanvas.isTouchInside(CCanvas.screenWidth / 2 + 30, 0, CCanvas.screenWidth / 2 - 30, CCanvas.screenHeight - bottomBarHeight)) {
            selected = this.nextIndex(selected, 1);
            first = this.nextIndex(selected, 1);
            second = this.nextIndex(first, 1);
      
            this.itemX[first] = this.itemX[selected] + this.itemWidth;
            this.itemX[second] = this.itemX[selected] + (this.itemWidth << 1);
            this.refreshButtons();
         }

         if (CCanvas.isTouchInside(CCanvas.screenWidth / 2 - 30, 0, 60, CCanvas.screenHeight - bottomBarHeight)) {
            // fireCommand is assigned by refreshButtons, which setScreen calls.
            this.fireCommand.action.run();
         }
      }

      // Soft keys are handled before resetInput clears all keys and taps for the next frame.
      super.update();
      resetInput();
   }

   protected final void onBack() {
      this.parentScreen.enter();
   }

   /**
    * A locked item with a second price gets a command that opens a choice between buying and
    * showing the balance. A locked item without one buys directly. An owned item opens the item
    * list.
    */
   public final void refreshButtons() {
      if (owned[selected] == 0) {
         final MenuButton purchaseButton = new MenuButton(Strings.buyLabel(), new ConfirmPurchaseAction(this));
         final MenuButton balanceButton = new MenuButton(Strings.balanceLabel(), new ShowBalanceAction(this), centerTabX, bottomBarY);
         final MenuButton detailsButton = new MenuButton(Strings.okLabel(),
               new ShowPairDialogAction(this, purchaseButton, balanceButton));
         if (luongPrices[selected] != -1) {
            this.fireCommand = detailsButton;
         } else {
            this.fireCommand = purchaseButton;
         }
      } else {
         this.fireCommand = new MenuButton(Strings.okLabel(), new ShowItemListAction(this));
      }
   }

   /**
    * The layer goes to the VIP slot when the flag for the player's character type is set, and to
    * the normal slot otherwise. The parent screen is then entered again.
    */
   public final void selectItem() {
      if (!TerrainMidlet.vipFlags[TerrainMidlet.player.characterType]) {
         TerrainMidlet.player.equipped = this.items[selected];
      } else {
         TerrainMidlet.player.equippedVip = this.items[selected];
      }

      this.parentScreen.enter();
   }
}
