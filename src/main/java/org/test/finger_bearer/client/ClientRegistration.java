/*
 * Client-only mod-bus subscriber that hooks the mod's visuals in at startup: it sets render layers
 * for two arena blocks, adds a grasp layer to each player skin renderer and binds six entity types
 * to their renderers.
 */
package org.test.finger_bearer.client;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.arena.ArenaMaterials;

@Mod.EventBusSubscriber(modid = "finger_bearer", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientRegistration {
    private ClientRegistration() {}

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork defers the layer changes to the main thread after the setup event instead of
        // running them on the event's thread.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(ArenaMaterials.LANTERN.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ArenaMaterials.HONEY.get(), RenderType.m_110466_());
        });
    }

    @SubscribeEvent
    public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        // Each skin gets its own layer; the skin named "slim" passes true as the slim flag, and
        // renderers that are not PlayerRenderer instances are skipped.
        for (String skin : event.getSkins()) {
            final var renderer = event.getPlayerSkin(skin);
            if (renderer instanceof PlayerRenderer playerRenderer) {
                playerRenderer.m_115326_(new GraspPlayerLayer(playerRenderer, skin.equals("slim")));
            }
        }
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each constructor reference is called with the provider context when the renderer is
        // created.
        event.registerEntityRenderer(Finger_bearer.FINGER_BEARER.get(), FingerBearerRenderer::new);
        event.registerEntityRenderer(Finger_bearer.CHARGED_ARROW.get(), ChargedArrowRenderer::new);
        event.registerEntityRenderer(Finger_bearer.CURSED_IMPACT.get(), CursedImpactRenderer::new);
        event.registerEntityRenderer(Finger_bearer.CURSED_EXPLOSION.get(), CursedExplosionRenderer::new);
        event.registerEntityRenderer(Finger_bearer.CURSED_ORB.get(), CursedOrbRenderer::new);
        event.registerEntityRenderer(Finger_bearer.IJICHI.get(), IjichiRenderer::new);
    }
}
