// Stand-in for Minecraft 1.20.1's ServerBossEvent (not the real class): members the mod calls.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    /**
     * In this stub, adding, removing and setVisible only record state; the game's versions send
     * boss-bar packets to the players.
     */
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    /** Every bar made, so the host can show a player the ones it was added to. */
    public static final Set<ServerBossEvent> ALL = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); ALL.add(this); }

    /** addPlayer */
    public void m_6543_(ServerPlayer player) { players.add(player); }
    /** removePlayer */
    public void m_6539_(ServerPlayer player) { players.remove(player); }
    /** setVisible */
    public void m_8321_(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }
}
