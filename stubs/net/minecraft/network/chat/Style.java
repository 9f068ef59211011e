// Stand-in for Minecraft 1.20.1's Style (not the real class): colour and bold as the mod sets them.
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false);
    @Nullable private final Integer color;
    private final boolean bold;

    private Style(@Nullable Integer color, boolean bold) { this.color = color; this.bold = bold; }

    /** applyFormat: a colour replaces the colour; BOLD sets bold */
    public Style applyFormat(ChatFormatting f) { return f.isFormat() ? new Style(color, bold || f == ChatFormatting.BOLD) : new Style(f.getColor(), bold); }
    @Nullable public Integer getColor() { return color; }

    @Override public boolean equals(Object o) { return o instanceof Style s && java.util.Objects.equals(s.color, color) && s.bold == bold; }
    @Override public int hashCode() { return java.util.Objects.hash(color, bold); }
    @Override public String toString() { return "Style{color=" + (color == null ? "none" : String.format("#%06X", color)) + ", bold=" + bold + "}"; }
}
