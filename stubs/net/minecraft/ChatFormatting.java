// Stand-in for Minecraft 1.20.1's ChatFormatting (not the real class): the formats the mod uses.
package net.minecraft;

import javax.annotation.Nullable;

public enum ChatFormatting {
    /**
     * Only the formats listed here exist; the real enum has more colours and formats.
     */
    DARK_GRAY('8', 0x555555), GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF), RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA), WHITE('f', 0xFFFFFF), BOLD('l', null);

    private final char code;
    @Nullable private final Integer color;

    ChatFormatting(char code, @Nullable Integer color) { this.code = code; this.color = color; }

    /** The RGB colour; null for a format such as BOLD. */
    @Nullable public Integer getColor() { return color; }
    public boolean isFormat() { return color == null; }
    @Override public String toString() { return "\u00a7" + code; }
}
