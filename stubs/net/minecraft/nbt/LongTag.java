// Stand-in for Minecraft 1.20.1's LongTag (not the real class): a long value.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long v) { super(v); }
    /** valueOf */
    public static LongTag valueOf(long v) { return new LongTag(v); }
    @Override public byte m_7060_() { return 4; }
    @Override public String toString() { return value + "L"; }
}
