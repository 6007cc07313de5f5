/*
 * A single-line text box drawn on the canvas, whose editing is done by a native myEditText that
 * show creates. The text is held here and changed through setText and deleteChar; each change
 * recomputes the masked form and the scroll offset. Input type 2 shows stars and briefly reveals
 * the character before the cursor while cursorHoldTicks is positive. tick counts down the blink
 * and hold timers that paint reads. Each instance adds itself to TerrainMidlet.editTexts and gets
 * an id that show passes to its editor.
 */
package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;
import leo.game.canvas.myEditText;

public final class TextInputField {
   /**
    * Shared by all instances and set again by each constructor to the width of "ABC" plus 5. It
    * narrows the visible text area.
    */
   private static int labelWidth;
   private static int cursorHeight;

   private static int maxLength;

   public int fieldX;
   public int fieldY;
   public boolean focused;
   public boolean enabled;
   private myEditText editor;
   public int width;
   public int height;
   private String text;
   private String maskedText;
   private String displayText;
   private int cursorPos;
   private int blinkTick;
   private int maxChars;
   private int scrollOffset;
   /**
    * Reset to -1984 whenever the hold timer runs out.
    */
   private int blinkAnchor;
   private int cursorHoldTicks;
   /**
    * Counts down from 10, keeping the cursor solid for the first ten ticks before it starts
    * blinking.
    */
   private int blinkTimer;
   private int inputType;
   private int dirtyFlag;
   public boolean wantsRepeat;
   private static TextStyle font;
   public MenuButton okCommand;
   public int editorId;

   static {
      int[] steps = {18, 14, 11, 9, 6, 4, 2};
      cursorHeight = 0;
      String[] inputModes = {"abc", "Abc", "ABC", "123"};
      maxLength = 11;
      font = TextStyle.labelStyle;
   }

   public TextInputField() {
      this.width = 100;
      this.height = 35;
      this.text = "";
      this.maskedText = "";
      this.displayText = "";
      this.cursorPos = 0;
      this.blinkTick = 0;
      this.maxChars = 500;
      this.scrollOffset = 0;
      this.blinkAnchor = -1984;
      this.cursorHoldTicks = 0;
      this.blinkTimer = 10;
      this.inputType = 0;
      this.dirtyFlag = 0;
      this.wantsRepeat = false;
      this.text = "";
      TextStyle.getSpacing();
      cursorHeight = 16;
      // The OK command deletes a character, and sits at the right tab position on the bottom bar.
      this.okCommand = new MenuButton(Strings.okLabel(), new TextInputBackspaceAction(this), Screen.rightTabX, Screen.bottomBarY);
      new MenuButton(Strings.exitLabel(), new ExitAction(this));
      labelWidth = font.measureWidth("ABC") + 5;
      TerrainMidlet.editTexts.add(this);
      this.editorId = TerrainMidlet.nextCounter();
   }

   public static boolean allowsInput() {
      return true;
   }

   /**
    * Keeps the cursor inside the visible width. For example, with width 100, labelWidth 30 and the
    * cursor 80 pixels into the text at offset 0, 80 reaches the limit of 58, so the offset becomes
    * 100-10-30-80-8 = -28. A cursor at or past the left edge is placed 40 pixels in. The offset is
    * never positive.
    */
   private void scrollToCursor() {
      if (this.inputType == 2) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      // After a deletion this pulls scrolled text back right, so its end sits near the right edge
      // and no blank space is left there.
      if (this.scrollOffset < 0 && TextStyle.bodyStyle.measureWidth(this.displayText) + this.scrollOffset < this.width - 4 - 13 - labelWidth) {
         this.scrollOffset = this.width - 10 - labelWidth - TextStyle.bodyStyle.measureWidth(this.displayText);
      }

      if (this.scrollOffset + TextStyle.bodyStyle.measureWidth(this.displayText.substring(0, this.cursorPos)) <= 0) {
         this.scrollOffset = -TextStyle.bodyStyle.measureWidth(this.displayText.substring(0, this.cursorPos));
         this.scrollOffset+= 40;
      } else if (this.scrollOffset + TextStyle.bodyStyle.measureWidth(this.displayText.substring(0, this.cursorPos)) >= this.width - 12 - labelWidth) {
         this.scrollOffset = this.width - 10 - labelWidth - TextStyle.bodyStyle.measureWidth(this.displayText.substring(0, this.cursorPos)) - 8;
      }

      if (this.scrollOffset > 0) {
         this.scrollOffset = 0;
      }
   }

   /**
    * Rebuilds the stars from the text length. For example, "abc" with the cursor at 2 and a
    * positive hold gives "*b*".
    */
   private void maskText() {
      if (this.inputType == 2) {
         this.maskedText = "";

         int i;
         for (i = 0; i < this.text.length(); ++i) {
            this.maskedText = this.maskedText + "*";
         }

         // briefly reveal the character before the cursor
         if (this.cursorHoldTicks > 0 && this.cursorPos > 0) {
            i = this.cursorPos - 1;
            String result = this.maskedText.substring(0, i);
            result = result + this.text.charAt(this.cursorPos - 1);
            result = result + this.maskedText.substring(this.cursorPos, this.maskedText.length());
            this.maskedText = result;
         }
      }
   }

   public final void show() {
      myEditText.active = true;
      // The size and position are in canvas units, multiplied by screenScale to get device pixels.
      this.editor = new myEditText(CCanvas.context, this.width * CCanvas.screenScale, CCanvas.screenScale * 30);
      this.editor.setPosition(this.fieldX * CCanvas.screenScale, this.fieldY * CCanvas.screenScale);
      if (this.text != null) {
         this.editor.setText(this.text);
      }

      this.editor.setmyInputType(this.inputType);
      this.editor.setMaxTextInput(this.maxChars);
      this.editor.setVisible(true);
      this.editor.id = this.editorId;
      ((TerrainMidlet)CCanvas.activity).startEdit(1, this.editor);
   }

   public final void setInputType(int type) {
      this.inputType = type;
   }

   public final void paint(GfxCanvas g) {
      if (this.inputType == 2) {
         this.displayText = this.maskedText;
      } else {
         this.displayText = this.text;
      }

      g.setColor(-14267536);
      g.fillRoundRect(this.fieldX - 1, this.fieldY - 1, this.width + 2, this.height + 2, 6, 6);
      g.setColor(-1911);
      g.fillRoundRect(this.fieldX, this.fieldY, this.width, this.height, 6, 6);
      if (this.focused) {
         g.setColor(-198191);
         g.fillRoundRect(this.fieldX, this.fieldY, this.width, this.height, 6, 6);
         // Once blinkTimer runs out, the cursor shows for 5 of every 15 ticks. It stays hidden
         // while a typed character is being revealed.
         if (this.cursorHoldTicks == 0 && (this.blinkTimer > 0 || this.blinkTick / 5 % 3 == 0)) {
            g.setColor(0);
            // The cursor x is the text origin plus the width of the text before the cursor, minus
            // one pixel.
            g.fillRect(this.scrollOffset + 5 + this.fieldX + font.measureWidth(this.displayText.substring(0, this.cursorPos)) - 1, this.fieldY + (this.height - cursorHeight) / 2 + 1, 1, cursorHeight);
         }
      }

      GfxCanvas.setClip(this.fieldX + 3, this.fieldY + 1, this.width - 8, this.height - 4);
      // The text is shifted by scrollOffset inside the clip set above, so parts scrolled out of
      // the box are cut off.
      font.drawText(g, this.displayText, this.scrollOffset + this.fieldX + 5, this.fieldY + (this.height - TextStyle.getSpacing()) / 2 - 1, 0);
   }

   /**
    * A null value is ignored. Otherwise the cursor moves to the end of the text and the view
    * scrolls to show it.
    */
   public final void setText(String value) {
      if (value != null) {
         this.text = value;
         this.displayText = this.text;
         this.maskText();
         this.cursorPos = this.text.length();
         this.scrollToCursor();
      }
   }

   public final void deleteChar() {
      // Does nothing when the cursor is at the start, so the substring bounds stay valid.
      if (this.cursorPos > 0 && this.text.length() > 0) {
         String result = this.text.substring(0, this.cursorPos - 1);
         result = result + this.text.substring(this.cursorPos, this.text.length());
         this.text = result;
         --this.cursorPos;
         this.scrollToCursor();
         this.maskText();
      }
   }

   public final void tick() {
      ++this.blinkTick;
      if (this.cursorHoldTicks > 0) {
         --this.cursorHoldTicks;
         // When the reveal ends, masking again replaces the shown character with a star.
         if (this.cursorHoldTicks == 0) {
            this.blinkAnchor = -1984;
            this.maskText();
         }
      }

      if (this.blinkTimer > 0) {
         --this.blinkTimer;
      }

      if (!this.wantsRepeat) {
      }

   }

   public final String getText() {
      return this.text;
   }
}
