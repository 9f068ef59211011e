// Stand-in for Minecraft 1.20.1's NumericTag (not the real class): a number of one of the numeric tag types.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected final Number value;

    protected NumericTag(Number value) { this.value = value; }

    /** getAsInt */
    public int m_7047_() { return value.intValue(); }
    /** getAsLong */
    public long m_7046_() { return value.longValue(); }
    /** getAsFloat */
    public float m_7057_() { return value.floatValue(); }
    /** getAsDouble */
    public double m_7061_() { return value.doubleValue(); }
    /** getAsByte */
    public byte m_7063_() { return value.byteValue(); }
    @Override public Tag m_6426_() { return this; }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value.toString(); }
}
