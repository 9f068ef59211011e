/*
 * Holds the custom render types for the mod's effects. The private constructor only lets the class
 * extend RenderType and use its protected factory and state shards. DASH_TYPES wraps
 * createDashAfterimage through Util.m_143827_, and dashAfterimage looks up a textured type through
 * it. The three static types use the same vertex format as the constructor and no texture. They
 * differ in shader shard, in buffer size (65536, 32768, 4096), in the boolean before the state,
 * and in whether the f_110127_ shard is set. The ground ring draws into ULTIMATE_ENERGY.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public abstract class ImpactRenderTypes extends RenderType {
    private static final Function<ResourceLocation, RenderType> DASH_TYPES = Util.m_143827_(ImpactRenderTypes::createDashAfterimage);

    private ImpactRenderTypes() {
        super("finger_bearer_impact", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 4096, false, true, () -> {
        }, () -> {
        });
    }

    public static RenderType dashAfterimage(ResourceLocation texture) {
        return DASH_TYPES.apply(texture);
    }

    private static RenderType createDashAfterimage(ResourceLocation texture) {
        // Each type built here binds the texture it is given, while its other shards are fixed,
        // unlike the texture-less constants below.
        return m_173215_(
            "finger_bearer_dash_afterimage",
            DefaultVertexFormat.f_85812_,
            VertexFormat.Mode.QUADS,
            4096,
            false,
            true,
            RenderType.CompositeState.m_110628_()
                .m_173292_(f_173066_)
                .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                .m_110685_(f_110139_)
                .m_110661_(f_110110_)
                .m_110671_(f_110152_)
                .m_110677_(f_110154_)
                .m_110687_(f_110115_)
                .m_110691_(false)
        );
    }

    /**
     * This has the largest buffer here and is the only one of the three with the boolean before
     * the state set to false.
     */
    public static final RenderType ULTIMATE_ENERGY = RenderType.m_173215_(
        "finger_bearer_ultimate_energy",
        DefaultVertexFormat.f_85815_,
        VertexFormat.Mode.QUADS,
        65536,
        false,
        false,
        RenderType.CompositeState.m_110628_()
            .m_173292_(f_173091_)
            .m_110685_(f_110136_)
            .m_110661_(f_110110_)
            .m_110687_(f_110115_)
            .m_110675_(f_110127_)
            .m_110691_(false)
    );

    public static final RenderType ULTIMATE_MIST = RenderType.m_173215_(
        "finger_bearer_ultimate_mist",
        DefaultVertexFormat.f_85815_,
        VertexFormat.Mode.QUADS,
        32768,
        false,
        true,
        RenderType.CompositeState.m_110628_()
            .m_173292_(f_173104_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110115_)
            .m_110675_(f_110127_)
            .m_110691_(false)
    );

    public static final RenderType IMPACT_WAVE = RenderType.m_173215_(
        "finger_bearer_impact_wave",
        DefaultVertexFormat.f_85815_,
        VertexFormat.Mode.QUADS,
        4096,
        false,
        true,
        RenderType.CompositeState.m_110628_()
            .m_173292_(f_173104_)
            .m_110685_(f_110139_)
            .m_110661_(f_110110_)
            .m_110687_(f_110115_)
            .m_110691_(false)
    );
}
