// Stand-in for Minecraft 1.20.1's FloatTag (not the real class): a float value.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float v) { super(v); }
    /** valueOf */
    public static FloatTag valueOf(float v) { return new FloatTag(v); }
    @Override public byte m_7060_() { return 5; }
    @Override public String toString() { return value + "f"; }
}
