// Stand-in for Minecraft 1.20.1's Tag (not the real class): members the mod calls, by SRG name.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12;

    /** getId: the type number */
    byte m_7060_();
    /** copy */
    Tag m_6426_();
    /** getAsString */
    default String m_7916_() { return toString(); }
}
