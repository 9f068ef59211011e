// Stand-in for Minecraft 1.20.1's WorldGenLevel (not the real interface): members the mod calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    /** getSeed */
    long m_7328_();
}
