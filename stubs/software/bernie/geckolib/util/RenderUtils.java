// Stand-in for GeckoLib 4's RenderUtils (not the real class): bone matrix steps the mod calls.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/** Bone pivots and positions are in model pixels (1/16 block); X is mirrored. */
public final class RenderUtils {
    private RenderUtils() {}

    public static void translateMatrixToBone(PoseStack poseStack, CoreGeoBone bone) {
        poseStack.m_85837_(-bone.getPosX() / 16f, bone.getPosY() / 16f, bone.getPosZ() / 16f);
    }

    public static void translateToPivotPoint(PoseStack poseStack, GeoBone bone) {
        poseStack.m_85837_(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
    }

    public static void translateAwayFromPivotPoint(PoseStack poseStack, GeoBone bone) {
        poseStack.m_85837_(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
    }

    /** Z, then Y, then X. */
    public static void rotateMatrixAroundBone(PoseStack poseStack, CoreGeoBone bone) {
        if (bone.getRotZ() != 0) poseStack.m_252781_(Axis.f_252403_.m_252961_(bone.getRotZ()));
        if (bone.getRotY() != 0) poseStack.m_252781_(Axis.f_252436_.m_252961_(bone.getRotY()));
        if (bone.getRotX() != 0) poseStack.m_252781_(Axis.f_252529_.m_252961_(bone.getRotX()));
    }

    public static void scaleMatrixForBone(PoseStack poseStack, CoreGeoBone bone) {
        poseStack.m_85841_(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
    }

    /** Client clock in ticks: the client level's game time (0 with no level). */
    public static double getCurrentTick() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Real GeckoLib derives this value from the system clock, as seconds times 20, so it keeps
        // running without a level and between ticks. Here it follows the level's game time in
        // whole ticks.
        return minecraft == null || minecraft.f_91073_ == null ? 0 : minecraft.f_91073_.m_46467_();
    }
}
