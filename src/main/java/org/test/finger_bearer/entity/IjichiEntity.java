/*
 * Runs a daytime NPC mob that holds a dialogue session with one player and, on request, gathers
 * nearby players in a circle and sends them to an arena found by an ArenaRouteSearch.
 * beginConversation opens a session keyed by the speaker's UUID and a fresh random token. action
 * checks each client message against that pair and the current page, then changes the page or
 * starts the departure. m_8119_ drives the IDLE → TALKING → CIRCLE → LAUNCH state machine: it
 * polls the route search, times out silent sessions, counts the circle and launch timers, and
 * finally teleports the travelers in deliver. STATE, TIMER and the circle center are synced entity
 * data, while speaker, token, page, route and travelers live only on this server-side instance;
 * releaseConversation and cancelMission are the shared exits back to IDLE.
 */
package org.test.finger_bearer.entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.test.finger_bearer.advancement.BearerAdvancements;
import org.test.finger_bearer.arena.ArenaFrame;
import org.test.finger_bearer.arena.ArenaRouteSearch;
import org.test.finger_bearer.network.IjichiNetwork;
import org.test.finger_bearer.npc.IjichiDialogue;
import org.test.finger_bearer.npc.IjichiReputation;
import org.test.finger_bearer.npc.IjichiTravelSafety;

public final class IjichiEntity extends PathfinderMob {
    /**
     * Values stored in STATE. Outside IDLE, the priority-1 goal claims MOVE and LOOK, which keeps
     * the lower-priority stroll and look goals from running.
     */
    public static final int IDLE = 0;
    public static final int TALKING = 1;
    public static final int CIRCLE = 2;
    public static final int LAUNCH = 3;
    /**
     * The CIRCLE phase counts TIMER up to 200 before snapshotting travelers, and launch can happen
     * no earlier.
     */
    public static final int CIRCLE_TICKS = 20 * 10;
    public static final int LAUNCH_BURST_TICKS = 4;
    /**
     * In LAUNCH, deliver runs once TIMER reaches this value.
     */
    public static final int LAUNCH_TICKS = 24;
    /**
     * LAUNCH_SPEED is the upward velocity given to each traveler. RADIUS bounds the circle (it is
     * compared squared, against 225) and is the final size of the departure ring.
     */
    public static final double LAUNCH_SPEED = 7.50, RADIUS = 15;
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(IjichiEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TIMER = SynchedEntityData.m_135353_(IjichiEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The circle center is synced as a block position plus three float offsets from it, so each
     * float holds only a small difference rather than a full world coordinate.
     */
    private static final EntityDataAccessor<BlockPos> CENTER_BASE = SynchedEntityData.m_135353_(IjichiEntity.class, EntityDataSerializers.f_135038_);
    private static final EntityDataAccessor<Float> CENTER_X = SynchedEntityData.m_135353_(IjichiEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> CENTER_Y = SynchedEntityData.m_135353_(IjichiEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> CENTER_Z = SynchedEntityData.m_135353_(IjichiEntity.class, EntityDataSerializers.f_135029_);
    /**
     * speaker and token identify the live session and are cleared on departure. requester is who
     * pressed READY and stays set through CIRCLE and LAUNCH so that they receive cancel messages.
     */
    private UUID speaker, token, requester;
    /**
     * lastActionRequest is the highest client request number accepted in this session; numbers at
     * or below it count as repeats.
     */
    private int page, lastActionRequest;
    /**
     * Cached offering flag; m_8119_ pushes a dialogue update when the player's current status
     * differs from it.
     */
    private boolean lastHadOffering;
    /**
     * Game time of the last accepted message; a TALKING session ends once more than 100 has passed
     * since then.
     */
    private long heartbeat;
    private ArenaRouteSearch route;
    /**
     * UUIDs of the players snapshotted in the circle when the timer reaches CIRCLE_TICKS; they are
     * resolved to live players again on each use.
     */
    private final List<UUID> travelers = new ArrayList<>();

    public IjichiEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
        this.m_6593_(Component.m_237113_("Kiyotaka Ijichi"));
    }

    public static AttributeSupplier.Builder attributes() {
        return m_21552_().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22277_, 24);
    }

    /**
     * floorMod keeps negative times in range. For example, 30000 gives 6000, which is true, and
     * -1000 gives 23000, which is false.
     */
    public static boolean daytime(long time) {
        return Math.floorMod(time, 24_000) < 12_000;
    }

    public static boolean canSpawn(
            EntityType<IjichiEntity> type, ServerLevelAccessor level,
            MobSpawnType reason, BlockPos pos, RandomSource random
    ) {
        // Every condition must hold: the Level.f_46428_ dimension (the same one beginConversation
        // requires), daytime, the heightmap value at pos's x/z no higher than pos's y, and the
        // remaining block checks.
        return level.m_6018_().m_46472_() == Level.f_46428_
                && daytime(level.m_6018_().m_46468_()) && level.m_45527_(pos)
                && level.m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_()
                && level.m_45524_(pos, 0) >= 9
                && level.m_8055_(pos.m_7495_()).m_60643_(level, pos.m_7495_(), type)
                && level.m_6425_(pos).m_76178_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The defaults give IDLE with a zero timer and a zero center until beginDeparture writes a
        // real one.
        f_19804_.m_135372_(STATE, IDLE);
        f_19804_.m_135372_(TIMER, 0);
        f_19804_.m_135372_(CENTER_BASE, BlockPos.f_121853_);
        f_19804_.m_135372_(CENTER_X, 0.0F);
        f_19804_.m_135372_(CENTER_Y, 0.0F);
        f_19804_.m_135372_(CENTER_Z, 0.0F);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        // Active in every non-IDLE state. It stops navigation and scales motion by (0, 1, 0), so
        // only vertical movement survives.
        f_21345_.m_25352_(1, new Goal() {
            {
                m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
            }

            @Override
            public boolean m_8036_() {
                return state() != IDLE;
            }

            @Override
            public void m_8037_() {
                m_21573_().m_26573_();
                m_20256_(m_20184_().m_82542_(0, 1, 0));
                // speaker is null during CIRCLE and LAUNCH, so the mob only looks at the player
                // while TALKING.
                var player = speaker == null ? null : m_9236_().m_46003_(speaker);
                if (player != null) m_21563_().m_24960_(player, 30, 30);
            }
        });
        f_21345_.m_25352_(3, new PanicGoal(this, 1.20));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.65));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
    }

    public int state() {
        return f_19804_.m_135370_(STATE);
    }

    public int missionTicks() {
        return f_19804_.m_135370_(TIMER);
    }

    @Override
    public boolean m_8023_() {
        // Any non-IDLE mob returns true here, whatever the superclass would report.
        return state() != IDLE || super.m_8023_();
    }

    public Vec3 circleCenter() {
        // The center is rebuilt by adding the three float offsets to the block base, as written by
        // beginDeparture.
        return Vec3.m_82528_(f_19804_.m_135370_(CENTER_BASE)).m_82520_(
                f_19804_.m_135370_(CENTER_X), f_19804_.m_135370_(CENTER_Y), f_19804_.m_135370_(CENTER_Z)
        );
    }

    public UUID conversationToken() {
        return token;
    }

    public int dialoguePage() {
        return page;
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only a ServerPlayer can start a session; the client side just reports a result from the
        // level's client flag.
        if (player instanceof ServerPlayer serverPlayer) beginConversation(serverPlayer);
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /**
     * Returns false and changes nothing unless the mob is IDLE, the player passes validPlayer, and
     * it is daytime in the Level.f_46428_ dimension.
     */
    public boolean beginConversation(ServerPlayer player) {
        if (state() != IDLE || !validPlayer(player) || !daytime(m_9236_().m_46468_())
                || m_9236_().m_46472_() != Level.f_46428_) return false;
        speaker = player.m_20148_();
        // A fresh token on each session makes messages carrying an older token fail the check in
        // action.
        token = UUID.randomUUID();
        page = IjichiDialogue.MAIN;
        lastActionRequest = 0;
        lastHadOffering = IjichiReputation.hasOffering(player);
        heartbeat = m_9236_().m_46467_();
        f_19804_.m_135381_(STATE, TALKING);
        m_21573_().m_26573_();
        // The route search starts from the player's position and is advanced by each m_8119_ call
        // while the session lasts.
        route = new ArenaRouteSearch((ServerLevel) m_9236_(), player.m_20182_(), m_20148_());
        IjichiNetwork.open(player, this, token);
        BearerAdvancements.award(player, "root");
        return true;
    }

    /**
     * Both must be alive, the player must not match m_5833_, must be in the same level, and must
     * have an m_20280_ value of 64 or less.
     */
    private boolean validPlayer(ServerPlayer player) {
        return m_6084_() && player.m_6084_() && !player.m_5833_()
                && player.m_9236_() == m_9236_() && m_20280_(player) <= 64;
    }

    /**
     * A request of 0 skips repeat detection, because that check only applies when request is above
     * 0.
     */
    public void action(ServerPlayer player, UUID session, int action) {
        action(player, session, action, 0);
    }

    public void action(
            ServerPlayer player, UUID session,
            int action, int request
    ) {
        // Messages from anyone but the speaker, with a stale token, or outside TALKING are dropped
        // without a reply.
        if (state() != TALKING || !Objects.equals(speaker, player.m_20148_())
                || !Objects.equals(token, session) || !validPlayer(player)) return;
        // The heartbeat is refreshed before any further checks, so even a rejected choice keeps
        // the session alive.
        heartbeat = m_9236_().m_46467_();
        // -1 only keeps the session alive; -2 and CLOSE end the conversation.
        if (action == -1) return;
        if (action == -2 || action == IjichiDialogue.CLOSE) {
            releaseConversation();
            return;
        }
        // A repeat is answered with the current dialogue and the same request number, and the
        // action is not run again. For example, with lastActionRequest 5, request 5 or 3 is
        // resent, while 6 proceeds and records 6.
        if (request > 0 && request <= lastActionRequest) {
            updateDialogue(player, 0, request);
            return;
        }
        if (request > 0) lastActionRequest = request;
        // Allowed actions come from the current page and the player's present offering status, so
        // a client cannot jump to a choice that its page does not offer.
        boolean allowed = IjichiDialogue.choices(page, IjichiReputation.hasOffering(player)).stream()
                .anyMatch(choice -> choice.action() == action);
        if (!allowed) {
            updateDialogue(player, 0, request);
            return;
        }
        if (action == IjichiDialogue.GIVE) {
            // The sound plays only when giveOne reports a positive gain, and the gain is passed on
            // to the client update.
            int gain = IjichiReputation.giveOne(player);
            if (gain > 0) player.m_6330_(SoundEvents.f_11887_, SoundSource.RECORDS, 1, 1);
            updateDialogue(player, gain, request);
            return;
        }
        // SHOW opens the SHOW_ITEM page and BACK returns to MAIN.
        if (action == IjichiDialogue.SHOW) {
            page = IjichiDialogue.SHOW_ITEM;
        } else if (action == IjichiDialogue.BACK) {
            page = IjichiDialogue.MAIN;
        } else if (action == IjichiDialogue.ASK_MISSIONS) {
            chooseMissionPage();
        } else if (action == IjichiDialogue.SELECT_VEIL) {
            // Briefing needs a destination; without one, the page falls back to whatever state the
            // search is in.
            if (route != null && route.hasAvailableDestination()) page = IjichiDialogue.BRIEFING;
            else chooseMissionPage();
        } else if (action == IjichiDialogue.READY) {
            // READY with a destination returns without updateDialogue, because beginDeparture
            // closes the client screen itself.
            if (route != null && route.hasAvailableDestination()) {
                beginDeparture(player);
                return;
            }
            chooseMissionPage();
            updateDialogue(player, 0, request);
            return;
        }
        updateDialogue(player, 0, request);
    }

    // Destination available, search still running, or no arena found.
    private void chooseMissionPage() {
        // With no route at all, this yields NO_MISSIONS.
        page = route != null && route.hasAvailableDestination()
                ? IjichiDialogue.MISSIONS
                : route != null && !route.failed()
                ? IjichiDialogue.SEARCHING
                : IjichiDialogue.NO_MISSIONS;
    }

    private void updateDialogue(ServerPlayer player, int gain, int request) {
        // Refreshing the cached flag here stops m_8119_ from sending the same update again on its
        // next pass.
        lastHadOffering = IjichiReputation.hasOffering(player);
        IjichiNetwork.update(player, this, token, gain, request);
    }

    /**
     * The route is kept because launch and deliver still use it. Clearing speaker and token makes
     * later action messages fail the TALKING and token checks.
     */
    private void beginDeparture(ServerPlayer player) {
        IjichiNetwork.close(player, m_20148_());
        Vec3 center = player.m_20182_();
        // The player's exact position becomes the circle center, split into the block base and the
        // offsets from it.
        BlockPos base = BlockPos.m_274446_(center);
        f_19804_.m_135381_(CENTER_BASE, base);
        f_19804_.m_135381_(CENTER_X, (float) (center.f_82479_ - base.m_123341_()));
        f_19804_.m_135381_(CENTER_Y, (float) (center.f_82480_ - base.m_123342_()));
        f_19804_.m_135381_(CENTER_Z, (float) (center.f_82481_ - base.m_123343_()));
        requester = player.m_20148_();
        f_19804_.m_135381_(TIMER, 0);
        f_19804_.m_135381_(STATE, CIRCLE);
        speaker = null;
        token = null;
        m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11736_,
                SoundSource.NEUTRAL, 0.65F, 1.35F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only on the server side.
        if (m_9236_().f_46443_) return;
        if (!m_6084_()) {
            releaseConversation();
            return;
        }
        // Outside a mission, nightfall removes the mob via m_146870_, but CIRCLE and LAUNCH carry
        // on at night.
        if (!daytime(m_9236_().m_46468_()) && state() != CIRCLE && state() != LAUNCH) {
            m_146870_();
            return;
        }
        // The search is advanced in every state, including while waiting in CIRCLE for it to
        // become ready.
        if (route != null) route.tick();
        if (state() == TALKING) {
            var player = speaker == null ? null : m_9236_().m_46003_(speaker);
            // The session ends if the speaker is offline, fails validPlayer, or has sent nothing
            // for more than 5 * 20.
            if (!(player instanceof ServerPlayer serverPlayer) || !validPlayer(serverPlayer)
                    || m_9236_().m_46467_() - heartbeat > 5 * 20) {
                releaseConversation();
                return;
            }
            int previous = page;
            // SEARCHING is checked again every tick until the search settles. MISSIONS and BRIEFING
            // drop to NO_MISSIONS if the search fails later. The client is only updated on a change.
            if (page == IjichiDialogue.SEARCHING) chooseMissionPage();
            else if ((page == IjichiDialogue.MISSIONS || page == IjichiDialogue.BRIEFING)
                    && route != null && route.failed()) page = IjichiDialogue.NO_MISSIONS;
            if (previous != page || lastHadOffering != IjichiReputation.hasOffering(serverPlayer)) updateDialogue(serverPlayer, 0, 0);
            return;
        }
        if (state() == CIRCLE) {
            // The timer counts from 0 set in beginDeparture, so the first pass here stores 1.
            int ticks = missionTicks() + 1;
            f_19804_.m_135381_(TIMER, ticks);
            if (route == null || route.failed()) {
                cancelMission("No available arena could be prepared. Please try again.");
                return;
            }
            // Every 20 ticks, players in the circle get a message through m_5661_ with true. At
            // tick 20 it reads (200 - 20 + 19) / 20 = 9, at 180 it reads 1, and from 200 onward it
            // reads "Preparing the arena...".
            if (ticks % 20 == 0) {
                for (ServerPlayer player : inCircle()) {
                    player.m_5661_(Component.m_237113_(ticks < CIRCLE_TICKS
                            ? "Departure in " + ((CIRCLE_TICKS - ticks + 19) / 20) + "..."
                            : "Preparing the arena..."), true);
                }
            }
            // Travelers are snapshotted only at exactly CIRCLE_TICKS, so anyone entering the
            // circle later is not taken.
            if (ticks == CIRCLE_TICKS) {
                travelers.clear();
                for (ServerPlayer player : inCircle()) travelers.add(player.m_20148_());
                if (travelers.isEmpty()) {
                    cancelMission("There was nobody in the circle.");
                    return;
                }
            }
            // Past CIRCLE_TICKS, the mob waits here until the route is ready. reserve is only
            // called once ready is true, and a failed reserve means another try on the next pass.
            if (ticks >= CIRCLE_TICKS && route.ready() && route.reserve()) launch();
            return;
        }
        if (state() == LAUNCH) {
            f_19804_.m_135381_(TIMER, missionTicks() + 1);
            // The ring grows over timer values 1 to 6, from 2.5 up to 15 in steps of RADIUS / 6.
            if (missionTicks() <= 6) {
                departureRing(RADIUS * missionTicks() / 6);
            }
            // Travelers are protected on every pass during LAUNCH; particles trail them on even
            // timer values only.
            for (ServerPlayer player : travelers()) {
                IjichiTravelSafety.protect(player);
                if (missionTicks() % 2 == 0) {
                    ((ServerLevel) m_9236_()).m_8767_(
                            ParticleTypes.f_123796_, player.m_20185_(), player.m_20186_() - 0.5, player.m_20189_(),
                            3, 0.3, 0.5, 0.3, 0.015
                    );
                }
            }
            if (missionTicks() >= LAUNCH_TICKS) deliver();
        }
    }

    private List<ServerPlayer> inCircle() {
        Vec3 center = circleCenter();
        // A player counts as in the circle if within 4 blocks of the center's y and if the
        // m_165925_ value of the offset is at most RADIUS squared.
        return ((ServerLevel) m_9236_()).m_6907_().stream().filter(player -> player.m_6084_()
                && !player.m_5833_() && Math.abs(player.m_20186_() - center.f_82480_) <= 4
                && player.m_20182_().m_82546_(center).m_165925_() <= RADIUS * RADIUS).toList();
    }

    private List<ServerPlayer> travelers() {
        // Travelers who left the level, died or now match m_5833_ drop out here.
        return ((ServerLevel) m_9236_()).m_6907_().stream().filter(player -> travelers.contains(player.m_20148_())
                && player.m_6084_() && !player.m_5833_()).toList();
    }

    private void launch() {
        if (travelers().isEmpty()) {
            cancelMission("There was nobody left to teleport.");
            return;
        }
        // TIMER is reset so the LAUNCH branch counts from 1 on its next pass.
        f_19804_.m_135381_(STATE, LAUNCH);
        f_19804_.m_135381_(TIMER, 0);
        ServerLevel server = (ServerLevel) m_9236_();
        Vec3 center = circleCenter();
        server.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_ + 0.2, center.f_82481_, 1, 0, 0, 0, 0);
        server.m_8767_(ParticleTypes.f_123747_, center.f_82479_, center.f_82480_ + 0.2, center.f_82481_, 1, 0, 0, 0, 0);
        server.m_8767_(ParticleTypes.f_123796_, center.f_82479_, center.f_82480_ + 0.2, center.f_82481_, 90, 3.0, 0.2, 3.0, 0.32);
        m_9236_().m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_11913_,
                SoundSource.PLAYERS, 1.8F, 0.85F);
        m_9236_().m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_12519_,
                SoundSource.PLAYERS, 1.0F, 1.25F);
        for (ServerPlayer player : travelers()) {
            player.m_8127_();
            player.m_36321_();
            IjichiTravelSafety.protect(player);
            // Each traveler's velocity is set straight up, and a motion packet is sent directly
            // when the player has a connection, so the client applies the launch at once.
            player.m_20334_(0, LAUNCH_SPEED, 0);
            player.f_19864_ = true;
            if (player.f_8906_ != null)
                player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
            IjichiNetwork.launch(player);
            server.m_8767_(ParticleTypes.f_123813_,
                    player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(), 2, 0.4, 0.1, 0.4, 0);
            server.m_8767_(ParticleTypes.f_123796_,
                    player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(), 35, 0.4, 0.1, 0.4, 0.24);
        }
    }

    private void departureRing(double radius) {
        ServerLevel server = (ServerLevel) m_9236_();
        Vec3 center = circleCenter();
        // 64 evenly spaced points, with the angle stepping by 2π / 64.
        for (int i = 0; i < 64; i++) {
            double angle = Math.PI * 2 * i / 64;
            server.m_8767_(ParticleTypes.f_123796_,
                    center.f_82479_ + Math.cos(angle) * radius, center.f_82480_ + 0.15,
                    center.f_82481_ + Math.sin(angle) * radius, 1, 0.2, 0.05, 0.2, 0.04);
        }
    }

    private void deliver() {
        // The route is checked again because it may have stopped being ready during the launch.
        if (route == null || !route.ready()) {
            cancelMission("That arena is no longer available. Please try again.");
            return;
        }
        List<ServerPlayer> players = travelers();
        if (players.isEmpty()) {
            cancelMission("There was nobody left to teleport.");
            return;
        }
        List<Vec3> spots = new ArrayList<>();
        // All landing spots are chosen before anyone moves. Each call receives the spots taken so
        // far, and a single null cancels the whole mission with nobody teleported.
        for (ServerPlayer player : players) {
            Vec3 point = route.landing(player, spots);
            if (point == null) {
                cancelMission("No safe landing point could be prepared.");
                return;
            }
            spots.add(point);
        }
        for (int i = 0; i < players.size(); i++) {
            ServerPlayer player = players.get(i);
            Vec3 point = spots.get(i);
            Vec3 facing = route.destination().frame.world(ArenaFrame.CENTER).m_82546_(point);
            // Yaw faces the arena center. For example, a facing of (0, 0, 1) gives atan2(1, 0) =
            // 90°, so yaw 0, and a facing of (1, 0, 0) gives 0 - 90 = -90.
            float yaw = (float) Math.toDegrees(Math.atan2(facing.f_82481_, facing.f_82479_)) - 90;
            player.m_8999_((ServerLevel) m_9236_(), point.f_82479_, point.f_82480_, point.f_82481_, yaw, 0);
            // Velocity is zeroed so the upward launch speed does not carry over to the landing
            // point.
            player.m_20256_(Vec3.f_82478_);
            IjichiTravelSafety.protect(player);
            BearerAdvancements.award(player, "suspicious_veil");
            if (player.f_8906_ != null)
                player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
        }
        // The mob is removed with m_146870_ after all travelers are delivered.
        m_146870_();
    }

    private void releaseConversation() {
        // If the speaker is null, as it is after departure, no screen is closed and only the state
        // is reset.
        var player = speaker == null ? null : m_9236_().m_46003_(speaker);
        if (player instanceof ServerPlayer serverPlayer) IjichiNetwork.close(serverPlayer, m_20148_());
        speaker = null;
        token = null;
        page = IjichiDialogue.MAIN;
        f_19804_.m_135381_(STATE, IDLE);
        // Cancelling the search stops any work still pending in it before the reference is
        // dropped.
        if (route != null) route.cancel();
        route = null;
    }

    private void cancelMission(String text) {
        // Both the travelers and the requester are told, since during CIRCLE and LAUNCH there is
        // no speaker left to reach.
        for (ServerPlayer player : travelers()) player.m_5661_(Component.m_237113_(text), true);
        var source = requester == null ? null : m_9236_().m_46003_(requester);
        if (source != null) source.m_5661_(Component.m_237113_(text), true);
        requester = null;
        travelers.clear();
        releaseConversation();
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Only the server runs the release, so a removal in any state closes the speaker's screen
        // and cancels the route search.
        if (!m_9236_().f_46443_) releaseConversation();
        super.m_142687_(reason);
    }
}
