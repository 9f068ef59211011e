// Stand-in for Minecraft 1.20.1's RenderType (not the real class): a named type with format, mode and state, no GL.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final ShaderStateShard BLOCK_CUTOUT_SHADER = new ShaderStateShard("rendertype_cutout");
    private static final ShaderStateShard BLOCK_TRANSLUCENT_SHADER = new ShaderStateShard("rendertype_translucent");
    private static final ShaderStateShard BLOCK_SOLID_SHADER = new ShaderStateShard("rendertype_solid");
    private static final ShaderStateShard ENTITY_CUTOUT_NO_CULL_SHADER = new ShaderStateShard("rendertype_entity_cutout_no_cull");
    private static final TextureStateShard BLOCK_SHEET = new TextureStateShard(new ResourceLocation("minecraft", "textures/atlas/blocks.png"), false, true);

    private static final RenderType SOLID = m_173215_("solid", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 2097152, true, false,
            CompositeState.m_110628_().m_110671_(f_110152_).m_173292_(BLOCK_SOLID_SHADER).m_173290_(BLOCK_SHEET).m_110691_(true));
    /**
     * Cutout gets a mipmapped block sheet here, while the real cutout type uses the sheet without
     * mipmaps and cutout_mipped uses the mipmapped one.
     */
    private static final RenderType CUTOUT = m_173215_("cutout", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 131072, true, false,
            CompositeState.m_110628_().m_110671_(f_110152_).m_173292_(BLOCK_CUTOUT_SHADER).m_173290_(BLOCK_SHEET).m_110691_(true));
    /**
     * The real translucent type also sets the translucent output target, which this state leaves
     * out.
     */
    private static final RenderType TRANSLUCENT = m_173215_("translucent", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 2097152, true, true,
            CompositeState.m_110628_().m_110671_(f_110152_).m_173292_(BLOCK_TRANSLUCENT_SHADER).m_173290_(BLOCK_SHEET).m_110685_(f_110139_).m_110691_(true));
    private static final Function<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = memoize(texture -> m_173215_("entity_cutout_no_cull",
            DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false,
            CompositeState.m_110628_().m_173292_(ENTITY_CUTOUT_NO_CULL_SHADER).m_173290_(new TextureStateShard(texture, false, false))
                    .m_110661_(f_110110_).m_110671_(f_110152_).m_110677_(f_110154_).m_110691_(true)));
    private static final Function<ResourceLocation, RenderType> ENTITY_TRANSLUCENT = memoize(texture -> m_173215_("entity_translucent",
            DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true,
            CompositeState.m_110628_().m_173292_(f_173066_).m_173290_(new TextureStateShard(texture, false, false))
                    .m_110685_(f_110139_).m_110661_(f_110110_).m_110671_(f_110152_).m_110677_(f_110154_).m_110691_(true)));

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    /** create */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /** solid */
    public static RenderType m_110451_() { return SOLID; }
    /** cutout */
    public static RenderType m_110463_() { return CUTOUT; }
    /** translucent */
    public static RenderType m_110466_() { return TRANSLUCENT; }
    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) { return ENTITY_CUTOUT_NO_CULL.apply(texture); }
    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) { return ENTITY_TRANSLUCENT.apply(texture); }

    /** name of this type, the key a buffer source records under */
    public String name() { return f_110133_; }
    /** the composite state, or null for a type made directly */
    public CompositeState state() { return null; }

    @Override
    public String toString() {
        return "RenderType[" + f_110133_ + ":" + format + ":" + mode + ":" + bufferSize + ":" + affectsCrumbling + ":" + sortOnUpload + ":" + state() + "]";
    }

    private static Function<ResourceLocation, RenderType> memoize(Function<ResourceLocation, RenderType> factory) {
        Map<ResourceLocation, RenderType> cache = new HashMap<>();
        return texture -> cache.computeIfAbsent(texture, factory);
    }

    private static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.shards.forEach(shard -> shard.setupState.run()),
                    () -> state.shards.forEach(shard -> shard.clearState.run()));
            this.state = state;
        }

        @Override
        public CompositeState state() { return state; }
    }

    public static final class CompositeState {
        final List<RenderStateShard> shards;
        private final boolean outline;

        private CompositeState(List<RenderStateShard> shards, boolean outline) {
            this.shards = List.copyOf(shards);
            this.outline = outline;
        }

        /** builder */
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        @Override
        public String toString() { return "CompositeState[" + shards + ", outline=" + outline + "]"; }

        public static final class CompositeStateBuilder {
            /**
             * Only shards that were set are kept, while the real builder starts every kind at a
             * default, such as no texture and culling on, and lists them all.
             */
            private final Map<Class<?>, RenderStateShard> shards = new LinkedHashMap<>();

            private CompositeStateBuilder set(Class<?> kind, RenderStateShard shard) {
                shards.put(kind, shard);
                return this;
            }

            /** setShaderState */
            public CompositeStateBuilder m_173292_(ShaderStateShard shard) { return set(ShaderStateShard.class, shard); }
            /** setTextureState */
            public CompositeStateBuilder m_173290_(EmptyTextureStateShard shard) { return set(EmptyTextureStateShard.class, shard); }
            /** setTransparencyState */
            public CompositeStateBuilder m_110685_(TransparencyStateShard shard) { return set(TransparencyStateShard.class, shard); }
            /** setCullState */
            public CompositeStateBuilder m_110661_(CullStateShard shard) { return set(CullStateShard.class, shard); }
            /** setLightmapState */
            public CompositeStateBuilder m_110671_(LightmapStateShard shard) { return set(LightmapStateShard.class, shard); }
            /** setOverlayState */
            public CompositeStateBuilder m_110677_(OverlayStateShard shard) { return set(OverlayStateShard.class, shard); }
            /** setWriteMaskState */
            public CompositeStateBuilder m_110687_(WriteMaskStateShard shard) { return set(WriteMaskStateShard.class, shard); }
            /** setOutputState */
            public CompositeStateBuilder m_110675_(OutputStateShard shard) { return set(OutputStateShard.class, shard); }

            /** createCompositeState(outline) */
            public CompositeState m_110691_(boolean outline) { return new CompositeState(new ArrayList<>(shards.values()), outline); }
        }
    }
}
