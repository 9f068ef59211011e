// Stand-in for Minecraft 1.20.1's MultiBufferSource (not the real class): buffers that record instead of drawing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** Records every vertex written, one recorder per RenderType name. */
    class BufferSource implements MultiBufferSource {
        private final Map<String, RecordingVertexConsumer> recorders = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Keyed by name, so entity types with different textures share one recorder, unlike
            // the real source.
            return recorders.computeIfAbsent(type.name(), name -> new RecordingVertexConsumer(type));
        }

        /** host: recorders by RenderType name, in first-use order */
        public Map<String, RecordingVertexConsumer> recorders() { return Collections.unmodifiableMap(recorders); }

        /** host: forget everything recorded */
        public void clear() { recorders.clear(); }
    }
}
