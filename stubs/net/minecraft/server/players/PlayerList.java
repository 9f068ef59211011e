// Stand-in for Minecraft 1.20.1's PlayerList (not the real class): members the mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Joins a player to the server's list (the host calls this on login). */
    public void add(ServerPlayer player) { if (!players.contains(player)) players.add(player); }
    /** Drops a player from the list (the host calls this on logout). */
    public void remove(ServerPlayer player) { players.remove(player); }
    /** getPlayer(UUID) */
    @Nullable public ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; }
}
