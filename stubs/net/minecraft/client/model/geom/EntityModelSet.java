// Stand-in for Minecraft 1.20.1's EntityModelSet (not the real class): bakes the model layers the mod asks for.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.PlayerModel;

public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<ModelPart>> roots = new HashMap<>();

    public EntityModelSet() {
        // Only the two player layers exist here, while the real set holds every baked entity
        // layer.
        roots.put(ModelLayers.f_171162_, () -> PlayerModel.bakeRoot(false));
        roots.put(ModelLayers.f_171166_, () -> PlayerModel.bakeRoot(true));
    }

    /** bakeLayer: a fresh part tree each call */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        Supplier<ModelPart> root = roots.get(layer);
        if (root == null) throw new IllegalArgumentException("No model for layer " + layer);
        return root.get();
    }
}
