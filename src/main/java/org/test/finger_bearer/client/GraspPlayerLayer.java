/*
 * Draws BEARERS_GRASP onto a player model in world rendering: for each hand holding it, the pose
 * stack is moved to the matching arm part and BearersGraspRenderer draws it there, with the slim
 * flag fixed per layer and passed to renderOnArm.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.HumanoidArm;

import org.test.finger_bearer.Finger_bearer;

public final class GraspPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final boolean slim;

    /**
     * slim is set by the caller that constructs the layer and is not read from the player.
     */
    public GraspPlayerLayer(PlayerRenderer renderer, boolean slim) {
        super(renderer);
        this.slim = slim;
    }

    @Override
    public void m_6494_(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            AbstractClientPlayer player,
            float limbSwing,
            float limbAmount,
            float partialTick,
            float age,
            float yaw,
            float pitch
    ) {
        // Nothing is drawn while either check holds; otherwise both hands can render if both hold
        // the item.
        if (player.m_20145_() || player.m_5833_()) return;
        if (player.m_21205_().m_150930_(Finger_bearer.BEARERS_GRASP.get())) {
            // Main hand maps to the player's main arm, off hand to the opposite arm.
            renderHand(poseStack, buffer, light, player.m_5737_());
        }
        if (player.m_21206_().m_150930_(Finger_bearer.BEARERS_GRASP.get())) {
            renderHand(poseStack, buffer, light, player.m_5737_().m_20828_());
        }
    }

    private void renderHand(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            HumanoidArm arm
    ) {
        // Push and pop keep the arm transform from leaking; LEFT uses f_102812_ and RIGHT
        // f_102811_, the same mapping GraspClientEffects.renderHand uses.
        poseStack.m_85836_();
        (arm == HumanoidArm.LEFT ? m_117386_().f_102812_ : m_117386_().f_102811_).m_104299_(poseStack);
        BearersGraspRenderer.instance().renderOnArm(poseStack, buffer, light, arm, slim);
        poseStack.m_85849_();
    }
}
