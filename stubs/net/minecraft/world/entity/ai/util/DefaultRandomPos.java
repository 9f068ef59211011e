// Stand-in for Minecraft 1.20.1's DefaultRandomPos (not the real class): random standable spots near a mob.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    private DefaultRandomPos() {}

    /** getPos: a spot within radius in any direction. */
    @Nullable
    public static Vec3 m_148403_(PathfinderMob mob, int radius, int yRange) {
        return find(mob, radius, yRange, 0.0, Math.PI);
    }

    /** getPosTowards: a spot within radius whose bearing lies within maxAngle radians of the way to towards. */
    @Nullable
    public static Vec3 m_148412_(PathfinderMob mob, int radius, int yRange, Vec3 towards, double maxAngle) {
        Vec3 from = mob.m_20182_();
        return find(mob, radius, yRange, Math.atan2(towards.f_82481_ - from.f_82481_, towards.f_82479_ - from.f_82479_), maxAngle);
    }

    /** Ten tries; a spot counts when its block is air over a non-air block, within about yRange of the mob's height. */
    @Nullable
    private static Vec3 find(PathfinderMob mob, int radius, int yRange, double bearing, double spread) {
        RandomSource random = mob.m_217043_();
        Vec3 from = mob.m_20182_();
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = bearing + (random.m_188500_() * 2.0 - 1.0) * spread;
            double distance = random.m_188500_() * radius;
            int dy = random.m_188503_(2 * yRange + 1) - yRange;
            BlockPos pos = BlockPos.m_274446_(from.m_82520_(Math.cos(angle) * distance, dy, Math.sin(angle) * distance));
            pos = settle(mob, pos, 2 * yRange);
            // The game tries ten spots and keeps the best by walk-target value, skipping
            // home-restricted or penalised ones; here the first standable spot wins.
            if (pos != null && Math.abs(pos.m_123342_() - from.f_82480_) <= yRange + 1) return Vec3.m_82539_(pos);
        }
        return null;
    }

    /** Rises out of blocks, then drops onto the ground, each by at most steps; null when no standable spot is reached. */
    @Nullable
    private static BlockPos settle(PathfinderMob mob, BlockPos pos, int steps) {
        for (int i = 0; i < steps && !mob.m_9236_().m_8055_(pos).m_60795_(); i++) pos = pos.m_7494_();
        for (int i = 0; i < steps && mob.m_9236_().m_8055_(pos.m_7495_()).m_60795_(); i++) pos = pos.m_7495_();
        return mob.m_9236_().m_8055_(pos).m_60795_() && !mob.m_9236_().m_8055_(pos.m_7495_()).m_60795_() ? pos : null;
    }
}
