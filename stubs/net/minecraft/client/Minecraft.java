// Stand-in for Minecraft 1.20.1's Minecraft (not the real class): the client singleton; a host fills level, player and connection.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;

    /** level */
    @Nullable
    public ClientLevel f_91073_;
    /** player */
    @Nullable
    public LocalPlayer f_91074_;
    /** options */
    public final Options f_91066_ = new Options();
    /** screen */
    @Nullable
    public Screen f_91080_;
    /**
     * The size is fixed here; the real window's scaled size follows the screen and GUI scale.
     */
    private final Window window = new Window(427, 240);
    private final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final Camera camera = new Camera();
    @Nullable
    private ClientPacketListener connection;
    @Nullable
    private Entity cameraEntity;

    /** getInstance: made on first use */
    public static Minecraft m_91087_() {
        // Made lazily here; the real client sets the instance in its constructor at startup.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    private Minecraft() {}

    /** setScreen: the old screen is told it was removed, the new one is sized to the window */
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        // A null screen just clears here; the real client opens the title screen when no level is
        // loaded and a death screen for a dead player.
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** isPaused: single player, a pausing screen open */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }
    /** getMusicManager */
    public MusicManager m_91397_() { return musicManager; }
    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }
    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    /** getEntityModels */
    public EntityModelSet m_167973_() { return entityModels; }
    /** getConnection */
    @Nullable
    public ClientPacketListener m_91403_() { return connection; }
    /** getWindow */
    public Window m_91268_() { return window; }

    /** getCameraEntity */
    @Nullable
    public Entity m_91288_() { return cameraEntity; }
    /** setCameraEntity */
    public void m_91118_(@Nullable Entity entity) { this.cameraEntity = entity; }

    public Font font() { return font; }
    public Camera camera() { return camera; }

    /** host: join or leave a level (the connection present while joined) */
    public void setLevel(@Nullable ClientLevel level, @Nullable LocalPlayer player) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.cameraEntity = player;
        this.connection = level == null ? null : new ClientPacketListener();
    }
}
