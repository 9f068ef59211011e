// Stand-in for Minecraft 1.20.1's PlayerModel (not the real class): members the mod calls, and the player part tree.
package net.minecraft.client.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve, rightSleeve, leftPants, rightPants, jacket */
    public final ModelPart f_103374_, f_103375_, f_103376_, f_103377_, f_103378_;
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
        // The ear and cloak parts that the real player model also reads from its root are absent
        // from this tree.
        f_103374_ = root.m_171324_("left_sleeve");
        f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants");
        f_103377_ = root.m_171324_("right_pants");
        f_103378_ = root.m_171324_("jacket");
    }

    @Override
    protected List<ModelPart> parts() {
        return List.of(f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_,
                f_103376_, f_103377_, f_103374_, f_103375_, f_103378_);
    }

    @Override
    float armY() { return slim ? 2.5F : 2.0F; }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The real method also sets the cloak's offset from crouching and the chest item.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        f_103378_.m_104315_(f_102810_);
    }

    /** The player part tree in pixels: 8³ head, 8×12×4 body, 4 (slim 3) wide arms, 4×12×4 legs, outer layers inflated. */
    public static ModelPart bakeRoot(boolean slim) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        int arm = slim ? 3 : 4;
        float armY = slim ? 2.5F : 2.0F;
        parts.put("head", part(-4, -8, -4, 8, 8, 8, 0, 0, 0, 0));
        parts.put("hat", part(-4, -8, -4, 8, 8, 8, 0.5F, 0, 0, 0));
        parts.put("body", part(-4, 0, -2, 8, 12, 4, 0, 0, 0, 0));
        parts.put("jacket", part(-4, 0, -2, 8, 12, 4, 0.25F, 0, 0, 0));
        parts.put("right_arm", part(1 - arm, -2, -2, arm, 12, 4, 0, -5, armY, 0));
        parts.put("right_sleeve", part(1 - arm, -2, -2, arm, 12, 4, 0.25F, -5, armY, 0));
        parts.put("left_arm", part(-1, -2, -2, arm, 12, 4, 0, 5, armY, 0));
        parts.put("left_sleeve", part(-1, -2, -2, arm, 12, 4, 0.25F, 5, armY, 0));
        parts.put("right_leg", part(-2, 0, -2, 4, 12, 4, 0, -1.9F, 12, 0));
        parts.put("right_pants", part(-2, 0, -2, 4, 12, 4, 0.25F, -1.9F, 12, 0));
        parts.put("left_leg", part(-2, 0, -2, 4, 12, 4, 0, 1.9F, 12, 0));
        parts.put("left_pants", part(-2, 0, -2, 4, 12, 4, 0.25F, 1.9F, 12, 0));
        return new ModelPart(List.of(), parts);
    }

    private static ModelPart part(float x, float y, float z, float w, float h, float d, float inflate, float px, float py, float pz) {
        // Cubes carry no texture offset, while the real player mesh maps each box onto its own
        // skin region.
        ModelPart part = new ModelPart(List.of(new ModelPart.Cube(x, y, z, w, h, d, inflate)), Map.of());
        part.f_104200_ = px;
        part.f_104201_ = py;
        part.f_104202_ = pz;
        return part;
    }
}
