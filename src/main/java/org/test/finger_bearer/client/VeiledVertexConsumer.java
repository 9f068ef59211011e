/*
 * Wraps another vertex consumer so a model looks veiled. Each position is rippled by sine waves in
 * y that move with time, and colour channels are scaled down as veil grows. Every other call is
 * passed straight to the delegate.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

final class VeiledVertexConsumer implements VertexConsumer {
    private final VertexConsumer delegate;
    private final float veil;
    private final float time;

    VeiledVertexConsumer(VertexConsumer delegate, float veil, float time) {
        this.delegate = delegate;
        this.veil = veil;
        this.time = time;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        // ripple the vertices like cloth, scaled by how veiled the model is
        double amount = 0.085D * veil;
        double clothX = x + amount * (Math.sin(y * 14.0D + time * 0.7D) + 0.35D * Math.sin(y * 33.0D - time * 1.1D));
        double clothY = y + amount * 0.2D * Math.sin(y * 21.0D + time * 0.9D);
        double clothZ = z + amount * 0.8D * Math.cos(y * 17.0D - time * 0.8D);
        delegate.m_5483_(clothX, clothY, clothZ);
        // Returning this instead of the delegate keeps chained calls inside the wrapper so later
        // colour calls are still dimmed.
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        // The RGB values are multiplied by 1 − veil and truncated, while alpha is kept; for
        // example, red 255 at veil 0.5 becomes 127.
        float seen = 1.0F - veil;
        delegate.m_6122_((int) (red * seen), (int) (green * seen), (int) (blue * seen), alpha);
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        delegate.m_7421_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        delegate.m_7122_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        delegate.m_7120_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        delegate.m_5601_(x, y, z);
        return this;
    }

    @Override
    public void m_5752_() {
        delegate.m_5752_();
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
        // Applies the same RGB scaling as m_6122_, again leaving alpha unchanged.
        float seen = 1.0F - veil;
        delegate.m_7404_((int) (red * seen), (int) (green * seen), (int) (blue * seen), alpha);
    }

    @Override
    public void m_141991_() {
        delegate.m_141991_();
    }
}
