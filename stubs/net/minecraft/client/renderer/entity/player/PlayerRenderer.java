// Stand-in for Minecraft 1.20.1's PlayerRenderer (not the real class): members the mod calls.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;


import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // No layers are added here, so armour, held items, cape and the like never draw, while
        // Minecraft's constructor adds those layers.
        super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim), 0.5F);
    }

    /** render: sets crouching and both arm poses from the held items, then draws */
    @Override
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        PlayerModel<AbstractClientPlayer> model = m_7200_();
        // Part visibility is not set from spectator mode or skin options here, as Minecraft does
        // first.
        model.f_102817_ = player.m_6047_();
        HumanoidModel.ArmPose main = armPose(player, InteractionHand.MAIN_HAND);
        HumanoidModel.ArmPose off = armPose(player, InteractionHand.OFF_HAND);
        boolean right = player.m_5737_() == HumanoidArm.RIGHT;
        model.f_102816_ = right ? main : off;
        model.f_102815_ = right ? off : main;
        super.m_7392_(player, yaw, partialTick, pose, buffers, light);
    }

    /** an empty hand is EMPTY; a held item asks its client extensions (Forge), else ITEM */
    private static HumanoidModel.ArmPose armPose(AbstractClientPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return HumanoidModel.ArmPose.EMPTY;
        HumanoidModel.ArmPose pose = IClientItemExtensions.of(stack).getArmPose(player, hand, stack);
        // Use animations and charged crossbows give no special pose here, while Minecraft checks
        // them before it asks the item extensions.
        return pose != null ? pose : HumanoidModel.ArmPose.ITEM;
    }

    /** getTextureLocation: the player's skin */
    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) { return player.m_108560_(); }

    /** renderRightHand */
    public void m_117770_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player) {
        renderHand(pose, buffers, light, player, m_7200_().f_102811_, m_7200_().f_103375_);
    }

    /** renderLeftHand */
    public void m_117813_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player) {
        renderHand(pose, buffers, light, player, m_7200_().f_102812_, m_7200_().f_103374_);
    }

    /** a bare first-person arm: model reset and posed at rest, arm then sleeve */
    private void renderHand(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, ModelPart arm, ModelPart sleeve) {
        PlayerModel<AbstractClientPlayer> model = m_7200_();
        model.f_102608_ = 0.0F;
        model.f_102817_ = false;
        model.m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        arm.f_104203_ = 0.0F;
        arm.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(player.m_108560_())), light, OverlayTexture.f_118083_);
        // The sleeve's visibility is not set from the player's skin options here, while Minecraft
        // sets it before drawing.
        sleeve.f_104203_ = 0.0F;
        sleeve.m_104301_(pose, buffers.m_6299_(RenderType.m_110473_(player.m_108560_())), light, OverlayTexture.f_118083_);
    }
}
