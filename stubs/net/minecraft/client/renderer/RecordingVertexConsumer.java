// Stand-in part of the Minecraft 1.20.1 host (no such real class): a VertexConsumer that counts what it is given.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public final class RecordingVertexConsumer implements VertexConsumer {
    private final RenderType type;
    private int vertices;
    private int red = 255, alpha = 255;
    private int light;
    private int[] defaultColor;

    public RecordingVertexConsumer(RenderType type) { this.type = type; }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) { return this; }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        // Green and blue are dropped; only red and alpha are kept to read back.
        this.red = red; this.alpha = alpha;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override
    public VertexConsumer m_7122_(int u, int v) { return this; }

    @Override
    public VertexConsumer m_7120_(int u, int v) { this.light = u | v << 16; return this; }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    @Override
    public void m_5752_() {
        if (defaultColor != null) { red = defaultColor[0]; alpha = defaultColor[3]; }
        vertices++;
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) { defaultColor = new int[] {red, green, blue, alpha}; }

    @Override
    public void m_141991_() { defaultColor = null; }

    public int vertices() { return vertices; }
    /** the last vertex ended: colour (0-255) and packed light */
    public int lastRed() { return red; }
    public int lastAlpha() { return alpha; }
    public int lastLight() { return light; }

    @Override
    public String toString() { return type.name() + ": " + vertices + " vertices"; }
}
