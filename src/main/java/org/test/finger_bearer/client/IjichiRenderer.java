/*
 * Renders the NPC with a player model and a fixed skin. While the entity is in state CIRCLE, it
 * also draws a glowing ground ring around the entity's circle center using ULTIMATE_ENERGY quads.
 * The ring has two full bands, one band that fills with mission progress, and 24 spokes. Each
 * vertex is dropped onto the terrain below it. Column heights are cached per entity in a weak map
 * and cleared when the entity's tick count changes, so each column is searched once per tick
 * however many vertices or frames use it.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.test.finger_bearer.entity.IjichiEntity;

public final class IjichiRenderer extends MobRenderer<IjichiEntity, PlayerModel<IjichiEntity>> {
    private static final ResourceLocation SKIN = new ResourceLocation("finger_bearer", "textures/entity/kiyotaka_ijichi.png");
    /**
     * Weak keys let an entry go once its entity is no longer referenced elsewhere.
     */
    private static final Map<IjichiEntity, Terrain> TERRAIN = new WeakHashMap<>();

    public IjichiRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), .45F);
    }

    @Override
    public ResourceLocation m_5478_(IjichiEntity entity) {
        return SKIN;
    }

    @Override
    public void m_7392_(IjichiEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        // The ring shows only in state CIRCLE, for the first CIRCLE_TICKS (200) mission ticks.
        if (entity.state() != IjichiEntity.CIRCLE || entity.missionTicks() >= IjichiEntity.CIRCLE_TICKS) return;
        // Terrain heights are cached per entity and refreshed once per game tick
        Terrain terrain = TERRAIN.computeIfAbsent(entity, ignored -> new Terrain());
        if (terrain.tick != entity.f_19797_) {
            terrain.tick = entity.f_19797_;
            terrain.heights.clear();
        }
        Vec3 center = entity.circleCenter();
        // The center is made relative to the interpolated entity position, since the pose is
        // already there, and lifted .04 above the snapped heights.
        Vec3 local = center.m_82546_(entity.m_20318_(partialTick));
        pose.m_85836_();
        pose.m_85837_(local.f_82479_, local.f_82480_ + .04D, local.f_82481_);
        VertexConsumer consumer = buffers.m_6299_(ImpactRenderTypes.ULTIMATE_ENERGY);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // progress runs from 0 to 1 over CIRCLE_TICKS; at mission tick 100 it is 0.5, so the third
        // band covers half a turn.
        double progress = (entity.missionTicks() + partialTick) / IjichiEntity.CIRCLE_TICKS;
        ring(entity, consumer, matrix, 14.88D, 15D, .68F, 1D);
        ring(entity, consumer, matrix, 13.9D, 13.97D, .25F, 1D);
        ring(entity, consumer, matrix, 14.55D, 14.72D, .7F, progress);
        // The 24 spokes sit at PI/12 steps, each .012 radians wide, and span from the inner radius
        // of the thin band to the outer radius of the outer band.
        for (int i = 0; i < 24; i++) {
            double angle = Math.PI * i / 12D;
            quad(entity, consumer, matrix, angle - .006D, angle + .006D, 13.9D, 15D, .45F);
        }
        pose.m_85849_();
    }

    private static void ring(IjichiEntity entity, VertexConsumer consumer, Matrix4f matrix, double inner, double outer, float alpha, double fraction) {
        int segments = 192;
        // A full turn is 192 segments, and a fraction cuts the last one short. With fraction .501
        // the loop runs to 96.192 segments, drawing 97 quads, and the last one ends at 96.192.
        for (int i = 0; i < segments * fraction; i++) {
            double start = Math.PI * 2D * i / segments;
            double end = Math.PI * 2D * Math.min(i + 1, segments * fraction) / segments;
            quad(entity, consumer, matrix, start, end, inner, outer, alpha);
        }
    }

    private static void quad(IjichiEntity entity, VertexConsumer consumer, Matrix4f matrix, double start, double end, double inner, double outer, float alpha) {
        // The corners go start-inner, start-outer, end-outer, end-inner, in order around the quad.
        point(entity, consumer, matrix, start, inner, alpha);
        point(entity, consumer, matrix, start, outer, alpha);
        point(entity, consumer, matrix, end, outer, alpha);
        point(entity, consumer, matrix, end, inner, alpha);
    }

    private static void point(IjichiEntity entity, VertexConsumer consumer, Matrix4f matrix, double angle, double radius, float alpha) {
        double offsetX = Math.cos(angle) * radius;
        double offsetZ = Math.sin(angle) * radius;
        Vec3 center = entity.circleCenter();
        // This relies on the render method having created this entity's entry before any ring is
        // drawn.
        Terrain terrain = TERRAIN.get(entity);
        // Snap the vertex onto the first solid block surface near the circle's height
        double y = terrain.heights.computeIfAbsent(BlockPos.m_274561_(center.f_82479_ + offsetX, center.f_82480_, center.f_82481_ + offsetZ).m_121878_(), ignored -> {
            // The scan runs from 4 blocks above down to 6 below. The first block the shape test
            // treats as solid gives its top face as an offset from the center height: center y
            // 64.0 with a hit at y 62 gives -1. With no hit the offset is 0.
            for (int dy = 4; dy >= -6; dy--) {
                BlockPos target = BlockPos.m_274561_(center.f_82479_ + offsetX, center.f_82480_ + dy, center.f_82481_ + offsetZ);
                if (!entity.m_9236_().m_8055_(target).m_60812_(entity.m_9236_(), target).m_83281_()) return target.m_123342_() + 1D - center.f_82480_;
            }
            return 0D;
        });
        // Every vertex gets the same light blue colour with the passed alpha.
        consumer.m_252986_(matrix, (float) offsetX, (float) y, (float) offsetZ).m_85950_(.55F, .83F, 1F, alpha).m_5752_();
    }

    private static final class Terrain {
        /**
         * Starting at -1 makes the first render clear the map for any tick count of 0 or more.
         */
        int tick = -1;
        final Map<Long, Double> heights = new HashMap<>();
    }
}
