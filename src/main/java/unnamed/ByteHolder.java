/*
 * Keeps an int narrowed to a byte, so 200 is stored as -56.
 */
package unnamed;

public final class ByteHolder extends BaseNode {

    public final byte value;

    public ByteHolder(int value) {
        this.value = (byte) value;
    }
}
