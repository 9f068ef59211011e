// Stand-in for Minecraft 1.20.1's Font (not the real class): every character is 6 px wide, lines wrap at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Width counts every character here, § format codes included; the real Font uses each glyph's own
 * width and skips those codes.
 */
public class Font {
    /** width of one character in this stand-in */
    public static final int CHAR_WIDTH = 6;

    /** width */
    public int m_92895_(String text) { return text.codePointCount(0, text.length()) * CHAR_WIDTH; }

    /** split: lines no wider than maxWidth, broken at spaces (a word too long is cut), and at line breaks */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (m_92895_(candidate) <= maxWidth || line.length() == 0 && word.isEmpty()) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(line(line.toString()));
                    line.setLength(0);
                }
                while (m_92895_(word) > maxWidth && maxWidth >= CHAR_WIDTH) {
                    int cut = word.offsetByCodePoints(0, maxWidth / CHAR_WIDTH);
                    lines.add(line(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            lines.add(line(line.toString()));
        }
        return lines;
    }

    /**
     * Lines lose all style here; the real split keeps each part's style.
     */
    private static FormattedCharSequence line(String text) { return FormattedCharSequence.m_13714_(text, Style.EMPTY); }

    /** the plain text of a sequence */
    public static String text(FormattedCharSequence sequence) {
        StringBuilder out = new StringBuilder();
        sequence.accept((index, style, codePoint) -> { out.appendCodePoint(codePoint); return true; });
        return out.toString();
    }
}
