// Stand-in for Minecraft 1.20.1's PlayerAdvancements (not the real class): one player's grants.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    /**
     * The player is ignored in this stub, and award only grants the criterion, without the game's
     * rewards or completion announcement.
     */
    public PlayerAdvancements(ServerPlayer player) { }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) { return progress.computeIfAbsent(advancement, AdvancementProgress::new); }

    /** award: grants the criterion; true when it was newly granted */
    public boolean m_135988_(Advancement advancement, String criterion) { return m_135996_(advancement).m_8196_(criterion); }
}
