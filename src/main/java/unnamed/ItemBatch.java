package unnamed;

import java.util.Vector;

/**
 * Holds a typed collection of entries.
 */
public final class ItemBatch
{
    /**
     * Set once by the constructor; entries stays null until assigned.
     */
    public byte type;
    public Vector entries;

    public ItemBatch(byte entryType)
    {
        this.type = entryType;
    }
}
