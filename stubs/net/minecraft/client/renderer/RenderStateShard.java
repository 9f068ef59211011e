// Stand-in for Minecraft 1.20.1's RenderStateShard (not the real class): a named piece of render state, no GL.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    /** name */
    protected final String f_110133_;
    /** run when the state is set up and cleared; nothing draws here */
    protected final Runnable setupState;
    protected final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.f_110133_ = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    @Override
    public String toString() { return f_110133_; }

    /** LIGHTNING_TRANSPARENCY: SRC_ALPHA, ONE (additive) */
    protected static final TransparencyStateShard f_110136_ = new TransparencyStateShard("lightning_transparency", () -> {}, () -> {});
    /** TRANSLUCENT_TRANSPARENCY */
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", () -> {}, () -> {});
    /** RENDERTYPE_ENTITY_TRANSLUCENT_SHADER */
    protected static final ShaderStateShard f_173066_ = new ShaderStateShard("rendertype_entity_translucent");
    /** RENDERTYPE_LIGHTNING_SHADER */
    protected static final ShaderStateShard f_173091_ = new ShaderStateShard("rendertype_lightning");
    /** POSITION_COLOR_SHADER */
    protected static final ShaderStateShard f_173104_ = new ShaderStateShard("position_color");
    /** NO_CULL */
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    /** LIGHTMAP */
    protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
    /** OVERLAY */
    protected static final OverlayStateShard f_110154_ = new OverlayStateShard(true);
    /** COLOR_WRITE */
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);
    /** WEATHER_TARGET */
    protected static final OutputStateShard f_110127_ = new OutputStateShard("weather_target", () -> {}, () -> {});

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    public static class ShaderStateShard extends RenderStateShard {
        /**
         * The shader is only a name here, while the real shard fetches a shader instance and binds
         * it in setup.
         */
        public ShaderStateShard(String shader) { super("shader[" + shader + "]", () -> {}, () -> {}); }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "(blur=" + blur + "/mipmap=" + mipmap + ")]");
        }
    }

    public static class CullStateShard extends RenderStateShard {
        /**
         * Culling is only named here, while the real shard turns face culling off in setup and
         * back on in clear.
         */
        public CullStateShard(boolean cull) { super("cull[" + cull + "]", () -> {}, () -> {}); }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) { super("lightmap[" + lightmap + "]", () -> {}, () -> {}); }
    }

    public static class OverlayStateShard extends RenderStateShard {
        public OverlayStateShard(boolean overlay) { super("overlay[" + overlay + "]", () -> {}, () -> {}); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean color, boolean depth) { super("write_mask_state[color=" + color + ", depth=" + depth + "]", () -> {}, () -> {}); }
    }

    public static class OutputStateShard extends RenderStateShard {
        public OutputStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }
}
