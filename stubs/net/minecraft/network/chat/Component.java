// Stand-in for Minecraft 1.20.1's Component (not the real class): members the mod calls, by SRG name.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Translatable text is looked up in the LANGUAGE map in this stub; the game reads its loaded
 * language instead.
 */
public interface Component extends FormattedText {
    /** Translations for translatable text; empty means keys show as themselves. A host fills it. */
    Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }
    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key); }
    /** empty */
    static MutableComponent m_237119_() { return new MutableComponent("", null); }

    /** getStyle */
    Style m_7383_();
    /** getSiblings */
    List<Component> m_7360_();
    /** copy */
    MutableComponent m_6881_();
    /** This component's own text, without siblings. */
    String ownText();

    @Override default String getString() { StringBuilder b = new StringBuilder(ownText()); for (Component c : m_7360_()) b.append(c.getString()); return b.toString(); }
}
