// Part of the stand-in host (not Minecraft's server or client): the singleplayer game in one JVM. The server
// ticks its overworld; packets cross to the client on its turn; the client mirrors the server's entities.
package host;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import com.mojang.authlib.GameProfile;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Runs a server level and its client copy in one thread: each tick the server's queued packets,
 * entities and events run, then the client's, with entities copied across directly rather than
 * sent as packets.
 */
public final class Host {
    /**
     * The game's offline UUID hashes "OfflinePlayer:" plus the name; this one hashes the bare
     * name, so the two differ for the same name.
     */
    public static final GameProfile PROFILE = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player");
    /** How far the client tracks entities, in blocks. */
    public static final double TRACKING = 128.0;
    public final MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;
    public final Minecraft mc = Minecraft.m_91087_();
    public ClientLevel clientLevel;
    public LocalPlayer localPlayer;
    private final Queue<Runnable> toServer = new ConcurrentLinkedQueue<>(), toClient = new ConcurrentLinkedQueue<>();
    private Vec3 reported;
    private volatile long clock = System.nanoTime();

    /** Boots as the start does: the mod loaded, then the world with one player and its client. */
    public static Host start() throws Exception {
        ModLoader.load();
        return new Host();
    }

    private Host() {
        server = new MinecraftServer(ModLoader.registryAccess);
        ModLoader.ADVANCEMENTS.m_136028_().forEach(server.m_129889_()::add);
        SimpleChannel.transport = this::route;
        Util.timeSource = () -> clock;
        ServerGamePacketListenerImpl.delivery = (to, packet) -> { // the client applies a motion packet for its player
            if (to == player && packet instanceof ClientboundSetEntityMotionPacket motion && motion.getId() == player.m_19879_()) toClient.add(() -> localPlayer.m_20256_(motion.getMotion())); };
        openLevel(new ServerLevel(server, Level.f_46428_, 20_230_612L));
        login(new ServerPlayer(server, level, PROFILE), new Vec3(0.5, 0.0, 0.5));
    }

    /** A level opening: structure placements known, forced chunks checked against the mod's callback. */
    void openLevel(ServerLevel opened) {
        level = opened;
        level.heard = (p, sound, source, x, y, z, volume, pitch) -> { if (p == player) toClient.add(() -> mc.m_91106_().m_120367_(new net.minecraft.client.resources.sounds.SimpleSoundInstance(
                sound, source, volume, pitch, net.minecraft.util.RandomSource.m_216327_(), false, 0, net.minecraft.client.resources.sounds.SoundInstance.Attenuation.LINEAR, x, y, z, false))); };
        ModLoader.PLACEMENTS.forEach((structure, placement) -> level.m_7726_().m_255415_().placements.put(structure, List.of(placement)));
        ForgeChunkManager.validateTickets(level);
    }

    /** The player joins: server side, connection, login event, then the client's level and local player. */
    void login(ServerPlayer joined, Vec3 pos) { join(joined, pos, true); }

    /** Into the level with a new client player: at login (LoggedIn posted) or at respawn (not). */
    /** The player goes to another dimension, as /execute in ... run tp does: out of this level into that one (made when first
     *  needed), a new client level, then PlayerChangedDimensionEvent. Only the player's level ticks. */
    void changeDimension(ResourceLocation dimension, Vec3 pos) {
        ResourceKey<Level> from = level.m_46472_(), to = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), dimension);
        if (to == from) { player.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); return; }
        ServerLevel old = level, target = server.levels().get(to);
        if (target == null) openLevel(target = new ServerLevel(server, to, old.m_7328_())); else level = target;
        old.forget(player);
        player.m_8999_(target, pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_(), player.m_146909_());
        server.m_6846_().remove(player);
        join(player, pos, false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
    }

    /** A player's attack or use click on the client: InteractionKeyMappingTriggered first; false when a listener cancelled it. */
    boolean click(java.io.PrintStream out) {
        if (!MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.InputEvent.InteractionKeyMappingTriggered())) return true;
        out.println("the click was cancelled");
        return false;
    }

    /** The game stops: the server's stopped event, as when a singleplayer world is closed. */
    public void stop() { MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerStoppedEvent(server)); }

    void join(ServerPlayer joined, Vec3 pos, boolean loggedIn) {
        player = joined;
        new ServerGamePacketListenerImpl(server, new Connection(), player);
        player.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        level.m_7967_(player);
        server.m_6846_().add(player);
        if (loggedIn) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        clientLevel = new ClientLevel(level.m_46472_(), level.m_9598_());
        clientLevel.received = level;
        localPlayer = new LocalPlayer(clientLevel, PROFILE);
        localPlayer.m_20234_(player.m_19879_());
        localPlayer.m_20084_(player.m_20148_());
        copy(player, localPlayer, true);
        clientLevel.m_7967_(localPlayer);
        mc.setLevel(clientLevel, localPlayer);
        reported = player.m_20182_();
    }

    /** One game tick: the server's turn, then the client's. */
    public void tick() {
        clock += 50_000_000L; // Util's clock runs in game time: 50 ms a tick
        tickServer();
        tickClient();
        ForkJoinPool.commonPool().awaitQuiescence(50, TimeUnit.MILLISECONDS); // the rest of a tick's time: worker threads (chunk loads) finish
    }

    private void tickServer() {
        for (Runnable packet; (packet = toServer.poll()) != null; ) packet.run();
        level.m_7726_().runServerTasks();
        level.setGameTime(level.m_46467_() + 1);
        // Day time always advances here; the game's level advances it only while the
        // doDaylightCycle rule is on.
        level.setDayTime(level.m_46468_() + 1);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
        // The game ticks a passenger through its vehicle rather than on its own; here every entity
        // not removed is ticked alike.
        for (Entity entity : level.entities()) if (!entity.m_213877_()) tickEntity(entity);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        // The server moved the player (teleport, knockback): the client is told.
        if (!player.m_20182_().equals(reported)) { localPlayer.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_()); reported = player.m_20182_(); }
        if (player.f_19864_) {
            player.f_19864_ = false;
            ClientboundSetEntityMotionPacket packet = new ClientboundSetEntityMotionPacket(player);
            toClient.add(() -> localPlayer.m_20256_(packet.getMotion()));
        }
    }

    /** As the level ticks an entity: old position and rotation kept, tick count raised, then its tick; a player's wrapped in its tick events. */
    static void tickEntity(Entity entity) { tickEntity(entity, true); }

    static void keepOld(Entity entity) {
        entity.f_19854_ = entity.m_20185_(); entity.f_19855_ = entity.m_20186_(); entity.f_19856_ = entity.m_20189_();
        entity.f_19859_ = entity.m_146908_(); entity.f_19860_ = entity.m_146909_();
        if (entity instanceof LivingEntity living) { living.f_20884_ = living.f_20883_; living.f_20886_ = living.f_20885_; }
    }

    static void tickEntity(Entity entity, boolean keepOld) {
        if (keepOld) keepOld(entity);
        entity.f_19797_++;
        if (entity instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
        entity.m_8119_();
        if (entity instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
    }

    private void tickClient() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        for (Runnable packet; (packet = toClient.poll()) != null; ) packet.run();
        clientLevel.setGameTime(level.m_46467_());
        clientLevel.setDayTime(level.m_46468_());
        // Old positions kept before the mirror moves the copies, so a copy moves during its tick as it does in the game.
        for (Entity entity : clientLevel.entities()) keepOld(entity);
        mirror();
        for (Entity entity : clientLevel.entities()) if (!entity.m_213877_()) tickEntity(entity, false);
        // The client sends where its player moved; the server moves its player there, as the game does.
        Vec3 moved = localPlayer.m_20182_();
        if (!moved.equals(player.m_20182_())) {
            player.m_6478_(MoverType.PLAYER, moved.m_82546_(player.m_20182_()));
            player.m_6034_(moved.f_82479_, moved.f_82480_, moved.f_82481_);
        }
        // The move carries the client's on-ground flag: a landing ends the fall there, with its damage (checkFallDamage).
        if (localPlayer.m_20096_() && player.f_19789_ > 0.0F) { if (player.f_19789_ > 3.0F) player.m_142535_(player.f_19789_, 1.0F, player.m_269291_().m_268989_()); player.f_19789_ = 0.0F; }
        player.m_6853_(localPlayer.m_20096_());
        player.m_20256_(localPlayer.m_20184_()); // the server's view of the motion follows the client that moves it, so a later push starts from it
        player.m_146922_(localPlayer.m_146908_()); player.m_146926_(localPlayer.m_146909_());
        reported = player.m_20182_();
        if (mc.f_91080_ != null) mc.f_91080_.m_86600_();
        mc.m_91106_().tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The client's copies of the server's entities within tracking range: made by the same type, kept in step, dropped when gone. */
    private void mirror() {
        Set<Integer> seen = new HashSet<>();
        for (Entity entity : level.entities()) {
            if (entity == player || !tracked(entity)) continue;
            seen.add(entity.m_19879_());
            if (seenBy.add(entity)) entity.m_6457_(player); // startSeenByPlayer, as tracking begins
            Entity copy = clientLevel.m_6815_(entity.m_19879_());
            if (copy == null) {
                copy = entity.m_6095_().m_20615_(clientLevel);
                if (copy == null) continue;
                copy.m_20234_(entity.m_19879_());
                copy.m_20084_(entity.m_20148_());
                copy(entity, copy, true);
                clientLevel.m_7967_(copy);
            } else copy(entity, copy, false);
        }
        copy(player, localPlayer, false);
        for (Entity copy : clientLevel.entities()) if (copy != localPlayer && !seen.contains(copy.m_19879_())) copy.m_146870_();
        for (Entity gone : List.copyOf(seenBy)) if (!seen.contains(gone.m_19879_())) { seenBy.remove(gone); gone.m_6452_(player); }
    }
    private final Set<Entity> seenBy = new HashSet<>();

    private boolean tracked(Entity entity) { return entity.m_9236_() == level && entity.m_20182_().m_82554_(player.m_20182_()) <= TRACKING; }

    /** Server state onto the client copy. The local player keeps its own position and motion: it moves itself. */
    void copy(Entity from, Entity to, boolean spawn) {
        if (to != localPlayer || spawn) {
            to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
            to.m_20256_(from.m_20184_());
            to.m_146922_(from.m_146908_()); to.m_146926_(from.m_146909_());
            to.m_6853_(from.m_20096_());
            if (from instanceof LivingEntity a && to instanceof LivingEntity b) { b.f_20883_ = a.f_20883_; b.f_20885_ = a.f_20885_; }
        }
        if (spawn) keepOld(to);
        to.m_20088_().assignValues(from.m_20088_().getAll());
        to.m_6842_(from.m_20145_()); // invisibility, a shared flag in the game's synched data
        // The player's inventory reaches its client copy (slot packets in the game).
        if (from instanceof Player a && to instanceof Player b) {
            for (int i = 0; i < a.m_150109_().m_6643_(); i++) b.m_150109_().m_6836_(i, a.m_150109_().m_8020_(i).m_41777_());
            b.m_150109_().f_35977_ = a.m_150109_().f_35977_;
            b.m_36335_().copyFrom(a.m_36335_()); // and its item cooldowns (cooldown packets)
        }
    }

    private void route(SimpleChannel.Outbound out) {
        if (out.direction() == NetworkDirection.PLAY_TO_SERVER) {
            // Handlers get Runnable::run, so work they enqueue runs at once on the tick; in the
            // game it is handed to the main thread to run later.
            toServer.add(() -> out.channel().receive(out.payload(), new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player, Runnable::run)));
        } else if (reaches(out.target())) {
            toClient.add(() -> out.channel().receive(out.payload(), new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null, Runnable::run)));
        }
    }

    /** Whether a server-to-client packet's target includes this client's player. */
    private boolean reaches(PacketDistributor.PacketTarget target) {
        Object about = target.target();
        if (target.distributor() == PacketDistributor.PLAYER) return about == player;
        boolean self = about == player;
        if (target.distributor() == PacketDistributor.TRACKING_ENTITY_AND_SELF && self) return true;
        // A target that is not an entity, such as Forge's ALL, DIMENSION or NEAR, never reaches
        // the client here, though in the game it reaches every player it covers.
        return !self && about instanceof Entity entity && tracked(entity);
    }

    public List<Entity> serverEntities() { return new ArrayList<>(level.entities()); }
}
