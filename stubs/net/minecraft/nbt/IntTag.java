// Stand-in for Minecraft 1.20.1's IntTag (not the real class): a int value.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int v) { super(v); }
    /** valueOf */
    public static IntTag valueOf(int v) { return new IntTag(v); }
    @Override public byte m_7060_() { return 3; }
    @Override public String toString() { return String.valueOf(value); }
}
