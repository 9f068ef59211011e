// Stand-in for Minecraft 1.20.1's FormattedCharSequence (not the real class): styled characters fed to a sink.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Feeds each code point; stops early when the sink returns false. */
    boolean accept(FormattedCharSink sink);

    /** forward: a plain string in one style */
    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> { for (int i = 0, n = 0; i < text.length(); i += Character.charCount(text.codePointAt(i)), n++) if (!sink.accept(n, style, text.codePointAt(i))) return false; return true; };
    }
}
