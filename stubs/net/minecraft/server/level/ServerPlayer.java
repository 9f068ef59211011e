// Stand-in for Minecraft 1.20.1's ServerPlayer (not the real class): members the mod calls, by SRG name.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/**
 * Chat lines, action-bar lines and death messages are kept in a list here, whereas the game sends
 * them to the client as packets.
 */
public class ServerPlayer extends Player {
    /** What this player was shown: chat lines, action-bar lines and sounds meant for them alone. */
    public record Received(Component message, boolean actionBar) {}

    public final MinecraftServer f_8924_; // server
    @Nullable public ServerGamePacketListenerImpl f_8906_; // connection (set by the packet listener)
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private final List<Received> received = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    /** getAdvancements */
    public PlayerAdvancements m_8960_() { return advancements; }

    /** teleportTo: into another level too (the level's own entity lists are the host's business) */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        m_8127_();
        if (level != m_9236_()) m_284535_(level);
        m_7678_(x, y, z, yaw, pitch);
        m_5616_(yaw);
    }

    /** die: then the death message in chat, from the language (or plain words where the game's own language is missing) */
    @Override public void m_6667_(net.minecraft.world.damagesource.DamageSource source) {
        super.m_6667_(source);
        if (!m_21224_() || deathShown) return;
        deathShown = true;
        net.minecraft.world.entity.Entity killer = source.m_7639_() != null ? source.m_7639_() : source.m_7640_();
        // The game builds the death message from the combat tracker and sends it to every player
        // when the showDeathMessages rule is on; this stub formats the damage type's message id
        // and tells only the dying player.
        String pattern = Component.LANGUAGE.getOrDefault("death.attack." + source.m_19385_(), killer == null ? "%1$s died" : "%1$s was slain by %2$s");
        m_213846_(Component.m_237113_(String.format(pattern, m_7755_().getString(), killer == null ? "" : killer.m_5446_().getString())));
    }
    private boolean deathShown;

    /** displayClientMessage: kept as an action-bar or chat line */
    @Override public void m_5661_(Component message, boolean actionBar) { received.add(new Received(message, actionBar)); }
    /** sendSystemMessage */
    @Override public void m_213846_(Component message) { received.add(new Received(message, false)); }
    /** playNotifySound: heard by this player alone, where it stands */
    @Override public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { m_284548_().heard.hear(this, sound, source, m_20185_(), m_20186_(), m_20189_(), volume, pitch); }
    /** Messages shown to this player, oldest first. */
    public List<Received> received() { return List.copyOf(received); }
}
