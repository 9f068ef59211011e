// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher (not the real class): a block draws as one unit cube.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    private static final ModelPart.Cube UNIT_CUBE = new ModelPart.Cube(0, 0, 0, 16, 16, 16, 0);

    /** Forge: renderSingleBlock; only MODEL-shaped blocks draw, into the given type or the block's layer */
    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay, ModelData data, @Nullable RenderType type) {
        // Returns for every shape but MODEL, unlike Minecraft, which also draws
        // ENTITYBLOCK_ANIMATED blocks through their item renderer.
        if (state.m_60799_() != RenderShape.MODEL) return;
        VertexConsumer consumer = buffers.m_6299_(type != null ? type : ItemBlockRenderTypes.layerOf(state.m_60734_()));
        // Every MODEL block draws as the same untinted unit cube here, while Minecraft renders the
        // block's baked model.
        UNIT_CUBE.render(pose.m_85850_(), consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
