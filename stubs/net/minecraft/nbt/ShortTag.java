// Stand-in for Minecraft 1.20.1's ShortTag (not the real class): a short value.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private ShortTag(short v) { super(v); }
    /** valueOf */
    public static ShortTag valueOf(short v) { return new ShortTag(v); }
    @Override public byte m_7060_() { return 2; }
    @Override public String toString() { return value + "s"; }
}
