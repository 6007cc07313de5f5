/*
 * Holds one level's raw map bytes, its id and five settings unpacked from a short array.
 */
package unnamed;

public final class MapEntry {
    private short[] values;
    public short rendererType;
    public short offset;
    public short param;
    public short stage;
    public short yOffset;
    public byte id;
    public byte[] data;

    /**
     * entryValues needs at least five items, in the order renderer type, param, offset, yOffset,
     * stage.
     */
    public MapEntry(byte[] mapData, byte mapId, short[] entryValues) {
        this.values = new short[5];
        this.data = mapData;
        this.id = mapId;
        this.values = entryValues;
        this.rendererType = this.values[0];
        this.offset = this.values[2];
        this.param = this.values[1];
        this.stage = this.values[4];
        this.yOffset = this.values[3];
    }
}
