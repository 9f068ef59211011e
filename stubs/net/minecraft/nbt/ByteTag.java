// Stand-in for Minecraft 1.20.1's ByteTag (not the real class): a byte value.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte v) { super(v); }
    /** valueOf */
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }
    @Override public byte m_7060_() { return 1; }
    @Override public String toString() { return value + "b"; }
}
