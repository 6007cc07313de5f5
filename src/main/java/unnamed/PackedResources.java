/*
 * Reads a packed archive of named binary entries, from either a raw app resource or a byte array,
 * and returns entries as decoded bitmaps. The header is a count byte, then for each entry a length
 * byte, the XOR-encoded name and an unsigned 16-bit size. The entries' bytes follow back to back
 * as one XOR-encoded block. Both constructors parse the header in one pass, decode the block in
 * memory and close the stream, after which loadImage looks entries up by name.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import leo.game.canvas.CCanvas;

/*
 * Packed binary resources file
 */
public final class PackedResources {
    /**
     * Header bytes consumed so far: 1 for the count plus 1 + name length + 2 per entry, so two
     * entries with 5- and 7-byte names give 19.
     */
    private int offset;
    /**
     * Number of entries, 0 to 255, since it is read as an unsigned byte.
     */
    private int count;
    private String names[];
    /**
     * Start of each entry within data, the running sum of the sizes before it.
     */
    private int offsets[];
    /**
     * Byte length of each entry, 0 to 65535, read as an unsigned short.
     */
    private int sizes[];
    /**
     * All entries' bytes after decoding, stored in header order.
     */
    private byte[] data;
    // XOR key for decryption
    private byte[] key = {'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};
    /**
     * Cached key length; the key repeats every keyLength bytes while decoding.
     */
    private int keyLength;
    private DataInputStream input;
    private String fileName;

    public PackedResources(String fileName) {

        int drawableId;

        try {

            keyLength = key.length;
            this.fileName = fileName;
            this.offset = 0;
            // The file name is turned into a resource id so that the raw resource can be opened as
            // a stream.
            drawableId = CCanvas.getDrawableId(this.fileName);
            this.input = new DataInputStream(CCanvas.resources.openRawResource(drawableId));

            this.count = this.input.readUnsignedByte();
            offset++;

            this.names = new String[this.count];
            this.offsets = new int[this.count];
            this.sizes = new int[this.count];

            int totalSize = 0;
            int currentOffset = 0;

            for (int i = 0; i < this.count; i++) {

                // The name length is a signed byte, so names of up to 127 bytes fit.
                byte lenName = this.input.readByte();

                byte[] nameBuffer = new byte[lenName];
                this.input.read(nameBuffer);
                // Each name is decoded as its own buffer, so the key starts again from its first
                // byte for every name.
                xorDecrypt(nameBuffer);

                this.names[i] = new String(nameBuffer);
                // Offsets are running sums of the sizes: sizes 100 and 250 give offsets 0 and 100
                // and a 350-byte data block.
                this.offsets[i] = currentOffset;
                this.sizes[i] = this.input.readUnsignedShort();
                currentOffset += this.sizes[i];
                totalSize += this.sizes[i];

                offset += 1 + lenName + 2;
            }

            this.data = new byte[totalSize];
            // readFully needs all totalSize bytes; a shorter stream throws EOFException, which is
            // an IOException.
            this.input.readFully(this.data);
            // The whole block is decoded as one buffer, so key positions continue across entry
            // boundaries and do not restart for each entry.
            xorDecrypt(this.data);

        } catch (IOException e) {
        }

        // The stream is closed once parsing ends, whether or not it succeeded.
        this.closeStream();
    }

    /**
     * Parses the same layout from an in-memory buffer in place of a raw resource.
     */
    public PackedResources(byte[] buffer) {

        keyLength = key.length;
        this.input = new DataInputStream(new ByteArrayInputStream(buffer));
        this.offset = 0;

        try {

            this.count = this.input.readUnsignedByte();
            this.offset++;

            this.names = new String[this.count];
            this.offsets = new int[this.count];
            this.sizes = new int[this.count];

            int totalSize = 0;
            int currentOffset = 0;

            for (int i = 0; i < this.count; i++) {

                byte lenName = this.input.readByte();
                byte[] nameBuffer = new byte[lenName];

                this.input.read(nameBuffer);
                xorDecrypt(nameBuffer);

                this.names[i] = new String(nameBuffer);
                this.offsets[i] = currentOffset;
                this.sizes[i] = this.input.readUnsignedShort();
                currentOffset += this.sizes[i];
                totalSize += this.sizes[i];

                offset += 1 + lenName + 2;
            }

            this.data = new byte[totalSize];
            this.input.readFully(this.data);
            xorDecrypt(this.data);

        } catch (IOException e) {
        }

        closeStream();
    }

    private void closeStream() {
        try {
            if (this.input != null) {
                this.input.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * XOR with a repeating key, in place: byte i is combined with key[i % keyLength]. Applying it
     * twice restores the input, so the same method both encodes and decodes.
     */
    private void xorDecrypt(byte[] buffer) {
        for (int i = 0, len = buffer.length; i < len; i++) {
            buffer[i] ^= key[i % keyLength];
        }
    }

    /**
     * Linear search by exact name; with duplicate names the first entry wins. Each call decodes a
     * new Bitmap from the entry's slice of data. A missing name prints a message and returns null.
     */
    final public Bitmap loadImage(String name) {
        for (int i = 0; i < this.count; i++) {
            if (this.names[i].compareTo(name) == 0) {
                return new BitmapDrawable(new ByteArrayInputStream(this.data, this.offsets[i], this.sizes[i])).getBitmap();
            }
        }
        System.out.println("File \'" + name + "\' not found!");
        return null;
    }

}
