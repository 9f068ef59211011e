// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (not the real class): members the mod calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.joml.Quaternionf;

import net.minecraft.client.Camera;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    /** camera: null until the host prepares a frame */
    @Nullable
    public Camera f_114358_;
    private Quaternionf cameraOrientation = new Quaternionf();
    /**
     * These maps are filled only by register and registerPlayer here, while Minecraft rebuilds
     * them from the renderer providers on each resource reload.
     */
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<String, EntityRenderer<? extends Player>> playerRenderers = new HashMap<>();

    /** cameraOrientation */
    public Quaternionf m_253208_() { return cameraOrientation; }

    /** getRenderer: players by skin model name, others by type */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> renderer = playerRenderers.get(player.m_108564_());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** host: take the camera for the coming frame */
    public void prepare(Camera camera) {
        this.f_114358_ = camera;
        this.cameraOrientation = camera.m_253121_();
    }

    /** host: the renderer made for an entity type */
    public void register(EntityType<?> type, EntityRenderer<?> renderer) { renderers.put(type, renderer); }

    /** host: the renderer made for a player skin model ("default", "slim") */
    public void registerPlayer(String skin, EntityRenderer<? extends Player> renderer) { playerRenderers.put(skin, renderer); }

    /** host: the player renderers by skin model */
    public Map<String, EntityRenderer<? extends Player>> playerRenderers() { return playerRenderers; }
}
