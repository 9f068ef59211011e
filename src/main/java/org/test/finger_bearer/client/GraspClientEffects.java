/*
 * Drives the client side of a dash tied to BEARERS_GRASP. Server packets start or end entries in
 * DASHES, keyed by entity id, and every other method reads that map. For the local player, the
 * START-phase player tick overwrites velocity each tick along a steered yaw, and the
 * movement-input event zeroes the player's own input. The END-phase client tick counts each dash
 * down and snapshots a posed player model into GHOSTS, which renderGhosts draws as fading tinted
 * copies after entities. renderHand replaces first-person drawing whenever the stack is
 * BEARERS_GRASP, and all static state is emptied by clear on logout or when mc.f_91073_ or
 * mc.f_91074_ is null.
 */
package org.test.finger_bearer.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.item.BearersGraspAbility;
import org.test.finger_bearer.network.CombatNetwork;

/** 拳刃冲刺的客户端表现：本地移动、残影与第一人称手部渲染。 */
@Mod.EventBusSubscriber(modid = "finger_bearer", value = Dist.CLIENT)
public final class GraspClientEffects {
    /**
     * Active dashes keyed by the id carried in GraspPacket; a HashMap holds one entry per id, so a
     * repeated start packet replaces the old Dash and restarts its countdown.
     */
    private static final Map<Integer, Dash> DASHES = new HashMap<>();
    /**
     * Afterimages in creation order; entries GHOST_LIFETIME or more ticks old are pruned at the
     * end of each client tick.
     */
    private static final List<Ghost> GHOSTS = new ArrayList<>();
    /**
     * Shared models built lazily by ghostModel and reused for every ghost, so poses are written
     * into them right before each use; clear nulls them so they are rebuilt on next use.
     */
    private static PlayerModel<AbstractClientPlayer> normalModel;
    private static PlayerModel<AbstractClientPlayer> slimModel;
    /**
     * Lifetime in world ticks; both pruning in clientTick and the alpha fade in renderGhosts
     * derive from it.
     */
    private static final int GHOST_LIFETIME = 8;
    /**
     * Arm pose returned by armPose for the dashing hand: sets f_104203_ to -1.45 and f_104204_ to
     * 0.15 with the sign mirrored per side; clientTick writes the same numbers onto ghost models
     * directly.
     */
    private static final HumanoidModel.ArmPose DASH_POSE =
            HumanoidModel.ArmPose.create("BEARERS_GRASP_DASH", false, (part, entity, arm) -> {
                ModelPart modelPart = arm == HumanoidArm.RIGHT ? part.f_102811_ : part.f_102812_;
                modelPart.f_104203_ = -1.45F;
                modelPart.f_104204_ = arm == HumanoidArm.RIGHT ? -0.15F : 0.15F;
            });

    private GraspClientEffects() {
    }

    /**
     * Returns DASH_POSE only for the hand recorded in this entity's Dash, and EMPTY otherwise,
     * including for entities with no dash.
     */
    public static HumanoidModel.ArmPose armPose(LivingEntity entity, InteractionHand hand) {
        Dash dash = DASHES.get(entity.m_19879_());
        return dash != null && dash.hand == hand ? DASH_POSE : HumanoidModel.ArmPose.EMPTY;
    }

    /**
     * A duration of zero or less ends the entity's dash; a positive one starts or restarts it with
     * that many ticks left.
     */
    public static void receive(CombatNetwork.GraspPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        if (packet.duration() <= 0) {
            Dash removed = DASHES.remove(packet.entityId());
            // Braking happens only if a dash was actually removed and its id is the local
            // player's; other entities keep their velocity.
            if (removed != null && mc.f_91074_ != null && mc.f_91074_.m_19879_() == packet.entityId()) brake(mc.f_91074_);
            return;
        }
        // Only entities that resolve to an AbstractClientPlayer get a Dash; any other id is
        // ignored.
        if (mc.f_91073_.m_6815_(packet.entityId()) instanceof AbstractClientPlayer player) {
            DASHES.put(player.m_19879_(), new Dash(player, packet.hand(), packet.duration()));
        }
    }

    /** 冲刺速度直接写入本地玩家的运动。 */
    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Runs at START and only for the local player, so the velocity written below is what that
        // tick's movement uses.
        if (event.phase != TickEvent.Phase.START || event.player != mc.f_91074_) return;
        Dash dash = DASHES.get(event.player.m_19879_());
        if (dash == null) return;
        LocalPlayer player = mc.f_91074_;
        // Any of these ends the dash with a brake: a Dash holding an older player object, canDash
        // rejecting, f_92090_.m_90857_() returning true, the dash hand no longer holding
        // BEARERS_GRASP, or remaining at 0 or below.
        if (dash.player != player || !BearersGraspAbility.canDash(player) || mc.f_91066_.f_92090_.m_90857_()
                || !player.m_21120_(dash.hand).m_150930_(Finger_bearer.BEARERS_GRASP.get())
                || dash.remaining <= 0) {
            brake(player);
            DASHES.remove(player.m_19879_());
            return;
        }
        // The heading lives in Dash.yaw and is updated each tick from the previous heading and the
        // player's current yaw via steer, then turned into a direction vector.
        dash.yaw = BearersGraspAbility.steer(dash.yaw, player.m_146908_());
        Vec3 direction = BearersGraspAbility.direction(dash.yaw);
        // Velocity becomes direction scaled by SPEED plus the current vertical component, so
        // vertical motion is carried over untouched.
        player.m_20256_(direction.m_82490_(BearersGraspAbility.SPEED).m_82520_(0.0, player.m_20184_().f_82480_, 0.0));
        player.m_6858_(false);
    }

    @SubscribeEvent
    public static void input(MovementInputUpdateEvent event) {
        // While the entity has a dash, both movement axes are zeroed and f_108572_ cleared so
        // player input cannot alter the velocity set in playerTick.
        if (!DASHES.containsKey(event.getEntity().m_19879_())) return;
        event.getInput().f_108567_ = 0.0F;
        event.getInput().f_108566_ = 0.0F;
        event.getInput().f_108572_ = false;
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Only END phase; a paused game returns before the countdown, so dashes do not tick down
        // and no ghosts spawn while paused.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            clear();
            return;
        }
        if (mc.m_91104_()) return;
        long tick = mc.f_91073_.m_46467_();
        // A ghost made at tick 100 survives through tick 107 and is removed at 108, since 108 -
        // 100 >= 8.
        GHOSTS.removeIf(ghost -> tick - ghost.tick >= GHOST_LIFETIME);
        for (Iterator<Dash> iterator = DASHES.values().iterator(); iterator.hasNext(); ) {
            Dash dash = iterator.next();
            // The countdown is decremented only here, as the last test: with remaining 3 the dash
            // survives three client ticks and is dropped on the fourth, when it reaches -1;
            // playerTick already stops pushing once it is 0.
            if (dash.player.m_9236_() != mc.f_91073_
                    || !dash.player.m_6084_()
                    || dash.player.m_213877_()
                    || --dash.remaining < 0) {
                // Only the local player is braked on removal; remote players' motion is not
                // touched.
                if (dash.player == mc.f_91074_) brake(dash.player);
                iterator.remove();
                continue;
            }
            AbstractClientPlayer player = dash.player;
            // The dash keeps running but leaves no ghost while either check is true.
            if (player.m_20145_() || player.m_5833_()) continue;
            // The slim flag picks the shared model and is stored on the ghost so renderGhosts
            // restores poses into the same model.
            boolean slim = player.m_108564_().equals("slim");
            PlayerModel<AbstractClientPlayer> model = ghostModel(slim);
            // State is reset, both arm poses included, because this shared instance was last posed
            // for another player.
            model.f_102608_ = player.m_21324_(1.0F);
            model.f_102817_ = player.m_6047_();
            model.f_102610_ = false;
            model.f_102815_ = HumanoidModel.ArmPose.EMPTY;
            model.f_102816_ = HumanoidModel.ArmPose.EMPTY;
            // Poses the model from the player's current limb animation, tick count, head yaw
            // relative to body and pitch, giving a snapshot of this tick.
            model.m_6973_(
                    player,
                    player.f_267362_.m_267756_(),
                    player.f_267362_.m_267731_(),
                    player.f_19797_,
                    Mth.m_14177_(player.m_6080_() - player.f_20883_),
                    player.m_146909_()
            );
            // Main hand maps to the player's main arm, off hand to the opposite arm; that arm gets
            // the DASH_POSE angles.
            HumanoidArm arm = dash.hand == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_();
            ModelPart activeArm = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
            activeArm.f_104203_ = -1.45F;
            activeArm.f_104204_ = arm == HumanoidArm.RIGHT ? -0.15F : 0.15F;
            // Copies happen after the arm override so f_103375_ and f_103374_ match the raised
            // arm.
            model.f_103375_.m_104315_(model.f_102811_);
            model.f_103374_.m_104315_(model.f_102812_);
            // One PartPose per part, in the fixed order from parts(); renderGhosts restores by
            // index in that same order.
            PartPose[] poses = parts(model).stream().map(ModelPart::m_171308_).toArray(PartPose[]::new);
            GHOSTS.add(new Ghost(
                    player.m_20182_(),
                    player.f_20883_,
                    tick,
                    player.m_108560_(),
                    slim,
                    poses
            ));
        }
    }

    @SubscribeEvent
    public static void renderGhosts(RenderLevelStageEvent event) {
        // Draws only once per frame, at AFTER_ENTITIES.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        Vec3 camera = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        for (Ghost ghost : GHOSTS) {
            // Age includes the partial tick: at 4.5 ticks fade is 1 - 4.5/8 = 0.4375, and the
            // final alpha 0.30 * fade * fade is about 0.057.
            float fade = 1.0F - (mc.f_91073_.m_46467_() + event.getPartialTick() - ghost.tick) / GHOST_LIFETIME;
            if (fade <= 0.0F) continue;
            PlayerModel<AbstractClientPlayer> model = ghostModel(ghost.slim);
            List<ModelPart> parts = parts(model);
            // Restores the snapshot into the shared model; index i matches the capture order.
            for (int i = 0; i < parts.size(); i++) parts.get(i).m_171322_(ghost.poses[i]);
            pose.m_85836_();
            // Positions the ghost relative to the camera, then rotates by 180 minus the stored
            // body yaw.
            pose.m_85837_(ghost.position.f_82479_ - camera.f_82479_, ghost.position.f_82480_ - camera.f_82480_, ghost.position.f_82481_ - camera.f_82481_);
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - ghost.yaw));
            // Negative X and Y scale flips the model upright for drawing and 0.9375 shrinks it;
            // the -1.501 shift is applied in that flipped, scaled space.
            pose.m_85841_(-0.9375F, -0.9375F, 0.9375F);
            pose.m_85837_(0.0, -1.501, 0.0);
            // Drawn through the dashAfterimage render type with the texture captured for that
            // player, a fixed packed light value and a (0.65, 0.75, 0.9) tint.
            model.m_7695_(
                    pose,
                    buffers.m_6299_(ImpactRenderTypes.dashAfterimage(ghost.texture)),
                    15728880,
                    OverlayTexture.f_118083_,
                    0.65F,
                    0.75F,
                    0.9F,
                    0.30F * fade * fade
            );
            pose.m_85849_();
        }
    }

    /** 只接管拳刃的第一人称手部渲染。 */
    @SubscribeEvent
    public static void renderHand(RenderHandEvent event) {
        // Cancelling happens before the null and invisibility check, so for these stacks an
        // invisible player shows no first-person arm at all.
        if (!event.getItemStack().m_150930_(Finger_bearer.BEARERS_GRASP.get())) return;
        event.setCanceled(true);
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || player.m_20145_()) return;
        // side is 1 for the right arm and -1 for the left, mirroring every X offset and every Y
        // and Z rotation below.
        HumanoidArm arm = event.getHand() == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_();
        float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        float swing = event.getSwingProgress();
        // breathe is the square root of swing: swing 0.25 gives 0.5, so sin(breathe * PI) peaks at
        // 1 a quarter of the way through the swing.
        float breathe = Mth.m_14116_(swing);
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        // Base position follows the swing curves; full equip progress lowers the arm by a further
        // 0.6.
        pose.m_252880_(
                side * (-0.30F * Mth.m_14031_(breathe * (float) Math.PI) + 0.64000005F),
                0.40F * Mth.m_14031_(breathe * (float) Math.PI * 2.0F) - 0.6F - event.getEquipProgress() * 0.6F,
                -0.40F * Mth.m_14031_(swing * (float) Math.PI) - 0.71999997F
        );
        // While the local player is dashing, the arm shifts up 0.04 and 0.22 along negative Z.
        if (DASHES.containsKey(player.m_19879_())) pose.m_85837_(0.0, 0.04, -0.22);
        pose.m_252781_(Axis.f_252436_.m_252977_(side * 45.0F));
        pose.m_252781_(Axis.f_252436_.m_252977_(side * Mth.m_14031_(breathe * (float) Math.PI) * 70.0F));
        pose.m_252781_(Axis.f_252403_.m_252977_(side * Mth.m_14031_(swing * swing * (float) Math.PI) * -20.0F));
        // Fixed offsets and angles orient the arm model in view; order matters because each
        // rotation acts on the axes left by the one before.
        pose.m_85837_(side * -1.0, 3.6, 3.5);
        pose.m_252781_(Axis.f_252403_.m_252977_(side * 120.0F));
        pose.m_252781_(Axis.f_252529_.m_252977_(200.0F));
        pose.m_252781_(Axis.f_252436_.m_252977_(side * -135.0F));
        pose.m_85837_(side * 5.6, 0.0, 0.0);
        // Draws the player's own arm through the player renderer, then applies that arm part's
        // transform so renderOnArm draws BEARERS_GRASP attached to it.
        PlayerRenderer renderer = (PlayerRenderer) mc.m_91290_().m_114382_(player);
        if (arm == HumanoidArm.RIGHT) renderer.m_117770_(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
        else renderer.m_117813_(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
        (arm == HumanoidArm.RIGHT ? renderer.m_7200_().f_102811_ : renderer.m_7200_().f_102812_)
                .m_104299_(pose);
        BearersGraspRenderer.instance().renderOnArm(
                pose,
                event.getMultiBufferSource(),
                event.getPackedLight(),
                arm,
                player.m_108564_().equals("slim")
        );
        pose.m_85849_();
    }

    /**
     * Builds each variant once from its model layer, passing true for the slim one; the instance
     * is reused until clear resets it.
     */
    private static PlayerModel<AbstractClientPlayer> ghostModel(boolean slim) {
        if (slim) {
            if (slimModel == null) {
                slimModel = new PlayerModel<>(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171166_), true);
            }
            return slimModel;
        }
        if (normalModel == null) {
            normalModel = new PlayerModel<>(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171162_), false);
        }
        return normalModel;
    }

    /**
     * Fixed order of the twelve parts; ghost capture and restore rely on it, so reordering
     * misaligns stored poses.
     */
    private static List<ModelPart> parts(PlayerModel<?> model) {
        return List.of(model.f_102808_, model.f_102809_, model.f_102810_, model.f_102811_,
                model.f_102812_, model.f_102813_, model.f_102814_, model.f_103378_,
                model.f_103375_, model.f_103374_, model.f_103377_, model.f_103376_);
    }

    /**
     * Zeroes horizontal velocity and keeps the vertical component.
     */
    private static void brake(AbstractClientPlayer player) {
        player.m_20334_(0.0, player.m_20184_().f_82480_, 0.0);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    /**
     * Drops all dashes, ghosts and cached models; called on logout and from clientTick when
     * mc.f_91073_ or mc.f_91074_ is null.
     */
    private static void clear() {
        DASHES.clear();
        GHOSTS.clear();
        normalModel = null;
        slimModel = null;
    }

    /**
     * Per-entity dash state: player and hand are fixed, remaining is decremented by clientTick,
     * and yaw starts from the player's yaw and is updated by playerTick.
     */
    private static final class Dash {
        final AbstractClientPlayer player;
        final InteractionHand hand;
        int remaining;
        float yaw;

        Dash(AbstractClientPlayer player, InteractionHand hand, int remaining) {
            this.player = player;
            this.hand = hand;
            this.remaining = remaining;
            this.yaw = player.m_146908_();
        }
    }

    /**
     * Snapshot of one afterimage; poses shares its index order with parts().
     */
    private record Ghost(
            Vec3 position,
            float yaw,
            long tick,
            ResourceLocation texture,
            boolean slim,
            PartPose[] poses
    ) {
    }
}
