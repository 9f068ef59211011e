// Stand-in for Minecraft 1.20.1's HumanoidModel (not the real class): members the mod calls, with a plain walk pose.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.IArmPoseTransformer;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    private static final float DEG_TO_RAD = (float) Math.PI / 180.0F;
    /** head, hat, body, rightArm, leftArm, rightLeg, leftLeg */
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    /** leftArmPose */
    public ArmPose f_102815_ = ArmPose.EMPTY;
    /** rightArmPose */
    public ArmPose f_102816_ = ArmPose.EMPTY;
    /** crouching */
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    /** the parts drawn by renderToBuffer, in order */
    protected List<ModelPart> parts() {
        return List.of(f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_);
    }

    /**
     * Idle arm bob, riding, swimming and gliding poses of the real model are left out here.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_102808_.f_104204_ = netHeadYaw * DEG_TO_RAD;
        f_102808_.f_104203_ = headPitch * DEG_TO_RAD;
        f_102808_.f_104205_ = 0.0F;
        f_102810_.f_104204_ = 0.0F;
        float swing = limbSwing * 0.6662F;
        f_102811_.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * limbSwingAmount;
        f_102812_.f_104203_ = Mth.m_14089_(swing) * limbSwingAmount;
        f_102811_.f_104204_ = f_102812_.f_104204_ = 0.0F;
        f_102811_.f_104205_ = f_102812_.f_104205_ = 0.0F;
        f_102813_.f_104203_ = Mth.m_14089_(swing) * 1.4F * limbSwingAmount;
        f_102814_.f_104203_ = Mth.m_14089_(swing + (float) Math.PI) * 1.4F * limbSwingAmount;
        f_102813_.f_104204_ = f_102814_.f_104204_ = 0.0F;
        poseArm(entity, f_102816_, HumanoidArm.RIGHT, f_102811_);
        poseArm(entity, f_102815_, HumanoidArm.LEFT, f_102812_);
        if (f_102608_ > 0.0F) {
            ModelPart arm = entity.m_5737_() == HumanoidArm.LEFT ? f_102812_ : f_102811_;
            // The real attack swing also turns the body and the arm's yRot and zRot; only xRot
            // changes here.
            arm.f_104203_ -= Mth.m_14031_(f_102608_ * (float) Math.PI) * 1.2F;
        }
        if (f_102817_) {
            f_102810_.f_104203_ = 0.5F;
            f_102811_.f_104203_ += 0.4F;
            f_102812_.f_104203_ += 0.4F;
            f_102813_.f_104202_ = f_102814_.f_104202_ = 4.0F;
            f_102813_.f_104201_ = f_102814_.f_104201_ = 12.2F;
            f_102808_.f_104201_ = 4.2F;
            f_102810_.f_104201_ = 3.2F;
            f_102811_.f_104201_ = f_102812_.f_104201_ = armY() + 3.2F;
        } else {
            f_102810_.f_104203_ = 0.0F;
            f_102813_.f_104202_ = f_102814_.f_104202_ = 0.0F;
            f_102813_.f_104201_ = f_102814_.f_104201_ = 12.0F;
            f_102808_.f_104201_ = 0.0F;
            f_102810_.f_104201_ = 0.0F;
            f_102811_.f_104201_ = f_102812_.f_104201_ = armY();
        }
        f_102809_.m_104315_(f_102808_);
    }

    /** arm pivot height when standing */
    float armY() { return 2.0F; }

    private void poseArm(T entity, ArmPose pose, HumanoidArm arm, ModelPart part) {
        if (pose == ArmPose.ITEM) part.f_104203_ = part.f_104203_ * 0.5F - (float) Math.PI / 10.0F;
        else if (pose.transformer != null) pose.transformer.applyTransform(this, entity, arm);
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        // young is ignored here; the real model, an AgeableListModel, draws smaller proportions
        // when it is set.
        for (ModelPart part : parts()) part.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
    }

    /** A pose of one arm; Forge adds more through create, so this is a class with the enum's members. */
    public static final class ArmPose {
        public static final ArmPose EMPTY = new ArmPose("EMPTY", false, null);
        /**
         * Only EMPTY and ITEM exist here; the real enum also has BOW_AND_ARROW, CROSSBOW_HOLD and
         * others.
         */
        public static final ArmPose ITEM = new ArmPose("ITEM", false, null);

        private final String name;
        @Nullable
        private final IArmPoseTransformer transformer;

        /**
         * twoHanded is dropped here; the real model uses it to choose which arm to pose first.
         */
        private ArmPose(String name, boolean twoHanded, @Nullable IArmPoseTransformer transformer) {
            this.name = name;
            this.transformer = transformer;
        }

        /** Forge: a new pose applied by its transformer */
        public static ArmPose create(String name, boolean twoHanded, IArmPoseTransformer transformer) {
            return new ArmPose(name, twoHanded, transformer);
        }

        @Override
        public String toString() { return name; }
    }
}
