// Stand-in for Minecraft 1.20.1's MutableComponent (not the real class): members the mod calls, by SRG name.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

/** Either literal text or a translation key, plus a style and appended siblings. */
public class MutableComponent implements Component {
    /**
     * This stub holds only literal text or a translation key; the game's class holds any
     * ComponentContents, such as scores, selectors or keybinds.
     */
    @Nullable private final String literal, key;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(@Nullable String literal, @Nullable String key) { this.literal = literal; this.key = key; }

    @Override public String ownText() { return key == null ? literal : LANGUAGE.getOrDefault(key, key); }
    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }
    @Override public MutableComponent m_6881_() { MutableComponent c = new MutableComponent(literal, key); c.style = style; c.siblings.addAll(siblings); return c; }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting f) { style = style.applyFormat(f); return this; }
    /** withStyle */
    public MutableComponent m_130944_(ChatFormatting... fs) { for (ChatFormatting f : fs) m_130940_(f); return this; }
    /** append */
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    /** append(String) */
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }

    @Override public String toString() { return (key == null ? "literal{" + literal : "translation{" + key) + "}" + (siblings.isEmpty() ? "" : siblings) + (style.equals(Style.EMPTY) ? "" : style); }
}
