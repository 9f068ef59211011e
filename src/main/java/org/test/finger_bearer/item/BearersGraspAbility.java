/*
 * Runs a server-side dash-and-punch for the grasp item. start checks the preconditions, records a
 * Dash per player, sets the cooldown and velocity, and tells clients the dash length. The
 * per-player tick event steers the dash in the START phase. In the END phase it sweeps from last
 * tick's position to now for a target, punches the nearest one, and otherwise ends the dash after
 * DASH_TICKS or on the f_19862_ flag. stop is the one place entries leave the map, apart from the
 * server-stop clear, and it resets horizontal motion and sends a zero length.
 */
package org.test.finger_bearer.item;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.test.finger_bearer.Finger_bearer;
import org.test.finger_bearer.effect.GraspKnockback;
import org.test.finger_bearer.effect.SlideKnockback;
import org.test.finger_bearer.entity.IjichiEntity;
import org.test.finger_bearer.network.CombatNetwork;
import org.test.finger_bearer.sound.FingerBearerSounds;

@Mod.EventBusSubscriber(modid = "finger_bearer")
public final class BearersGraspAbility {
    public static final int DASH_TICKS = 10;
    public static final int COOLDOWN_TICKS = 300;
    public static final double SPEED = 0.8D;
    public static final float PUNCH_DAMAGE = 8.0F;
    /**
     * Weak keys let a player object be collected even if stop never ran. start and tick return
     * early when the level flag f_46443_ is set, so the map is only touched on the other side.
     */
    private static final Map<Player, Dash> DASHES = new WeakHashMap<>();

    private BearersGraspAbility() {
    }

    /**
     * Every condition must hold. tick calls this each tick, so the dash is cancelled the moment
     * any of them fails, for example once sliding begins.
     */
    public static boolean canDash(Player player) {
        return player.m_6084_()
                && !player.m_5833_()
                && !player.m_20159_()
                && !player.m_21255_()
                && !player.m_150110_().f_35935_
                && !player.m_20072_()
                && !player.m_20077_()
                && !player.m_6144_()
                && !SlideKnockback.isSliding(player);
    }

    /**
     * Any failed check returns false with no side effects. On success the cooldown is set before
     * motion and network updates, so a second call in the same tick already fails on the map or
     * the cooldown.
     */
    public static boolean start(Player player, InteractionHand hand) {
        if (player.m_9236_().f_46443_ || !canDash(player) || DASHES.containsKey(player)
                || !player.m_21120_(hand).m_150930_(Finger_bearer.BEARERS_GRASP.get())
                || !canActivateWith(player, hand) || player.m_36335_().m_41519_(Finger_bearer.BEARERS_GRASP.get())) {
            return false;
        }
        Dash dash = new Dash(player, hand);
        DASHES.put(player, dash);
        player.m_36335_().m_41524_(Finger_bearer.BEARERS_GRASP.get(), COOLDOWN_TICKS);
        // direction has a zero vertical part, so the added term keeps the player's current
        // vertical motion while the horizontal speed becomes 0.8 along the dash yaw.
        player.m_20256_(direction(dash.yaw).m_82490_(SPEED).m_82520_(0.0D, player.m_20184_().f_82480_, 0.0D));
        player.f_19864_ = true;
        CombatNetwork.grasp(player, DASH_TICKS, hand);
        player.m_9236_().m_5594_(null, player.m_20183_(), FingerBearerSounds.DASH.get(),
                SoundSource.PLAYERS, 0.65F, 1.3F);
        return true;
    }

    public static boolean isDashing(Player player) {
        return DASHES.containsKey(player);
    }

    /**
     * The yaw moves at most 30 degrees per call toward the target, after the difference is
     * wrapped. For example, yaw 0 and target 90 give 30, and three ticks are needed to line up.
     */
    public static float steer(float yaw, float targetYaw) {
        return yaw + Mth.m_14036_(Mth.m_14177_(targetYaw - yaw), -30.0F, 30.0F);
    }

    /**
     * Builds a horizontal vector from a yaw in degrees; its vertical part is always 0.
     */
    public static Vec3 direction(float yaw) {
        return new Vec3(-Mth.m_14031_(yaw * ((float) Math.PI / 180.0F)), 0.0D,
                Mth.m_14089_(yaw * ((float) Math.PI / 180.0F)));
    }

    /**
     * The main hand is always allowed. The off hand is allowed only when the main hand is empty,
     * holds the grasp item, or holds something WeaponItems.isWeapon accepts.
     */
    public static boolean canActivateWith(Player player, InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND
                || player.m_21205_().m_41619_()
                || player.m_21205_().m_150930_(Finger_bearer.BEARERS_GRASP.get())
                || WeaponItems.isWeapon(player.m_21205_());
    }

    @SubscribeEvent
    public static void rightClick(PlayerInteractEvent event) {
        if (event instanceof PlayerInteractEvent.EntityInteract interact && interact.getTarget() instanceof IjichiEntity) return;
        if (event instanceof PlayerInteractEvent.EntityInteractSpecific interact
                && interact.getTarget() instanceof IjichiEntity) {
            return;
        }
        if (!(event instanceof PlayerInteractEvent.RightClickItem)
                && !(event instanceof PlayerInteractEvent.EntityInteract)
                && !(event instanceof PlayerInteractEvent.EntityInteractSpecific)) {
            return;
        }

        Player player = event.getEntity();
        // The main hand wins when both hands hold the item; with neither hand holding it, nothing
        // happens.
        InteractionHand hand = player.m_21205_().m_150930_(Finger_bearer.BEARERS_GRASP.get())
                ? InteractionHand.MAIN_HAND
                : player.m_21206_().m_150930_(Finger_bearer.BEARERS_GRASP.get())
                ? InteractionHand.OFF_HAND
                : null;
        if (hand == null || !canActivateWith(player, hand)) return;

        Finger_bearer.BEARERS_GRASP.get().m_7203_(player.m_9236_(), player, hand);
        // The event is cancelled after the item's use has run, so the normal interaction does not
        // run as well. The result passed on depends on the level's client flag.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().f_46443_));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        Dash dash = DASHES.get(player);
        if (dash == null) return;
        // Age comes from level game time. A negative age, or a move of squared size above 9 from
        // the last recorded position, aborts the dash without a punch.
        long age = player.m_9236_().m_46467_() - dash.started;
        if (!canDash(player) || !player.m_21120_(dash.hand).m_150930_(Finger_bearer.BEARERS_GRASP.get())
                || age < 0L || player.m_20182_().m_82557_(dash.previous) > 9.0D) {
            stop(player, false);
            return;
        }

        // The START phase only steers. Velocity is re-applied here only for players that are not
        // ServerPlayer.
        if (event.phase == TickEvent.Phase.START) {
            dash.yaw = steer(dash.yaw, player.m_146908_());
            if (!(player instanceof ServerPlayer)) {
                player.m_20256_(direction(dash.yaw).m_82490_(SPEED).m_82520_(0.0D, player.m_20184_().f_82480_, 0.0D));
            }
            return;
        }

        // The sweep runs from last tick's position to the current one pushed 1.1 further along the
        // dash, both at 55% of the player's height. This catches targets passed between ticks and
        // just ahead.
        Vec3 start = dash.previous.m_82520_(0.0D, player.m_20206_() * 0.55D, 0.0D);
        Vec3 end = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.55D, 0.0D)
                .m_82549_(direction(dash.yaw).m_82490_(1.1D));
        // The broad box is grown by 0.65. Self and allied entities are excluded, and other players
        // pass only when three further checks on them hold.
        LivingEntity target = player.m_9236_().m_6443_(LivingEntity.class, new AABB(start, end).m_82400_(0.65D),
                        entity -> entity != player && entity.m_6084_() && entity.m_6087_() && !player.m_7307_(entity)
                                && (!(entity instanceof Player other) || (!other.m_7500_() && !other.m_5833_() && player.m_7099_(other)))).stream()
                .filter(entity -> entity.m_20191_().m_82400_(0.35D).m_82390_(start)
                        || entity.m_20191_().m_82400_(0.35D).m_82371_(start, end).isPresent())
                .filter(entity -> player.m_142582_(entity) && player.m_9236_().m_45547_(
                        new ClipContext(start, entity.m_20191_().m_82399_(), ClipContext.Block.COLLIDER,
                                ClipContext.Fluid.NONE, player)).m_6662_() == HitResult.Type.MISS)
                .min(Comparator.comparingDouble(entity -> entity.m_20238_(dash.previous)))
                .orElse(null);

        if (target != null) {
            Vec3 direction = direction(dash.yaw);
            // The dash ends on contact even if damage is refused. Knockback, particles and the
            // impact sound follow only when damage returns true.
            stop(player, true);
            if (target.m_6469_(player.m_269291_().m_269075_(player), PUNCH_DAMAGE)) {
                GraspKnockback.start(target, direction, player);
                ServerLevel level = (ServerLevel) player.m_9236_();
                level.m_8767_(ParticleTypes.f_123797_, target.m_20185_(),
                        target.m_20186_() + target.m_20206_() * 0.6D, target.m_20189_(), 12, 0.25D, 0.25D, 0.25D, 0.15D);
                level.m_5594_(null, target.m_20183_(), FingerBearerSounds.PUNCH_IMPACT.get(),
                        SoundSource.PLAYERS, 0.85F, 1.15F);
            }
            return;
        }

        // Without a hit, the dash ends at 10 ticks of age or when the player's f_19862_ flag is
        // set, still swinging the hand.
        if (age >= DASH_TICKS || player.f_19862_) {
            stop(player, true);
            return;
        }
        // Updated only while the dash continues, so the next sweep starts where this one ended.
        dash.previous = player.m_20182_();
    }

    /**
     * Safe to call with no active dash; it then does nothing. It keeps vertical motion, clears
     * horizontal motion and sends a length of 0 so clients end their effects.
     */
    private static void stop(Player player, boolean punch) {
        Dash dash = DASHES.remove(player);
        if (dash == null) return;
        player.m_20334_(0.0D, player.m_20184_().f_82480_, 0.0D);
        player.f_19864_ = true;
        CombatNetwork.grasp(player, 0, dash.hand);
        if (punch) player.m_21011_(dash.hand, true);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Ends the dash without a punch so no entry outlives the session.
        stop(event.getEntity(), false);
    }

    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        stop(event.getEntity(), false);
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Clears the whole map, since per-player stop calls do not run on server shutdown.
        DASHES.clear();
    }

    /**
     * Holds per-dash state. started and hand are fixed at creation, while previous and yaw change
     * every tick.
     */
    private static final class Dash {
        final long started;
        final InteractionHand hand;
        Vec3 previous;
        float yaw;

        Dash(Player player, InteractionHand hand) {
            this.started = player.m_9236_().m_46467_();
            this.hand = hand;
            this.previous = player.m_20182_();
            this.yaw = player.m_146908_();
        }
    }
}
