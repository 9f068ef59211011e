// Stand-in for Minecraft 1.20.1's Tag (not the real class): members the mod calls, by SRG name.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10;

    /** getId: the type number */
    byte m_7060_();
    /** copy */
    Tag m_6426_();
    /** getAsString */
    default String m_7916_() { return toString(); }
}
