// Stand-in for Minecraft 1.20.1's GuiGraphics (not the real class): keeps what was drawn, positions through the pose.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector4f;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Nothing is rendered here: each call only records a Drawn entry, with its corners passed through
 * the current pose.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    /** One thing drawn: kind is "text", "fill" or "blit"; x/y are after the pose, x2/y2 the far corner. */
    public record Drawn(String kind, String text, float x, float y, float x2, float y2, int color, ResourceLocation texture) {
        @Override
        public String toString() {
            return switch (kind) {
                case "text" -> String.format("text \"%s\" at %.1f,%.1f color %08X", text, x, y, color);
                case "fill" -> String.format("fill %.1f,%.1f..%.1f,%.1f color %08X", x, y, x2, y2, color);
                default -> String.format("blit %s at %.1f,%.1f..%.1f,%.1f %s", texture, x, y, x2, y2, text);
            };
        }
    }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        float[] a = at(Math.min(x1, x2), Math.min(y1, y2)), b = at(Math.max(x1, x2), Math.max(y1, y2));
        drawn.add(new Drawn("fill", null, a[0], a[1], b[0], b[1], color, null));
    }

    /** drawCenteredString (with shadow) */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    /** drawString; returns the x after the text */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        float[] a = at(x, y);
        // The colour is recorded as given and the shadow flag is ignored; the real Font makes a
        // colour with no alpha bits opaque.
        drawn.add(new Drawn("text", text, a[0], a[1], a[0], a[1], color, null));
        return x + font.m_92895_(text);
    }

    /** drawString (sequence); returns the x after the text */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, Font.text(text), x, y, color, shadow);
    }

    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight) */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        float[] a = at(x, y), b = at(x + width, y + height);
        String region = "uv " + u + "," + v + " " + uWidth + "x" + vHeight + " of " + textureWidth + "x" + textureHeight;
        drawn.add(new Drawn("blit", region, a[0], a[1], b[0], b[1], 0xFFFFFFFF, texture));
    }

    private float[] at(float x, float y) {
        Vector4f v = pose.m_85850_().m_252922_().transform(new Vector4f(x, y, 0.0F, 1.0F));
        return new float[] {v.x(), v.y()};
    }

    /** host: everything drawn so far, in order */
    public List<Drawn> drawn() { return drawn; }

    /** host: the text drawn, in order */
    public List<String> texts() { return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::text).toList(); }
}
