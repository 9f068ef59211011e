/*
 * Draws the ultimate explosion and its charge-up from shared geometry helpers plus block-shaped
 * debris. The entity render lifts everything to the ground when grounded, draws explosion
 * geometry, draws mist relative to the camera when a camera exists, and adds debris only on
 * ground. renderCharge is a static entry taking the owning entity: it draws the charge effect
 * above the owner and debris made from the block beneath, falling back to a default block. Both
 * paths use debris, which samples UltimateDebris per index and draws each visible fragment as a
 * rotated, squashed block model.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

import org.test.finger_bearer.effect.UltimateDebris;
import org.test.finger_bearer.entity.CursedExplosionEntity;
import org.test.finger_bearer.entity.FingerBearerEntity;

public final class CursedExplosionRenderer extends EntityRenderer<CursedExplosionEntity> {
    private static final ResourceLocation ATLAS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    public CursedExplosionRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(
            CursedExplosionEntity entity,
            float yaw,
            float partial,
            PoseStack stack,
            MultiBufferSource buffers,
            int light
    ) {
        // Blends whole ticks with the frame fraction, so 12 ticks at partial 0.25 gives 12.25.
        final float age = entity.f_19797_ + partial;
        // Nothing is drawn once the interpolated age reaches DURATION.
        if (age >= CursedExplosionEntity.DURATION) return;
        final boolean grounded = entity.hasGround();
        // Grounded effects sit 0.05 above the reported ground offset; airborne ones stay at the
        // entity origin.
        final float groundOffset = grounded ? entity.getGroundOffset() + 0.05f : 0f;
        stack.m_85836_();
        stack.m_252880_(0, groundOffset, 0);
        UltimateGeometry.explosion(stack, buffers, age, grounded);
        // Mist needs the camera position; when f_114476_.f_114358_ is null only the mist is
        // skipped.
        if (f_114476_.f_114358_ != null) {
            final var renderWorldPos = entity.m_20182_().m_82520_(0, groundOffset, 0);
            // Camera position minus the lifted world position of the effect, so the vector points
            // from the effect to the camera.
            final Vec3 cameraRelativePosition = f_114476_.f_114358_.m_90583_().m_82546_(renderWorldPos);
            UltimateMist.render(
                    stack,
                    buffers,
                    age,
                    entity.getVisualSeed(),
                    f_114476_.m_253208_(),
                    cameraRelativePosition,
                    grounded
            );
        }
        stack.m_85849_();
        // Debris is drawn after the pose is restored, so the ground offset is passed in
        // explicitly, without the 0.05 lift, with charge fixed at 1.
        if (grounded) {
            debris(stack, buffers, light, entity.getDebrisState(), entity.getVisualSeed(), 1f, entity.getChargeClock(), age, entity.getGroundOffset());
        }
        super.m_7392_(entity, yaw, partial, stack, buffers, light);
    }

    public static void renderCharge(
            FingerBearerEntity owner,
            float partial,
            PoseStack stack,
            MultiBufferSource buffers,
            int light
    ) {
        // Nothing is drawn unless the owner is charging, nor when m_20145_ is true.
        if (!owner.isChargingUltimate() || owner.m_20145_()) {
            return;
        }
        final float charge = owner.getUltimateProgress(partial);
        stack.m_85836_();
        stack.m_85837_(0, 1.35, 0);
        UltimateGeometry.charge(stack, buffers, charge, owner.f_19797_ + partial);
        stack.m_85849_();
        // Fragments copy the block from m_20075_ only when it renders as a model and passes the
        // m_60819_ check; otherwise the block from Blocks.f_50069_ is used.
        BlockState material = owner.m_20075_();
        if (material.m_60799_() != RenderShape.MODEL || !material.m_60819_().m_76178_()) {
            material = Blocks.f_50069_.m_49966_();
        }
        // Unlike the explosion call, this passes the live charge, the owner's interpolated tick
        // count as clock, age -1 and offset 0; seeding with the UUID hash keeps one owner's
        // fragment layout stable between frames.
        debris(
                stack,
                buffers,
                light,
                material,
                owner.m_20148_().hashCode(),
                charge,
                owner.f_19797_ + partial,
                -1f,
                0f
        );
    }

    private static void debris(
            PoseStack stack,
            MultiBufferSource buffers,
            int light,
            BlockState state,
            int seed,
            float charge,
            float clock,
            float age,
            float offset
    ) {
        for (int sample = 0; sample < UltimateDebris.COUNT; sample++) {
            final var fragment = UltimateDebris.sample(seed, sample, charge, clock, age);
            // Fragments under 0.01 scale are skipped before any pose work or block render.
            if (fragment.scale() < 0.01f) {
                continue;
            }
            final var position = fragment.offset();
            stack.m_85836_();
            stack.m_85837_(position.f_82479_, position.f_82480_ + offset, position.f_82481_);
            stack.m_252781_(Axis.f_252436_.m_252977_(fragment.yaw()));
            stack.m_252781_(Axis.f_252529_.m_252977_(fragment.tilt()));
            stack.m_252781_(Axis.f_252403_.m_252977_(fragment.spin()));
            // Width factor cycles 1, 1.15, 1.3 by index, so sample 4 gets 1.15; height is 0.65 and
            // depth 1.2 times the fragment scale.
            stack.m_85841_(fragment.scale() * (1f + sample % 3 * 0.15f), fragment.scale() * 0.65f, fragment.scale() * 1.2f);
            // Shifts the unit block by half on x and z so the scale and rotations act around its
            // bottom centre.
            stack.m_85837_(-0.5, 0, -0.5);
            Minecraft.m_91087_().m_91289_().renderSingleBlock(
                    state,
                    stack,
                    buffers,
                    light,
                    OverlayTexture.f_118083_,
                    ModelData.EMPTY,
                    null
            );
            stack.m_85849_();
        }
    }

    @Override
    public ResourceLocation m_5478_(CursedExplosionEntity entity) {
        return ATLAS;
    }
}
