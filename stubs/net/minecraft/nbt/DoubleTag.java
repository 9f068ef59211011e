// Stand-in for Minecraft 1.20.1's DoubleTag (not the real class): a double value.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double v) { super(v); }
    /** valueOf */
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
    @Override public byte m_7060_() { return 6; }
    @Override public String toString() { return value + "d"; }
}
