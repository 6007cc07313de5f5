/*
 * Plain record of an item's name, count, level, value, flag and type.
 */
package unnamed;

public final class ItemData {
    public String name;
    public int count;
    public byte level;
    public int value;
    public byte flag;
    public byte type;

}
