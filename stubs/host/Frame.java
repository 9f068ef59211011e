// Part of the stand-in host (not Minecraft's renderer): console commands for one rendered frame: render, view first|third.
package host;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RecordingVertexConsumer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

final class Frame {
    /** Packed light of an open-air spot by day: sky 15, block 0 (no light engine here). */
    static final int LIGHT = 15 << 20;
    /** The partial tick every frame is drawn at: the state the last tick left. */
    static final float PARTIAL = 1.0F;

    private Frame() {}

    /** Runs the command if it is one of these; false otherwise. */
    static boolean run(Host host, String[] a, PrintStream out) {
        switch (a[0]) {
            case "render" -> render(host, out);
            case "view" -> {
                host.mc.f_91066_.m_92157_(a.length > 1 && a[1].equals("third") ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);
                out.println("view " + host.mc.f_91066_.m_92176_());
            }
            default -> { return false; }
        }
        return true;
    }

    /** One frame, in the game's order: camera and its angles, entities, AFTER_ENTITIES, the hand, the GUI. */
    static void render(Host host, PrintStream out) {
        Minecraft mc = host.mc;
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, PARTIAL));
        boolean first = mc.f_91066_.m_92176_() == CameraType.FIRST_PERSON;
        Entity viewer = mc.m_91288_() != null ? mc.m_91288_() : mc.f_91074_;
        Camera camera = mc.camera();
        camera.setup(viewer, PARTIAL);
        // The game pulls the third-person camera back up to 4 blocks but stops short of blocks in
        // the way. Here it always goes back the full 4 blocks.
        if (!first) camera.set(camera.m_90583_().m_82546_(Vec3.m_82498_(camera.xRot(), camera.yRot()).m_82490_(4.0)), camera.yRot(), camera.xRot());
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, PARTIAL, camera.yRot(), camera.xRot(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        out.printf("camera %s at (%.2f, %.2f, %.2f): yaw %.3f pitch %.3f roll %.3f (shake %+.3f %+.3f %+.3f)%n",
                first ? "first person" : "third person", camera.m_90583_().f_82479_, camera.m_90583_().f_82480_, camera.m_90583_().f_82481_,
                angles.getYaw(), angles.getPitch(), angles.getRoll(), angles.getYaw() - camera.yRot(), angles.getPitch() - camera.xRot(), angles.getRoll());
        camera.set(camera.m_90583_(), angles.getYaw(), angles.getPitch());
        // Starts from a fixed 70 rather than from the options' field of view and the player's
        // modifiers, as the game's renderer would.
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(camera, PARTIAL, 70.0, true);
        MinecraftForge.EVENT_BUS.post(fov);
        if (fov.getFOV() != 70.0) out.printf("fov %.1f%n", fov.getFOV());
        mc.m_91290_().prepare(camera);

        // The level: a pose turned by the camera, each entity translated from the camera to it.
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        buffers.clear();
        PoseStack level = new PoseStack();
        level.m_252781_(Axis.f_252403_.m_252977_(angles.getRoll()));
        level.m_252781_(Axis.f_252529_.m_252977_(angles.getPitch()));
        level.m_252781_(Axis.f_252436_.m_252977_(angles.getYaw() + 180.0F));
        Vec3 eye = camera.m_90583_();
        for (Entity entity : host.clientLevel.entities()) {
            if (entity.m_213877_() || entity == viewer && first) continue;
            EntityRenderer<? super Entity> renderer = mc.m_91290_().m_114382_(entity);
            if (renderer == null) continue;
            Map<String, Integer> before = counts(buffers);
            Vec3 at = entity.m_20318_(PARTIAL).m_82546_(eye);
            level.m_85836_();
            level.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);
            // With the partial tick fixed at 1, this lerp gives the current yaw, where the game
            // blends it from the previous tick's yaw. The light is the fixed open-air value rather
            // than the light the level has at the entity.
            renderer.m_7392_(entity, Mth.m_14179_(PARTIAL, entity.f_19859_, entity.m_146908_()), PARTIAL, level, buffers, LIGHT);
            level.m_85849_();
            out.println("entity " + name(entity) + " (" + renderer.getClass().getSimpleName() + "): " + drawn(before, buffers));
        }
        Map<String, Integer> before = counts(buffers);
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, level, PARTIAL, camera));
        out.println("after entities: " + drawn(before, buffers));

        // The first-person hands, unless hideGui is set: Forge's event first, then the bare arm or the held item.
        if (first && !mc.f_91066_.f_92062_ && mc.f_91074_ != null && !mc.f_91074_.m_5833_()) for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = mc.f_91074_.m_21120_(hand);
            if (hand == InteractionHand.OFF_HAND && stack.m_41619_()) continue;
            before = counts(buffers);
            PoseStack pose = new PoseStack();
            RenderHandEvent event = new RenderHandEvent(hand, pose, buffers, LIGHT, PARTIAL, mc.f_91074_.m_21324_(PARTIAL), 0.0F, stack);
            boolean right = (hand == InteractionHand.MAIN_HAND) == (mc.f_91074_.m_5737_() == HumanoidArm.RIGHT);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                PlayerRenderer renderer = (PlayerRenderer) mc.m_91290_().m_114382_(mc.f_91074_);
                if (stack.m_41619_() && right) renderer.m_117770_(pose, buffers, LIGHT, mc.f_91074_);
                else if (stack.m_41619_()) renderer.m_117813_(pose, buffers, LIGHT, mc.f_91074_);
                else item(stack, right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, pose, buffers, LIGHT);
            }
            out.println("hand " + hand + " " + (stack.m_41619_() ? "empty" : id(stack)) + (event.isCanceled() ? " (event cancelled, drawn by its handler)" : "") + ": " + drawn(before, buffers));
        }
        out.println("vertices: " + drawn(Map.of(), buffers));

        // The GUI: the HUD (skipped while hideGui is set and no screen is open, or when RenderGuiEvent.Pre is
        // cancelled) with the hotbar's items and RenderGuiEvent.Post, then the open screen.
        GuiGraphics graphics = new GuiGraphics();
        MultiBufferSource.BufferSource gui = new MultiBufferSource.BufferSource();
        int width = mc.m_91268_().m_85445_(), height = mc.m_91268_().m_85446_();
        boolean hud = (!mc.f_91066_.f_92062_ || mc.f_91080_ != null) && !MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(mc.m_91268_(), graphics, PARTIAL));
        if (hud && mc.f_91074_ != null) for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = mc.f_91074_.m_150109_().m_8020_(slot);
            if (stack.m_41619_()) continue;
            int x = width / 2 - 90 + slot * 20 + 2, y = height - 19;
            before = counts(gui);
            PoseStack pose = graphics.m_280168_();
            pose.m_85836_();
            pose.m_85837_(x + 8, y + 8, 150);
            pose.m_85841_(16.0F, -16.0F, 16.0F);
            item(stack, ItemDisplayContext.GUI, pose, gui, 0xF000F0);
            pose.m_85849_();
            if (stack.m_41613_() != 1) graphics.m_280056_(mc.font(), String.valueOf(stack.m_41613_()), x + 17 - mc.font().m_92895_(String.valueOf(stack.m_41613_())), y + 9, 0xFFFFFF, true);
            out.println("hotbar " + (slot + 1) + (slot == mc.f_91074_.m_150109_().f_35977_ ? " (selected) " : " ") + id(stack) + ": " + drawn(before, gui));
        }
        if (hud) MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.m_91268_(), graphics, PARTIAL));
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(graphics, -1, -1, PARTIAL);
        long shapes = graphics.drawn().stream().filter(d -> !d.kind().equals("text")).count();
        out.println("gui: " + graphics.texts().size() + " texts, " + shapes + " fills and blits" + (mc.f_91080_ != null ? ", screen " + mc.f_91080_.getClass().getSimpleName() : ""));
        for (String text : graphics.texts()) out.println("gui text: " + text);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, PARTIAL));

        // What the client heard and showed since the last frame.
        for (SoundInstance sound : mc.m_91106_().playing()) if (sound instanceof TickableSoundInstance)
            out.printf("sound playing %s volume %.2f pitch %.2f at (%.2f, %.2f, %.2f)%n", sound.m_7904_(), sound.m_7769_(), sound.m_7783_(), sound.m_7772_(), sound.m_7780_(), sound.m_7778_());
        if (!host.clientLevel.particles.isEmpty()) out.println("particles: " + host.clientLevel.particles);
        host.clientLevel.particles.clear();
    }

    /** As the item renderer does: an item whose model is builtin/entity draws through its client extensions' renderer. */
    static void item(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light) {
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        if (custom == null || !"builtin/entity".equals(modelParent(stack))) return; // baked item models are not drawn here
        pose.m_85836_();
        pose.m_85837_(-0.5, -0.5, -0.5);
        custom.m_108829_(stack, context, pose, buffers, light, OverlayTexture.f_118083_);
        pose.m_85849_();
    }

    private static String modelParent(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        InputStream in = Frame.class.getClassLoader().getResourceAsStream("assets/" + id.m_135827_() + "/models/item/" + id.m_135815_() + ".json");
        if (in == null) return null;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            var json = JsonParser.parseReader(reader).getAsJsonObject();
            return json.has("parent") ? json.get("parent").getAsString() : null;
        } catch (Exception error) {
            return null;
        }
    }

    private static Map<String, Integer> counts(MultiBufferSource.BufferSource buffers) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        buffers.recorders().forEach((name, recorder) -> counts.put(name, recorder.vertices()));
        return counts;
    }

    /** Vertices recorded per RenderType name since the counts given. */
    private static String drawn(Map<String, Integer> before, MultiBufferSource.BufferSource buffers) {
        StringJoiner s = new StringJoiner(", ");
        for (Map.Entry<String, RecordingVertexConsumer> e : buffers.recorders().entrySet()) {
            int added = e.getValue().vertices() - before.getOrDefault(e.getKey(), 0);
            if (added > 0) s.add(e.getKey() + " " + added);
        }
        return s.length() == 0 ? "nothing" : s.toString();
    }

    private static String name(Entity entity) {
        return "#" + entity.m_19879_() + " " + (entity instanceof Player ? "player" : BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()));
    }

    private static String id(ItemStack stack) { return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + (stack.m_41613_() != 1 ? " x" + stack.m_41613_() : ""); }
}
