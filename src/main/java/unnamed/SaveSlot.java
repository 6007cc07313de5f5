/*
 * A record with a label and three byte fields. The four-argument constructor stores only flags,
 * and sets kind to -1 and level to 0.
 */
package unnamed;

public final class SaveSlot {
   public String label = "";
   public byte kind;
   public byte level;
   public byte flags;

   public SaveSlot() {
   }

   public SaveSlot(byte kind, byte level, byte index, byte flags) {
      this.kind = -1;
      this.level = 0;
      this.flags = flags;
   }
}
