/*
 * Links a button to its field's deleteChar, which removes the character before the cursor.
 */
package unnamed;

final class TextInputBackspaceAction implements Action {
   private TextInputField field;

   TextInputBackspaceAction(TextInputField field) {
      this.field = field;
   }

   public final void run() {
      this.field.deleteChar();
   }
}
