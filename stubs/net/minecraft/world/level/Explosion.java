// Stand-in for Minecraft 1.20.1's Explosion (not the real class): members the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class Explosion {
    private final List<BlockPos> toBlow = new ArrayList<>();

    /**
     * Every argument is ignored here, unlike Minecraft, which keeps the position, radius and
     * source.
     */
    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
    }

    /** getToBlow: the cells this explosion will clear. */
    public List<BlockPos> m_46081_() { return toBlow; }
}
